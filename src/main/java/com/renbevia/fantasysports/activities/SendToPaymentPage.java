/*
 * Opens a payment page in a full-screen WebView, using the method, data and action URL from the
 * starting intent, and finishes once navigation reaches the configured return URL. At that point
 * the reached URL goes back as the "data" extra, with the "fragment" extra as the result code, so
 * the caller can tell which screen started the payment. A progress dialog appears on the first
 * resource load and is dismissed 3 seconds after a page finishes, and any exception during setup
 * closes the activity.
 */
package com.renbevia.fantasysports.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.NetworkConstants;
import com.renbevia.payment.IPaymentSystemHandler;

import org.apache.http.util.EncodingUtils;

public class SendToPaymentPage extends Activity {

	private static NetworkConstants constants;

	/**
	 * Public and static, and reset to null on each create.
	 */
	public static Uri data;

	private IPaymentSystemHandler delegate;
	private WebView webview;
	private Handler handler;

	/**
	 * Returned as the result code; it is -1 when the intent has no "fragment" extra.
	 */
	private int fragmentOrdinalNumber;
	private int loadCount = 0;

	private final String POST_METHOD = "post";
	private Context mContext;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
		data = null;
		mContext = this;
		try {
			constants = new NetworkConstants(getResources());
			webview = new WebView(this);

			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setJavaScriptEnabled(true);

			webview.setWebChromeClient(new WebChromeClient());

			setContentView(webview);

			webview.setWebViewClient(new WebViewClient() {
				ProgressDialog progressDialog;

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("Method: 2" + url );
					// reaching the return URL ends the payment and hands the URL back as the result
					if (!url.contains(constants.getReturnUrl().toLowerCase())) {
						webview.setWebChromeClient(new WebChromeClient());
						webview.loadUrl(url);
					} else {
						Intent intent = new Intent();
						intent.putExtra("data", url);
						setResult(fragmentOrdinalNumber, intent);
						finish();
					}
					return false;
				}

				@Override
				public void onLoadResource(WebView view, final String url) {
					// Only the first load shows a dialog: once any page has finished, loadCount is
					// above 0 and no new dialog is made.
					if (progressDialog == null && loadCount ==0 && mContext != null) {
						progressDialog = new ProgressDialog(mContext);
						progressDialog.setMessage(getString(R.string.loading));
						progressDialog.show();
					}
				}

				@Override
				public void onPageFinished(WebView view, final String url) {
					try {
						loadCount++;
						if (loadCount > 0) {
							// Dismissal runs 3000 ms after a page finishes; if the dialog is
							// already gone or cleared, nothing happens.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
										progressDialog = null;
									}
								}
							}, 3000);
						}
					}catch (Exception e){e.printStackTrace();}
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Any certificate error cancels the load of that page instead of going on.
					handler.cancel();
				}
			});

			Intent intent = getIntent();

			String method = intent.getStringExtra("method");
			String postData = intent.getStringExtra("data");
			String url = intent.getStringExtra("action");
			fragmentOrdinalNumber = intent.getIntExtra("fragment",-1);

			// A method of "post" in any letter case sends the data as a UTF-8 body to the action
			// URL; anything else loads the action URL as a plain request. A missing method extra
			// throws, and the catch turns that into finish().
			if (method.toLowerCase().equals(POST_METHOD)) {
				System.out.println("Method: " + "----" + " url: "+url);
				webview.postUrl(url,
						EncodingUtils.getBytes(postData, "UTF-8"));
			} else {
				webview.loadUrl(intent.getStringExtra("action"));
			}

		} catch (Exception e) {
			finish();
		}
	}
}
