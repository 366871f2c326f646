/*
 * Unit tests of two Struts interceptors on mock invocations. fail runs ExceptionInterceptor on an
 * invocation that throws, set up as a data or page action answering in JSON or XML, and the tests
 * check the result code and what lands in the action or the request. RemoteAction gives
 * JavaScriptInjectionInterceptor two fields with adapters other than the combobox one, and the
 * script it writes is parsed back.
 */
package org.zaldenia.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.zaldenia.example.data.model.Category;
import org.zaldenia.example.view.action.CustomerAction;
import org.zaldenia.fwk.annotation.RemoteProperty;
import org.zaldenia.fwk.view.action.BaseAction;
import org.zaldenia.fwk.view.action.BaseViewBean;
import org.zaldenia.fwk.view.exception.NotLoggedException;
import org.zaldenia.fwk.view.interceptor.ExceptionInterceptor;
import org.zaldenia.fwk.view.interceptor.JavaScriptInjectionInterceptor;

import com.opensymphony.xwork2.config.entities.ActionConfig;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.mock.MockActionInvocation;
import com.opensymphony.xwork2.mock.MockActionProxy;

public class InterceptorTest {

	/** Page action whose categories use the two other kinds of adapter */
	public static class RemoteAction extends BaseAction<BaseViewBean> {
		/**
		 * Each category is written with only its libelle property.
		 */
		@RemoteProperty(jsonAdapter = "properties:libelle")
		private List<Category> categories = Arrays.asList(category(2, "Fruits"), category(3, "Legumes"));

		/**
		 * A fully qualified class name as adapter; the test expects the object's id and libelle.
		 */
		@RemoteProperty(jsonAdapter = "org.zaldenia.fwk.view.json.adapter.LibelleIdJSONAdapter")
		private Category selected = category(3, "Legumes");

		protected void doExecute() {
		}

		public List<Category> getCategories() {
			return categories;
		}

		public Category getSelected() {
			return selected;
		}
	}

	/**
	 * Builds a category without saving it.
	 */
	private static Category category(int id, String libelle) {
		Category category = new Category();
		category.setId(id);
		category.setLibelle(libelle);
		return category;
	}

	/** Runs the interceptor on an action whose invocation throws the failure */
	private static String fail(BaseAction action, final Exception failure, boolean page, boolean xml) throws Exception {
		ActionConfig.Builder config = new ActionConfig.Builder("example", "customer", CustomerAction.class.getName());
		// The tests treat an action with a freemarker success result as a page, answered by the
		// error or login result.
		if (page) {
			config.addResultConfig(new ResultConfig.Builder("success", "freemarker").build());
		}
		if (xml) {
			// The xml param switches the answer to xmlResponse and the success-xml result.
			config.addParam("xml", "true");
		}
		MockActionProxy proxy = new MockActionProxy();
		proxy.setConfig(config.build());
		// The action itself never runs: invoke throws at once, as a failing action would.
		MockActionInvocation invocation = new MockActionInvocation() {
			public String invoke() throws Exception {
				throw failure;
			}
		};
		invocation.setProxy(proxy);
		invocation.setAction(action);
		// The interceptor writes the stack trace of page failures into this request.
		action.setServletRequest(new MockHttpServletRequest());
		return new ExceptionInterceptor().intercept(invocation);
	}

	@Test
	public void aFailingDataActionAnswersInItsBody() throws Exception {
		CustomerAction action = new CustomerAction();
		// JSON data action: result success-json, status 503 and the exception message as the first
		// error.
		assertEquals("success-json", fail(action, new IllegalStateException("panne"), false, false));
		assertEquals(Integer.valueOf(503), action.getJsonResponse().getStatus());
		assertEquals("panne", action.getJsonResponse().getErrors().get(0).getMsg());

		action = new CustomerAction();
		// XML answers escape < and & in the message.
		assertEquals("success-xml", fail(action, new IllegalStateException("a < b & c"), false, true));
		assertEquals("<error>a &lt; b &amp; c</error>", action.getXmlResponse());

		action = new CustomerAction();
		// Not being logged in answers 408 instead of 503.
		assertEquals("success-json", fail(action, new NotLoggedException(), false, false));
		assertEquals(Integer.valueOf(408), action.getJsonResponse().getStatus());

		action = new CustomerAction();
		assertEquals("success-xml", fail(action, new NotLoggedException(), false, true));
		assertEquals("<error>Not logged</error>", action.getXmlResponse());
	}

	@Test
	public void aFailingPageActionGoesToTheErrorOrLoginPage() throws Exception {
		CustomerAction action = new CustomerAction();
		// A page failure goes to the error result with the exception's toString in the stackTrace
		// attribute and no JSON error.
		assertEquals("error", fail(action, new IllegalStateException("panne"), true, false));
		assertEquals("java.lang.IllegalStateException: panne", action.getServletRequest().getAttribute("stackTrace"));
		assertTrue(action.getJsonResponse().getErrors().isEmpty());
		assertEquals("login", fail(new CustomerAction(), new NotLoggedException(), true, false));
	}

	@Test
	public void initInjectsTheRemotePropertiesThroughTheirAdapters() throws Exception {
		RemoteAction action = new RemoteAction();
		action.setServletRequest(new MockHttpServletRequest());
		MockActionProxy proxy = new MockActionProxy();
		proxy.setMethod("init");
		MockActionInvocation invocation = new MockActionInvocation();
		invocation.setProxy(proxy);
		invocation.setAction(action);
		// The mock invoke returns this preset code, which intercept is expected to pass through.
		invocation.setResultCode("success");
		assertEquals("success", new JavaScriptInjectionInterceptor().intercept(invocation));

		String script = (String) action.getServletRequest().getAttribute("jsVariables");
		assertTrue(script, script.startsWith("window.categories = ["));
		// The categories JSON runs from after its prefix to the first semicolon, which relies on
		// it coming first in the script.
		String categories = script.substring("window.categories = ".length(), script.indexOf(";"));
		assertEquals("[{\"libelle\":\"Fruits\"},{\"libelle\":\"Legumes\"}]", new JSONArray(categories).toString());
		// The selected JSON runs to the last character but one, dropping the script's final
		// semicolon.
		String selected = script.substring(script.indexOf("window.selected = ") + "window.selected = ".length(), script.length() - 1);
		assertEquals("3", new JSONObject(selected).getString("id"));
		assertEquals("Legumes", new JSONObject(selected).getString("libelle"));

		// Only the init method gets the variables.
		action.setServletRequest(new MockHttpServletRequest());
		// Same invocation but method load: no jsVariables may be set.
		proxy.setMethod("load");
		new JavaScriptInjectionInterceptor().intercept(invocation);
		assertEquals(null, action.getServletRequest().getAttribute("jsVariables"));
	}
}
