/*
 * Pins the JSON body that JSONResponse produces, with and without an adapter. It also covers the
 * JSONUtil helpers for combobox arrays, plain or adapted serialisation and parsing into a view
 * bean. Bodies are parsed back with org.json, so assertions check keys and values rather than
 * exact text, except where the string form itself matters.
 */
package org.zaldenia.fwk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.zaldenia.fwk.view.action.BaseViewBean;
import org.zaldenia.fwk.view.json.JSONError;
import org.zaldenia.fwk.view.json.JSONResponse;
import org.zaldenia.fwk.view.json.JSONUtil;
import org.zaldenia.fwk.view.json.adapter.LibelleIdJSONAdapter;
import org.zaldenia.fwk.view.json.adapter.PropertiesJSONAdapter;
import org.zaldenia.fwk.view.json.adapter.TreeNodeJSONAdapter;

public class JSONTest {

	/**
	 * Its public getters are all the serialisers see, and niveau drives the tree adapter's
	 * indentation.
	 */
	public static class Item {
		private Integer id;
		private String libelle;
		private Integer niveau;

		public Item(Integer id, String libelle, Integer niveau) {
			this.id = id;
			this.libelle = libelle;
			this.niveau = niveau;
		}

		public Integer getId() { return id; }
		public String getLibelle() { return libelle; }
		public Integer getNiveau() { return niveau; }
	}

	private static final List<Item> ITEMS = Arrays.asList(new Item(1, "Racine", 0), new Item(2, "Fruits", 2));

	@Test
	public void responseBodyThroughFlexjson() {
		JSONResponse response = new JSONResponse();
		response.addError(new JSONError("name", "Le nom est obligatoire"));
		JSONObject body = new JSONObject(response.toJSONObject());
		// No datas: left out; errors always there.
		assertFalse(body.has("datas"));
		assertEquals("name", body.getJSONArray("errors").getJSONObject(0).getString("id"));
		assertEquals("Le nom est obligatoire", body.getJSONArray("errors").getJSONObject(0).getString("msg"));
		// The status defaults to 200 when none is set.
		assertEquals(200, body.getInt("status"));

		// The double cast passes the item list as a Collection of Object; count then equals the
		// list size, 2.
		response = new JSONResponse((Collection<Object>) (Collection) ITEMS);
		response.setMessage("ok");
		body = new JSONObject(response.toJSONObject());
		assertEquals(2, body.getJSONArray("datas").length());
		assertEquals("Fruits", body.getJSONArray("datas").getJSONObject(1).getString("libelle"));
		assertEquals(2, body.getInt("count"));
		assertEquals(0, body.getJSONArray("errors").length());
		assertEquals("ok", body.getString("message"));
	}

	@Test
	public void encodeWithAndWithoutAdapter() throws Exception {
		// A single object is wrapped as a one-element datas array, so count is 1.
		JSONResponse response = new JSONResponse((Object) ITEMS.get(1));
		response.setStatus(503);
		MockHttpServletResponse http = new MockHttpServletResponse();
		response.encode(http, new LibelleIdJSONAdapter());
		assertEquals("application/x-json", http.getContentType());
		JSONObject body = new JSONObject(http.getContentAsString());
		// The id/libelle adapter writes the id as a string.
		assertEquals("2", body.getJSONArray("datas").getJSONObject(0).getString("id"));
		assertEquals(1, body.getInt("count"));
		assertEquals(503, body.getInt("status"));
		// With no message set there is no message key.
		assertFalse(body.has("message"));

		// Without datas, the adapter writes neither datas nor count.
		JSONObject empty = new JSONResponse("msg").toJSONObject(new LibelleIdJSONAdapter());
		assertFalse(empty.has("datas"));
		assertEquals("msg", empty.getString("message"));

		http = new MockHttpServletResponse();
		// encode without an adapter still writes the message.
		new JSONResponse("sans adaptateur").encode(http);
		assertEquals("sans adaptateur", new JSONObject(http.getContentAsString()).getString("message"));
	}

	@Test
	public void comboboxDatasStartWithEmptyItem() throws Exception {
		JSONArray combo = new JSONArray(JSONUtil.toComboboxDatas(ITEMS, true));
		// With the flag set, a pair of empty strings comes first, then one [id, libelle] pair per
		// item; null input gives an empty array.
		assertEquals("[\"\",\"\"]", combo.get(0).toString());
		assertEquals("[\"1\",\"Racine\"]", combo.get(1).toString());
		assertEquals(3, combo.length());
		assertEquals("[]", JSONUtil.toComboboxDatas(null, false));
	}

	@Test
	public void toJsonStringPlainWithAdapterAndOnNull() throws Exception {
		JSONObject plain = new JSONObject(JSONUtil.toJsonString(ITEMS.get(0)));
		assertEquals("Racine", plain.getString("libelle"));
		// Plain serialisation leaves out the class property.
		assertFalse(plain.has("class"));

		JSONArray properties = new JSONArray(JSONUtil.toJsonString(ITEMS, new PropertiesJSONAdapter(new String[] {"libelle"})));
		assertEquals(2, properties.length());
		// PropertiesJSONAdapter keeps only the listed properties.
		assertEquals("{\"libelle\":\"Fruits\"}", properties.get(1).toString());

		assertEquals("1", new JSONObject(JSONUtil.toJsonString(ITEMS.get(0), new LibelleIdJSONAdapter())).getString("id"));
		// A null object serialises to the literal null, even with an adapter.
		assertEquals("null", JSONUtil.toJsonString((Object) null, new LibelleIdJSONAdapter()));
	}

	@Test
	public void treeNodeAdapterIndentsByNiveau() throws Exception {
		TreeNodeJSONAdapter adapter = new TreeNodeJSONAdapter();
		assertEquals("Racine", adapter.toJSONObject(ITEMS.get(0)).getString("libelle"));
		// Each level adds four &nbsp; entities before the libelle, so niveau 2 gives eight and
		// niveau 0 none.
		assertEquals("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Fruits", adapter.toJSONObject(ITEMS.get(1)).getString("libelle"));
	}

	@Test
	public void toObjectReadsEmptyIntegerAsNull() throws Exception {
		// An empty string for the Integer id becomes null and a numeric string is converted; empty
		// JSON text gives a null bean.
		BaseViewBean bean = (BaseViewBean) JSONUtil.toObject("{\"id\":\"\"}", BaseViewBean.class);
		assertNull(bean.getId());
		assertEquals(Integer.valueOf(7), ((BaseViewBean) JSONUtil.toObject("{\"id\":\"7\"}", BaseViewBean.class)).getId());
		assertNull(JSONUtil.toObject("", BaseViewBean.class));
	}
}
