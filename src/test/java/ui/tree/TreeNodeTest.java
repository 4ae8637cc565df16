/*
 * Builds small TreeNode trees and checks where addChild places children and how findNodeMatching
 * and findFirstNode search. It also checks sorting, visible counts with expanded and collapsed
 * nodes, sibling and next-node walks, ancestry checks and deep cloning. The helper add appends a
 * child at index -1 with the flags false and true, so children keep the order in which they were
 * added.
 */
package ui.tree;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeNodeTest {
    private static TreeNode add(TreeNode parent, String name) {
        return parent.addChild(null, -1, name, -1, -1, false, true);
    }

    private static List<String> names(TreeNode parent) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            names.add(parent.getChild(i).getName());
        }
        return names;
    }

    @Test
    public void addChildSortsOrPlacesAtTheIndexOrAppends() {
        TreeNode root = new TreeNode();
        // With the flags true and false the child is placed by name, ignoring case, giving a, b,
        // C.
        root.addChild(null, 0, "b", 0, 0, true, false);
        root.addChild(null, 0, "C", 0, 0, true, false);
        root.addChild(null, 0, "a", 0, 0, true, false);
        assertEquals(Arrays.asList("a", "b", "C"), names(root));
        // With both flags true the index wins, so B2 goes to 0 although by name it would come
        // after b.
        root.addChild(null, 0, "B2", 0, 0, true, true);
        assertEquals(Arrays.asList("B2", "a", "b", "C"), names(root));
        root.addChild(null, 1, "x", 0, 0, false, true);
        // Index 99 lies past the end, so end is appended, and -1 appends last.
        root.addChild(null, 99, "end", 0, 0, false, true);
        TreeNode last = root.addChild(null, -1, "last", 7, 8, false, true);
        assertEquals(Arrays.asList("B2", "x", "a", "b", "C", "end", "last"), names(root));
        assertEquals(7, last.getPosX());
        assertEquals(8, last.getPosY());
        assertSame(root, last.getParent());
        // Depth counts from the root's children: a child of the root has depth 0 and its own child
        // 1.
        assertEquals(0, last.getDepth());
        assertEquals(1, add(last, "deeper").getDepth());
    }

    @Test
    public void findNodeMatchingByModeCaseAndField() {
        TreeNode root = new TreeNode();
        TreeNode docs = add(root, "Documents");
        TreeNode notes = add(docs, "notes.txt");
        notes.setAltName("alt");
        // Ignoring case, mode 1 finds doc at the start of Documents; with case sensitivity the
        // lowercase d fails.
        assertSame(docs, root.findNodeMatching("doc", null, null, false, false, 1, 0));
        assertNull(root.findNodeMatching("doc", null, null, true, false, 1, 0));
        // Mode 2 finds MENTS at the end of the name, and mode 3 finds cum inside it.
        assertSame(docs, root.findNodeMatching("MENTS", null, null, false, false, 2, 0));
        assertSame(docs, root.findNodeMatching("cum", null, null, true, false, 3, 0));
        // notes.txt sits one level down, so it is found only when the fifth argument is true.
        assertNull(root.findNodeMatching("notes.txt", null, null, true, false, 0, 0));
        assertSame(notes, root.findNodeMatching("notes.txt", null, null, true, true, 0, 0));
        // findFirstNode matches the alternative name as well.
        assertSame(notes, root.findFirstNode(null, null, "alt", true));
        // Null text, empty text and field 1 instead of 0 all find nothing.
        assertNull(root.findNodeMatching(null, null, null, true, true, 0, 0));
        assertNull(root.findNodeMatching("", null, null, true, true, 3, 0));
        assertNull(root.findNodeMatching("Documents", null, null, true, false, 0, 1));
    }

    @Test
    public void sortRecursiveAscendingDescendingAndDeep() {
        TreeNode root = new TreeNode();
        TreeNode b = add(root, "b");
        add(root, "c");
        add(root, "A");
        add(b, "z");
        add(b, "y");
        // Sorts ascending and ignores case, and with the third flag false b's children keep their
        // order.
        root.sortRecursive(true, TreeNode.FIRST, false, false);
        assertEquals(Arrays.asList("A", "b", "c"), names(root));
        assertEquals(Arrays.asList("z", "y"), names(b));
        // Descending gives c, b, A; z, y is already descending, so b's order stays either way.
        root.sortRecursive(false, TreeNode.FIRST, true, true);
        assertEquals(Arrays.asList("c", "b", "A"), names(root));
        assertEquals(Arrays.asList("z", "y"), names(b));
        // sortChildren sorts only b's own children, ascending.
        root.sortChildren();
        assertEquals(Arrays.asList("y", "z"), names(b));
    }

    @Test
    public void visibleCountLeavesOutCollapsedChildren() {
        TreeNode root = new TreeNode();
        root.setExpanded(true);
        TreeNode holder = add(root, "holder");
        add(root, "leaf");
        add(holder, "1");
        add(holder, "2");
        add(holder, "3");
        // holder is collapsed, so with true only root's two children count, while false counts all
        // five descendants.
        assertEquals(2, root.getVisibleCount(true));
        assertEquals(5, root.getVisibleCount(false));
        holder.setExpanded(true);
        assertEquals(5, root.getVisibleCount(true));
        // collapse(true) also collapses holder, and with root collapsed nothing below it counts.
        root.collapse(true);
        assertFalse(holder.isExpanded());
        assertEquals(0, root.getVisibleCount(true));
    }

    @Test
    public void siblingAndNextNodeWalks() {
        TreeNode root = new TreeNode();
        TreeNode a = add(root, "a");
        TreeNode a1 = add(a, "a1");
        TreeNode b = add(root, "b");
        assertSame(b, a.getNextSibling());
        assertNull(b.getNextSibling());
        assertNull(a.getPreviousSibling());
        assertNull(root.getNextSibling());
        assertSame(a1, a.getPreviousNode());
        // With a collapsed, getNextNode skips its child and goes to the sibling b; once a is
        // expanded it steps into a1, then on to b, and past the last node it gives null.
        assertSame(b, a.getNextNode());
        a.setExpanded(true);
        assertSame(a1, a.getNextNode());
        assertSame(b, a1.getNextNode());
        assertNull(b.getNextNode());
        // backwards, an expanded sibling gives its last visible descendant
        assertSame(a1, b.getPreviousVisible());
    }

    @Test
    public void containsNodeSearchesDeepAndAncestorsExcludeSelf() {
        TreeNode root = new TreeNode();
        TreeNode a = add(root, "a");
        TreeNode a1 = add(a, "a1");
        TreeNode other = new TreeNode();
        // containsNode searches the whole subtree, while isChild looks only at direct children.
        assertTrue(root.containsNode(a1));
        assertFalse(root.isChild(a1));
        assertFalse(root.containsNode(other));
        assertTrue(a1.hasAncestor(root));
        // hasAncestor excludes the node itself and looks only upwards.
        assertFalse(a1.hasAncestor(a1));
        assertFalse(a.hasAncestor(a1));
    }

    @Test
    public void cloneCopiesTheSubtree() {
        TreeNode root = new TreeNode();
        TreeNode a = add(root, "a");
        TreeNode a1 = add(a, "a1");
        TreeNode copy = (TreeNode) a.clone();
        // The children are copied, not shared, and each copied child points to the copy as its
        // parent.
        assertNotSame(a1, copy.getChild(0));
        assertEquals("a1", copy.getChild(0).getName());
        assertSame(copy, copy.getChild(0).getParent());
        // The clone keeps root as its parent, yet root still has only a as its child.
        assertSame(root, copy.getParent());
        assertEquals(1, root.getChildCount());
        add(copy, "only in the copy");
        assertEquals(1, a.getChildCount());
    }
}
