/*
 * Keeps a tree of persisted nodes consistent on top of the inherited CRUD delegation. Inserts,
 * deletes and moves adjust the affected parents' child counts, shift sibling index values by one
 * and assign parentLevel1. Sibling and child queries cast entityDao to BaseTreeDAO, so the
 * injected DAO must be one. Parents are saved before the node they relate to.
 */
package org.zaldenia.fwk.service;

import java.util.List;

import org.zaldenia.fwk.data.dao.BaseTreeDAO;
import org.zaldenia.fwk.data.model.BaseTreeNode;

public abstract class BaseTreeCrudService extends BaseCrudService {

    /**
     * Threshold for parentLevel1: a node whose parent lacks parentLevel1 becomes its own
     * parentLevel1 when the parent's findLevel() is at least this value minus one, so with the
     * default 1 any level of 0 or more qualifies.
     */
    private Integer levelParentLevel1 = 1;

    /**
     * All three ids must name existing nodes, and oldParentId must be non-null because equals is
     * called on it.
     */
    public void move(Integer nodeId, Integer nodeIndex, Integer oldParentId, Integer newParentId) throws Exception {
        // Move node to the new parent and update parentLevel1
        BaseTreeNode node = (BaseTreeNode) super.findById(nodeId);
        BaseTreeNode newParent = (BaseTreeNode) super.findById(newParentId);
        BaseTreeNode oldParent = (BaseTreeNode) super.findById(oldParentId);
        Integer oldNodeIndex = node.getIndex();

        node.setParent(newParent);
        node.setIndex(nodeIndex);

        List<? extends BaseTreeNode> brothers = null;
        Integer delta = 0;
        // Across parents, one child moves from the old parent's count to the new one, and the
        // whole moved subtree gets the recomputed parentLevel1. Siblings left behind drop by one,
        // and siblings found at the destination from nodeIndex - 1 rise by one.
        if (!oldParentId.equals(newParentId)) {
            // update node count of parents
            newParent.setNbChildren(newParent.getNbChildren() + 1);
            entityDao.saveOrUpdate(newParent);
            oldParent.setNbChildren(oldParent.getNbChildren() - 1);
            entityDao.saveOrUpdate(oldParent);
            
            // parentLevel1 update
            BaseTreeNode parentLevel1 = newParent.getParentLevel1();
            if(parentLevel1 == null && newParent.findLevel() >= levelParentLevel1 - 1) {
                parentLevel1 = node;
            }
            node.setParentLevel1(parentLevel1);
            updateChildrenParentLevel1(node, parentLevel1);

            // find brothers of this node if it is moving to another parent
            brothers = ((BaseTreeDAO)entityDao).findByParentAndIndex(oldParentId, oldNodeIndex);
            delta = -1;
            for (BaseTreeNode brother : brothers) {
                brother.setIndex(brother.getIndex() + delta);
                ((BaseTreeDAO)entityDao).saveOrUpdate(brother);
            }

            brothers = ((BaseTreeDAO)entityDao).findByParentAndIndex(newParentId, nodeIndex - 1);
            delta = 1;
            for (BaseTreeNode brother : brothers) {
                brother.setIndex(brother.getIndex() + delta);
                ((BaseTreeDAO)entityDao).saveOrUpdate(brother);
            }
        }
        else {
            // Move inside the same node
            if (!nodeIndex.equals(oldNodeIndex)) {
                // Within one parent, moving from 2 to 5 queries bounds 2 and 6 and shifts those
                // siblings down by one, while moving from 5 to 2 queries bounds 1 and 5 and shifts
                // them up. An unchanged index shifts nothing.
                if (nodeIndex > oldNodeIndex) {
                    brothers = ((BaseTreeDAO)entityDao).findByParentAndIndexes(newParentId, oldNodeIndex, nodeIndex + 1);
                    delta = -1;
                }
                else if (nodeIndex < oldNodeIndex) {
                    brothers = ((BaseTreeDAO)entityDao).findByParentAndIndexes(newParentId, nodeIndex - 1, oldNodeIndex);
                    delta = 1;
                }
                for (BaseTreeNode brother : brothers) {
                    brother.setIndex(brother.getIndex() + delta);
                    ((BaseTreeDAO)entityDao).saveOrUpdate(brother);
                }
            }
        }

        // Saved last, carrying its new parent and index.
        entityDao.saveOrUpdate(node);
    }
    
    /**
     * Walks depth-first: each child is saved with parentLevel1 before its own children are
     * fetched, so it costs one query per node in the subtree.
     */
    private void updateChildrenParentLevel1(BaseTreeNode node, BaseTreeNode parentLevel1) {
        List<BaseTreeNode> children = ((BaseTreeDAO)entityDao).findByParentId(node.getId());
        for(BaseTreeNode child : children) {
            child.setParentLevel1(parentLevel1);
            entityDao.saveOrUpdate(child);
            updateChildrenParentLevel1(child, parentLevel1);
        }
    }

    /**
     * Only a new node (null id) gets bookkeeping: its parent, reloaded by id, gains one child and
     * is saved, and parentLevel1 follows the threshold rule. getParent() must be non-null.
     */
    @Override
    public Integer save(Object entity) throws Exception {
        BaseTreeNode node = (BaseTreeNode) entity;
        if (node.getId() == null) {
            BaseTreeNode parent = (BaseTreeNode) this.findById(node.getParent().getId());
            // update node count of parents
            parent.setNbChildren(parent.getNbChildren() + 1);
            entityDao.saveOrUpdate(parent);
            
            BaseTreeNode parentLevel1 = parent.getParentLevel1();
            // affectation de parentLevel1
            if(parentLevel1 == null && parent.findLevel() >= levelParentLevel1 - 1) {
                parentLevel1 = node;
            }
            node.setParent(parent);
            node.setParentLevel1(parentLevel1);
        }
        return entityDao.save(node);
    }

    /**
     * Applies the same new-node bookkeeping as save, and existing nodes pass straight through.
     */
    @Override
    public Object saveOrUpdate(Object entity) throws Exception {
        BaseTreeNode node = (BaseTreeNode) entity;
        if (node.getId() == null) {
            BaseTreeNode parent = (BaseTreeNode) this.findById(node.getParent().getId());
            // update node count of parents
            parent.setNbChildren(parent.getNbChildren() + 1);
            entityDao.saveOrUpdate(parent);
            
            BaseTreeNode parentLevel1 = parent.getParentLevel1();
            // affectation de parentLevel1
            if(parentLevel1 == null && parent.findLevel() >= levelParentLevel1 - 1) {
                parentLevel1 = node;
            }
            node.setParent(parent);
            node.setParentLevel1(parentLevel1);
        }
        return entityDao.saveOrUpdate(node);
    }

    /**
     * Parent and index are read from the passed object. After the delete, each sibling the DAO
     * returns for that parent and index moves down by one.
     */
    @Override
    public void delete(Object entity) throws Exception {
        BaseTreeNode node = (BaseTreeNode) entity;
        BaseTreeNode parent = (BaseTreeNode) this.findById(node.getParent().getId());
        // update node count of parents
        parent.setNbChildren(parent.getNbChildren() - 1);
        entityDao.saveOrUpdate(parent);

        entityDao.delete(node);

        List<? extends BaseTreeNode> brothers = ((BaseTreeDAO)entityDao).findByParentAndIndex(node.getParent().getId(), node.getIndex());
        for (BaseTreeNode brother : brothers) {
            brother.setIndex(brother.getIndex() - 1);
            ((BaseTreeDAO)entityDao).saveOrUpdate(brother);
        }
    }

    /**
     * Goes through this.delete so the count and sibling updates still run.
     */
    @Override
    public void deleteById(Integer id) throws Exception {
        this.delete(entityDao.findById(id));
    }

    public void setLevelParentLevel1(Integer levelParentLevel1) {
        this.levelParentLevel1 = levelParentLevel1;
    }
}
