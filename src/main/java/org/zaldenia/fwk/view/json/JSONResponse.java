/*
 * Holds the parts of a JSON reply (data collection with its count, errors, message, redirect URL,
 * and a status defaulting to 200) and writes them to the servlet response. encode picks one of two
 * serializations. Without an adapter, flexjson serializes this bean through its getters. With an
 * adapter, each data item is converted by that adapter into an org.json object. Setting the
 * adapter, directly or through encode(response, adapter), therefore decides the output shape.
 */
package org.zaldenia.fwk.view.json;

import flexjson.JSONSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zaldenia.fwk.view.json.adapter.JSONAdapter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Titre: JSONResponse</p>
 * <p>Description: Objet utilisé pour construire la réponse de type JSON renvoyée au navigateur</p>
 */
public class JSONResponse {
    
	private static final Log log = LogFactory.getLog(JSONResponse.class);

	private Collection<? extends Object> datas;
	private Integer count; 
	/**
	 * Errors start as an empty list and setErrors ignores null, so the error loops never see a
	 * null list.
	 */
	private List<JSONError> errors = new ArrayList<JSONError>();
	private String message;
	private String redirectURL;
	/**
	 * The status is only written into the JSON body; encode does not set it on the HTTP response.
	 */
	private Integer status = HttpServletResponse.SC_OK;
	private JSONAdapter jsonAdapter;    

	public JSONResponse() {
		super();
	}

   public JSONResponse(String message) {
		super();
		this.message = message;
	}


	@SuppressWarnings("unchecked")
    public JSONResponse(
	    Collection<Object> datas
	) {
		this.datas = datas;
		// A null collection leaves count null.
		if (datas != null) {
			this.count = datas.size();
		}
	}

	public JSONResponse(
			Object data
		) {
		// A single object is wrapped in a one-element list, so count is 1 even when data is null.
		Collection<Object> datas = new ArrayList<Object>();
		datas.add(data);
			this.datas = datas;
			if (datas != null) {
				this.count = datas.size();
		}
	}


	public JSONResponse(
	    Collection<Object> datas, String message
	) {
		this.datas = datas;
		if (datas != null) {
			this.count = datas.size();
		}
		this.message = message;
	}

	public Collection<? extends Object> getDatas() {
		return datas;
	}

	public void setData(Object data) {
		Collection<Object> datas = new ArrayList<Object>();
		datas.add(data);
		this.datas = datas;
		this.count = datas.size();
	}

	public void setDatas(Collection<? extends Object> datas) {
		this.datas = datas;
		// setDatas(null) keeps the previous count.
		if (datas != null) {
			this.count = datas.size();
		}
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void addError(JSONError error) {
		errors.add(error);
	}

	public void addErrors(List<JSONError> jsonErrors) {
	    for (JSONError error : jsonErrors) {
	        this.errors.add(error);
	    }	
	}
	
	public List<JSONError> getErrors() {
		return errors;
	}

	public void setErrors(List<JSONError> errors) {
		if (errors != null) {
			this.errors = errors;
		}
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRedirectURL() {
		return redirectURL;
	}

	public void setRedirectURL(String redirectURL) {
		this.redirectURL = redirectURL;
	}

   public Integer getStatus() {
      return status;
   }

   public void setStatus(Integer status) {
      this.status = status;
   }

    public JSONAdapter getJsonAdapter() {
        return jsonAdapter;
    }

    public void setJsonAdapter(JSONAdapter jsonAdapter) {
        this.jsonAdapter = jsonAdapter;
    }

    public JSONObject toJSONObject(JSONAdapter jsonAdapter) throws Exception {
		JSONObject jsonResponse = new JSONObject();
		// With null datas, neither "datas" nor "count" is emitted; an empty collection gives
		// "datas": [] and "count" as stored, normally 0.
		if (datas != null && jsonAdapter != null) {
			JSONArray jsonDatas = new JSONArray();
			Iterator iter = datas.iterator();
			while (iter.hasNext()) {
                Object data = iter.next();
                jsonDatas.put(jsonAdapter.toJSONObject(data));
			}
			jsonResponse.put("datas", jsonDatas);
			jsonResponse.put("count", this.count);
		}
		
		JSONArray jsonErrors = new JSONArray();
        Iterator iter = errors.iterator();
        while (iter.hasNext()) {
            JSONError error = (JSONError) iter.next();
            jsonErrors.put(new JSONObject().put("id", error.getId()).put("msg", error.getMsg()));
        }
        jsonResponse.put("errors", jsonErrors);
        
		// org.json removes a key whose value is null, so an unset message or redirect URL is
		// absent from the output.
		jsonResponse.put("message", this.message);
		jsonResponse.put("redirectUrl", this.redirectURL);
		jsonResponse.put("status", this.status);
		return jsonResponse;
    }
    
    public String toJSONObject() {
		// flexjson leaves collections out unless they are included, so "datas" appears only when
		// non-empty and "errors" always appears; "*.class" drops the class property of every
		// object.
		JSONSerializer serializer = new JSONSerializer().exclude ( "*.class" );
		if (this.datas != null && this.datas.size() != 0) {
    		serializer = serializer.include("datas");
		}
		serializer = serializer.include("errors");
		return serializer.serialize(this);
    }
    	
    public void encode(HttpServletResponse response, JSONAdapter jsonAdapter) throws Exception {
    	this.jsonAdapter = jsonAdapter;
    	encode(response);
	}
	
    public void encode(HttpServletResponse response) throws Exception {
		// Both branches use the content type application/x-json and log the whole body at info
		// level before printing it.
		if (this.jsonAdapter == null) {
		   response.setContentType("application/x-json");
			String jsonResponse = this.toJSONObject();
			log.info(jsonResponse);
			response.getWriter().print(jsonResponse);
		} else {
		   response.setContentType("application/x-json");
			JSONObject jsonResponse = this.toJSONObject(jsonAdapter);
			log.info(jsonResponse.toString());
			response.getWriter().print(jsonResponse);
		}
   }
}
