package org.zaldenia.fwk.util.cache;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe abstraite usine à cache.
 * 
 */
public abstract class Cache extends Hashtable {
	/**
	 * Logger
	 */
	protected static Log log = LogFactory.getLog(Cache.class);
	/**
	 * Temps limite en ms avant une purge. si <0, le cache est permanant.
	 */
	protected long timeout;
	/**
	 * Le cache est il activé?
	 */
	protected boolean enabled;

	/** Constructeur par défaut */
	protected Cache() {
		this.enabled = true;
		this.timeout = -1;
	}
	/**
	 * Constructeur
	 * @param enabled
	 * @param timeout
	 */
	protected Cache(boolean enabled, long timeout) {
		this.enabled = enabled;
		this.timeout = timeout;
	}

	/** {@inheritDoc} */
	public Object put(Object key, Object obj) {
		// When disabled, nothing is stored but obj is still returned, so callers get their own
		// value back either way.
		if (enabled) {
			// Keys are stored by toString(), so distinct keys with equal strings share one entry;
			// a null key throws NullPointerException.
			super.put(key.toString(), obj);
		}
		return obj;
	}

	/** {@inheritDoc} */
	public Object get(Object key) {
		Object obj = null;
		if (enabled) {
			obj = super.get(key.toString());
		}
		return obj;
	}

	/** {@inheritDoc} */
	public Object remove(Object key) {
		Object obj = null;
		if (enabled) {
			obj = super.remove(key.toString());
		}
		return obj;
	}

	/** 
	 * Purge le cache du contenu périmé.
	 */
	public void flush() {
		// A negative timeout, such as the default -1, keeps entries forever; 0 or more enables
		// purging.
		if (timeout > -1) {
			Date currentDate = new Date();
			String key = null;
			DatedObject obj = null;
			Enumeration keys = super.keys();
			while (keys.hasMoreElements()) {
				key = keys.nextElement().toString();
				// Every stored value must be a DatedObject, or this cast fails during a purge.
				obj = (DatedObject) super.get(key);
				// An entry is dropped once its age exceeds timeout: with 20000, an entry stored
				// 25000 ms ago goes, one stored 15000 ms ago stays.
				if (currentDate.getTime() - obj.getDate().getTime() > timeout) {
					super.remove(key);
				}
			}
			log.info("Cache " + this.getClass().getName() + " vidé");
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
