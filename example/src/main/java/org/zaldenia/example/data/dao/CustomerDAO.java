/*
 * Customer DAO: an empty subclass that binds BaseDAO's generic type to Customer.
 */
package org.zaldenia.example.data.dao;

import org.zaldenia.example.data.model.Customer;
import org.zaldenia.fwk.data.dao.BaseDAO;

public class CustomerDAO extends BaseDAO<Customer> {

}
