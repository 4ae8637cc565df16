/*
 * Models a tree whose nodes each hold a name, an alternate name, a user object, display
 * attributes, an expanded flag and an ordered Vector of children with back-links to their parent
 * and a stored depth. Structure changes go through addChild, which fixes depth and parent links
 * through setDepth, and removeFromParent. Navigation walks parent links and sibling indexes from
 * getIndex, and gets null rather than an exception at either end of a child list because getChild
 * maps out-of-range indexes to null. Expanded flags drive the visibility queries, while sorting
 * and searching compare the text chosen by getDisplayText (name, altName or the user object's
 * string form), upper-cased when case is ignored.
 */
package ui.tree;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Vector;

/**
 * Each method reads TreeMode.mode; these comments describe the paths taken when it is 0.
 */
public class TreeNode
implements Serializable, Cloneable
{
    /** Flag indicating no child at the index position. */
	public final static int NONE = -1;

    /** Flag indicating the index of the first child. */
	public final static int FIRST = 0;

	public final static int MAX = 1073741823;

	public Object userObject;
    public String name;
    public String altName;

    
    /**
     * Direct children in display order; every element is cast to TreeNode when read, so only
     * TreeNode instances may be stored, and the position in this Vector is the index used by
     * getIndex, getChild and the sibling methods.
     */
    protected Vector children = new Vector();
    /**
     * Back-link set by addChild and setDepth; null for a root, and removeFromParent leaves it as
     * it is.
     */
    protected TreeNode parent;
    Color foreground, background;
    boolean expanded = false;
    Font font;
	
    public int mark;

	public transient int cachedIndex = NONE;
    /**
     * Stays -1 until the node is attached through addChild or setDepth; a child always gets its
     * parent's depth plus one, so children added to an unattached root (depth -1) get depth 0.
     */
    protected int depth = -1;
    /**
     * -1 marks an unset position; addChild writes coordinates only into nodes it creates itself.
     */
    public int posX = -1, posY = -1;
    
	public void setPosX(int x) {
		posX = x;
	}
	public int getPosX() {
		return posX;
	}
	
	public void setPosY(int y) {
		posY = y;
	}
	public int getPosY() {
		return posY;
	}
	
	public void setForeground(Color c) {
    	foreground = c;
    }
    public Color getForeground() {
    	return foreground;
    }
    public void setBackground(Color c) {
    	background = c;
    }
    public Color getBackground() {
    	return background;
    }
    public Font getFont() {
    	return font;
    }
    public void setFont(Font f) { font = f; }
    
    /**
     * Changes only this node's flag; expand, collapse or toggle with deep set are needed to reach
     * descendants.
     */
    public void setExpanded(boolean expand) {
    	expanded = expand;
    }
    
    public boolean isExpanded() {
    	return expanded;
    }
    public void collapse(boolean deep) {
    	applyExpanded(false, deep);
    }
    /**
     * Flips this node's flag and, when deep, forces every descendant to that same new value rather
     * than flipping each descendant separately.
     */
    public void toggle(boolean deep) {
    	int mode = TreeMode.mode;
    	boolean expand = expanded;
    	if (mode == 0) {
    		expand = !expand;
    	}
    	applyExpanded(expand, deep);
    }
    
    public void expand(boolean deep) {
    	applyExpanded(true, deep);
    }
    
    void applyExpanded(boolean expand, boolean deep) {
    	int mode = TreeMode.mode;
    	expanded = expand;
    	int I = deep ? 1 : 0;
    	if (mode == 0) {
    		if (I == 0) return;
    		I = getChildCount();
    	}
    	
    	for (boolean step = mode == 0;;)
		{
			if (step) {
				if (I-- <= 0)
					break;
				step = false;
			}
			else {
				getChild(I).applyExpanded(expand, deep);
				step = true;
			}
		}
    }
    /**
     * Starts from the parent, not from this node: walks upward, returns false at the first
     * collapsed ancestor and true once it passes the root, so a root is always visible and this
     * node's own flag plays no part.
     */
    public boolean isVisible() {
    	int mode = TreeMode.mode;
    	TreeNode node = this;
    	for (int I = mode != 0 ? 0 : 1;;) {
    		if (I != 0) {
    			if ((node = node.parent) == null)
    				return true;
    			I = 0;
    			continue;
    		}
    		boolean open = node.expanded;
    		while (!open) {
    			open = false;
    			if (mode == 0)
    				return open;
    		}
    		I = 1;
		}
    }
    
    /**
     * True only for a direct child; Vector.indexOf uses equals, which TreeNode does not override
     * here, so the match is by reference.
     */
    public boolean isChild(TreeNode node)
    {
    	int mode = TreeMode.mode;
    	
        int I = getIndex(node);
    	
    	if (mode == 0)
    	{
			if (I < 0) return false;
			I = 1;
    	}

        return (I & 1) != 0;
    }

    /**
     * Depth-first search: a direct child returns true at once, otherwise each child's subtree is
     * searched, last child first, and the first hit ends the search; a leaf gives false.
     */
    public boolean containsNode(TreeNode node) {
    	int mode = TreeMode.mode;
    	int I = isChild(node) ? 1:0;
    	
    	if (mode == 0) {
    		if (I!=0) {
    			return true;
    		}
    		I = getChildCount();
    	}
    	for (boolean step = mode == 0;;) {
    		if (step) {
    			if (I-- <= 0) return false;
    			step = false;
    			continue;
    		}
    		boolean found = getChild(I).containsNode(node);
    		while (found) {
    			found = true;
    			if (mode == 0)
    				return found;
    		}
    		step = true;
    	}
    }
    
    /**
     * The loop begins with up set, so this node itself is skipped; only a strict ancestor,
     * compared by reference, gives true.
     */
    public boolean hasAncestor(TreeNode node)
    {
    	TreeNode par = this;
    	for (boolean up = TreeMode.mode == 0;;) {
    		if (up) {
    			if ((par = par.parent) == null)
    				return false;
    			up = false;
    			continue;
    		}
	        if (par == node)
	        {
	            return true;
	        }
	        up = true;
        }
    }
    /**
     * When child is null a new node is built from name, posX and posY; for a supplied child those
     * three arguments are ignored. Either way the child is re-parented here and its whole
     * subtree's depths are reset before insertion.
     */
    public TreeNode addChild(TreeNode child,int at,String name,int posX,int posY, boolean sorted, boolean caseSensitive) {
    	int mode = TreeMode.mode;
    	TreeNode node = child;
    	if (mode == 0) {
	    	if (node == null) {
    			child = new TreeNode();
	    		child.name = name;
	    		child.posX = posX;
	    		child.posY = posY;
	    	}
	    	child.parent = this;
	    	node = child;
    	}
        node.setDepth(depth + 1);

        int I = sorted ? 1 : 0;
        if (mode == 0)
        {
        	if (I != 0)
        	{
	            // Sorted insertion ignores the caller's at and finds the first child whose name is
	            // not smaller than the new one; e.g. children "b", "d" and new "c": "c" > "b"
	            // advances, "c" < "d" stops, so at = 1, while "z" runs at up to 2, the child
	            // count, and is appended. An equal name stops the scan, so the new node goes
	            // before existing equals.
	            at = -1;
	            // find the first child that does not sort before the new one
	            for (boolean advance = mode == 0;;)
	            {
	                if (!advance) {
	            		TreeNode c = getChild(at);
	            		
	            		int dir = caseSensitive ? 1:0;
	            		if (mode == 0) {
	            			// getName turns a null name into "", so both sides are always strings;
	            			// without caseSensitive both are upper-cased before compareTo.
	            			dir = (dir!=0) ? child.getName().compareTo(c.getName())
	            					: child.getName().toUpperCase().compareTo(c.getName().toUpperCase());
	            		}
	            		if (dir > 0) {
	            			advance = true;
	            			continue;
	            		}
	            		break;
	                }
	                at++;
	                if (at >= getChildCount())
	                	break;
	                advance = false;
	        	}
        	}
        	I = at;
        }

        if (mode == 0) {
	        // A negative at, possible only for unsorted insertion, appends.
	        if (I < 0)
	        {
	            children.addElement(child);
	            return child;
	        }
	        I = at;
        }
        // An index inside the list inserts there and shifts later children right; an index at or
        // past the end appends.
        if (I < getChildCount())
        {		
	        children.insertElementAt(child, at);
	        if (mode == 0)
	        	return child;
        }
        children.addElement(child);
        return child;
    }

    /**
     * Only the parent's Vector changes; this node keeps its parent reference and depth, and its
     * own subtree stays attached to it.
     */
    public void removeFromParent()
    {
    	int mode = TreeMode.mode;
    	if (mode == 0) {
	        if (parent == null) return;
    	}
        parent.children.removeElement(this);
    }

    /**
     * Recurses through the whole subtree, last child first, giving each child depth+1 and pointing
     * its parent field at this node, which also repairs parent links inside a moved subtree.
     */
    public void setDepth(int depth)
    {
        this.depth = depth;
        
        int mode = TreeMode.mode;
        for(int I = getChildCount(), step = mode != 0 ? 0 : 1;;)
        {
        	if (step != 0) {
        		if (I-- <= 0) return;
        		step = 0;
        		continue;
        	}
            TreeNode child = getChild(I);
            child.setDepth(depth + 1);
            child.parent = this;
            step = 1;
        }
    }

    public TreeNode getParent() {
        return parent;
    }

    public TreeNode getNextNode()
    {
        return findNode(true);
    }

    public TreeNode getPreviousNode()
    {
        return findNode(false);
    }

    // Next node in tree order; with next set, children of collapsed nodes are skipped.
    TreeNode findNode(boolean next)
    {
    	int mode = TreeMode.mode;
    	TreeNode node = this, sib = this, found = null;
    	boolean climb;
    	start:
    	{
    		if (mode == 0) {
    			if (!sib.expanded && next) {
    				climb = false;
    				break start;
    			}
    			sib = getChild(0);
    		}
    		found = sib;
    		if (mode == 0) {
    			if (sib != null)
    				return found;
    			climb = false;
    		}
    		else
    			climb = true;
    	}
    	for (;;)
        {
        	if (climb) {
        		TreeNode par = null;
        		boolean done;
        		if (sib != null)
        			done = true;
        		else {
        			par = node.parent;
        			node = par;
        			done = false;
        		}
        		for (;;) {
        			if (done) {
        				par = found;
        				if (mode == 0)
        					return par;
        				done = false;
        				continue;
        			}
        			if (par != null)
        				break;
        			done = true;
        		}
        	}
            sib = node.getNextSibling();
            found = sib;
            climb = true;
        }
    }
    
    /**
     * Returns the previous sibling's last visible descendant (see findLastVisible) or, for a first
     * child, the parent; a first child of a root gets null. Must not be called on a root, since
     * parent is dereferenced when there is no previous sibling.
     */
    public TreeNode getPreviousVisible()
    {
    	int mode = TreeMode.mode;
    	TreeNode node = getPreviousSibling();
    	TreeNode node0 = node;
    	if (mode == 0) {
	        if (node0 == null)
	        {
	        	TreeNode up = parent.parent;
	        	if (mode == 0) {
	        		if (up == null)
	        			return null;
	        		up = parent;
	        	}
	        	return up;
	        }
            node0 = node.findLastVisible(true);
    	}
        return node0;
    }

    public TreeNode getNextVisible()
    {
    	int mode = TreeMode.mode;
    	TreeNode node = getPreviousSibling();
    	TreeNode node0 = node;
    	if (mode == 0) {
	        if (node0 == null)
	        {
	        	TreeNode up = parent.parent;
	        	if (mode == 0) {
	        		if (up == null)
	        			return null;
	        		up = parent;
	        	}
	        	return up;
	        }
            node0 = node.findLastVisible(true);
    	}
        return node0;
    }

    /**
     * With last true, follows the last child downward through expanded nodes and stops at the
     * first collapsed node or at an expanded leaf; with last false, or on a collapsed node,
     * returns this. E.g. expanded A whose last child B is collapsed gives B.
     */
    TreeNode findLastVisible(boolean last)
    {
    	int mode = TreeMode.mode;
    	TreeNode node = this;
    	if (mode == 0) {
	    	if (node.expanded)
	        {
	    		int I = last ? 1 : 0;
	    		if (mode == 0) {
	    			if (I == 0)
	    				return this;
	    			if (mode != 0)
	    				return this;
	    			I = getChildCount();
	    		}
	    		if (I != 0)
	    		{
	    			TreeNode child = getChild(getChildCount() - 1);
	    			return child.findLastVisible(last);
	    		}
	        }
	    	node = this;
    	}
    	
        return node;
    }
    
    /**
     * Any positive count is replaced by 1 before the parity test, so this returns true whenever
     * the node has at least one child; e.g. 2 children gives true, none gives false.
     */
    public boolean hasOddChildCount() {
    	int count = getChildCount();
    	if (TreeMode.mode == 0) {
    		if (count <= 0)
    			return false;
    		count = 1;
    	}
    	return (count & 1) != 0;
    }

    public TreeNode getFirstChild()
    {
        return getChild(0);
    }
    public int getDepth()
    {
        return depth;
    }

    /**
     * getChild returns null past the last index, so the last child gets null, and a root gets
     * null.
     */
    public TreeNode getNextSibling() {
    	int mode = TreeMode.mode;
    	TreeNode node = parent;
    	if (mode == 0) {
	    	if (node == null)
	    		return null;
	    	node = parent.getChild(parent.getIndex(this) + 1);
    	}
        return node;
    }
    /**
     * For the first child the index becomes -1, which getChild maps to null.
     */
    public TreeNode getPreviousSibling() {
    	int mode = TreeMode.mode;
    	TreeNode node = parent;
    	if (mode == 0) {
	    	if (node == null)
	    		return null;
	    	node = parent.getChild(parent.getIndex(this) - 1);
    	}
        return node;
    }
    public String getName() {
    	int mode = TreeMode.mode;
    	String n = name;
    	return (mode == 0) ? (n == null) ? "" : name : n;
    }
    public void setName(String name) {
        this.name = name;
    }
    public Object getUserObject(){
        return userObject;
    }
    public void setUserObject(Object o){
        userObject = o;
    }
    
    public String getAltName()
    {
        return altName;
    }
    public void setAltName(String altName)
    {
        this.altName = altName;
    }
    
    public int getChildCount()
    {
        return children.size();
    }

    /**
     * Counts descendants, not this node: the sum of each child's count plus the number of
     * children. With mustBeExpanded a collapsed node returns 0, so its children are still counted
     * by their parent but not their subtrees; e.g. expanded A with collapsed B (three children)
     * and leaf C gives 0 + 0 + 2 = 2.
     */
    public int getVisibleCount(boolean mustBeExpanded)
    {
    	int mode = TreeMode.mode;
    	int count = 0;
    	int I = 0;
    	int cond = mustBeExpanded ? 1 : 0;
    	int result;
    	int state;
    	if (mode == 0) {
    		if (cond != 0) {
    			result = expanded ? 1 : 0;
    			if (mode != 0)
    				return result;
    			state = (result != 0) ? 0 : 2;
    		}
    		else
    			state = 0;
    	}
    	else
    		state = 1;
    	for (;;) {
    		switch (state) {
    		case 0:
    			cond = I;
    			state = 1;
    			continue;
    		case 1:
		        if (cond >= getChildCount()) {
		        	state = 2;
		        	continue;
		        }
		        result = count + getChild(I++).getVisibleCount(mustBeExpanded);
		        break;
		    default:
		    	result = count + I;
		    	if (mode == 0)
		    		return result;
		    	break;
    		}
    		count = result;
    		state = 0;
    	}
    }
    /**
     * Indexes below 0 or at or past the child count give null instead of an exception; the sibling
     * methods and getFirstChild rely on this.
     */
    public TreeNode getChild(int index)
    {
    	int mode = TreeMode.mode;
        if (mode == 0) {
	    	if (index < 0)
	        {
	            return null;
	        }
        }
        if (index < getChildCount())
        {
            return (TreeNode)children.elementAt(index);
        }
        else
        {
            return null;
        }
    }

    public int getIndex(TreeNode childNode)
    {
        return children.indexOf(childNode);
    }
    public void sortChildren()
    {
        sortRecursive(true, FIRST, true, false);
    }

    /**
     * Bubble-sorts the direct children by getDisplayText(textLocation, caseSensitive), then, only
     * when deep, sorts each child's children the same way.
     */
    public void sortRecursive(boolean ascending, int textLocation, boolean deep, boolean caseSensitive)
    {
    	int mode = TreeMode.mode;
        int moved = 1;
        int count = getChildCount();
        int I = count;
        if (mode == 0)
        {
        	// bubble sort of the direct children
        	boolean done = I <= 1;
        	for (;;)
        	{
        		if (done) {
        			I = deep ? 1 : 0;
        			if (mode == 0)
        				break;
        		}
        		else {
        			// Passes repeat until one makes no swap; moved is cleared at the start of each
        			// pass.
        			if (moved == 0) {
        				done = true;
        				continue;
        			}
        			I = 0;
        		}
	        	moved = I;
	        	int index = 0;
	            // getChild(0) is non-null here because passes run only for two or more children.
	            // Each pass carries the larger text (ascending) or the smaller (descending)
	            // forward; after a swap cur and curText are reset to the moved node so the next
	            // comparison uses it, and equal texts are never swapped, so they keep their order.
	            TreeNode last = getChild(0);
	            String lastText = last.getDisplayText(textLocation, caseSensitive);
	            for(boolean step = mode == 0;;)
	            {
	            	if (step) {
	            		if (++index >= count) {
	            			done = false;
	            			break;
	            		}
	            		step = false;
	            		continue;
	            	}
	            	TreeNode cur = getChild(index);
	                String curText = cur.getDisplayText(textLocation, caseSensitive);
	                int compare = lastText.compareTo(curText);
	                int diff = compare;
	                ordered:
	                {
	                	if (mode == 0) {
	                		if (compare == 0)
	                			break ordered;
	                		compare = diff;
	                	}
	                	if (mode == 0)
	                		compare = (compare <= 0) ? 0 : 1;
	                	if (compare == (ascending ? 1:0))
	                	{
	                		swapChildren(last, cur);
	                		cur = last;
	                		curText = lastText;
	                		moved = 1;
	                	}
	                }
	                last = cur;
	                lastText = curText;
	                step = true;
	            }
        	}
        }
        int state;
        if (mode == 0) {
        	// Without deep, count is zeroed so the loop below ends at once; with deep the children
        	// are sorted recursively from last to first with the same settings.
        	if (I == 0) {
        		count = 0;
        		state = (mode != 0) ? 0 : 1;
        	}
        	else
        		state = 1;
        }
        else
        	state = 2;
        for (;;)
        {
        	switch (state) {
        	case 0:
	            getChild(count).sortRecursive(ascending, textLocation, deep, caseSensitive);
	            state = 1;
	            continue;
        	case 1:
        		I = count;
        		count--;
        		state = 2;
        		continue;
        	default:
        		if (I <= 0)
        			return;
        		state = 0;
        		continue;
        	}
        }
    }

    /**
     * The first parameter selects the text: 1 altName, 2 the user object's toString, any other
     * value name. A null source gives "", and without caseSensitive the text is upper-cased, e.g.
     * altName "ab" with 1 yields "AB".
     */
    public String getDisplayText(int mode, boolean caseSensitive)
    {
    	int m = TreeMode.mode;
    	String txt = name;
    	int loc = mode;
    	int key = 1;
    	
    	if (m == 0) {
    		if (loc == key)
    			txt = altName;
    		loc = mode;
    		key = 2;
    	}
    	if (loc == key) {
    		Object obj = userObject;
    		if (m == 0)
    			txt = obj == null ? null : obj.toString();
    		else
    			txt = obj.toString();
    	}
    	
    	txt = (m==0) ? ((txt==null) ? "":txt) : txt;
    	
    	return caseSensitive ? txt : txt.toUpperCase();
    }

    /**
     * Swaps the two positions only when both nodes are children of this node; if either is absent
     * nothing changes, and passing the same node twice leaves the order unchanged.
     */
    public void swapChildren(TreeNode first, TreeNode swap)
    {
        int I = getIndex(first);
        int J = getIndex(swap);
        int K = I;
        if (TreeMode.mode == 0) {
	        if (K < 0)
	        {
	            return;
	        }
	        K = J;
        }
        if (K >= 0)
        {
	        children.setElementAt(swap, I);
	        children.setElementAt(first, J);
        }
    }

    public TreeNode findFirstNode(String targetPath, Object userObject, String altTargetPath,
                                  boolean caseSensitive)
    {
        // Equality match (FIRST is 0) over all descendants, starting from child 0.
        return findNodeMatching(targetPath, userObject, altTargetPath, caseSensitive, true, FIRST, FIRST);
    }

    // Match mode: 1 prefix, 2 suffix, 3 substring, otherwise equality.
    public TreeNode findNodeMatching(String textTarget, Object userObject_target, String altName_target,
                                     boolean caseSensitive, boolean findAll, int mode, int startIndex)
    {
    	int mode2 = TreeMode.mode;
    	// Picks the search text from the first non-null of textTarget, altName_target and
    	// userObject_target's string form, and records in textLocation which getDisplayText key
    	// (0, 1, 2) the candidates must use; all three null gives null.
    	int textLocation = 0;
    	Object targetObj = textTarget;
    	Object target = targetObj;
    	pick:
    	{
    		if (mode2 == 0) {
		        if (targetObj != null)
		        	break pick;
		        textLocation++;
		        targetObj = altName_target;
		        target = targetObj;
    		}
    		if (mode2 == 0) {
		        if (targetObj != null)
		        	break pick;
		        targetObj = userObject_target;
    		}
    		if (mode2 == 0) {
		        if (targetObj == null)
		        {
		        	return null;
		        }
	            textLocation++;
	            targetObj = userObject_target;
    		}
	        target = targetObj.toString(); 
	    }
    	
        int I = caseSensitive ? 1 : 0;
        if (mode2 == 0) {
	        if (I == 0)
	        {
	            target = ((String)target).toUpperCase();
	        }
	        I = ((String)target).length();
        }
        // An empty target returns null rather than matching every node.
        if (mode2 == 0) {
	        if (I == 0)
	        {
	            return null;
	        }
	        // A negative startIndex is treated as 0; it is first lowered by one because the loop
	        // pre-increments before the first child is read.
	        I = startIndex;
	        startIndex--;
        }
        if (mode2 == 0) {
	        if (I < 0)
	        	startIndex = NONE;
	        I = getChildCount();
        }
        
        int count = I;
        for (boolean advance = mode2 == 0;;)
        {
        	if (advance) {
	            if (++startIndex >= count)
	                return null;
	            advance = false;
	            continue;
        	}
            // Pre-order search: each child is tested before its own subtree, and that subtree is
            // searched completely from index 0 before the next sibling; with findAll false only
            // direct children from startIndex are tested.
            TreeNode child = getChild(startIndex);
            TreeNode matches = child;
            for(;;)
            {
                String candidate = matches.getDisplayText(textLocation, caseSensitive);
                int matched = mode;
                decided:
                {
                	compared:
                	{
	                    if (mode2 == 0) {
	                        switch (matched)
		                    {
		                    case 1: // '\001'
		                        matched = candidate.startsWith((String)target) ? 1 : 0;
		                        if (mode2 == 0) {
		                        	if (matched != 0)
		                        		return child;
		                        	break compared;
		                        }
		                        break decided;
		                    case 2: // '\002'
		                        matched = candidate.endsWith((String)target) ? 1 : 0;
		                        if (mode2 == 0) {
		                        	if (matched != 0)
		                        		return child;
		                        	break compared;
		                        }
		                        break decided;
		                    case 3: // '\003'
		                        matched = candidate.indexOf((String)target);
		                        if (mode2 == 0) {
		                        	if (matched >= 0)
		                        		return child;
		                        	break compared;
		                        }
		                        break decided;
		                    default:
		                        // Equality uses compareTo, so 0 means identical text after any
		                        // upper-casing on both sides.
		                        matched = ((String)target).compareTo(candidate);
		                        break;
		                    }
	                    }
	                    if (mode2 != 0)
	                    	break decided;
	                    if (matched == 0)
	                    	return child;
                	}
                	matched = findAll ? 1 : 0;
                }
                
                if (matched == 0) {
                	advance = true;
                	break;
                }
        		matches = child.findNodeMatching(textTarget, userObject_target, altName_target, caseSensitive, findAll, mode, 0);
        		child = matches;
        		if (mode2 == 0) {
        			if (matches != null) {
        				matches = child;
        				if (mode2 == 0)
        					return matches;
        				continue;
        			}
        			advance = true;
        			break;
        		}
            }
        }
    }
    /**
     * Adds first every matching direct child in index order, each search resuming just after the
     * last hit, then descends child by child; e.g. children A and C matching and B not gives A, C,
     * then the matches under A, B and C in turn. A null vector does nothing.
     */
    public void collectNodes(Vector vector, String textTarget,
    		Object userObject_target, String altName_target,
    		boolean caseSensitive, int mode)
    {
    	int mode2 = TreeMode.mode;
        if (vector == null)
            return;
        int startIndex = 0;
        int count = getChildCount();
        for(;;)
        {
            TreeNode matching_node;
            if ((matching_node = findNodeMatching(textTarget, userObject_target, altName_target,
                                                  caseSensitive, false, mode, startIndex)) == null) {
	            startIndex = -1;
	            if (mode2 == 0) {
	            	// no more direct matches: search below each child
	            	for(boolean advance = mode2 == 0;;) {
	            		if (advance) {
	            			if (++startIndex >= count)
	            				return;
	            			advance = false;
	            		}
	            		else {
	            			TreeNode child = getChild(startIndex);
	            			child.collectNodes(vector, textTarget, userObject_target, altName_target,
	            					caseSensitive, mode);
	            			advance = true;
	            		}
	            	}
	            }
            }
            else
            	startIndex = getIndex(matching_node) + 1;
            vector.addElement(matching_node);
        }
    }

    /**
     * Object.clone copies fields by reference, then a fresh children Vector is filled with deep
     * clones whose parent is the copy. The copy keeps the original's parent reference without
     * being in that parent's children, and userObject, names, colors and font are shared.
     */
    public Object clone()
    {
        TreeNode clonedNode = null;
        try
        {
            clonedNode = (TreeNode)super.clone();
            int I = NONE;
            int count = getChildCount();
            clonedNode.children = new Vector(count);
            for (boolean step = TreeMode.mode == 0;;)
            {
                if (step) {
	            	if (++I >= count)
	            		return clonedNode;
	            	step = false;
                }
                else {
	                TreeNode child = (TreeNode)getChild(I).clone();
	                child.parent = clonedNode;
	                clonedNode.children.addElement(child);
	                step = true;
                }
            }
        }
        catch (Exception e) { }
        return clonedNode;
    }
}
