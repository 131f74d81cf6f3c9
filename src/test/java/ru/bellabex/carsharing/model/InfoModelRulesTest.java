/*
 * Tests two model parsers: FaqCatalog turning a nested JSON array into FaqItem sections and
 * questions, and LogEntry building a preview, a time text and an indented form of a logged
 * message.
 */
package ru.bellabex.carsharing.model;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoModelRulesTest {

	@Test
	public void faqCatalogBuildsSectionsAndQuestions() throws Exception {
		// "children" is an object whose values are sub-sections; the numeric value under "n" is
		// skipped, since the section ends up with only two children.
		ArrayList<FaqItem> items = FaqCatalog.parseItems(new JSONArray("["
				+ "{\"id\":\"1\",\"title\":\"Payment\",\"children\":{\"x\":{\"id\":\"3\",\"title\":\"Cards\",\"page\":[{\"id\":\"31\",\"question\":\"Which cards?\"}]},\"n\":5},"
				+ " \"page\":[{\"id\":\"11\",\"question\":\"How do I pay?\"}]},"
				+ "{\"id\":\"2\",\"question\":\"Loose question\"}]"));
		assertEquals(2, items.size());
		FaqItem section = items.get(0);
		// Sections have level 1 and questions level 2, whatever their depth.
		assertEquals(1, section.getLevel());
		assertEquals("1", section.getId());
		assertEquals("Payment", section.getTitle());
		// Sub-sections from "children" come first, then the section's own questions.
		assertEquals(2, section.getChildren().size());
		FaqItem sub = section.getChildren().get(0);
		assertEquals("Cards", sub.getTitle());
		assertEquals(1, sub.getLevel());
		assertEquals("Which cards?", sub.getChildren().get(0).getQuestion());
		FaqItem question = section.getChildren().get(1);
		assertEquals(2, question.getLevel());
		assertEquals("11", question.getId());
		assertEquals("How do I pay?", question.getQuestion());
		// An entry without "page" is a question with no children.
		assertEquals(2, items.get(1).getLevel());
		assertTrue(items.get(1).getChildren().isEmpty());

		// A null array gives an empty list rather than an exception.
		assertTrue(FaqCatalog.parseItems(null).isEmpty());
	}

	@Test
	public void logRecordShowsPreviewTimeAndEscapedText() {
		StringBuilder longText = new StringBuilder("{\"a\":1,\"b\":\"");
		// 200 filler characters make the text longer than the 150-character preview.
		for (int i = 0; i < 200; i++) longText.append('x');
		LogEntry record = new LogEntry(System.currentTimeMillis(), longText.append("\"}").toString(), false);
		assertEquals(150, record.getPreview().length());
		assertTrue(record.getTimeText().matches("\\d\\d:\\d\\d:\\d\\d"));
		// The indented text starts a new line after the opening brace and after each key-value
		// pair.
		assertTrue(record.getPrettyText().startsWith("{\n\"a\":1\n"));
	}
}
