package org.zaldenia.fwk.view.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import flexjson.JSONSerializer;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.zaldenia.fwk.view.json.adapter.JSONAdapter;
import org.json.JSONArray;

/**
 * <p><b>Titre:</b> JSONUtil</p>
 * <p><b>Description:</b> Méthodes statique pour fabriquer une réponse JSON à partir d'objets.</p>
 *
 */
public class JSONUtil {    
 
    /**
     * A shared Gson registered with IntegerDeserializer, so empty strings parse to null Integer
     * values.
     */
    private static Gson gson;
   
   static {
       GsonBuilder gsonBuilder = new GsonBuilder();
       gsonBuilder.registerTypeAdapter(Integer.class, new IntegerDeserializer());
       gson = gsonBuilder.create();
   }
   
   /**
    * Construit une chaine Json pour un combobox simple depuis une liste d'objet.
    * 
    * @param list
    * @param emptyItem
    * @return Un tableau de la forme <code>[ [ "value 1", "libelle 1"], ["value 2", "libelle 2"] ... ]</code>
    */
   @SuppressWarnings("unchecked")
   public static String toComboboxDatas(List<? extends Object> list, boolean emptyItem) throws Exception {
       JSONArray jsonArray = new JSONArray();
       // The empty item comes first as ["", ""].
       if (emptyItem) {
           JSONArray comboboxDatas = new JSONArray();
           comboboxDatas.put("");
           comboboxDatas.put("");
           jsonArray.put(comboboxDatas);
       }
       if (list != null) {
           for (Iterator iter = list.iterator(); iter.hasNext();) {
               Object obj = iter.next();
               JSONArray comboboxDatas = new JSONArray();
               // BeanUtils.getProperty returns strings, so ids are quoted. A bean without readable
               // id and libelle properties makes it throw.
               comboboxDatas.put(BeanUtils.getProperty(obj, "id"));
               comboboxDatas.put(BeanUtils.getProperty(obj, "libelle"));
               jsonArray.put(comboboxDatas);             
           }
       }
       return jsonArray.toString();
   }

   
   /**
    * Construit une chaine Json depuis un objet quelconque.
    * 
    * @param object
    */     
   public static String toJsonString(Object object) {
       // Excludes class properties at every depth. Other properties are serialized with flexjson's
       // defaults.
       JSONSerializer serializer = new JSONSerializer().exclude ( "*.class" );
       return serializer.serialize(object);
   }
   
   /**
    * Construit une chaine Json depuis une collection d'objets et un JSONAdapter.
    * 
    * @param objects Collection d'objets
    * @param jsonAdapter
    */          
   @SuppressWarnings("unchecked")
   public static String toJsonString(Collection objects, JSONAdapter jsonAdapter) throws Exception {
       JSONArray jsonObjects = new JSONArray();
       for (Object object : objects) {
           jsonObjects.put(jsonAdapter.toJSONObject(object));
       }
       return jsonObjects.toString();

   }
   
   public static String toJsonString(Object object, JSONAdapter jsonAdapter) throws Exception {
       // A null object gives the JSON literal "null". A Collection becomes an array with the
       // adapter applied to each element.
       String jsonString = "null";
       if (object != null) {
           if (object instanceof Collection) {
                   jsonString = toJsonString((Collection) object, jsonAdapter);
           } else {
               jsonString = jsonAdapter.toJSONObject(object).toString();
           }             
       }

       return jsonString;

   }
   	
   @SuppressWarnings("unchecked")
   public static Object toObject(String jsonString, Class objectClass) throws Exception {
       Object obj = null;
       // Null or empty input returns null without calling Gson.
       if (jsonString != null && !"".equals(jsonString)) {
    	   obj = gson.fromJson(jsonString, objectClass);
       }
       return obj;
   }
}
