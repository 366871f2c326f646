package org.zaldenia.fwk.view.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.zaldenia.fwk.data.dao.bean.Page;
import org.zaldenia.fwk.data.model.BaseDataBean;
import org.zaldenia.fwk.service.BaseCrudService;
import org.zaldenia.fwk.util.NumberUtil;
import org.zaldenia.fwk.util.StringUtil;
import org.zaldenia.fwk.view.json.JSONError;
import org.zaldenia.fwk.view.json.JSONResponse;
import org.zaldenia.fwk.view.json.JSONUtil;

/**
 * Generic Action to provide CRUD funcionalities.
 * <ul>
 *   <li><code>load</code> method.
 *   This uses <code>entityService.findPageByCriteria</code> method too load the datas.
 *   If an exception is raised during the process, it's caught and delegated to <code>checkLoadException</code></li>
 *   <li><code>save</code> method. 
 *   This method can add a success message on the JSONResponse.
 *   The saving is done in <code>doExecute</code>, surrounded by the hooks <code>doBeforeSave</code> and <code>doAfterSave</code> :
 *   <ul>
 *   	<li>Creation of a dataBean, with method <code>toDataBean</code>. 
 *   	If the id property is set in the viewBean, an object is retrieved from the database in the datasource using the service's <code>findById</code> method.
 *   	Then the dataBean is updated with the viewBean property with the method <code>populateDataBean</code>.
 *   	Else a new dataBean is created and the viewBean property value is copied to the dataBean.</li>
 *   </ul> 
 *   If an exception is raised during the process, it's caught and delegated to <code>checkSaveException</code></li>
 *   <li><code>delete</code> method.
 *   This method retrieves objects identifiers with the json selectedIds property, 
 *   and uses <code>entityService.deleteById</code> on each identifier to remove data in the database datasource.
 *   An exception raised during the process is caught and delegated to <code>checkDeleteException</code></li>
 * </ul> 
 */
public abstract class BaseCrudAction<T> extends BaseAction<T> {
	/** The service associated to the action, to do prosses on entity */
	protected BaseCrudService entityService;
	/** Ids of selected element, with a ; separator */
	protected String selectedIds;
	/** Objects as json to be updated. Json objects are separated with a ; separator */
	protected String selectedObjects;
	/** The name of the Dto property to sort by */
	protected String sort;
	/** The sort direction. asc or desc sql keywords */
	protected String dir;
	
	/** Load method of the action */
	public String load() throws Exception {
		Map<String, Object> criteriaMap = new HashMap<String, Object>();
		// Pagination
		criteriaMap.put("start", paginationBean.getStart());
		// start and limit come from paginationBean, and the sort field stays null unless
		// getDefaultSort supplies one.
		criteriaMap.put("limit", paginationBean.getLimit());
		// Search criteria populate from view
		this.populateSearchCriteria(criteriaMap);
		// Get sort and dir
		if(this.sort == null)
			this.sort = this.getDefaultSort();
		// A null dir becomes "ASC", and the value chosen is kept on the action.
		if(this.dir == null)
			this.dir = this.getDefaultDir();
		
		try {
			// Find pages matching criteria
			Page page = this.entityService.findPageByCriteria(criteriaMap, sort, dir);
			// Transform page to viewBeans used with services
			jsonResponse = new JSONResponse(this.toViewBeans(page));
			jsonResponse.setCount(page.getTotalCount());
		} catch (Exception e) {
			// Allow the concrete action to manage the exception
			this.checkLoadException(e);
		}
		
		return "success-json";
	}
	
	/**
	 * Added criteria to the loading method criteriaMap. 
	 * Override this to add your custom criteria.
	 * 
	 * @param criteriaMap
	 * @throws Exception
	 */
	protected void populateSearchCriteria(Map<String, Object> criteriaMap) throws Exception {}
	
	/**
	 * Override this to add your custom default sorting.
	 * 
	 * @return the default sort property, none by default
	 */
	protected String getDefaultSort() {
		return null;
	}
	
	/**
	 * Override this to change the default sorting direction
	 * 
	 * @return the default sort direction
	 */
	protected String getDefaultDir() {
		return "ASC";
	}
	
	/** Edit method of the action */
	public String edit() throws Exception {
		try {
			// Get the dataBean from the datasource, using id property
			Object entity = this.entityService.findById(this.viewBean.getId());
			// Transform the dataBean to the viewBean
			this.jsonResponse = new JSONResponse(this.toViewBean(entity));
		} catch (Exception e) {
			// Allow the concrete action to manage the exception
			this.checkEditException(e);
		}
		return "success-json";
	}
	
	/** Save method of the action */
	public String save() throws Exception {
		try {
			super.execute();
		} catch (Exception e) {
			// Allow the concrete action to manage the exception
			this.checkSaveException(e);
		}
		
		return "success-json";
	}

	/**
	 * Runs doBeforeSave first so it can add errors to jsonResponse and stop the save. The id is
	 * copied back before the viewBean is returned, so a creation answers with its new id.
	 * saveOrUpdate must return a BaseDataBean or the cast throws.
	 */
	@Override
	protected void doExecute() throws Exception {
		// Life cycle hook, to allow developper to add processing
		this.doBeforeSave();
		
		// Don't save if there are some errors
		if(this.jsonResponse.getErrors().isEmpty()) {
			// Save dataBean, with the save or update service method
			Object dataBean = this.entityService.saveOrUpdate(this.toDataBean(this.viewBean));
			// If it's a creation, add the identifier to the Dto
			this.viewBean.setId(((BaseDataBean)dataBean).getId());
			// Set the dto as data to be returned
			this.jsonResponse.setData(this.viewBean);
			// And set a sucess message
			this.jsonResponse.setMessage(super.getTexts("global-messages").getString("message.succes"));
			
			// Life cycle hook, to allow developper to add processing
			this.doAfterSave(dataBean);
		}
	}
	
	/**
	 * Life cycle hook, to allow developper to add processing <br>
	 * This method is called before populating data bean and persisting data
	 * 
	 * @throws Exception
	 */
	protected void doBeforeSave()throws Exception {}
	
	/**
	 * Life cycle hook, to allow developper to add processing <br>
	 * This method is called after the persistence of data bean
	 * 
	 * @param dataBean processed by the save method
	 * @throws Exception
	 */
	protected void doAfterSave(Object dataBean) throws Exception {}

	/** Delete method of the action */
	public String delete() throws Exception {
		// Get the identifiers from the json property
		String[] idsTab = this.getSelectedIds().split(";");
		// A null selectedIds throws before this try, so checkDeleteException never sees it. An
		// empty entry such as in "1;;2" makes Integer.valueOf throw inside it. The ids after the
		// first failure are not deleted.
		try {
			// And delete each object individually
			for (String element : idsTab) {
				this.entityService.deleteById(Integer.valueOf(element));
			}
		} catch (Exception e) {
			// Allow the concrete action to manage the exception
			this.checkDeleteException(e);
		}
		
		// Set only if no error was recorded, including errors added by an overriding
		// checkDeleteException.
		if(this.jsonResponse.getErrors().isEmpty()) {
			// And set a sucess message
			this.jsonResponse.setMessage(super.getTexts("global-messages").getString("message.succes"));
		}
		
		return "success-json";
	}
	
	/** 
	 * Update view objects. 
	 * This can be used in a grid to update a whole set of view objects.
	 */
	public String updateModified() throws Exception {
		// Transform json object to a viewBean, validate and update database datas
		if (!StringUtil.isEmpty(this.getSelectedObjects())) {
			// Objects are split on ";" with no escaping, so no serialized object may contain a
			// ";". Each one is parsed, validated and saved on its own, and validation errors add
			// up across objects. This path runs neither doBeforeSave nor doAfterSave and writes no
			// generated id back. After the loop, viewBean holds the last parsed object.
			String[] jsonObjects = this.getSelectedObjects().split(";");
			for (String jsonObject : jsonObjects) {
				try {
					// Transform json to dto
					this.viewBean = (BaseViewBean) JSONUtil.toObject(jsonObject, this.viewBeanClass);
					// Validate dto
					List<JSONError> errors = this.viewBean.validate(this.resources);
					if (!errors.isEmpty()) {
						this.jsonResponse.addErrors(errors);
					} else {
						// Transform dto to data and update the object
						Object dataBean = this.toDataBean(this.viewBean);
						this.entityService.saveOrUpdate(dataBean);
					}
				} catch (Exception e) {
					// With the default checkSaveException this rethrows, and the objects after the
					// failing one are not processed.
					this.checkSaveException(e);
				}
			}
		}
		
		if(this.jsonResponse.getErrors().isEmpty()) {
			this.jsonResponse.setMessage(super.getTexts("global-messages").getString("message.succes"));
		}
		
		return "success-json";
	}

	// EXCEPTION MANAGEMENT
	
	/**
	 * Override this in concrete class to provide specific exception management.
	 * 
	 * @param e Exception to be treated if the action is able to.
	 * @throws Exception
	 */
	protected void checkLoadException(Exception e) throws Exception {
		// By default every failure propagates. An override may handle it instead, for example by
		// adding an error, and the action then still returns "success-json".
		throw e;
	}
	/**
	 * Override this in concrete class to provide specific exception management.
	 * 
	 * @param e Exception to be treated if the action is able to.
	 * @throws Exception
	 */
	protected void checkEditException(Exception e) throws Exception {
		throw e;
	}
	/**
	 * Override this in concrete class to provide specific exception management.
	 * 
	 * @param e Exception to be treated if the action is able to.
	 * @throws Exception
	 */
	protected void checkSaveException(Exception e) throws Exception {
		throw e;
	}
	/**
	 * Override this in concrete class to provide specific exception management.
	 * 
	 * @param e Exception to be treated if the action is able to.
	 * @throws Exception
	 */
	protected void checkDeleteException(Exception e) throws Exception {
		throw e;
	}

	// TRANSFORMATION
	
	/**
	 * Transform viewBean to data bean :
     *   <ul>
     * 		<li>If the id property is set in the viewBean, an object is retrieved from the database in the datasource using the service's <code>findById</code> method.
     *   	Then the dataBean is updated with the viewBean property with the method <code>populateDataBean</code>.</li>
     *   	<li>Else a new dataBean is created and the viewBean property value is copied to the dataBean.</li>
     *   </ul>
	 * 
	 * @param viewBean transform Dto object to dataBean
	 */
	public Object toDataBean(BaseViewBean viewBean) throws Exception {
		Object dataBean = null;
		// A null id means creation, using the no-argument constructor of the service's data bean
		// class. Otherwise the stored entity is loaded, so fields that populateDataBean does not
		// copy keep their stored values.
		if(viewBean.getId() == null) {
			dataBean = this.entityService.getDataBeanClass().newInstance();
		} else {
			dataBean = this.entityService.findById(viewBean.getId());
		}
		this.populateDataBean(dataBean, viewBean);
		return dataBean;
	}
	
	/**
	 * Method to be implemented in concrete action in order to update dato bean instance
	 * with properties contained in viewBean.
	 * 
	 * @param dataBean generated or retreived data bean
	 * @param viewBean contains properties of the viewBeans to be set on the dataBean property
	 * @throws Exception
	 */
	protected abstract void populateDataBean(Object dataBean, BaseViewBean viewBean) throws Exception;

	
	/**
	 * Method to be implemented in concrete action in order to fill viewBean instance
	 * with properties of the dataBean instance.
	 * 
	 * @param viewBean 
	 * @param dataBean contains properties of to be set on viewBean
	 * @throws Exception
	 */
	protected abstract void populateViewBean(BaseViewBean viewBean, Object dataBean) throws Exception ;

	/**
	 * Transform data bean to viewBean
	 * 
	 * @param dataBean transform dataBean to viewBean
	 * @return the new viewBean
	 * @throws Exception
	 */
	public BaseViewBean toViewBean(Object dataBean) throws Exception {
		BaseViewBean viewBean = viewBeanClass.newInstance();
		// The data bean must expose a readable "id" property. The id is set before
		// populateViewBean so implementations can read it or replace it.
		viewBean.setId(NumberUtil.toInteger(BeanUtils.getProperty(dataBean, "id")));
		this.populateViewBean(viewBean, dataBean);
		return viewBean;
	}

	/**
	 * Transform data beans list to viewBeans list
	 * 
	 * @param dataBeans transform dataBeans to viewBeans
	 * @return the viewBeans
	 * @throws Exception
	 */
	public Collection<Object> toViewBeans(List<? extends Object> dataBeans) throws Exception {
		Collection<Object> viewBeans = new ArrayList<Object>();
		for (Object dataBean : dataBeans) {
			viewBeans.add(toViewBean(dataBean));
		}
		return viewBeans;
	}
	
	public void setEntityService(BaseCrudService entityService) {
		this.entityService = entityService;
	}
		
	public String getSelectedIds() {
		return selectedIds;
	}

	public void setSelectedIds(String selectedIds) {
		this.selectedIds = selectedIds;
	}

	public String getSelectedObjects() {
		return selectedObjects;
	}

	public void setSelectedObjects(String selectedObjects) {
		this.selectedObjects = selectedObjects;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
