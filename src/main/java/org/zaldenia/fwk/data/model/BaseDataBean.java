/*
 * Base of persistent beans holding an Integer id; the no-argument constructor leaves it null.
 */
package org.zaldenia.fwk.data.model;

/**
 * Superclasse des beans persistants : porte l'identifiant.
 */
public class BaseDataBean {

	protected Integer id;

	public BaseDataBean() {
		super();
	}

	public BaseDataBean(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

}
