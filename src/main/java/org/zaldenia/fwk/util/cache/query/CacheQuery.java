package org.zaldenia.fwk.util.cache.query;

import java.util.List;

import org.zaldenia.fwk.util.cache.Cache;

/**
 * Classe usine à cache d'HQL.
 * 
 */
public class CacheQuery extends Cache {

	/** Instance unique du cache */
	private static CacheQuery instance;

	/** Constructeur par défaut */
	private CacheQuery() {
		// Results count as stale after 20000 ms, but they are only removed when flush() runs; get
		// does not check age.
		this.timeout = 20000;
		this.enabled = true;
	}
	/**
	 * Crée si besoin l'instance du cache et la renvoie.
	 * @return instance
	 */
	public static CacheQuery getInstance() {
		// Created on the first call; later calls return the same instance.
		if (instance == null) {
			instance = new CacheQuery();
		}
		return instance;
	}

	/**
	 * Ajoute le résultat d'une requête HQL dans le cache
	 * @param cacheRegion
	 * @param queryResult
	 */
	public void addQueryResult(String cacheRegion, List queryResult) {
		// Stored wrapped, not as the raw list; getQueryResult unwraps it.
		super.put(cacheRegion, new QueryResult(queryResult));
	}

	/**
	 * Récupère si besoin le résultat d'une requête HQL dans le cache
	 * @param cacheRegion
	 * @return List
	 */
	public List getQueryResult(String cacheRegion) {
		List result = null;
		// Null when the region is absent or the cache is disabled.
		QueryResult qr = (QueryResult) super.get(cacheRegion);
		if (qr != null) {
			result = qr.getResult();
		}
		return result;
	}
}
