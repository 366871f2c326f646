/*
 * Collects unit checks for small framework helpers: converters, string and number utilities,
 * id-list parsing, HTTP download responses, the Excel workbook stream and tree node levels. Most
 * checks pin edge cases such as blank versus invalid text, padded input and null arguments. The
 * converter check also runs one DateConverter per task across a thread pool, to show parsing stays
 * correct when run concurrently. Files go in a JUnit temporary folder that is removed after each
 * test.
 */
package org.zaldenia.fwk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletResponse;
import org.zaldenia.fwk.data.model.BaseTreeNode;
import org.zaldenia.fwk.service.excel.BaseExcelService;
import org.zaldenia.fwk.util.converter.DateConverter;
import org.zaldenia.fwk.util.converter.DoubleConverter;
import org.zaldenia.fwk.util.converter.IntegerConverter;
import org.zaldenia.fwk.util.converter.LongConverter;
import org.zaldenia.fwk.view.ActionUtil;

public class UtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void convertersTellBlankFromInvalidText() throws Exception {
		// Blank text converts to null, while unparseable text gives the INVALID_VALUE marker,
		// checked by identity.
		assertNull(new DateConverter().convert(Date.class, ""));
		assertSame(DateConverter.INVALID_VALUE, new DateConverter().convert(Date.class, "hier"));
		assertEquals(new GregorianCalendar(2026, 11, 16).getTime(), new DateConverter().convert(Date.class, "16/12/2026"));
		// BeanUtils registers one converter for every request thread
		ExecutorService threads = Executors.newFixedThreadPool(4);
		List<Future<Date>> dates = new ArrayList<Future<Date>>();
		for (int i = 0; i < 2000; i++) {
			// Days cycle from 1 to 28, so every string is a valid day and the expected date can be
			// rebuilt from i.
			final String day = (i % 28 + 1) + "/12/2026";
			dates.add(threads.submit(() -> new DateConverter().convert(Date.class, day)));
		}
		for (int i = 0; i < 2000; i++) {
			// Futures are read in submit order, so each result is compared with the day its own
			// task was given.
			assertEquals(new GregorianCalendar(2026, 11, i % 28 + 1).getTime(), dates.get(i).get());
		}
		threads.shutdown();

		assertNull(new DoubleConverter().convert(Double.class, null));
		// Here unparseable text gives NaN rather than null, and a comma is accepted as the decimal
		// separator.
		assertTrue(new DoubleConverter().convert(Double.class, "abc").isNaN());
		assertEquals(3.5, new DoubleConverter().convert(Double.class, "3,5"), 0);

		// Input that is not a String, here the Integer 12, converts to null rather than being
		// passed through.
		assertNull(new IntegerConverter().convert(Integer.class, 12));
		assertEquals(IntegerConverter.INVALID_VALUE, new IntegerConverter().convert(Integer.class, "3,5"));
		assertEquals(Integer.valueOf(42), new IntegerConverter().convert(Integer.class, "42"));

		assertNull(new LongConverter().convert(Long.class, ""));
		// One past Long.MAX_VALUE overflows and yields INVALID_VALUE, while 9000000000 is too big
		// for an int but fits a long.
		assertEquals(LongConverter.INVALID_VALUE, new LongConverter().convert(Long.class, "9223372036854775808"));
		assertEquals(Long.valueOf(9000000000L), new LongConverter().convert(Long.class, "9000000000"));
	}

	@Test
	public void stringUtilChecksAndTransforms() {
		assertTrue(StringUtil.isEmpty(null));
		// isEmpty counts a single space as not empty; isInteger trims the text but rejects a minus
		// sign.
		assertFalse(StringUtil.isEmpty(" "));
		assertTrue(StringUtil.isInteger(" 12 "));
		assertFalse(StringUtil.isInteger("-1"));
		assertTrue(StringUtil.isDate("16/12/2026"));
		assertFalse(StringUtil.isDate("2026-12-16"));
		assertTrue(StringUtil.isEMail("jean.dupont@example.org"));
		// An address whose top-level domain has six letters is rejected.
		assertFalse(StringUtil.isEMail("jean@example.museum"));
		// É, é, the space and the digit each become an underscore and only t is kept, so the
		// length stays five.
		assertEquals("_t___", StringUtil.normalize("Été 2"));
		assertEquals("Nom", StringUtil.capitalize("nom"));
		assertNull(StringUtil.capitalize(""));
		assertEquals("a-b-c", StringUtil.replace("a.b.c", ".", "-"));
		// truncate appends the ellipsis only when the text is longer than the limit; text of
		// exactly the limit comes back unchanged.
		assertEquals("abc...", StringUtil.truncate("abcdef", 3));
		assertEquals("abc", StringUtil.truncate("abc", 3));
	}

	@Test(expected = IllegalArgumentException.class)
	public void replaceRefusesAnEmptyPattern() {
		StringUtil.replace("abc", "", "x");
	}

	@Test
	public void numberUtilParsesFormatsAndRounds() {
		assertEquals(3.5, NumberUtil.toDouble("3,5"), 0);
		assertNull(NumberUtil.toDouble("abc"));
		// toInteger does not trim, so a leading space gives null, unlike isInteger.
		assertNull(NumberUtil.toInteger(" 4"));
		assertEquals(Integer.valueOf(4), NumberUtil.toInteger("4"));
		assertEquals("3.14", NumberUtil.round(3.14159, 2).toString());
		assertNull(NumberUtil.toString((Double) null));
		// The expected text comes from the same doubleFormat, so locale separators do not matter;
		// only the two-decimal ending is pinned.
		assertEquals(NumberUtil.doubleFormat.format(1234.5).trim(), NumberUtil.toString(1234.5));
		assertTrue(NumberUtil.toString(1234.5).endsWith("50"));
		assertEquals(Integer.valueOf(7), NumberUtil.convert("7", Integer.class));
	}

	@Test
	public void toListIdsSkipsEmptyEntries() {
		// Empty entries between separators are skipped, and null input gives an empty list.
		assertEquals(Arrays.asList(1, 2), ActionUtil.toListIds("1;;2"));
		assertTrue(ActionUtil.toListIds(null).isEmpty());
	}

	@Test(expected = NumberFormatException.class)
	public void toListIdsRefusesPaddedIds() {
		// Ids are not trimmed, so the space before 2 makes integer parsing fail.
		ActionUtil.toListIds("1; 2");
	}

	@Test
	public void httpResponseHeadersAndBody() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		HttpResponseUtil.writeCsv("nom;ville\nÉlise;Lyon", response, "clients.csv");
		assertEquals(HttpResponseUtil.CONTENT_TYPE_EXCEL, response.getContentType());
		assertEquals("attachment; filename=\"clients.csv\"", response.getHeader("Content-Disposition"));
		// The 20-character text is 21 bytes because É takes two bytes in UTF-8, and the declared
		// length must match the body.
		assertEquals(21, response.getContentLength());
		assertEquals(21, response.getContentAsByteArray().length);

		response = new MockHttpServletResponse();
		HttpResponseUtil.writeTxt("texte", response, null);
		// A null file name leaves out the Content-Disposition header.
		assertNull(response.getHeader("Content-Disposition"));

		File file = folder.newFile("image.png");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[] {1, 2, 3});
		out.close();
		response = new MockHttpServletResponse();
		// The boolean chooses attachment: true names the file in Content-Disposition, and false
		// leaves the header out.
		HttpResponseUtil.writePng(file, response, true);
		assertEquals("attachment; filename=\"image.png\"", response.getHeader("Content-Disposition"));
		assertEquals(3, response.getContentLength());
		assertArrayEquals(new byte[] {1, 2, 3}, response.getContentAsByteArray());

		response = new MockHttpServletResponse();
		HttpResponseUtil.writeXml(file, response, false);
		assertNull(response.getHeader("Content-Disposition"));
		assertEquals(HttpResponseUtil.CONTENT_TYPE_XML, response.getContentType());
	}

	@Test
	public void excelServiceGivesAWorkbookThatTakesASheet() throws Exception {
		// An anonymous HSSFWorkbook subclass is built from the service's stream; the sheet added
		// to it must survive a full write and reparse.
		HSSFWorkbook workbook = new HSSFWorkbook(new BaseExcelService().toExcelStream()) {
		};
		workbook.createSheet("Clients").createRow(0).createCell(0).setCellValue("Dupont");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		HSSFWorkbook read = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("Dupont", read.getSheet("Clients").getRow(0).getCell(0).getStringCellValue());
	}

	@Test
	public void treeNodeLevelsAndLeaves() {
		BaseTreeNode root = new BaseTreeNode(1);
		BaseTreeNode child = new BaseTreeNode(2);
		child.setParent(root);
		BaseTreeNode grandChild = new BaseTreeNode(3);
		grandChild.setParent(child);
		// The level is the number of ancestors; findParentLevel1 gives null for the level-1 child
		// but the root for the level-2 grandchild.
		assertEquals(Integer.valueOf(0), root.findLevel());
		assertEquals(Integer.valueOf(2), grandChild.findLevel());
		assertNull(child.findParentLevel1());
		assertSame(root, grandChild.findParentLevel1());
		assertTrue(root.isLeaf());
		root.setChildren(Arrays.asList(child));
		assertFalse(root.isLeaf());
		// A null children list counts as a leaf again.
		root.setChildren(null);
		assertTrue(root.isLeaf());
	}
}
