/*
 * Tree CRUD action for categories: validates the form before a save and copies the label between
 * Category and CategoryViewBean.
 */
package org.zaldenia.example.view.action;

import org.zaldenia.example.data.model.Category;
import org.zaldenia.fwk.view.action.BaseTreeCrudAction;
import org.zaldenia.fwk.view.action.BaseViewBean;

public class CategoryAction extends BaseTreeCrudAction<CategoryViewBean> {

	/**
	 * Errors are added to the JSON answer, not thrown; CategoryIT expects an empty label to add no
	 * child.
	 */
	@Override
	protected void doBeforeSave() throws Exception {
		jsonResponse.addErrors(viewBean.validate(resources));
	}

	/**
	 * Copies only libelle onto the persistent bean.
	 */
	@Override
	protected void populateDataBean(Object dataBean, BaseViewBean viewBean) throws Exception {
		((Category) dataBean).setLibelle(((CategoryViewBean) viewBean).getLibelle());
	}

	@Override
	protected void populateViewBean(BaseViewBean viewBean, Object dataBean) throws Exception {
		((CategoryViewBean) viewBean).setLibelle(((Category) dataBean).getLibelle());
	}
}
