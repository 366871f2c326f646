package org.zaldenia.fwk.view.action;

import java.util.ArrayList;
import java.util.List;

import org.zaldenia.fwk.view.json.JSONError;

import com.opensymphony.xwork2.TextProvider;

/**
 * Bean de vue échangé avec le navigateur.
 */
public class BaseViewBean {

	protected Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Valide le bean ; à surcharger dans le viewBean concret.
	 * 
	 * @param resources textes pour rédiger les erreurs
	 * @return les erreurs, vide si le bean est valide
	 */
	public List<JSONError> validate(TextProvider resources) {
		return new ArrayList<JSONError>();
	}
}
