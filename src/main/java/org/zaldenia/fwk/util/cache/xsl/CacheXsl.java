package org.zaldenia.fwk.util.cache.xsl;

import javax.xml.transform.Transformer;

import org.zaldenia.fwk.util.cache.Cache;

/**
 * Classe usine à cache de xsl.
 * 
 */
public class CacheXsl extends Cache {

	/** Instance unique du cache */
	private static CacheXsl instance;


	/** Constructeur par défaut */
	private CacheXsl() {
		// Transformers count as stale after 10000 ms, half the query cache's delay, and are only
		// removed when flush() runs.
		this.timeout = 10000;
		this.enabled = true;
	}
	/**
	 * Crée si besoin l'instance du cache et la renvoie.
	 * @return instance
	 */
	public static CacheXsl getInstance() {
		// Created on the first call; later calls return the same instance.
		if (instance == null) {
			instance = new CacheXsl();
		}
		return instance;
	}

	/**
	 * Ajoute un transformer dans le cache
	 * @param xslPath
	 * @param transformer
	 */
	public void addXslTransformer(String xslPath, Transformer transformer) {
		super.put(xslPath, new XslTransformer(transformer));
	}

	/**
	 * Récupère si besoin un tranformer dans le cache
	 * @param xslPath
	 * @return transformer
	 */
	public Transformer getXslTransformer(String xslPath) {
		Transformer transformer = null;
		// Null when the path is absent or the cache is disabled, so the caller must then build its
		// own transformer.
		XslTransformer xslTransformer = (XslTransformer) super.get(xslPath);
		if (xslTransformer != null) {
			transformer = xslTransformer.getTransformer();
		}
		return transformer;
	}
}
