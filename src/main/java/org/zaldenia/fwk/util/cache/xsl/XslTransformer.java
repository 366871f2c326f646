/*
 * Cache entry wrapping an XSL Transformer; DatedObject stamps it with its creation time so the
 * cache can purge it by age.
 */
package org.zaldenia.fwk.util.cache.xsl;

import javax.xml.transform.Transformer;

import org.zaldenia.fwk.util.cache.DatedObject;

/**
 * Transformer XSL mis en cache.
 */
public class XslTransformer extends DatedObject {

	private Transformer transformer;

	public XslTransformer(Transformer transformer) {
		this.transformer = transformer;
	}

	public Transformer getTransformer() {
		return transformer;
	}
}
