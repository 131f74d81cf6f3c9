package ru.bellabex.carsharing.activities.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.card.payment.CreditCard;
import ru.bellabex.carsharing.activities.ModalActivity;
import ru.bellabex.carsharing.activities.TripDetailsActivity;
import ru.bellabex.carsharing.helpers.PrefsUtils;
import ru.bellabex.carsharing.model.PaymentAuth;
import ru.bellabex.carsharing.model.CardRepository;
import ru.bellabex.carsharing.model.rent.AppState;
import ru.bellabex.carsharing.model.rent.Rent;
import ru.bellabex.carsharing.receivers.RabbitReceiver;
import ru.bellabex.carsharing.smartwheels.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayExplore2Test {
	final List<String> sent = new ArrayList<>();
	void catchSent() {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) { sent.add(i.getStringExtra("request")); System.out.println("SENT " + i.getStringExtra("request")); }
		}, new IntentFilter("rabbit_service"));
	}
	void idle() { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); }

	MainActivity main() {
		PrefsUtils.putBoolean2(RuntimeEnvironment.getApplication(), "logged", true);
		ModalActivity modal = Robolectric.buildActivity(ModalActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity act = Robolectric.buildActivity(MainActivity.class, shadowOf(modal).getNextStartedActivity()).setup().get();
		idle();
		return act;
	}

	@Test
	public void history() throws Exception {
		catchSent();
		MainActivity act = main();
		act.<com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_history);
		idle();
		RecyclerView trips = act.findViewById(R.id.history_trips);
		System.out.println("TRIPS " + trips.getAdapter().getItemCount());
		View page = (View) trips.getParent().getParent();
		page.findViewById(R.id.button_filters).performClick();
		idle();
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("DIALOG " + d + " showing " + d.isShowing());
		{ StringBuilder sb0 = new StringBuilder(); PayExploreTest.dump(d.getWindow().getDecorView(), "", sb0); System.out.println(sb0); }
		d.findViewById(R.id.unpaid).performClick(); idle();
		System.out.println("UNPAID " + trips.getAdapter().getItemCount() + " ind " + page.findViewById(R.id.filters_indicator).getVisibility());
		d.findViewById(R.id.paid).performClick(); idle();
		System.out.println("PAID " + trips.getAdapter().getItemCount());
		PayExploreTest.shot(act, "filters");
		StringBuilder sb = new StringBuilder(); PayExploreTest.dump(d.getWindow().getDecorView(), "", sb); System.out.println(sb);
		d.findViewById(R.id.button_clear).performClick(); idle();
		d.dismiss(); idle();
		trips.findViewById(R.id.card).performClick(); idle();
		Intent det = shadowOf(act).getNextStartedActivity();
		System.out.println("DETAILS " + det);
		TripDetailsActivity td = Robolectric.buildActivity(TripDetailsActivity.class, det).setup().get();
		idle();
		PayExploreTest.shot(td, "details");
		// unpaid
		JSONObject j = new JSONObject("{rentId:'9',createdAt:1532095308,finishedAt:1532109708,information:{credits:23450,mileage:'2500',overallDurationInSeconds:600,drivingDurationInSeconds:500,totalDrivingCost:20000},history:[{state:1,latitude:'54.7',longitude:'20.5'},{state:5,latitude:'54.72',longitude:'20.5'}],car:{model:'Polo',manufacturer:'VW',licencePlate:'А123АА39',objectType:1},paymentInvoices:{bonuses:3600,sum:23450,status:1,transaction:[{lastFour:'4242'}]},rentComment:'Dirty'}");
		AppState.getInstance().selectedTrip = Rent.fromJson(j);
		td = Robolectric.buildActivity(TripDetailsActivity.class).setup().get();
		idle();
		PayExploreTest.shot(td, "details_unpaid");
		td.findViewById(R.id.buttonPay).performClick(); idle();
		RabbitReceiver.class.getName();
		ru.bellabex.carsharing.services.rabbit.RabbitReceiver.sendResponse(td, "card_duty", false, 7, new Intent());
		idle();
		System.out.println("FINISHING " + td.isFinishing());
	}

	static android.widget.ListView find(View v) {
		if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.widget.ListView r = find(((android.view.ViewGroup) v).getChildAt(i)); if (r != null) return r; }
		return null;
	}
	static android.widget.ListView popupList(Activity act) {
		List<View> views = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE))).getViews();
		System.out.println("VIEWS " + views);
		return find(views.get(views.size() - 1));
	}

	@Test
	public void cards() throws Exception {
		catchSent();
		MainActivity act = main();
		act.<com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx>findViewById(R.id.navigation).setSelectedItemId(R.id.navigation_payment);
		idle();
		RecyclerView cards = act.findViewById(R.id.cards);
		cards.getChildAt(0).findViewById(R.id.button_menu).performClick(); idle();
		android.widget.ListView lv = popupList(act);
		System.out.println("ITEMS " + lv.getAdapter().getCount() + " " + lv.getAdapter().getItem(0) + " / " + lv.getAdapter().getItem(1));
		lv.performItemClick(null, 0, 0); idle();
		System.out.println("SELECTED " + CardRepository.getInstance().getSelectedCard().cardName);
		cards.getChildAt(0).findViewById(R.id.button_menu).performClick(); idle();
		lv = popupList(act);
		lv.performItemClick(null, 1, 1); idle();
		android.support.v7.app.AlertDialog ad = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ad.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick(); idle();
		System.out.println("CARDS " + CardRepository.getInstance().cards.size());
		PayExploreTest.shot(act, "cards2");
		act.findViewById(R.id.button_add).performClick(); idle();
		Intent add = shadowOf(act).getNextStartedActivity();
		System.out.println("ADD " + add + " " + add.getExtras());
		ModalActivity m14 = Robolectric.buildActivity(ModalActivity.class, add).setup().get(); idle();
		PayExploreTest.shot(m14, "newcard");
		m14.findViewById(R.id.button_add).performClick(); idle();
		PayExploreTest.shot(m14, "newcard_err");
		((EditText) m14.findViewById(R.id.edit_card_number)).setText("4242424242424242");
		((EditText) m14.findViewById(R.id.edit_card_valid)).setText("1230");
		((EditText) m14.findViewById(R.id.edit_card_cvc)).setText("123");
		((EditText) m14.findViewById(R.id.edit_card_holder)).setText("ivan petrov");
		((EditText) m14.findViewById(R.id.edit_card_name)).setText("Мой");
		idle();
		PayExploreTest.shot(m14, "newcard_filled");
		m14.findViewById(R.id.button_add).performClick(); idle();
		PaymentAuth.setAuthData("https://acs.example/acs", "tx1", "pareq1");
		ru.bellabex.carsharing.services.rabbit.RabbitReceiver.sendResponse(m14, "card_add", false, 4999, new Intent());
		idle();
		Intent web = shadowOf(m14).getNextStartedActivity();
		System.out.println("WEB " + web + " " + (web == null ? "" : web.getExtras()));
		ModalActivity m17 = Robolectric.buildActivity(ModalActivity.class, web).setup().get(); idle();
		android.webkit.WebView wv = (android.webkit.WebView) ((android.view.ViewGroup) m17.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("WEBVIEW " + wv + " url " + shadowOf(wv).getLastLoadedUrl());
		PayExploreTest.shot(m17, "web");
		shadowOf(m14).receiveResult(web, Activity.RESULT_OK, null); idle();
		ru.bellabex.carsharing.services.rabbit.RabbitReceiver.sendResponse(m14, "card_confirmation", true, 0, new Intent().putExtra("data", "c77"));
		idle();
		System.out.println("FIN " + m14.isFinishing() + " cards " + CardRepository.getInstance().cards.size() + " sel " + CardRepository.getInstance().getSelectedCard().cardId);
	}

	public void scan() throws Exception {
		ModalActivity m14 = Robolectric.buildActivity(ModalActivity.class, new Intent().putExtra("fragment_id", 14)).setup().get(); idle();
		m14.findViewById(R.id.scan_card).performClick(); idle();
		Intent scan = shadowOf(m14).getNextStartedActivity();
		System.out.println("SCAN " + scan);
		CreditCard cc = new CreditCard("5555555555554444", 7, 2031, "123", null, null);
		shadowOf(m14).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("io.card.payment.scanResult", cc)); idle();
		System.out.println("SCANNED " + ((EditText) m14.findViewById(R.id.edit_card_number)).getText() + " " + ((EditText) m14.findViewById(R.id.edit_card_valid)).getText());
		PayExploreTest.shot(m14, "scanned");
	}
}
