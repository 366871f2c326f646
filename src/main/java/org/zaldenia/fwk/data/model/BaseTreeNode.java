/*
 * Tree node entity that holds its position among siblings, a parent link and a child list.
 * findLevel counts the parent links up to the root and caches the result. findParentLevel1 walks
 * up the same links to the topmost ancestor.
 */
package org.zaldenia.fwk.data.model;

import java.util.ArrayList;
import java.util.List;

public class BaseTreeNode extends BaseDataBean {

	protected Integer index;

	protected BaseTreeNode parent;

	protected BaseTreeNode parentLevel1;

	/**
	 * Starts empty rather than null, so a new node is a leaf.
	 */
	protected List<? extends BaseTreeNode> children = new ArrayList<BaseTreeNode>();

	protected Integer nbChildren = 0;

	protected Integer level;

	// ------------------------------------------------------------ //
	// Constructors
	// ------------------------------------------------------------ //

	public BaseTreeNode() {
		super();
	}

	public BaseTreeNode(Integer id) {
		super(id);
	}

	// ------------------------------------------------------------ //
	// Getters/ setters
	// ------------------------------------------------------------ //

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public BaseTreeNode getParent() {
		return parent;
	}

	public void setParent(BaseTreeNode parent) {
		this.parent = parent;
	}

	public BaseTreeNode getParentLevel1() {
		return parentLevel1;
	}

	public void setParentLevel1(BaseTreeNode parentLevel1) {
		this.parentLevel1 = parentLevel1;
	}

	public List<? extends BaseTreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<? extends BaseTreeNode> children) {
		this.children = children;
	}

	public Integer getNbChildren() {
		return nbChildren;
	}

	public void setNbChildren(Integer nbChildren) {
		this.nbChildren = nbChildren;
	}

	// ------------------------------------------------------------ //
	// Functions
	// ------------------------------------------------------------ //

	public Integer findLevel() {
		// A root is 0 and its grandchild is 2; the value is computed only once, so later setParent
		// calls do not change it.
		if (level == null) { // Compute level: 
			level = 0;
			BaseTreeNode parent = getParent();
			while (parent != null) {
				parent = parent.getParent();
				level++;
			}
		}
		return level;
	}

	public BaseTreeNode findParentLevel1() {
		BaseTreeNode parentLevel1 = null;
		// Returns null for a root and for a direct child of a root; deeper nodes get the ancestor
		// with no parent, e.g. the root for a grandchild.
		if (getParent() != null && getParent().getParent() != null) {
			parentLevel1 = this;
			while (parentLevel1.getParent() != null) {
				parentLevel1 = parentLevel1.getParent();
			}
		}
		return parentLevel1;
	}

	public Boolean isLeaf() {
		// A null or empty children list counts as a leaf; nbChildren is not consulted.
		if (children != null && children.size() > 0) {
			return false;
		} else {
			return true;
		}
	}

}
