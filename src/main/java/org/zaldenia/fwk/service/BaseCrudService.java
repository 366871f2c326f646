/*
 * Generic service whose methods all forward straight to the injected BaseDAO and add no logic of
 * their own. Subclasses override the write methods to add bookkeeping around the same DAO calls.
 */
package org.zaldenia.fwk.service;

import java.util.List;
import java.util.Map;

import org.hibernate.LockMode;
import org.zaldenia.fwk.data.dao.BaseDAO;
import org.zaldenia.fwk.data.dao.bean.Page;

public class BaseCrudService {
    
    /**
     * Must be set through setEntityDao before any other method runs, because every method here
     * dereferences it.
     */
    protected BaseDAO entityDao;
    
    public void setEntityDao(BaseDAO entityDao) { this.entityDao = entityDao; }
    
    public Class getDataBeanClass() { return entityDao.getDataBeanClass(); }
    
    public Object findById(Integer id) { return entityDao.findById(id); }
    
    public Object findById(Integer id, LockMode lockMode) { return entityDao.findById(id, lockMode); }
    
    public List findAll() { return entityDao.findAll(); }
    
    public Page findPageByCriteria(Map<String, Object> criteriaMap, String order, String dir) {
        
        return entityDao.findPageByCriteria(criteriaMap, order, dir);
    }
    
    public Integer save(Object entity) throws Exception { return entityDao.save(entity); }
    
    public void update(Object entity) throws Exception { entityDao.update(entity); }
    
    /**
     * Returns whatever object the DAO's saveOrUpdate yields.
     */
    public Object saveOrUpdate(Object entity) throws Exception { return entityDao.saveOrUpdate(entity); }
    
    public void delete(Object entity) throws Exception { entityDao.delete(entity); }
    
    public void deleteById(Integer id) throws Exception { entityDao.deleteById(id); }
}
