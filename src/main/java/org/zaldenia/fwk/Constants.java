/*
 * Holds one shared string constant, named as a session attribute key.
 */
package org.zaldenia.fwk;

public class Constants {

	public static final String SESSION_KEY_THEME = "SESSION_THEME";

}
