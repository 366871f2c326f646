package org.zaldenia.fwk.view.json;

/**
 * Erreur renvoyée dans une JSONResponse : l'identifiant du champ en cause (peut être null) et le
 * message.
 */
public class JSONError {

	private String id;
	private String msg;

	public JSONError(String msg) {
		this.msg = msg;
	}

	public JSONError(String id, String msg) {
		this.id = id;
		this.msg = msg;
	}

	public String getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}
}
