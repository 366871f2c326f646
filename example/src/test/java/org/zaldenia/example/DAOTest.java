/*
 * Unit tests of the customer and category DAOs through the example's Spring context and MariaDB
 * database. The class setup loads the context once and saves four customers through
 * customerService. Before each test a connection is opened in strict group-by mode, a Hibernate
 * session is built on it and bound to the thread for the DAOs; after each test the session is
 * unbound and closed with the connection.
 */
package org.zaldenia.example;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.zaldenia.example.data.dao.CategoryDAO;
import org.zaldenia.example.data.dao.CustomerDAO;
import org.zaldenia.example.data.model.Category;
import org.zaldenia.example.data.model.Customer;
import org.zaldenia.fwk.data.dao.bean.Page;
import org.zaldenia.fwk.data.model.BaseTreeNode;
import org.zaldenia.fwk.service.BaseCrudService;

/**
 * The DAOs of the example's Spring context on its MariaDB database, with one Hibernate session
 * bound to the thread as the web application's filter does.
 */
public class DAOTest {

	private static FileSystemXmlApplicationContext context;

	/**
	 * Id of the saved Martin, for the lookup by id.
	 */
	private static Integer martin;

	private SessionFactory sessionFactory;

	private Session session;

	private Connection connection;

	@BeforeClass
	public static void createCustomers() throws Exception {
		// The path is relative to the working directory, so the test expects to run from the
		// example module.
		context = new FileSystemXmlApplicationContext("src/main/webapp/WEB-INF/applicationContext.xml");
		BaseCrudService service = context.getBean("customerService", BaseCrudService.class);
		for (String[] values : new String[][] {{"Durand", "Lyon"}, {"Martin", "Paris"}, {"Dupont", "Lyon"}, {"Bernard", "Lyon"}}) {
			Customer customer = new Customer();
			customer.setName(values[0]);
			customer.setCity(values[1]);
			Integer id = service.save(customer);
			if ("Martin".equals(values[0])) {
				martin = id;
			}
		}
	}

	@Before
	public void openSession() throws Exception {
		sessionFactory = context.getBean(SessionFactory.class);
		// As strict as MySQL's default mode: no ORDER BY beside a COUNT without GROUP BY
		connection = context.getBean(DataSource.class).getConnection();
		// Appended with CONCAT so the server's other modes stay on, for this connection only.
		connection.createStatement().execute("SET SESSION sql_mode = CONCAT(@@sql_mode, ',ONLY_FULL_GROUP_BY')");
		session = sessionFactory.openSession(connection);
		// Bound under the SessionFactory key, where Spring's Hibernate 3 support looks for the
		// thread's session.
		TransactionSynchronizationManager.bindResource(sessionFactory, new SessionHolder(session));
	}

	@After
	public void closeSession() throws Exception {
		// Unbinds before closing so no later lookup on this thread finds a closed session.
		TransactionSynchronizationManager.unbindResource(sessionFactory);
		SessionFactoryUtils.closeSession(session);
		connection.close();
	}

	private static String names(Page<?> page) {
		StringBuilder names = new StringBuilder();
		for (Object customer : page) {
			// Joins the names with single spaces, in page order.
			names.append(names.length() > 0 ? " " : "").append(((Customer) customer).getName());
		}
		return names.toString();
	}

	@Test
	public void findPageByCriteria() {
		CustomerDAO dao = context.getBean(CustomerDAO.class);
		Map<String, Object> criteria = new HashMap<String, Object>();
		// "Du" matches Durand and Dupont, and the empty city is expected to add no filter; sorted
		// DESC with limit 1 the page holds Durand, while getTotalCount still counts both.
		criteria.put("name", "Du");
		criteria.put("city", "");
		criteria.put("start", 0);
		criteria.put("limit", 1);
		Page<Customer> page = dao.findPageByCriteria(criteria, "name", "DESC");
		assertEquals("Durand", names(page));
		assertEquals(Integer.valueOf(2), page.getTotalCount());

		criteria = new HashMap<String, Object>();
		criteria.put("id", martin);
		// A key starting with a backslash is expected to be skipped, leaving only the id filter.
		criteria.put("\\name", "ignored");
		assertEquals("Martin", names(dao.findPageByCriteria(criteria, null, null)));

		criteria = new HashMap<String, Object>();
		criteria.put("city", "Lyon");
		// With lowercase "desc" the expected order is still ascending: Bernard, Dupont, Durand.
		page = dao.findPageByCriteria(criteria, "name", "desc");
		assertEquals("Bernard Dupont Durand", names(page));
		assertEquals(Integer.valueOf(3), page.getTotalCount());
	}

	@Test
	public void findPageByCriteriaOnADottedProperty() {
		Map<String, Object> criteria = new HashMap<String, Object>();
		criteria.put("parent.id", 1);
		// A dotted key filters on the parent's id; root 1 is expected to have no child here.
		assertEquals(0, context.getBean(CategoryDAO.class).findPageByCriteria(criteria, "index", null).size());
		criteria.put("parent.id", null);
		Page<Category> page = context.getBean(CategoryDAO.class).findPageByCriteria(criteria, null, null);
		assertEquals("Catalogue", page.get(0).getLibelle());
	}

	@Test
	public void findPageByQuery() {
		CustomerDAO dao = context.getBean(CustomerDAO.class);
		// Three values for two placeholders: the null is expected to be dropped, leaving Lyon and
		// D%. Descending by name gives Durand, Dupont; start 1 leaves Dupont, and the total is 2.
		Page<Customer> page = dao.findPageByQuery("from Customer as c where c.city = ? and c.name like ?", new Object[] {"Lyon", null, "D%"}, "name",
				" desc ", 1, 5);
		assertEquals(Integer.valueOf(2), page.getTotalCount());
		assertEquals("Dupont", names(page));
		assertEquals("Bernard Dupont Durand", names(dao.findPageByQuery("from Customer as c where c.city = ?", new Object[] {"Lyon"}, "name", null, null, null)));
		// "as" stands in the class name before the alias
		Page<Category> roots = context.getBean(CategoryDAO.class).findPageByQuery("from " + BaseTreeNode.class.getName() + " as n where n.parent is null", null, "id", null, 0, 5);
		assertEquals("Catalogue", roots.get(0).getLibelle());
	}

	@Test(expected = IllegalArgumentException.class)
	public void findPageByQueryRefusesAnOrderThatIsNotAPropertyPath() {
		// An order holding a comma and a second column is not a property path and must be refused.
		context.getBean(CustomerDAO.class).findPageByQuery("from Customer as c where c.id > 0", null, "name desc, id", null, 0, 10);
	}
}
