package org.zaldenia.fwk.view;

import java.util.ArrayList;
import java.util.List;

import org.zaldenia.fwk.util.StringUtil;

public class ActionUtil {

	public static String SEPARATOR = ";";
	
	/**
	 * Split a separated list of identifiers, skipping empty entries.
	 * 
	 * @param ids identifiers separated with SEPARATOR, may be null
	 * @return the identifiers as integers, empty if ids is null
	 */
	public static List<Integer> toListIds(String ids) {
		List<Integer> listIds = new ArrayList<Integer>();
		if(ids != null) {
			String[] tabIds = ids.split(SEPARATOR);
			for (int i = 0; i < tabIds.length; i++) {
			 // Empty entries, as in "1;;2", are skipped; any other non-integer entry, even one
			 // padded with spaces, throws NumberFormatException.
			 if(!StringUtil.isEmpty(tabIds[i])) {
				 listIds.add(Integer.valueOf(tabIds[i]));
			 }
			}
		}
		return listIds;
	}
	
}
