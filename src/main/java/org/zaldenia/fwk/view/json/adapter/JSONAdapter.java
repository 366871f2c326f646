package org.zaldenia.fwk.view.json.adapter;

import org.json.JSONObject;

/**
 * Interface de conversion d'un objet en JSONObject
 */
public interface JSONAdapter {

    /**
     * Implementations may throw any exception, such as an unreadable bean property.
     */
    JSONObject toJSONObject(Object object) throws Exception;
}
