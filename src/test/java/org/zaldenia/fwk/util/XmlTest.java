/*
 * Covers XmlUtil reading and editing a dom4j document by XPath and its output for both dom4j and
 * JDOM documents. It also checks how parse errors are wrapped. XStreamSupport must write and read
 * an object, but only under a registered alias. The parse check also makes sure that an external
 * entity pointing at a local file is not expanded into the document.
 */
package org.zaldenia.fwk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;

import org.dom4j.Document;
import org.dom4j.tree.DefaultElement;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaldenia.fwk.util.xml.XStreamSupport;
import org.zaldenia.fwk.util.xml.XmlException;
import org.zaldenia.fwk.util.xml.XmlUtil;

public class XmlTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public static class Setting {
		String name;
		int value;
	}

	/**
	 * The height text is padded with spaces to show that getNodeValueInt refuses untrimmed
	 * numbers.
	 */
	private static final String XML = "<settings><graphs><graph>a</graph><graph>b</graph></graphs>"
			+ "<width>320</width><height> 200 </height></settings>";

	@Test
	public void readAndEditADocument() throws Exception {
		Document document = XmlUtil.parse(XML);
		assertEquals("graphs", XmlUtil.getNode(document, "//graphs").getName());
		assertNull(XmlUtil.getNode(document, "//missing"));
		assertEquals(2, XmlUtil.getNodes(document, "//graph").size());
		assertEquals("a", XmlUtil.getNodeValueText(document, "//graph"));
		assertNull(XmlUtil.getNodeValueText(document, "//missing"));
		assertEquals(Integer.valueOf(320), XmlUtil.getNodeValueInt(document, "//width"));
		// Missing node and text that parseInt refuses both give -1.
		assertEquals(Integer.valueOf(-1), XmlUtil.getNodeValueInt(document, "//missing"));
		assertEquals(Integer.valueOf(-1), XmlUtil.getNodeValueInt(document, "//height"));
		// getNodeCount counts the children of the matched node, two graph elements here, and gives
		// -1 when nothing matches.
		assertEquals(2, XmlUtil.getNodeCount(document, "//graphs"));
		assertEquals(-1, XmlUtil.getNodeCount(document, "//missing"));

		DefaultElement graph = new DefaultElement("graph");
		graph.addAttribute("xid", "1");
		// Appending under graphs raises its child count to 3, and the empty element is written in
		// short form with its attribute.
		XmlUtil.addNode(document, graph, "//settings/graphs");
		assertEquals(3, XmlUtil.getNodeCount(document, "//graphs"));
		assertTrue(XmlUtil.toString(document).contains("<graph xid=\"1\"/>"));

		String jdom = XmlUtil.toString(new org.jdom.Document(new Element("chart").setText("x")));
		// The JDOM output starts with a UTF-8 XML declaration.
		assertTrue(jdom.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
		assertTrue(jdom.contains("<chart>x</chart>"));
	}

	@Test
	public void parseErrorsAndExternalEntities() throws Exception {
		File secret = folder.newFile("secret.txt");
		FileWriter writer = new FileWriter(secret);
		writer.write("SECRET");
		writer.close();
		File file = folder.newFile("doc.xml");
		writer = new FileWriter(file);
		writer.write("<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><a>&e;</a>");
		writer.close();
		Document document = XmlUtil.parseFile(file.getPath());
		// The entity resolves to empty text instead of the referenced file's content.
		assertEquals("", XmlUtil.getNodeValueText(document, "/a"));

		try {
			XmlUtil.parse("<a>");
			fail();
		} catch (XmlException e) {
			// Each XmlException message carries the input or XPath that failed, and the
			// missing-file case keeps the underlying exception as its cause.
			assertTrue(e.getMessage().contains("<a>"));
		}
		try {
			XmlUtil.parseFile(new File(folder.getRoot(), "missing.xml").getPath());
			fail();
		} catch (XmlException e) {
			assertTrue(e.getCause() != null);
		}
		try {
			XmlUtil.getNodeValueText(document, "//[");
			fail();
		} catch (XmlException e) {
			assertTrue(e.getMessage().contains("//["));
		}
	}

	@Test
	public void xstreamWritesThenReadsAnAliasedObject() throws Exception {
		XStreamSupport support = new XStreamSupport();
		// Without this alias readFile refuses the type, as xstreamRefusesAnUnaliasedType shows.
		support.addAlias("setting", Setting.class);
		Setting setting = new Setting();
		setting.name = "largeur";
		setting.value = 320;
		File file = folder.newFile("setting.xml");
		support.writeFile(setting, file);
		Setting read = (Setting) support.readFile(file);
		assertEquals("largeur", read.name);
		assertEquals(320, read.value);
		read = (Setting) support.readFile(file.toURI().toURL());
		assertEquals(320, read.value);
	}

	@Test
	public void xstreamRefusesAnUnaliasedType() throws Exception {
		File file = folder.newFile("unknown.xml");
		FileWriter writer = new FileWriter(file);
		// The root element uses the class's full name with the nested-class dollar sign written as
		// XStream names it, so only the missing alias can cause the refusal.
		writer.write("<" + Setting.class.getName().replace("$", "_-") + "><name>x</name></" + Setting.class.getName().replace("$", "_-") + ">");
		writer.close();
		try {
			new XStreamSupport().readFile(file);
			fail();
		} catch (XmlException e) {
			// The cause is checked by simple name, so XStream's security classes need not be
			// imported.
			assertEquals("ForbiddenClassException", e.getCause().getClass().getSimpleName());
		}
	}
}
