package org.zaldenia.fwk.util.cache.query;

import java.util.List;

import org.zaldenia.fwk.util.cache.DatedObject;

/**
 * Résultat d'une requête HQL mis en cache.
 */
public class QueryResult extends DatedObject {

	private List result;

	public QueryResult(List result) {
		this.result = result;
	}

	public List getResult() {
		return result;
	}
}
