/*
 * Charges a card on a background thread through ChargeClient and reports the outcome on the UI
 * thread to a PayResultListener, showing a progress dialog while it runs. A ThreeDsResult that
 * carries a paReq opens ThreeDsDialog instead. The dialog hosts PayWebView, which POSTs MD,
 * TermUrl and PaReq to the bank's ACS URL. When navigation reaches the term URL, injected
 * JavaScript hands the page HTML to a bridge, and regexes pull MD and PaRes out of its input tags.
 * The results pass through WebViewListener and ResultCallback to HttpPayConfirmTask, which calls
 * ChargeClient.confirm and reports to the same listener. The inner confirm task shares the outer
 * task's activity, progressDialog, transactionId and listener.
 */
package ru.quasavia.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import ru.quasavia.sdk.PaymentWidget;
import ru.quasavia.sdk.R;
import ru.quasavia.sdk.api.models.response.ChargeResult;
import ru.quasavia.sdk.api.models.response.charge.ThreeDsResult;
import ru.quasavia.sdk.utils.Logger;
import ru.quasavia.sdk.net.ApiException;
import ru.quasavia.sdk.api.net.client.ChargeClient;

/**
 * All inputs come from the constructor fields; whatever is passed to execute reaches charge, but
 * charge ignores it.
 */
public class PayChargeTask extends AsyncTask {

    private Activity activity;
    private String transactionId;
    private String cryptogram;
    private String cardHolder;
    private String cardNumber;
    private String cardExpiry;
    private double amount;
    private String currency;
    private String description;
    private String email;
    private PayResultListener listener;

    /**
     * Created lazily in onPreExecute and shared with HttpPayConfirmTask, so confirmation shows the
     * same dialog and either handleResult may hide it.
     */
    private PaymentProgressDialog progressDialog;


    @Override
    protected Object doInBackground(Object[] params) {
        return charge(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ChargeResult) result);
    }


    /**
     * Outside code must use the full constructor below, so activity and listener are set.
     */
    private PayChargeTask() {
        super();
    }


    @Override
    protected void onPreExecute() {
        Logger.log("PayChargeTask.onPreExecute");

        if (progressDialog == null) {
            progressDialog = PaymentProgressDialog.create(activity);
        }

        try {
            // The dialog is shown only when the activity is a PaymentWidget whose destroyed flag
            // is false. Any exception from show is swallowed so the charge still starts.
            if (activity != null && (activity instanceof PaymentWidget) && !((PaymentWidget) activity).destroyed) {
                progressDialog.show();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public PayChargeTask(Activity activity,
                         String transactionId,
                         String cryptogram,
                         String cardHolder,
                         String cardNumber,
                         String cardExpiry,
                         double amount,
                         String currency,
                         String description,
                         String email,
                         PayResultListener listener) {

        this.activity = activity;
        this.cryptogram = cryptogram;
        this.transactionId = transactionId;
        this.cardHolder = cardHolder;
        this.cardNumber = cardNumber;
        this.cardExpiry = cardExpiry;
        this.amount = amount;
        this.currency = currency;
        this.description = description;
        this.email = email;
        this.listener = listener;
    }

    /**
     * Runs on the background thread. An ApiException is logged and becomes a null result, which
     * handleResult reports as a failure with the message "result is null".
     */
    protected ChargeResult charge(Object... params) {
        try {
            ChargeClient client = new ChargeClient();

            return client.charge(activity, transactionId, cryptogram, cardHolder, cardNumber, cardExpiry, amount, currency, description, email);
        } catch (ApiException e) {
            Logger.log(e);
        }
        return null;
    }

    /**
     * Runs on the UI thread and chooses among three outcomes. A result with no message that
     * carries 3-D Secure data opens ThreeDsDialog. Any other result with no message goes to
     * onSuccess or onFailure according to its success flag. A null result, or one with a message,
     * goes to onFailure as a new ChargeResult.
     */
    protected void handleResult(ChargeResult result) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
        Logger.log("PayChargeTask.onPostExecute " + result);

        Logger.log("PayAuthTask.onPostExecute " + result);
        if (result != null && result.message == null) {
            if (result instanceof ThreeDsResult
                    && ((ThreeDsResult) result).threeDs != null
                    && ((ThreeDsResult) result).threeDs.paReq != null) {

                // 3-D Secure is required: show the bank page and confirm the payment afterwards
                ThreeDsResult threeDsResult = (ThreeDsResult) result;
                // The term URL given here overrides PayWebView's default termUrl. It is both
                // posted as TermUrl and matched to detect the return from the bank page.
                final ThreeDsDialog dialog = ThreeDsDialog.create(activity,
                        threeDsResult.threeDs.acsUrl,
                        String.valueOf(threeDsResult.threeDs.md),
                        threeDsResult.threeDs.paReq,
                        "https://quasavia.ru/",
                        new ThreeDsDialog.ResultCallback() {
                            @Override
                            public void onSuccess(String md, String paRes) {
                                // Confirmation uses the outer task's transaction id plus the md
                                // and paRes scraped from the bank page rather than the original
                                // md. Passing a String[] makes it the params array itself, so the
                                // cast in doInBackground succeeds.
                                new HttpPayConfirmTask().execute(new String[]{transactionId, md, paRes});
                            }

                            @Override
                            public void onError(int errorCode, String description, String failingUrl) {
                                if (listener != null) {
                                    // Errors from the bank page are prefixed with
                                    // "AuthorizationFailed: "; onCancel is not called anywhere in
                                    // this class.
                                    listener.onFailure(new ChargeResult(false, "AuthorizationFailed: " + description));
                                }
                            }
                        });
                dialog.show();
            } else {
                if (result.success) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(result);
                    }
                }
            }
        } else {
            if (listener != null) {
                // A result with message "Declined" yields ChargeResult(false, "Declined") even if
                // its success flag is true; a null result yields ChargeResult(false, "result is
                // null").
                listener.onFailure(new ChargeResult(false, result != null ? result.message : "result is null"));
            }
        }
    }

    /**
     * Callbacks from PayWebView to its host. onSuccess arrives from the JavaScript bridge, which
     * the WebView calls on a background thread, so ThreeDsDialog reposts every callback through
     * its Handler.
     */
    private interface WebViewListener {
        void onError(int errorCode, String description, String failingUrl);

        void onProgress(int progress);

        void onStarted(PayWebView webView);

        void onSuccess(String md, String paRes);
    }

    /**
     * Reuses the progress_dialog layout and inserts a PayWebView into R.id.main beneath the
     * progress bar.
     */
    private static class ThreeDsDialog extends PaymentProgressDialog implements WebViewListener {
        private PayWebView webView;
        private String acsUrl;
        private String md;
        private String paReq;
        private String termUrl;
        private View progressBar;
        private ResultCallback callback;

        private Handler handler;

        public ThreeDsDialog(Context context, int theme) {
            super(context, theme);
        }

        public static ThreeDsDialog create(Context context, String acsUrl, String md, String paReq, String termUrl, ResultCallback callback) {
            ThreeDsDialog dialog = new ThreeDsDialog(context, R.style.Theme_CustomDialog);
            dialog.setContentView(R.layout.progress_dialog);

            // Stored for onCreate, which runs only when show is first called, so these must be set
            // before show.
            dialog.acsUrl = acsUrl;
            dialog.md = md;
            dialog.paReq = paReq;
            dialog.termUrl = termUrl;
            dialog.callback = callback;
            return dialog;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);


            webView = new PayWebView(getContext());
            webView.setListener(this);
            FrameLayout main = findViewById(R.id.main);
            // Index 0 places the WebView under the layout's other children, keeping the progress
            // bar drawn over it.
            main.addView(webView, 0);
            progressBar = findViewById(R.id.bar);
            progressBar.setVisibility(View.VISIBLE);

            // Created on the UI thread here; every WebViewListener method posts through it.
            handler = new Handler();
            // Posting defers the form submission until onCreate has returned. An empty termUrl
            // keeps PayWebView's default.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(termUrl)) {
                        webView.submitForm(acsUrl, md, paReq);
                    } else {
                        webView.submitForm(acsUrl, md, paReq, termUrl);
                    }
                }
            });
        }

        @Override
        public void onSuccess(final String md, final String paRes) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Dismissing first removes the WebView before HttpPayConfirmTask shows the
                    // progress dialog.
                    dismiss();
                    if (callback != null) {
                        callback.onSuccess(md, paRes);
                    }
                }
            });
        }

        @Override
        public void onStarted(PayWebView webView) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onProgress(final int progress) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The bar shows only mid-load: a progress of 40 shows it, while 0 and 100 hide
                    // it.
                    progressBar.setVisibility(progress > 0 && progress < 100 ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onError(final int errorCode, final String description, final String failingUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    if (callback != null) {
                        callback.onError(errorCode, description, failingUrl);
                    }
                }
            });
        }

        interface ResultCallback {
            void onSuccess(String md, String paRes);

            void onError(int errorCode, String description, String failingUrl);
        }
    }

    /**
     * termReached and finished stop the term page from being handled twice, since both
     * onPageStarted and shouldOverrideUrlLoading can detect it.
     */
    private static class PayWebView extends WebView {

        private static String jsInterfaceName = "D3SJS";

        /**
         * The first two patterns capture the whole input tag whose name attribute is exactly MD or
         * PaRes; valuePattern then takes the text of its value attribute. DOTALL lets matches span
         * lines. For example, <input type="hidden" name="MD" value="123"> gives that tag, then
         * 123.
         */
        private static Pattern mdPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?", Pattern.DOTALL);
        private static Pattern paResPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?", Pattern.DOTALL);
        private static Pattern valuePattern = Pattern.compile(".*? value=\\\"(.*?)\\\"", Pattern.DOTALL);

        private boolean finished = false;
        /**
         * Used when submitForm gets no termUrl. Matching is a case-insensitive substring test
         * against each navigated URL.
         */
        private String termUrl = "http://quasavia.ru";
        private boolean termReached = false;

        private WebViewListener listener = null;

        public PayWebView(Context context) {
            super(context);

            setupWebView();
        }

        private void setupWebView() {
            // JavaScript is required both by bank pages and by the injected processHTML call.
            getSettings().setJavaScriptEnabled(true);

            getSettings().setBuiltInZoomControls(true);
            getSettings().setSupportZoom(true);

            // Exposes JsBridge as window.D3SJS, which the injected javascript: URLs call.
            addJavascriptInterface(new JsBridge(), jsInterfaceName);

            setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The first page start whose URL contains termUrl triggers a script that sends
                    // the html element's innerHTML to processHTML. finished then blocks any later
                    // page start from being handled.
                    if (!finished && !termReached) {
                        if (url.toLowerCase().contains(termUrl.toLowerCase())) {
                            termReached = true;
                            // hand the page HTML to the JS bridge to read MD and PaRes
                            String js = String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", jsInterfaceName);
                            view.loadUrl(js);
                            finished = true;
                        } else {
                            super.onPageStarted(view, url, favicon);
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps the WebView from loading the term URL itself; the
                    // bridge reads the current document instead.
                    if (!termReached) {
                        if (url.toLowerCase().contains(termUrl.toLowerCase())) {
                            termReached = true;
                            String js = String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", jsInterfaceName);
                            view.loadUrl(js);
                            return true;
                        }
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Failures at the term URL are ignored because navigation there is
                    // intercepted. Other failures go to onError, which closes the dialog.
                    if (!failingUrl.startsWith(termUrl)) {
                        listener.onError(errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Log.d("PC", "onReceivedSslError");
                }
            });

            setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (PayWebView.this.listener != null) {
                        PayWebView.this.listener.onProgress(newProgress);
                    }
                }
            });
        }

        class JsBridge {
            @JavascriptInterface
            public void processHTML(String data) {
                parseForm(data);
            }
        }

        /**
         * Runs on the bridge's background thread. A missing tag leaves an empty string. A tag
         * without a value attribute is passed on whole. Both values go to onSuccess even when
         * empty.
         */
        private void parseForm(String html) {

            String md = "";
            String paRes = "";

            Matcher mdMatcher = mdPattern.matcher(html);
            Matcher paResMatcher = paResPattern.matcher(html);
            if (mdMatcher.find()) {
                md = mdMatcher.group(1);
            }
            if (paResMatcher.find()) {
                paRes = paResMatcher.group(1);
            }

            if (!TextUtils.isEmpty(md)) {
                Matcher vm = valuePattern.matcher(md);
                if (vm.find()) {
                    md = vm.group(1);
                }
            }
            if (!TextUtils.isEmpty(paRes)) {
                Matcher vm = valuePattern.matcher(paRes);
                if (vm.find()) {
                    paRes = vm.group(1);
                }
            }

            if (listener != null) {
                listener.onSuccess(md, paRes);
            }
        }

        public void setListener(WebViewListener listener) {
            this.listener = listener;
        }


        /**
         * The three-argument form keeps the current termUrl.
         */
        public void submitForm(String postUrl, String md, String paReq) {
            submitForm(postUrl, md, paReq, null);
        }

        public void submitForm(String postUrl, String md, String paReq, String termUrl) {
            if (listener != null) {
                listener.onStarted(PayWebView.this);
            }
            // A non-empty termUrl replaces the watched URL for this load and later ones.
            if (!TextUtils.isEmpty(termUrl)) {
                this.termUrl = termUrl;
            }

            // Reset so onPageStarted can detect the term URL for this submission.
            finished = false;

            List<NameValuePair> pairs = new LinkedList<NameValuePair>();
            pairs.add(new BasicNameValuePair("MD", md));
            pairs.add(new BasicNameValuePair("TermUrl", this.termUrl));
            pairs.add(new BasicNameValuePair("PaReq", paReq));

            Logger.log(pairs.toString());

            // The pairs are URL-encoded as UTF-8, in the order MD, TermUrl, PaReq, and posted as
            // the body of a load of postUrl.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(pairs, "UTF-8");
                formEntity.writeTo(baos);
            } catch (IOException e) {
                //ignore
            }

            postUrl(postUrl, baos.toByteArray());
        }
    }

    /**
     * Non-static, so it uses the outer task's activity, progressDialog and listener.
     */
    private class HttpPayConfirmTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return confirm((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((ChargeResult) result);
        }

        @Override
        protected void onPreExecute() {
            Logger.log("HttpPayConfirmTask.onPreExecute");

            if (progressDialog == null) {
                progressDialog = PaymentProgressDialog.create(activity);
            }

            try {
                if (activity != null && (activity instanceof PaymentWidget) && !((PaymentWidget) activity).destroyed) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                // ignore
            }
        }

        /**
         * The indices follow the array built in ResultCallback.onSuccess: transaction id, md,
         * paRes.
         */
        protected ChargeResult confirm(String... params) {
            ChargeClient client = new ChargeClient();
            return client.confirm(activity, params[0], params[1], params[2]);
        }

        /**
         * Unlike the outer handleResult, only the success flag decides the outcome; message is not
         * checked.
         */
        protected void handleResult(ChargeResult result) {
            Logger.log("HttpPayConfirmTask.onPostExecute " + result);
            if (progressDialog != null) {
                progressDialog.hide();
            }

            if (result.success) {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            } else {
                if (listener != null) {
                    listener.onFailure(result);
                }
            }
        }
    }
}
