package org.zaldenia.fwk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Formate la date avec le pattern donné, par exemple "dd/MM/yy HH:mm".
     */
    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

}
