/*
 * Names three file operations and offers select, which runs only the supplier matching the given
 * operation and wraps its result.
 */
package am.amok.exifsorter.model.types;

import java.util.Optional;
import java.util.function.Supplier;

public enum Operation {

    COPY,
    MOVE,
    RENAME;

    /**
     * The parameter order is copy, rename, move, which differs from the declaration order. A null
     * operation, a null supplier or a supplier that returns null each give an empty Optional.
     */
    public static <T> Optional<T> select(
            Operation operation,
            Supplier<T> copySupplier,
            Supplier<T> renameSupplier,
            Supplier<T> moveSupplier) {

        T t = null;
        if (operation != null) {
            switch (operation) {
                case COPY:
                    t = copySupplier != null ? copySupplier.get() : null;
                    break;
                case RENAME:
                    t = renameSupplier != null ? renameSupplier.get() : null;
                    break;
                case MOVE:
                    t = moveSupplier != null ? moveSupplier.get() : null;

            }

        }
        return Optional.ofNullable(t);
    }

}
