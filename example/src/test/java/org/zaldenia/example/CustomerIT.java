/*
 * Integration tests of the customer CRUD actions over HTTP. Each test creates its own customers,
 * calls customer_save, _load, _edit, _delete or _updateModified, and checks the JSON answer and
 * the customer table. Names that later searches filter on carry RUN, so rows left by earlier runs
 * are not counted.
 */
package org.zaldenia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CustomerIT extends BaseIT {

	/** Makes the names of this run unique, so that the tests can run again on the same database */
	private static final String RUN = Long.toString(System.currentTimeMillis(), 36);

	/**
	 * Creates a customer and fails the test unless the save answered its success message.
	 */
	private static int create(String name, String city) throws Exception {
		JSONObject response = json("customer_save", "viewBean.name", name, "viewBean.city", city);
		assertEquals("Opération effectuée avec succès", response.getString("message"));
		return response.getJSONArray("datas").getJSONObject(0).getInt("id");
	}

	@Test
	public void initPageInjectsTheCategoriesCombobox() throws Exception {
		String page = post("customer");
		// The bare action renders the page; the combobox JSON starts with an empty pair, then root
		// category 1.
		assertTrue(page, page.contains("window.categories = [[\"\",\"\"],[\"1\",\"Catalogue\"]"));
	}

	@Test
	public void saveCreatesUpdatesAndRefusesAnEmptyName() throws Exception {
		int id = create("Saveur", "Lyon");
		assertEquals("Lyon", sql("select city from customer where id = " + id));

		// Saving with an id updates that row, and the answer carries the same id.
		JSONObject response = json("customer_save", "viewBean.id", "" + id, "viewBean.name", "Saveur SA", "viewBean.city", "Nantes");
		assertEquals(id, response.getJSONArray("datas").getJSONObject(0).getInt("id"));
		assertEquals("Saveur SA", sql("select name from customer where id = " + id));

		String count = sql("select count(*) from customer");
		// An empty name must be refused with an error on "name", no message and an unchanged row
		// count.
		response = json("customer_save", "viewBean.name", "", "viewBean.city", "Paris");
		assertEquals("name", response.getJSONArray("errors").getJSONObject(0).getString("id"));
		assertEquals("Le nom est obligatoire", response.getJSONArray("errors").getJSONObject(0).getString("msg"));
		assertTrue(response.isNull("message"));
		assertEquals(count, sql("select count(*) from customer"));
	}

	@Test
	public void loadPagesSortsAndCounts() throws Exception {
		create("Pagine " + RUN + " A", "Lyon");
		create("Pagine " + RUN + " C", "Lyon");
		create("Pagine " + RUN + " B", "Lyon");
		// Sorted DESC the three names read C, B, A; start 1 with limit 1 skips C and keeps B,
		// while count still gives the total of 3.
		JSONObject response = json("customer_load", "viewBean.name", "Pagine " + RUN, "paginationBean.start", "1", "paginationBean.limit", "1", "sort", "name", "dir", "DESC");
		assertEquals(3, response.getInt("count"));
		JSONArray datas = response.getJSONArray("datas");
		assertEquals(1, datas.length());
		assertEquals("Pagine " + RUN + " B", datas.getJSONObject(0).getString("name"));

		// Without dir the order is expected ascending, and without start or limit all three rows
		// come back.
		datas = json("customer_load", "viewBean.name", "Pagine " + RUN, "sort", "name").getJSONArray("datas");
		assertEquals("Pagine " + RUN + " A", datas.getJSONObject(0).getString("name"));
		assertEquals(3, datas.length());
	}

	@Test
	public void editReturnsOneCustomer() throws Exception {
		int id = create("Editeur", "Brest");
		JSONObject customer = json("customer_edit", "viewBean.id", "" + id).getJSONArray("datas").getJSONObject(0);
		assertEquals("Editeur", customer.getString("name"));
		assertEquals("Brest", customer.getString("city"));
	}

	@Test
	public void deleteRemovesEverySelectedId() throws Exception {
		int first = create("Efface " + RUN, "Lyon");
		int second = create("Efface " + RUN, "Lyon");
		int kept = create("Efface " + RUN, "Lyon");
		// Ids are joined with ";"; only the third, kept one must remain under this run's name.
		JSONObject response = json("customer_delete", "selectedIds", first + ";" + second);
		assertEquals("Opération effectuée avec succès", response.getString("message"));
		assertEquals("" + kept, sql("select group_concat(id) from customer where name = 'Efface " + RUN + "'"));
	}

	@Test
	public void updateModifiedSavesTheValidObjectsAndAnswersTheErrors() throws Exception {
		int first = create("Modifie 1", "Lyon");
		int second = create("Modifie 2", "Lyon");
		// Two objects separated by ";": the first is valid and must be saved even though the
		// second, with an empty name, is refused with one error and no success message.
		JSONObject response = json("customer_updateModified", "selectedObjects",
				"{\"id\":\"" + first + "\",\"name\":\"Modifie Un\",\"city\":\"Lille\"};{\"id\":\"" + second + "\",\"name\":\"\"}");
		assertEquals(1, response.getJSONArray("errors").length());
		assertTrue(response.isNull("message"));
		assertEquals("Lille", sql("select city from customer where id = " + first));
		assertEquals("Modifie 2", sql("select name from customer where id = " + second));

		response = json("customer_updateModified", "selectedObjects", "{\"id\":\"" + second + "\",\"name\":\"Modifie Deux\"}");
		assertEquals("Opération effectuée avec succès", response.getString("message"));
		assertEquals("Modifie Deux", sql("select name from customer where id = " + second));
	}

	@Test
	public void aFailingActionAnswers503WithTheError() throws Exception {
		// An id the test expects to be absent makes edit fail; the failure is answered in the body
		// with status 503 and a message naming the id.
		JSONObject response = json("customer_edit", "viewBean.id", "999999");
		assertEquals(503, response.getInt("status"));
		assertTrue(response.getJSONArray("errors").getJSONObject(0).getString("msg").contains("999999"));
	}
}
