package ui.tree;

import java.awt.event.ActionEvent;

/**
 * Sent by a ListPanelBase when an entry is opened or the selection changes;
 * it carries the entry concerned.
 */
public class SelectionEvent extends ActionEvent {
    private final TreeNode node;
    private boolean handled;

    public SelectionEvent(Object source, int id, TreeNode node) {
        super(source, id, node == null ? null : node.getName());
        this.node = node;
    }

    public TreeNode getNode() {
        return node;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }
}
