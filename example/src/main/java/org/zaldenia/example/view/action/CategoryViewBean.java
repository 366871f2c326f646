/*
 * Form bean for a category: holds the label and adds a required-label check to the tree view
 * bean's validation.
 */
package org.zaldenia.example.view.action;

import java.util.List;

import org.zaldenia.fwk.util.StringUtil;
import org.zaldenia.fwk.view.action.BaseTreeViewBean;
import org.zaldenia.fwk.view.json.JSONError;

import com.opensymphony.xwork2.TextProvider;

public class CategoryViewBean extends BaseTreeViewBean {

	private String libelle;

	/**
	 * Keeps the superclass's errors and appends one under id "libelle" when the label is empty.
	 */
	@Override
	public List<JSONError> validate(TextProvider resources) {
		List<JSONError> errors = super.validate(resources);
		if (StringUtil.isEmpty(libelle)) {
			errors.add(new JSONError("libelle", resources.getText("error.name.required")));
		}
		return errors;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
