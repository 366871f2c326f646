/*
 * Integration tests of the category tree over HTTP against the running example. Each test builds a
 * fresh branch under root 1, drives the category_save, _delete, _move and _loadTreeNodes actions,
 * then checks node_index, nb_children and parent_level1_id straight in the database. Because every
 * check is scoped to a newly created parent id, repeated runs on the same database do not disturb
 * each other.
 */
package org.zaldenia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class CategoryIT extends BaseIT {

	/**
	 * Saves a new category under parentId and returns the id the save answers in datas[0].
	 */
	private static int create(String libelle, int parentId) throws Exception {
		JSONObject response = json("category_save", "viewBean.libelle", libelle, "viewBean.parentId", "" + parentId);
		return response.getJSONArray("datas").getJSONObject(0).getInt("id");
	}

	/** "libelle:index" of the children of a parent, in index order */
	private static String children(int parentId) throws Exception {
		// With no child, group_concat still yields one row holding NULL, so sql returns null.
		return sql("select group_concat(concat(libelle, ':', node_index) order by node_index separator ' ') from category where parent_id = " + parentId);
	}

	private static String nbChildren(int id) throws Exception {
		return sql("select nb_children from category where id = " + id);
	}

	@Test
	public void loadTreeNodesGivesTheChildrenInIndexOrder() throws Exception {
		int parent = create("Charge", 1);
		int first = create("Charge A", parent);
		create("Charge B", parent);
		create("Charge A1", first);
		// Moving A to index 1 of the same parent gives B:0 A:1, so B is expected first; B, which
		// has no child, is expected loaded and expanded, while A, which holds A1, is expected not
		// loaded.
		post("category_move", "node", "" + first, "nodeIndex", "1", "oldParent", "" + parent, "newParent", "" + parent);

		JSONArray nodes = new JSONArray(post("category_loadTreeNodes", "node", "" + parent));
		assertEquals(2, nodes.length());
		assertEquals("Charge B", nodes.getJSONObject(0).getString("libelle"));
		assertTrue(nodes.getJSONObject(0).getBoolean("loaded"));
		assertTrue(nodes.getJSONObject(0).getBoolean("expanded"));
		assertEquals("Charge A", nodes.getJSONObject(1).getString("libelle"));
		assertFalse(nodes.getJSONObject(1).getBoolean("loaded"));
		assertEquals(parent, nodes.getJSONObject(1).getInt("parentId"));

		// Without a node every node comes, the root without a parent id
		nodes = new JSONArray(post("category_loadTreeNodes"));
		JSONObject root = null;
		for (int i = 0; i < nodes.length(); i++) {
			// Keeps the node whose id is 1, the root.
			root = nodes.getJSONObject(i).getInt("id") == 1 ? nodes.getJSONObject(i) : root;
		}
		assertTrue(root.isNull("parentId"));
	}

	@Test
	public void saveAddsTheNodeLastUnderItsParent() throws Exception {
		int parent = create("Ajout", 1);
		int first = create("Ajout A", parent);
		int second = create("Ajout B", parent);
		assertEquals("2", nbChildren(parent));
		assertEquals("Ajout A:0 Ajout B:1", children(parent));
		// Under the root, a node starts its own branch; below, it inherits it.
		assertEquals("" + parent, sql("select parent_level1_id from category where id = " + parent));
		assertEquals("" + parent, sql("select parent_level1_id from category where id = " + second));

		// An empty label must answer an error under "libelle" and add no child.
		JSONObject response = json("category_save", "viewBean.libelle", "", "viewBean.parentId", "" + parent);
		assertEquals("libelle", response.getJSONArray("errors").getJSONObject(0).getString("id"));
		assertEquals("2", nbChildren(parent));

		// Saving with an existing id renames the node in place, keeping its index 0.
		json("category_save", "viewBean.id", "" + first, "viewBean.libelle", "Ajout Z", "viewBean.parentId", "" + parent);
		assertEquals("Ajout Z:0 Ajout B:1", children(parent));
	}

	@Test
	public void deleteClosesTheGap() throws Exception {
		int parent = create("Retrait", 1);
		create("Retrait A", parent);
		int middle = create("Retrait B", parent);
		create("Retrait C", parent);
		// Deleting B at index 1 shifts C from 2 down to 1.
		JSONObject response = json("category_delete", "selectedIds", "" + middle);
		assertEquals("Opération effectuée avec succès", response.getString("message"));
		assertEquals("2", nbChildren(parent));
		assertEquals("Retrait A:0 Retrait C:1", children(parent));
	}

	@Test
	public void moveWithinTheSameParent() throws Exception {
		int parent = create("Ordre", 1);
		int a = create("A", parent);
		create("B", parent);
		create("C", parent);
		int d = create("D", parent);
		// Trace: taking A out leaves B:0 C:1 D:2; inserting A at 2 pushes D to 3. The next move
		// puts D at 0 and shifts B, C and A up by one.
		post("category_move", "node", "" + a, "nodeIndex", "2", "oldParent", "" + parent, "newParent", "" + parent);
		assertEquals("B:0 C:1 A:2 D:3", children(parent));
		post("category_move", "node", "" + d, "nodeIndex", "0", "oldParent", "" + parent, "newParent", "" + parent);
		assertEquals("D:0 B:1 C:2 A:3", children(parent));
		assertEquals("4", nbChildren(parent));
	}

	@Test
	public void moveToAnotherParent() throws Exception {
		int from = create("Depart", 1);
		int to = create("Arrivee", 1);
		create("X", from);
		int moved = create("Y", from);
		create("Z", from);
		create("U", to);
		create("V", to);
		int child = create("Y1", moved);
		// Y leaves index 1 of Depart, so Z closes the gap at 1; it enters Arrivee at 1, pushing V
		// to 2.
		JSONObject response = json("category_move", "node", "" + moved, "nodeIndex", "1", "oldParent", "" + from, "newParent", "" + to);
		assertEquals("Opération effectuée avec succès", response.getString("message"));
		assertEquals("X:0 Z:1", children(from));
		assertEquals("U:0 Y:1 V:2", children(to));
		assertEquals("2", nbChildren(from));
		assertEquals("3", nbChildren(to));
		// parentLevel1 follows the new branch, down to the moved node's children.
		assertEquals("" + to, sql("select parent_level1_id from category where id = " + moved));
		assertEquals("" + to, sql("select parent_level1_id from category where id = " + child));
	}
}
