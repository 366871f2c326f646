/*
 * Form bean for a customer's name and city; validation requires only the name.
 */
package org.zaldenia.example.view.action;

import java.util.List;

import org.zaldenia.fwk.util.StringUtil;
import org.zaldenia.fwk.view.action.BaseViewBean;
import org.zaldenia.fwk.view.json.JSONError;

import com.opensymphony.xwork2.TextProvider;

public class CustomerViewBean extends BaseViewBean {

	private String name;

	private String city;

	@Override
	public List<JSONError> validate(TextProvider resources) {
		// Appends an error under id "name" to the superclass's list when the name is empty; the
		// text comes from the error.name.required key, which CustomerIT expects as "Le nom est
		// obligatoire".
		List<JSONError> errors = super.validate(resources);
		if (StringUtil.isEmpty(name)) {
			errors.add(new JSONError("name", resources.getText("error.name.required")));
		}
		return errors;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
