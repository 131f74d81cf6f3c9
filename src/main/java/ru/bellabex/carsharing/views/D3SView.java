/*
 * Web view that posts a payment authentication request and reads the MD and PaRes values from the
 * page it is sent back to. startPayment clears two flags and posts the request body to the ACS
 * URL. When navigation reaches a URL containing the fixed return prefix, the client injects script
 * that hands the page's whole HTML to JsBridge. JsBridge then calls parseForm, which passes both
 * values to the listener. Load errors on URLs outside that prefix go to the listener's onError.
 */
package ru.bellabex.carsharing.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.bellabex.carsharing.model.PaymentAuth;

public class D3SView extends WebView {

	private AuthorizationListener authorizationListener;
	private boolean done;
	private boolean redirected;

	public D3SView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setUp();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUp() {
		getSettings().setJavaScriptEnabled(true);
		getSettings().setSupportZoom(true);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		// Exposes the bridge to page script as window.D3SJS, the name the injected calls below
		// use.
		addJavascriptInterface(new JsBridge(), "D3SJS");

		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// done and redirected let the page's HTML be read at most once per payment.
				// startPayment clears both.
				if (!done && !redirected) {
					// Compared in lower case, so the return prefix matches in any letter case; on
					// a match the page start is not passed to the base handler.
					if (url.toLowerCase().contains("https://quasavia.ru/".toLowerCase())) {
						redirected = true;
						view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", "D3SJS"));
						done = true;
					} else {
						super.onPageStarted(view, url, favicon);
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Catches the return URL when it arrives as a navigation rather than a page start.
				// Returning true stops the web view from loading it, so the script reads the page
				// currently shown. Setting redirected also blocks the page-start path from reading
				// it again.
				if (!redirected && url.toLowerCase().contains("https://quasavia.ru/".toLowerCase())) {
					redirected = true;
					view.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", "D3SJS"));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// Newer platform versions call this overload; it forwards the URL to the string
				// version so both paths share one check.
				return shouldOverrideUrlLoading(view, request.getUrl().toString());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Errors on URLs under the return prefix are not reported. Unlike the checks
				// above, this test is case-sensitive and needs the prefix at the very start.
				if (!failingUrl.startsWith("https://quasavia.ru/")) {
					authorizationListener.onError(errorCode, description, failingUrl);
				}
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
			}
		});
	}

	/**
	 * Matches in two steps: first it finds the whole input tag named MD or PaRes, then it takes
	 * the text of that tag's value attribute. A missing tag leaves that string empty, and the
	 * listener is still called, e.g. a page with only PaRes gives an empty md. If a tag has no
	 * value attribute, the whole tag text is passed on.
	 */
	private void parseForm(String html) {
		String md = "", paRes = "";
		Matcher mdMatcher = mdPattern.matcher(html);
		Matcher paResMatcher = paResPattern.matcher(html);
		if (mdMatcher.find()) {
			md = mdMatcher.group(1);
		}
		if (paResMatcher.find()) {
			paRes = paResMatcher.group(1);
		}
		if (!TextUtils.isEmpty(md)) {
			mdMatcher = valuePattern.matcher(md);
			if (mdMatcher.find()) {
				md = mdMatcher.group(1);
			}
		}
		if (!TextUtils.isEmpty(paRes)) {
			paResMatcher = valuePattern.matcher(paRes);
			if (paResMatcher.find()) {
				paRes = paResMatcher.group(1);
			}
		}

		if (authorizationListener != null) {
			authorizationListener.onResult(md, paRes);
		}
	}

	public void setAuthorizationListener(AuthorizationListener authorizationListener) {
		this.authorizationListener = authorizationListener;
	}

	public void startPayment() {
		done = false;
		redirected = false;

		postUrl(PaymentAuth.getAcsUrl(), PaymentAuth.buildPostBody().getBytes());
	}

	private class JsBridge {
		/**
		 * The web view calls JavaScript interface methods on its own background thread, not the UI
		 * thread, so parseForm and the listener's onResult run there as well.
		 */
		@JavascriptInterface
		public void processHTML(String html) {
			parseForm(html);
		}
	}

	public interface AuthorizationListener {
		void onResult(String md, String paRes);
		void onError(int errorCode, String description, String failingUrl);
	}

	/**
	 * The name attribute must follow a space and use double quotes with exact case; DOTALL lets
	 * the tag span several lines.
	 */
	private static final Pattern mdPattern = Pattern.compile(".*?(<input[^<>]* name=\"MD\"[^<>]*>).*?", Pattern.DOTALL);
	private static final Pattern paResPattern = Pattern.compile(".*?(<input[^<>]* name=\"PaRes\"[^<>]*>).*?", Pattern.DOTALL);
	/**
	 * Captures the shortest text between value=" and the next double quote.
	 */
	private static final Pattern valuePattern = Pattern.compile(".*? value=\"(.*?)\"", Pattern.DOTALL);
}
