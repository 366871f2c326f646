/*
 * DAO for Category nodes; its body is empty, so all of it comes from BaseTreeDAO.
 */
package org.zaldenia.example.data.dao;

import org.zaldenia.example.data.model.Category;
import org.zaldenia.fwk.data.dao.BaseTreeDAO;

public class CategoryDAO extends BaseTreeDAO<Category> {

}
