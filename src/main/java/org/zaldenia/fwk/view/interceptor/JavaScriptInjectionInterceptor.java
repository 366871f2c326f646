/*
 * Runs the action method alone (skipping the remaining interceptors and the result), and then,
 * only when the called method is "init", builds a script from the action's fields marked with
 * RemoteProperty. Each value is turned into JSON and written as "window.<field> = <json>;", and
 * the whole script goes into the request attribute "jsVariables". The annotation's jsonAdapter
 * value selects the conversion: default serialization, combobox pairs, a property list, or an
 * adapter class loaded by name.
 */
package org.zaldenia.fwk.view.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zaldenia.fwk.annotation.RemoteProperty;
import org.zaldenia.fwk.util.StringUtil;
import org.zaldenia.fwk.view.action.BaseAction;
import org.zaldenia.fwk.view.json.JSONUtil;
import org.zaldenia.fwk.view.json.adapter.JSONAdapter;
import org.zaldenia.fwk.view.json.adapter.PropertiesJSONAdapter;

public class JavaScriptInjectionInterceptor extends AbstractInterceptor {
    
	private static String JSON_ADAPTER_COMBOBOX = "combobox"; 
	private static String JSON_ADAPTER_PROPERTIES = "properties:"; 
	
	public String intercept(ActionInvocation invocation) throws Exception {
	    BaseAction action = (BaseAction) invocation.getAction();
	    String result = invocation.invokeActionOnly();
	    if (invocation.getProxy().getMethod().equals("init")) {
		    StringBuffer jsVariables = new StringBuffer("");
		    Class actionClass = action.getClass();
	    	List<Field> fields = new ArrayList<Field>();
	    	Field[] fieldsTab;
	    	// getDeclaredFields covers every field of this class, private ones included; getFields
	    	// adds the public ones, inherited ones included.
	    	fieldsTab = actionClass.getDeclaredFields(); 
		    if (fieldsTab.length > 0) { 
		    	fields.addAll(Arrays.asList(fieldsTab));
		    }
	    	fieldsTab = actionClass.getFields(); 
		    if (fieldsTab.length > 0) { 
		    	fields.addAll(Arrays.asList(fieldsTab));
		    }
		    
		    for (Field field : fields) {
		    	if (field.isAnnotationPresent(RemoteProperty.class)) {
	                Object property = null;
	                // A non-public field is read through a public no-argument getter named "get"
	                // plus the name passed through StringUtil.capitalize; if there is no such
	                // getter, getMethod throws NoSuchMethodException out of intercept.
	                if (!Modifier.isPublic(field.getModifiers())) {
	        			Method getter = actionClass.getMethod("get"  +StringUtil.capitalize(field.getName()), null);
	        			property = getter.invoke(action);
	                } else {
	                	property = field.get(action);
	                }
	                String value = "null";
	                RemoteProperty remotePropertyAnnotation = field.getAnnotation(RemoteProperty.class);
	                if (remotePropertyAnnotation.jsonAdapter() == null) {
	                    value = JSONUtil.toJsonString(property);
	                } else if (JSON_ADAPTER_COMBOBOX.equals(remotePropertyAnnotation.jsonAdapter())) {
	                    // The combobox case casts the value to List, and toComboboxDatas prepends
	                    // an empty ["", ""] pair.
	                    value = JSONUtil.toComboboxDatas((List) property, true);
	                } else if (remotePropertyAnnotation.jsonAdapter().startsWith(JSON_ADAPTER_PROPERTIES)) {
	                	// Example: jsonAdapter "properties:id,label" leaves "id,label" after the
	                	// prefix, which is split into {"id", "label"} for PropertiesJSONAdapter.
	                	String propertiesString = remotePropertyAnnotation.jsonAdapter().substring(remotePropertyAnnotation.jsonAdapter().indexOf(JSON_ADAPTER_PROPERTIES) + JSON_ADAPTER_PROPERTIES.length());
	                	String[] propertiesArray = propertiesString.split(",");
	                    value = JSONUtil.toJsonString(property, new PropertiesJSONAdapter(propertiesArray));
	                } else {
	                    // Any other value must be the fully qualified name of a JSONAdapter class
	                    // with an accessible no-argument constructor; a new instance is made for
	                    // each such field on every init call.
	                    JSONAdapter jsonAdapter = (JSONAdapter) Class.forName(remotePropertyAnnotation.jsonAdapter()).newInstance();
	                    value = JSONUtil.toJsonString(property, jsonAdapter);
	                }
	             	jsVariables.append("window.").append(field.getName()).append(" = ");
	             	jsVariables.append(value).append(";");
		    	}
		    }
	    
            action.getServletRequest().setAttribute("jsVariables", jsVariables.toString());
	    }
	    
	    return result;
	}
	    
}
