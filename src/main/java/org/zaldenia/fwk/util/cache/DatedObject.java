package org.zaldenia.fwk.util.cache;

import java.util.Date;

/**
 * Objet mis en cache, daté de sa création : Cache.flush s'en sert pour purger.
 */
public abstract class DatedObject {

	private Date date = new Date();

	public Date getDate() {
		return date;
	}
}
