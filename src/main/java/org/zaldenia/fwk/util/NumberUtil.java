/*
 * Converts between strings and Integer or Double values, turning empty, null or unparsable input
 * into null instead of throwing. It formats numbers with shared DecimalFormat instances and trims
 * their output.
 */
package org.zaldenia.fwk.util;

import java.text.DecimalFormat;

import org.apache.commons.beanutils.ConvertUtils;

public class NumberUtil {
    
    public static DecimalFormat integerFormat = new DecimalFormat("# ### ##0;-# ### ##0");
    public static DecimalFormat doubleFormat = new DecimalFormat("# ### ##0.00;-# ### ##0.00");
    public static DecimalFormat doubleFormatLight = new DecimalFormat("# ### ##0.##;-# ### ##0.##");
    public static DecimalFormat doubleFormatFull = new DecimalFormat("# ### ##0.######;-# ### ##0.######");

    public static Object convert(String str, Class clazz) { return ConvertUtils.convert(str, clazz); }

    /**
     * Commas become dots before parsing, so "3,14" gives 3.14, while "1,234.5" becomes "1.234.5"
     * and returns null.
     */
    public static Double toDouble(String str) {
        Double d = null;
        if (!StringUtil.isEmpty(str)) {
            try {
                d = new Double(str.replaceAll(",", "."));
            }
            catch(Exception e) {}
        }
        return d;
    }

    /**
     * Does no comma or whitespace handling, so " 12" fails to parse and returns null.
     */
    public static Integer toInteger(String str) {
        Integer i = null;
        if (!StringUtil.isEmpty(str)) {
            try {
                i = new Integer(str);
            }
            catch(Exception e) {}
        }
        return i;
    }

    public static String toString(Double d) {
        String str = null;
        if (d != null) {
            try {
                str = doubleFormat.format(d).trim();
            }
            catch (Exception e) {}
        }
        return str;
    }
    
    /**
     * A null format throws inside the try and yields null.
     */
    public static String toString(Double d, DecimalFormat decimalFormat) {
        String str = null;
        if (d != null) {
            try {
                str = decimalFormat.format(d).trim();
            }
            catch (Exception e) {}
        }
        return str;
    }
    
    public static String toString(Integer i) {
        String str = null;
        if (i != null) {
            try {
                str = integerFormat.format(i).trim();
            }
            catch (Exception e) {}
        }
        return str;
    }
    
    /**
     * value must be non-null. It scales by 10^decimals, rounds half up to a long and divides back:
     * 3.14159 with 2 gives 314.159, rounded to 314, then 3.14.
     */
    public static Double round(Double value, int decimals) {
        Double coef = Math.pow(10, decimals);
        return Math.round(value * coef) / coef;
    }
}
