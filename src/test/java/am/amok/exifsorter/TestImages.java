package am.amok.exifsorter;

import am.amok.exifsorter.model.ImageFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies the test images of src/test/resources/images into a folder.
 */
public final class TestImages {

    private TestImages() {
    }

    /**
     * @param names the resource names and, after a colon, the name of the copy (e.g. "photo.jpg:b.jpg")
     */
    public static List<ImageFile> copy(Path folder, String... names) throws IOException {
        List<ImageFile> images = new ArrayList<>();
        Files.createDirectories(folder);
        for (String name : names) {
            String[] parts = name.split(":");
            Path target = folder.resolve(parts[parts.length - 1]);
            try (InputStream in = TestImages.class.getResourceAsStream("/images/" + parts[0])) {
                Files.copy(in, target);
            }
            images.add(new ImageFile(target));
        }
        return images;
    }
}
