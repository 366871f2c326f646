package org.zaldenia.fwk.view.json.adapter;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

/**
 * Classe chargée de convertir un objet en JSONObject d'après ses propriétés id et libelle
 */
public class LibelleIdJSONAdapter implements JSONAdapter {

    public JSONObject toJSONObject(Object object) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // BeanUtils returns each property as a String, so id and libelle are JSON strings, not
        // numbers.
        jsonObject.put("id", BeanUtils.getProperty(object, "id"));
        jsonObject.put("libelle", BeanUtils.getProperty(object, "libelle"));
        return jsonObject;
    }
}
