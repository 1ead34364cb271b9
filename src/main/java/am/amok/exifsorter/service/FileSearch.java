package am.amok.exifsorter.service;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Finds the regular files in folders, and below them when recursive.
 */
public class FileSearch {

    private final Path[] directories;
    private boolean recursive;
    private Comparator<Path> sortOrder;
    private boolean unique;

    private FileSearch(Path[] directories) {
        this.directories = directories;
    }

    public static FileSearch of(Path... directories) {
        return new FileSearch(directories);
    }

    public FileSearch recursive(boolean recursive) {
        this.recursive = recursive;
        return this;
    }

    public FileSearch sortBy(Comparator<Path> sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    /**
     * Drops repeated paths, e.g. of folders that lie within each other.
     */
    public FileSearch unique() {
        this.unique = true;
        return this;
    }

    /**
     * @return a modifiable list of the files found
     * @throws UncheckedIOException if a folder can't be read
     */
    public List<Path> collect() {
        final List<Path> result = new ArrayList<>();
        for (Path directory : directories) {
            try (Stream<Path> files = Files.walk(directory, recursive ? Integer.MAX_VALUE : 1)) {
                files.filter(Files::isRegularFile).forEach(result::add);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        Stream<Path> stream = result.stream();
        if (unique) {
            stream = stream.distinct();
        }
        if (sortOrder != null) {
            stream = stream.sorted(sortOrder);
        }
        return stream.collect(Collectors.toCollection(ArrayList::new));
    }
}
