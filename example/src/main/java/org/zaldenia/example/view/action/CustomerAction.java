/*
 * CRUD action for customers: init loads the categories for the page, searches filter on the name,
 * saves are validated first, and the two populate methods copy name and city between Customer and
 * CustomerViewBean.
 */
package org.zaldenia.example.view.action;

import java.util.List;
import java.util.Map;

import org.zaldenia.example.data.model.Customer;
import org.zaldenia.fwk.annotation.RemoteProperty;
import org.zaldenia.fwk.service.BaseCrudService;
import org.zaldenia.fwk.view.action.BaseCrudAction;
import org.zaldenia.fwk.view.action.BaseViewBean;

public class CustomerAction extends BaseCrudAction<CustomerViewBean> {

	/** Catégories proposées par la page, en combobox */
	@RemoteProperty(jsonAdapter = "combobox")
	private List categories;

	/**
	 * Set through setCategoryService; init needs it before it runs.
	 */
	private BaseCrudService categoryService;

	@Override
	public String init() throws Exception {
		// Filled before super.init so the RemoteProperty field holds the categories when the
		// page's variables are written; CustomerIT expects an empty pair, then root 1 "Catalogue".
		categories = categoryService.findAll();
		return super.init();
	}

	/** Recherche sur une partie du nom */
	@Override
	protected void populateSearchCriteria(Map<String, Object> criteriaMap) throws Exception {
		// Only the name goes into the criteria; the city is not searched.
		criteriaMap.put("name", ((CustomerViewBean) viewBean).getName());
	}

	@Override
	protected void doBeforeSave() throws Exception {
		// Errors are added, not thrown; CustomerIT shows a failed check gives no success message
		// and no new row.
		jsonResponse.addErrors(viewBean.validate(resources));
	}

	@Override
	protected void populateDataBean(Object dataBean, BaseViewBean viewBean) throws Exception {
		Customer customer = (Customer) dataBean;
		CustomerViewBean customerViewBean = (CustomerViewBean) viewBean;
		customer.setName(customerViewBean.getName());
		customer.setCity(customerViewBean.getCity());
	}

	@Override
	protected void populateViewBean(BaseViewBean viewBean, Object dataBean) throws Exception {
		Customer customer = (Customer) dataBean;
		CustomerViewBean customerViewBean = (CustomerViewBean) viewBean;
		customerViewBean.setName(customer.getName());
		customerViewBean.setCity(customer.getCity());
	}

	public List getCategories() {
		return categories;
	}

	public void setCategoryService(BaseCrudService categoryService) {
		this.categoryService = categoryService;
	}
}
