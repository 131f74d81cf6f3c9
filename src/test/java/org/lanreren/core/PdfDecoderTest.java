/*
 * Writes a minimal 17-page PDF into the app cache and opens it through CachingDecodeService. It
 * checks the page count, the page height taken from the shared MediaBox, and which pages the
 * service hands back from its cache. The test expects at most sixteen decoded pages to be kept,
 * with the least recently read one evicted first.
 */
package org.lanreren.core;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanreren.core.codec.CodecContext;
import org.lanreren.core.codec.CodecPage;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PdfDecoderTest {

	private static CachingDecodeService open(File file) {
		CachingDecodeService service = new CachingDecodeService(new CodecContext());
		service.setContentResolver(RuntimeEnvironment.getApplication().getContentResolver());
		service.open(Uri.fromFile(file));
		return service;
	}

	@Test
	public void keepsTheSixteenPagesLastRead() throws Exception {
		// The catalog is object 1, the page tree object 2, and the pages objects 3 to 19. The
		// MediaBox sits on the tree, so each page's height of 200 must come from its parent.
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [");
		for (int i = 0; i < 17; i++) pdf.append(3 + i).append(" 0 R ");
		pdf.append("] /Count 17 /MediaBox [0 0 100 200] >> endobj\n");
		for (int i = 0; i < 17; i++) pdf.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R >> endobj\n");
		pdf.append("trailer << /Root 1 0 R >>\n%%EOF\n");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pages17.pdf");
		try (OutputStream out = new FileOutputStream(file)) {
			// ISO-8859-1 maps each character to exactly one byte.
			out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
		}
		CachingDecodeService service = open(file);
		assertEquals(17, service.getPageCount());
		assertEquals(200, service.getPageHeight(0));

		CodecPage first = service.getPage(0);
		CodecPage second = service.getPage(1);
		// Pages 0 to 15 fill the sixteen slots. Rereading page 0 leaves page 1 as the oldest, so
		// reading page 16 evicts page 1.
		for (int i = 2; i < 16; i++) service.getPage(i);
		assertSame(first, service.getPage(0)); // read again: now the most recent
		CodecPage last = service.getPage(16);
		// The seventeenth page pushes out the least recently read one, which is decoded anew.
		assertSame(last, service.getPage(16));
		assertSame(first, service.getPage(0));
		assertNotSame(second, service.getPage(1));
	}
}
