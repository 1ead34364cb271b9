/*
 * Read-only view of a named tree node with parent and state flags.
 */
package am.amok.exifsorter.model.tags;

public interface TreeNode<T extends TreeNode<T>>
{
    boolean isVisible();

    boolean isEnabled();

    boolean isSelected();

    T getParent();

    String getName();
}
