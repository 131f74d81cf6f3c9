/*
 * Checks LegalInfoActivity's document list from both of its sources. With DeviceLinkRepository's
 * documentUrls empty, it lists two bundled documents that open in DocumentActivity as local PDFs.
 * After a device "link" reply, it lists server documents that open through an ACTION_VIEW PDF
 * intent. documentUrls is a shared singleton, so each test clears it to keep the other test's
 * links out.
 */
package ru.bellabex.carsharing.activities.legal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import ru.bellabex.carsharing.model.DeviceLinkRepository;
import ru.bellabex.carsharing.services.rabbit.RabbitResponseHandler;
import ru.bellabex.carsharing.smartwheels.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LegalJobsTest {

	private static String row(LegalInfoActivity screen, int index) {
		RecyclerView list = screen.findViewById(R.id.documents);
		return ((TextView) list.getChildAt(index).findViewById(R.id.filename)).getText().toString();
	}

	@Test
	public void bundledDocumentOpensAsPdf() {
		// Cleared first because an earlier test in the same JVM may have left server links in the
		// singleton.
		DeviceLinkRepository.getInstance().documentUrls.clear();
		LegalInfoActivity legal = Robolectric.buildActivity(LegalInfoActivity.class).setup().get();
		RecyclerView list = legal.findViewById(R.id.documents);
		assertEquals(2, list.getChildCount());
		assertEquals("Договор безопасности онлайн платежей", row(legal, 1));

		list.getChildAt(0).performClick();
		Intent open = Shadows.shadowOf(legal).getNextStartedActivity();
		// The bundled entry hands the PDF's file name to DocumentActivity instead of a URL.
		assertEquals("UserAgreement.pdf", open.getStringExtra("filename"));
		DocumentActivity document = Robolectric.buildActivity(DocumentActivity.class, open).setup().get();
		assertEquals("Пользовательское соглашение", document.getSupportActionBar().getTitle().toString());
		View pdf = document.findViewById(R.id.pdfView);
		// Robolectric does no layout by itself; measuring, laying out and drawing the view at
		// 480x700 on an offscreen bitmap runs its rendering path at least once.
		pdf.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		pdf.layout(0, 0, 480, 700);
		pdf.draw(new Canvas(Bitmap.createBitmap(480, 700, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void serverLinksReplaceBundledList() throws Exception {
		Method handle = RabbitResponseHandler.class.getDeclaredMethod("handleResponse", Context.class, String.class);
		handle.setAccessible(true);
		// Three entries: "Withdrawn" has an empty url array and is left out, and "Terms of use"
		// has two paths of which only the first is used. The list therefore shows two rows.
		handle.invoke(null, RuntimeEnvironment.getApplication(), "{\"status\":true,\"response\":{\"route\":{\"method\":\"device\",\"key\":\"link\",\"value\":["
				+ "{\"title\":\"Terms of use\",\"url\":[{\"path\":\"docs/terms.pdf\"},{\"path\":\"docs/old.pdf\"}]},"
				+ "{\"title\":\"Withdrawn\",\"url\":[]},{\"title\":\"Tariffs\",\"url\":[{\"path\":\"docs/tariffs.pdf\"}]}]}}}");
		ShadowLooper.idleMainLooper();

		LegalInfoActivity legal = Robolectric.buildActivity(LegalInfoActivity.class).setup().get();
		RecyclerView list = legal.findViewById(R.id.documents);
		assertEquals(2, list.getChildCount());
		assertEquals("Terms of use", row(legal, 0));
		assertEquals("Tariffs", row(legal, 1));

		list.getChildAt(0).performClick();
		Intent open = Shadows.shadowOf(legal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		// The link is the images_url resource, a slash, and the first path of the entry.
		assertEquals(legal.getString(R.string.images_url) + "/docs/terms.pdf", open.getData().toString());
		// Cleared at the end so later tests see the bundled list again.
		DeviceLinkRepository.getInstance().documentUrls.clear();
	}
}
