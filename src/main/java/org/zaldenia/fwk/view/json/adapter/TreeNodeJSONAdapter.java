/*
 * Converts a bean into a JSON object holding its id and its libelle, prefixed with four HTML
 * non-breaking spaces per tree level.
 */
package org.zaldenia.fwk.view.json.adapter;

import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONObject;

public class TreeNodeJSONAdapter implements JSONAdapter {

    public JSONObject toJSONObject(Object object) throws Exception {
        JSONObject jsonObject = new JSONObject();

        String libelle = BeanUtils.getProperty(object, "libelle");
        // A niveau of zero or less adds no indentation; niveau 2 prepends eight &nbsp; entities.
        Integer niveau = Integer.valueOf(BeanUtils.getProperty(object, "niveau"));
        String indent = "";
        // Indentation du libelle selon le niveau dans l'arbre
        while (niveau > 0) {
            indent += "&nbsp;&nbsp;&nbsp;&nbsp;";
            niveau--;
        }

        jsonObject.put("id", BeanUtils.getProperty(object, "id"));
        jsonObject.put("libelle", indent + libelle);

        return jsonObject;
    }
}
