/*
 * Reads machine data on Windows: the MAC address, by running ipconfig /all and scanning its
 * output, and string values in the system-root java.util.prefs tree. The MAC path reads the whole
 * process output before destroying the process, then picks the first line labelled in French or
 * English.
 */
package org.zaldenia.fwk.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

public class SystemUtil {

    /**
     * Get the Mac Address for MS Windows
     */
    public static String getMacAddress() throws Exception {
        // Stays null when no line carries either label.
        String macAddress = null;
        String[] cmd = { "cmd.exe", "/c", "ipconfig /all" };
        Process ps = Runtime.getRuntime().exec(cmd);

        String output = loadStream(ps.getInputStream());
        ps.destroy();
        StringTokenizer st = new StringTokenizer(output, "\n");

        String line = "";
        while (st.hasMoreTokens()) {
            line = st.nextToken();

            if (line.trim().startsWith("Adresse physique") || line.trim().startsWith("Physical Address")) {
                macAddress = getMacAddress(line.trim());
                break;
            }
        }
        return macAddress;
    }

    /**
     * Reads to end of stream and casts each byte to a char, so bytes map one-to-one onto chars
     * 0-255 and multi-byte text is not decoded.
     */
    private static String loadStream(InputStream in) throws IOException {
        int ptr = 0;
        in = new BufferedInputStream(in);
        StringBuffer buffer = new StringBuffer();
        while ((ptr = in.read()) != -1) {
            buffer.append((char) ptr);
        }
        return buffer.toString();
    }

    /**
     * Keeps the last colon-separated token, trimmed, so "Physical Address. . . : X" yields X.
     */
    private static String getMacAddress(String line) {
        StringTokenizer st = new StringTokenizer(line, ":");
        String macAddress = "";

        while (st.hasMoreTokens()) {
            macAddress = st.nextToken();
        }
        return macAddress.trim();
    }
    
    /**
     * Get the value in a registry key
     */
    public static String getRegistryValue(String node, String key) {
        // Returns null when the key is absent from the node.
        Preferences prf = Preferences.systemRoot().node(node);
        return prf.get(key, null); 
    }
    
    /**
     * Set the value in a registry key
     */
    public static void setRegistryValue(String node, String key, String val) {
        Preferences prf = Preferences.systemRoot().node(node);
        prf.put(key, val);
    }
    
    public static void main(String[] args) {
        try {
            System.out.println("MAC address :");
            System.out.println(getMacAddress());
            System.out.println();
            System.out.println("Registry value :");
            System.out.println(getRegistryValue("myfnb", "date"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
