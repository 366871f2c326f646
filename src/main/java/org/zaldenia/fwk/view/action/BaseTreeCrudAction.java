package org.zaldenia.fwk.view.action;

import java.util.HashMap;
import java.util.Map;

import org.zaldenia.fwk.data.model.BaseTreeNode;
import org.zaldenia.fwk.service.BaseTreeCrudService;
import org.zaldenia.fwk.view.json.JSONResponse;

public abstract class BaseTreeCrudAction<T> extends BaseCrudAction<T> {
	/** Id of the node whose children are loaded, or of the node to move */
	private Integer node;
	/** Index of the node you want to move */
	private Integer nodeIndex;
	/** Id of the old parent of the dragged node	 */
	private Integer oldParent;
	/** Id of the new parent of the dragged node	 */
	private Integer newParent;
	
	/** Method to load tree nodes and sub nodes */
	public String loadTreeNodes() throws Exception {
		Map<String, Object> criteriaMap = new HashMap<String, Object>();
		// Get nodes of the selected node
		if(this.node != null)
			criteriaMap.put("parent.id", node);
		// Search criteria populate from view
		this.populateSearchCriteria(criteriaMap);
		
		// Sort nodes by index
		if(this.sort == null)
			this.sort = this.getDefaultSort();
		
		// Unlike load, this passes no start or limit, leaves dir possibly null, and has no try, so
		// failures skip checkLoadException. With a null node no parent filter is added.
		jsonResponse = new JSONResponse(this.toViewBeans(this.entityService.findPageByCriteria(criteriaMap, sort, dir)));
		
		return "datas-json";
	}

	/**
	 * This also becomes the default sort of load for every tree action.
	 */
	@Override
	protected String getDefaultSort() {
		return "index";
	}

	/** Method to move a tree node */
	public String move() throws Exception {
		// Call the service method to move a node
		((BaseTreeCrudService)this.entityService).move(this.getNode(), this.getNodeIndex(), this.getOldParent(), this.getNewParent());
		// And set a sucess message
		jsonResponse.setMessage(super.getTexts("global-messages").getString("message.succes"));

		return "success-json";
	}

	@Override
	public BaseTreeNode toDataBean(BaseViewBean viewBean) throws Exception {
		// Transform the object to the tree object view
		BaseTreeViewBean treeViewBean = (BaseTreeViewBean) viewBean;
		// The parent is set after populateDataBean has run, so it always replaces whatever parent
		// that method set.
		BaseTreeNode treeNode = (BaseTreeNode) super.toDataBean(treeViewBean);
		// Set the parent node
		treeNode.setParent(new BaseTreeNode(treeViewBean.getParentId()));
		
		return treeNode;
	}
	
	@Override
	public BaseViewBean toViewBean(Object dataBean) throws Exception {
		// A node without a parent (a top-level node) gets a null parentId.
		BaseTreeNode treeNode = (BaseTreeNode) dataBean;
		// Transform the object to the tree object view
		BaseTreeViewBean viewBean = (BaseTreeViewBean) super.toViewBean(dataBean);
		// Set the parent node id
		viewBean.setParentId(treeNode.getParent() == null ? null : treeNode.getParent().getId());
		// Set if a node has children or not
		if(viewBean.getLoaded() == null) {
			// Only when populateViewBean left loaded unset: a node without children is marked
			// loaded and expanded, one with children neither.
			if(treeNode.getNbChildren() == 0) {
				viewBean.setLoaded(Boolean.TRUE);
				viewBean.setExpanded(Boolean.TRUE);
			} else {
				viewBean.setLoaded(Boolean.FALSE);
				viewBean.setExpanded(Boolean.FALSE);
			}
		}
		return viewBean;
	}

	public Integer getNode() {
		return node;
	}

	public void setNode(Integer node) {
		this.node = node;
	}

	public Integer getNodeIndex() {
		return nodeIndex;
	}

	public void setNodeIndex(Integer nodeIndex) {
		this.nodeIndex = nodeIndex;
	}

	public Integer getOldParent() {
		return oldParent;
	}

	public void setOldParent(Integer oldParent) {
		this.oldParent = oldParent;
	}

	public Integer getNewParent() {
		return newParent;
	}

	public void setNewParent(Integer newParent) {
		this.newParent = newParent;
	}

}
