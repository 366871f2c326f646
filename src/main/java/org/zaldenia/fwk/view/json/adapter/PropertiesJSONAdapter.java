package org.zaldenia.fwk.view.json.adapter;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

/**
 * Classe chargée de convertir un objet en JSONObject d'après les propriétés précisés (passées en
 * paramètres)
 */
public class PropertiesJSONAdapter implements JSONAdapter {

    private String[] properties;

    public PropertiesJSONAdapter(String[] properties) {
        this.properties = properties;
    }

    public JSONObject toJSONObject(Object object) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Keys follow the array order. An empty array gives an empty object, and a repeated name
        // overwrites its key.
        for (String prop : properties)
            jsonObject.put(prop, BeanUtils.getProperty(object, prop));
        return jsonObject;
    }
}
