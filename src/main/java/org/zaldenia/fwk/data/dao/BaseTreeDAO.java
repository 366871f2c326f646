/*
 * Tree-node DAO that adds queries by parent to the generic one and numbers children on save. Each
 * query names the entity by its simple class name and filters on the parent id. save and
 * saveOrUpdate call findIndex, which counts the parent's stored children to get the next index.
 */
package org.zaldenia.fwk.data.dao;

import java.util.List;

import org.zaldenia.fwk.data.model.BaseTreeNode;

public abstract class BaseTreeDAO<T extends BaseTreeNode> extends BaseDAO<T> {

	public List<T> findByParentId(Integer parentId) {
		return super.findByQuery("select m from " + dataBeanClass.getSimpleName() + " as m where m.parent.id = ?", new Object[]{parentId});
	}

	public List<T> findByParentAndIndex(Integer parentId, Integer nodeIndex) {
		// Returns the siblings after a position: those whose index is strictly greater than
		// nodeIndex.
		return super.findByQuery("select m from " + dataBeanClass.getSimpleName() + " as m where m.parent.id = ? and m.index > ?", new Object[]{parentId, nodeIndex});
	}

	public List<T> findByParentAndIndexes(Integer parentId, Integer firstNodeIndex, Integer lastNodeIndex) {
		// Both bounds are exclusive, so indexes 2 and 5 return the siblings at 3 and 4.
		return super.findByQuery("select m from " + dataBeanClass.getSimpleName() + " as m where m.parent.id = ? and m.index > ? and m.index < ?", new Object[]{parentId, firstNodeIndex,
				lastNodeIndex});
	}

	/**
	 * Get the next child index
	 */
	public Long findIndex(BaseTreeNode node) {
		Long index = null;
		// Root nodes get null and keep their index; with children stored at 0, 1 and 2, the count
		// gives 3.
		if (node.getParent() != null) {
			index = (Long) super.findByQuery("select count(m.id) from " + dataBeanClass.getSimpleName() + " as m where m.parent.id = ?", new Object[]{node.getParent().getId()}).get(
					0);
		}
		return index;
	}

	// ------------------------------------------------- //

	@Override
	public Integer save(Object object) {
		BaseTreeNode node = (BaseTreeNode) object;
		Long index = findIndex(node);
		if (index != null) {
			node.setIndex(index.intValue());
		}
		return super.save(node);
	}

	@Override
	public Object saveOrUpdate(Object object) {
		BaseTreeNode node = (BaseTreeNode) object;
		// Unlike save, an index that is already set is kept; only a null index is filled from the
		// sibling count.
		if (node.getIndex() == null) {
			Long index = findIndex(node);
			if (index != null) {
				node.setIndex(index.intValue());
			}
		}
		return super.saveOrUpdate(node);
	}

}
