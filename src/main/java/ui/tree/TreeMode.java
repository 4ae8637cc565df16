package ui.tree;

/** The mode every TreeNode method reads; 0 is the path its comments describe. */
public class TreeMode {
    public static int mode;
}
