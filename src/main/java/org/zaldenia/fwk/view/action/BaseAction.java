package org.zaldenia.fwk.view.action;

import java.lang.reflect.ParameterizedType;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.zaldenia.fwk.view.json.JSONResponse;

import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.TextProvider;

/**
 * Action de base : porte la réponse JSON ou XML, le viewBean rempli par les paramètres de la
 * requête et la pagination.
 * La superclasse directe doit être paramétrée par la classe concrète du viewBean, comme pour
 * BaseDAO.
 */
public abstract class BaseAction<T> extends ActionSupport implements ServletRequestAware {

	protected JSONResponse jsonResponse = new JSONResponse();

	protected Class<? extends BaseViewBean> viewBeanClass;

	protected BaseViewBean viewBean;

	protected PaginationBean paginationBean = new PaginationBean();

	/** Textes passés au viewBean pour rédiger ses erreurs */
	protected TextProvider resources = this;

	private String xmlResponse;

	private HttpServletRequest servletRequest;

	public BaseAction() {
		super();
		// find the generic view bean class:
		ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
		viewBeanClass = (Class<? extends BaseViewBean>) type.getActualTypeArguments()[0];
		try {
			viewBean = viewBeanClass.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("Impossible de créer le viewBean " + viewBeanClass, e);
		}
	}

	/** Page de l'action : JavaScriptInjectionInterceptor y injecte les RemoteProperty */
	public String init() throws Exception {
		return SUCCESS;
	}

	@Override
	public String execute() throws Exception {
		this.doExecute();
		return SUCCESS;
	}

	protected abstract void doExecute() throws Exception;

	public JSONResponse getJsonResponse() {
		return jsonResponse;
	}

	public BaseViewBean getViewBean() {
		return viewBean;
	}

	public PaginationBean getPaginationBean() {
		return paginationBean;
	}

	public String getXmlResponse() {
		return xmlResponse;
	}

	public void setXmlResponse(String xmlResponse) {
		this.xmlResponse = xmlResponse;
	}

	public HttpServletRequest getServletRequest() {
		return servletRequest;
	}

	public void setServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;
	}
}
