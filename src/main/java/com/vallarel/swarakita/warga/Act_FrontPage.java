/*
 * Shows the logged-off front screen, where the user enters a PIN, opens PIN help, goes to sign-up
 * or switches the app language. A remote logo page loads into a transparent WebView. The logo is
 * shown only if the page title matches and no host-lookup error was reported. Login sends the PIN
 * through LG_CtrlSend.validatePin. Its listener moves to the UI thread, dismisses the loading
 * dialog, and either passes the server text to LG_CtrlRcv.validatePin or shows a toast. The static
 * LANG is also read by Act_LoggedOff and Act_Login to choose the locale.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.JSONString;
import com.vallarel.loginregister.LG_Constraint;
import com.vallarel.loginregister.LG_CtrlRcv;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.dialog.PopupText;
import com.vallarel.swarakita.view.LoadingDialog;

import java.util.Locale;

public class Act_FrontPage extends Act_LoggedOff implements View.OnClickListener {
	
	public static final String LANG_EN = "en";
	public static final String LANG_IN = "in";
	/**
	 * Language choice kept for the whole process. Act_LoggedOff.onCreate and Act_Login.onCreate
	 * read it, so a change takes effect in activities created after it.
	 */
	public static String LANG = LANG_EN;
	private TextView tv_lang;
	private EditText et_pin;
	private ImageButton btn_pinHelp;
	private Button btn_signUp;
	private Button btn_login;
	private WebView webView;
	private LoadingDialog loadingDialog;
	/**
	 * Either WebView callback sets this when the logo load looks wrong, and onPageFinished reads
	 * it. Nothing resets it, so one bad load keeps the logo hidden for the life of this activity.
	 */
	private boolean isPageError = false;
	private View view;
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		//change toolbar visibility
		setToolbarVisibility(View.GONE);
		
		//add content
		view = getLayoutInflater().inflate(R.layout.act_frontpage, null);
		// Act_LoggedOff overrides setContentView to put this view inside its shared content frame,
		// so the hidden toolbar stays in the hierarchy.
		setContentView(view);

		//change language
		tv_lang = (TextView) view.findViewById(R.id.tv_lang);

		//check pin
		et_pin = (EditText) view.findViewById(R.id.et_pin);
		// Typed letters become uppercase, so the PIN is always sent in one case.
		et_pin.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		btn_pinHelp = (ImageButton) view.findViewById(R.id.btn_pinHelp);
		btn_pinHelp.setOnClickListener(this);
		
		btn_login = (Button)view.findViewById(R.id.btn_login);
		btn_login.setActivated(true);
		btn_login.setOnClickListener(this);
		
		btn_signUp = (Button)view.findViewById(R.id.btn_signUp);
		btn_signUp.setOnClickListener(this);
		
		//get logo
		webView = (WebView) view.findViewById(R.id.webView);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setLoadWithOverviewMode(false);
		webView.getSettings().setUseWideViewPort(false);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Any title other than VALLAREL, compared case-insensitively, marks the load as
				// failed.
				if(!title.equalsIgnoreCase("VALLAREL")) {
					isPageError = true;
				}
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// When loading ends, the logo is shown only if neither callback has flagged an
				// error.
				if(!isPageError) {
					webView.setVisibility(View.VISIBLE);
				} else {
					webView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only a failed host lookup counts as an error here; other error codes leave the
				// flag unchanged.
				if(errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					isPageError = true;
				}
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling stops the load on any certificate problem instead of going on.
				handler.cancel();
			 } 
		});
		webView.loadUrl(LG_Constraint.getLOGO_URL());

		//define loading dialog
		loadingDialog = new LoadingDialog(Act_FrontPage.this);
		loadingDialog.setCancelable(false);
		
		//set lang listener
		if(LANG.equalsIgnoreCase(LANG_EN)) {
			tv_lang.setText(LANG_IN.toUpperCase());
		} else {
			tv_lang.setText(LANG_EN.toUpperCase());
		}
		tv_lang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleLanguage();
			}
		});
	}
	
	/**
	 * Sets the label to the old LANG before flipping it, which keeps the rule of showing the other
	 * language. For example, LANG "en" gives label "EN" and LANG "in". It then reopens the front
	 * page so the new instance's onCreate applies the locale for the new LANG.
	 */
	private void toggleLanguage() {
		tv_lang.setText(LANG.toUpperCase());
		if(LANG.equalsIgnoreCase(LANG_EN)) {
			LANG = LANG_IN;
		} else {
			LANG = LANG_EN;
		}
		Configuration config = getResources().getConfiguration();
		config.locale = Locale.ENGLISH;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		Ctrl_Page.open_frontpage(this);
	}

	@Override
	public void onClick(View v) {
		if(v.equals(btn_pinHelp)) {
			PopupText pu_pin = new PopupText(this);
			pu_pin.setText(getString(R.string.frontpage_pinHelp));
			pu_pin.show(btn_pinHelp);
		} else if(v.equals(btn_login)) {
			// An empty PIN only shows an inline error, and no request is sent.
			if(et_pin.getText().length() == 0) {
				et_pin.setError(getString(R.string.frontpage_pinError));
			} else {
				sendLoginData();
			}
		} else if(v.equals(btn_signUp)) {
			Ctrl_Page.open_register(this, false);
		}
	}
	
	/**
	 * Shows the loading dialog before the request. Every callback branch dismisses it, and each
	 * branch posts its UI work with runOnUiThread.
	 */
	public void sendLoginData() {
		loadingDialog.show();
		
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, final JSONString jsonString) {
				// A null Code takes the same path as a non-success code and shows the invalid PIN
				// toast.
				if (jsonString.Code != null && jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// The PIN is read from the field again here, when the response
							// arrives, and is passed along with the server's Text.
							LG_CtrlRcv.validatePin(Act_FrontPage.this, jsonString.Text, et_pin.getText().toString());
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(view.getContext(), getText(R.string.warningInvalidPin).toString(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				Act_FrontPage.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), getText(R.string.noConnection).toString(), Toast.LENGTH_SHORT).show();
					}
				});
			}
		};
		LG_CtrlSend.validatePin(view.getContext(), et_pin.getText().toString(), listener);
	}
}
