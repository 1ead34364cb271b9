/*
 * Holds the shared state of a tree node, a name, a parent link and selected, enabled and visible
 * flags, read through TreeNode and written through plain setters. T is the concrete node type, so
 * getParent returns that subclass without casts.
 */
package am.amok.exifsorter.model.tags;

public abstract class AbstractTreeNode<T extends TreeNode<T>> implements TreeNode<T>
{
    private String  name;
    private T       parent;
    /**
     * All three flags start false, so a new node is unselected, disabled and not visible until its
     * setters run.
     */
    private boolean selected;
    private boolean enabled;
    private boolean visible;

    @Override
    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public T getParent()
    {
        return parent;
    }

    public void setParent(T parent)
    {
        this.parent = parent;
    }
}
