package am.amok.exifsorter.service;

import am.amok.exifsorter.model.ImageFile;

/**
 * Handed in by the caller of {@link MetadataLoader#loadAll} to follow and cancel the loading.
 */
public interface ProgressListener {

    boolean isCancelled();

    void onFileProcessed(ImageFile file);
}
