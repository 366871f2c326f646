package org.zaldenia.fwk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Runs with stubs/ first on PATH (the cmd.exe stand-in) and the system preferences under target/,
 * as set in the pom's surefire configuration.
 */
public class SystemUtilTest {

	@Test
	public void macAddressIsOneOfThisMachine() throws Exception {
		List<String> addresses = new ArrayList<String>();
		for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] hardware = networkInterface.getHardwareAddress();
			if (hardware != null) {
				StringBuilder address = new StringBuilder();
				for (byte b : hardware) {
					address.append(address.length() > 0 ? "-" : "").append(CryptoUtil.binaryToHex(b).toUpperCase());
				}
				addresses.add(address.toString());
			}
		}
		String macAddress = SystemUtil.getMacAddress();
		assertTrue(macAddress.matches("([0-9A-F]{2}-){5}[0-9A-F]{2}"));
		assertTrue(macAddress + " in " + addresses, addresses.contains(macAddress));
	}

	@Test
	public void registryValueIsReadBack() {
		// The system root must exist before its first use, or Java falls back to its own folder.
		new File(System.getProperty("java.util.prefs.systemRoot"), ".systemPrefs").mkdirs();
		SystemUtil.setRegistryValue("fwk-test", "date", "16/12/2026");
		assertEquals("16/12/2026", SystemUtil.getRegistryValue("fwk-test", "date"));
		assertNull(SystemUtil.getRegistryValue("fwk-test", "missing"));
	}
}
