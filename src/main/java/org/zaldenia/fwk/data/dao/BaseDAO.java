/*
 * Generic Hibernate data access base, where each subclass fixes the entity type and every method
 * works on that class through the Spring HibernateTemplate or the current session. Simple lookups
 * and writes pass straight through. The two paging methods build either a Criteria from a property
 * map or an HQL string, run a separate count, and wrap the rows and the total in a Page.
 * getPageCriteria clears the paging keys in the map it receives, so findPageByCriteria reads them
 * first.
 */
package org.zaldenia.fwk.data.dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.zaldenia.fwk.data.dao.bean.Page;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class BaseDAO<T> extends HibernateDaoSupport {

	/**
	 * Entity class taken from the subclass's generic argument; every load, loadAll and Criteria in
	 * this class uses it.
	 */
	protected Class<T> dataBeanClass;

	public BaseDAO() {
		super();
		// find the generic data bean class:
		Type genericSuperClass = this.getClass().getGenericSuperclass();
		// The direct superclass must be parameterized with a concrete class as its first argument,
		// e.g. FooDAO extends BaseTreeDAO<Foo>; a raw superclass or a type variable makes one of
		// these casts fail.
		ParameterizedType type = (ParameterizedType) genericSuperClass;
		dataBeanClass = (Class<T>) type.getActualTypeArguments()[0];
	}

	// ------------------------------------------------- //

	public T findById(Integer id) {
		// Uses load, so the result may be an uninitialized proxy, and a missing row shows up when
		// the proxy is accessed rather than as null.
		return (T) getHibernateTemplate().load(dataBeanClass, id);
	}

	public T findById(Integer id, LockMode lockMode) {
		return (T) getHibernateTemplate().load(dataBeanClass, id, lockMode);
	}

	public List<T> findAll() {
		return getHibernateTemplate().loadAll(dataBeanClass);
	}

	public List findByQuery(String query) {
		return getHibernateTemplate().find(query);
	}

	public List findByQuery(String query, Object[] params) {
		return getHibernateTemplate().find(query, params);
	}

	public List findByNamedQuery(String namedQuery) {
		return getHibernateTemplate().findByNamedQuery(namedQuery);
	}

	public List findByNamedQuery(String namedQuery, Object[] params) {
		return getHibernateTemplate().findByNamedQuery(namedQuery, params);
	}

	public Object findUniqueResultByNamedQuery(String namedQuery, Object[] params) {
		Object obj = null;
		List list = getHibernateTemplate().findByNamedQuery(namedQuery, params);
		// Gives the first row, or null when the query finds nothing; any further rows are ignored.
		if (list != null && list.size() > 0) {
			obj = list.get(0);
		}
		return obj;
	}

	// ------------------------------------------------- //

	public Integer save(Object object) {
		return (Integer) getHibernateTemplate().save(object);
	}

	public void update(Object object) {
		getHibernateTemplate().update(object);
	}

	public Object saveOrUpdate(Object object) {
		// Implemented with merge, so the returned object is the persistent copy and later changes
		// must be made on it, not on the argument.
		return getHibernateTemplate().merge(object);
	}

	public void delete(Object object) {
		getHibernateTemplate().delete(object);
	}

	public void deleteById(Integer id) {
		delete(findById(id));
	}

	// ------------------------------------------------- //

	public Class getDataBeanClass() {
		return dataBeanClass;
	}

	@SuppressWarnings("unchecked")
	protected Criteria getPageCriteria(Map<String, Object> criteriaMap, String order, String dir) {
		// getSession(false) does not open a session, so this must run where one is already bound,
		// such as inside a transaction.
		Criteria criteria = super.getSession(false).createCriteria(getDataBeanClass());
		// Workaround, remove non domain properties:
		criteriaMap.put("start", null);
		criteriaMap.put("limit", null);
		// Create criteria:
		Set<String> aliases = new HashSet<String>();
		for (String property : criteriaMap.keySet()) {
			Object value = criteriaMap.get(property);
			// Null values and keys beginning with a backslash never become restrictions.
			if (value != null && !property.startsWith("\\")) {
				String[] splitedProperty = property.split("[.]");
				String alias = null;
				// Each prefix of a dotted path gets one alias named after its last segment:
				// "owner.address.city" aliases owner as owner and owner.address as address, then
				// restricts address.city.
				if (splitedProperty.length > 1) {
					String nextProperty = "";
					for (int i = 0; i < splitedProperty.length - 1; i++) {
						if (!"".equals(nextProperty)) {
							nextProperty += ".";
						}
						nextProperty += splitedProperty[i];
						// The aliases set stops a prefix from being aliased twice when several
						// keys share it.
						if (!aliases.contains(nextProperty)) {
							criteria.createAlias(nextProperty, splitedProperty[i]);
							aliases.add(nextProperty);
						}
					}
					alias = splitedProperty[splitedProperty.length - 2] + "." + splitedProperty[splitedProperty.length - 1];
				} else {
					alias = property;
				}
				// Strings match as substrings, so "ab" becomes like %ab%, and an empty string adds
				// no restriction; other values must be equal.
				if (value instanceof String) {
					if (!"".equals(value)) {
						criteria.add(Restrictions.like(alias, "%" + value + "%"));
					}
				} else {
					criteria.add(Restrictions.eq(alias, value));
				}
			}
		}
		if (order != null) {
			// Any dir other than exactly DESC, null included, sorts ascending.
			if ("DESC".equals(dir)) {
				criteria.addOrder(Property.forName(order).desc());
			} else {
				criteria.addOrder(Property.forName(order).asc());
			}
		}
		return criteria;
	}

	public Page<T> findPageByCriteria(Map<String, Object> criteriaMap, String order, String dir) {
		// Look for paging parameters on the criteria map:
		Integer start = (Integer) criteriaMap.get("start");
		Integer limit = (Integer) criteriaMap.get("limit");
		// Prepare criteria:
		Criteria criteria = getPageCriteria(criteriaMap, order, dir);
		// Get list and count:
		List elements = null;
		Integer totalCount = null;
		// Paging applies only when both values are present; otherwise every match is returned and
		// the total is simply their number.
		if (start != null && limit != null) {
			criteria.setFirstResult(start);
			criteria.setMaxResults(limit);
			// Get elements:
			elements = criteria.list();
			// Workaround to get total count, with the same restrictions and no order:
			criteria = getPageCriteria(criteriaMap, null, dir);
			criteria.setProjection(Projections.rowCount());
			criteria.setFirstResult(0);
			criteria.setMaxResults(Integer.MAX_VALUE);
			totalCount = (Integer) criteria.uniqueResult();
		} else {
			elements = criteria.list();
			totalCount = elements.size();
		}
		Page<T> page = new Page<T>(elements);
		page.setTotalCount(totalCount);
		return page;
	}

	public Page<T> findPageByQuery(String queryStr, Object[] parameters, String order, String dir, Integer start, Integer limit) {
		// The first " as " in the string must be the alias keyword, followed by a space. For
		// example, "from User as u where ..." gives alias "u".
		String tmp = queryStr.substring(queryStr.indexOf(" as ") + 3).trim();
		// The alias must be followed by a space, as in "from User as u where ..."; with nothing
		// after it indexOf gives -1 and substring throws.
		String alias = tmp.substring(0, tmp.indexOf(" "));
		String sortOrder = "";
		// Check order argument:
		if (order != null) {
			// order is pasted into the HQL text, so it is first checked to be a plain dotted
			// property path such as address.city.
			if (!isPropertyPath(order)) {
				throw new IllegalArgumentException("Invalid order property: " + order);
			}
			sortOrder = " order by " + alias + "." + order;
			if (dir != null && "DESC".equalsIgnoreCase(dir.trim())) {
				sortOrder += " DESC";
			} else {
				sortOrder += " ASC";
			}
		}
		// Create query and set parameters:
		Integer totalCount = 0;
		List elements = new ArrayList();
		// Counting alias.id needs an id property: "from User as u where ..." becomes "select
		// count(u.id) from User as u where ...".
		Query query = super.getSession(false).createQuery("select count(" + alias + ".id) " + queryStr);
		int paramIndex = 0;
		if (parameters != null) {
			for (Object parameter : parameters) {
				// Null entries are skipped without using an index, so the query needs one
				// placeholder per non-null parameter: {5, null, "x"} binds 5 at 0 and "x" at 1.
				if( parameter != null ){
					query.setParameter(paramIndex++, parameter);
				}
			}
		}
		// Count:
		totalCount = ((Long) query.uniqueResult()).intValue();
		// Find by query:
		query = super.getSession(false).createQuery("select " + alias + " " + queryStr + sortOrder);
		// The list query is a new Query object, so the same parameters are bound again starting
		// from index 0.
		paramIndex = 0;
		if (parameters != null) {
			for (Object parameter : parameters) {
				if( parameter != null ){
					query.setParameter(paramIndex++, parameter);
				}
			}
		}
		// Without both start and limit every row is returned, while the total still comes from the
		// count query.
		if (start != null && limit != null) {
			query.setMaxResults(limit);
			query.setFirstResult(start);
		}
		elements = query.list();
		Page page = new Page(elements);
		page.setTotalCount(totalCount);
		return page;
	}

	/**
	 * Splitting with limit -1 keeps empty segments, so "a.", ".a" and "a..b" are rejected; each
	 * segment must be a Java identifier with no ignorable characters. "address.city" passes, "name
	 * desc" fails on the space.
	 */
	private static boolean isPropertyPath(String path) {
		for (String part : path.split("[.]", -1)) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				char c = part.charAt(i);
				if (!Character.isJavaIdentifierPart(c) || Character.isIdentifierIgnorable(c)) {
					return false;
				}
			}
		}
		return true;
	}
}
