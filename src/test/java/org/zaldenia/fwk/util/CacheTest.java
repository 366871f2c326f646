/*
 * Exercises the two singleton caches, one for query results and one for XSL transformers. Each
 * test stores entries, backdates their stored timestamp through reflection, then flushes and
 * checks which entries survive. Both caches are shared singletons, so the @After hook re-enables
 * and empties them. That keeps one test's entries or disabled state from leaking into the next.
 */
package org.zaldenia.fwk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;

import org.junit.After;
import org.junit.Test;
import org.zaldenia.fwk.util.cache.DatedObject;
import org.zaldenia.fwk.util.cache.query.CacheQuery;
import org.zaldenia.fwk.util.cache.xsl.CacheXsl;

public class CacheTest {

	@After
	public void clear() {
		// Restores the enabled state first, since aDisabledCacheStoresNothing turns it off and may
		// stop before turning it back on.
		CacheQuery.getInstance().setEnabled(true);
		CacheQuery.getInstance().clear();
		CacheXsl.getInstance().clear();
	}

	/** Vieillit l'objet daté stocké sous la clé */
	private static void age(Object stored, long millis) throws Exception {
		// Sets DatedObject's private date field directly, so the stored entry looks millis old
		// without the test having to sleep.
		Field date = DatedObject.class.getDeclaredField("date");
		date.setAccessible(true);
		date.set(stored, new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void queryResultsAreStoredAndFlushedByAge() throws Exception {
		CacheQuery cache = CacheQuery.getInstance();
		List<String> old = Arrays.asList("a");
		List<String> fresh = Arrays.asList("b");
		cache.addQueryResult("old", old);
		cache.addQueryResult("fresh", fresh);
		assertSame(old, cache.getQueryResult("old"));
		// Ages of 25 s and 15 s straddle the query cache's flush limit, so only the older entry is
		// expected to go.
		age(cache.get("old"), 25000);
		age(cache.get("fresh"), 15000);
		cache.flush();
		assertNull(cache.getQueryResult("old"));
		assertSame(fresh, cache.getQueryResult("fresh"));
		assertNull(cache.getQueryResult("missing"));
	}

	@Test
	public void xslTransformersAreStoredAndFlushedByAge() throws Exception {
		CacheXsl cache = CacheXsl.getInstance();
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		cache.addXslTransformer("a.xsl", transformer);
		cache.addXslTransformer("b.xsl", transformer);
		assertSame(transformer, cache.getXslTransformer("a.xsl"));
		// An age of 11 s is enough for the XSL cache to drop a.xsl, while the untouched b.xsl
		// stays.
		age(cache.get("a.xsl"), 11000);
		cache.flush();
		assertNull(cache.getXslTransformer("a.xsl"));
		assertNotNull(cache.getXslTransformer("b.xsl"));
	}

	@Test
	public void aDisabledCacheStoresNothing() {
		CacheQuery cache = CacheQuery.getInstance();
		cache.setEnabled(false);
		cache.addQueryResult("region", Arrays.asList("a"));
		assertNull(cache.getQueryResult("region"));
		cache.setEnabled(true);
		// A size of zero after re-enabling shows the add made while disabled was not kept either.
		assertEquals(0, cache.size());
	}
}
