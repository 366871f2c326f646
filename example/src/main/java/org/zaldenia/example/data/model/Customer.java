/*
 * Persistent customer with a name and a city; the id comes from BaseDataBean, and CustomerAction
 * copies both fields to and from CustomerViewBean.
 */
package org.zaldenia.example.data.model;

import org.zaldenia.fwk.data.model.BaseDataBean;

/**
 * Client : un nom et une ville.
 */
public class Customer extends BaseDataBean {

	private String name;

	private String city;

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
