/*
 * Wraps an action call so that failures become a normal result instead of propagating. A
 * NotLoggedException gives a login result or a not-logged reply; any other Throwable is logged and
 * gives an error page or an error reply. A reply is chosen only when the action has no "success"
 * result configured, and the action's "xml" parameter then picks XML over JSON.
 */
package org.zaldenia.fwk.view.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.config.entities.ResultConfig;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zaldenia.fwk.view.action.BaseAction;
import org.zaldenia.fwk.view.exception.NotLoggedException;
import org.zaldenia.fwk.view.json.JSONError;

/**
 * <p><b>Titre:</b> ExceptionInterceptor</p>
 * <p><b>Description:</b> Interception des exceptions pour router vers une JSP spécifique.</p>
 *
 */
public class ExceptionInterceptor extends AbstractInterceptor {
    
    private static Log log = LogFactory.getLog(ExceptionInterceptor.class);
    
	public String intercept(ActionInvocation invocation) throws Exception {
		String result = null;
		// The cast assumes every action routed through this interceptor extends BaseAction, which
		// the response setters below rely on.
		BaseAction action = (BaseAction) invocation.getAction();
		Map<String, ResultConfig> resultsMap = invocation.getProxy().getConfig().getResults();
		try {
		    result = invocation.invoke();
		} catch (NotLoggedException e){
			log.info(e.getMessage());
			// Without a "success" result, the outcome is written into the action's own response
			// and the "success-xml" or "success-json" result is returned instead.
			if (resultsMap.get("success") == null) {
				if ("true".equals(invocation.getProxy().getConfig().getParams().get("xml"))) {
					action.setXmlResponse("<error>Not logged</error>");
					result = "success-xml";
				} else {
					// Status 408 (request timeout) marks the lost session for the JSON client;
					// other errors use 503 below.
					action.getJsonResponse().setStatus(HttpServletResponse.SC_REQUEST_TIMEOUT);
					result = "success-json";   
				}
			} else {
				result = "login";
			}
		} catch (Throwable e) {
			log.error("Erreur dans l'action " + action.getClass(), e);
			if (resultsMap.get("success") == null) {
				if (
					"true".equals(invocation.getProxy().getConfig().getParams().get("xml"))
				) {
					action.setXmlResponse("<error>" + escapeXml(e.getMessage()) + "</error>");
					result = "success-xml";
				} else {
					action.getJsonResponse().setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
					action.getJsonResponse().addError(new JSONError(e.getMessage()));
					result = "success-json";
				}
			} else {
				// Only e.toString() (exception class and message) reaches the page under the
				// "stackTrace" attribute, not the frames.
				action.getServletRequest().setAttribute("stackTrace", e.toString());
			    result = "error";
			}
		}
		return result;
	}

	/**
	 * Échappe les caractères spéciaux XML d'un texte.
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// The & must be replaced first, or the & in &lt; and &gt; would be escaped again. A null
		// message ends up as the text "null" in the element.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
