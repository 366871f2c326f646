/*
 * Turns a JSON primitive into an Integer, mapping the empty string to null. Any other text is
 * parsed as decimal, e.g. "42" gives 42, and "abc" throws NumberFormatException.
 */
package org.zaldenia.fwk.view.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class IntegerDeserializer implements JsonDeserializer<Integer> {

 	public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
	      JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();

	      if (jsonPrimitive.getAsString().equals("")) {
	          return null;
	      }

	      return new Integer(jsonPrimitive.getAsString());
	 }
	 
}
