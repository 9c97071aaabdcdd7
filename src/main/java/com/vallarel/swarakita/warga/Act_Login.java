/*
 * Runs the second login step. It shows the PIN and security question passed in the intent, checks
 * the typed answer with the server, and offers a forgot-password email. When the language is
 * English, the question is found in the Indonesian security question array and replaced by the
 * English entry at the same index. LG_Function counts failed answers. checkBlock turns that count
 * into a warning text, or, from three failures on, a countdown that hides the answer field and
 * then resets the stored count. A ContentObserver on the login history table reruns checkBlock
 * when that table reports a change.
 */
package com.vallarel.swarakita.warga;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.JSONString;
import com.vallarel.loginregister.LG_CtrlRcv;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.loginregister.LG_Function;
import com.vallarel.loginregister.SimpleTimer;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.db.model.LoginHistory;
import com.vallarel.swarakita.db.tables.Tbl_LoginHistory;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Act_Login extends Act_LoggedOff {
	
	public final static String INTENT_KEY_PIN = "pin";
	public final static String INTENT_KEY_QUESTION = "question";
	/**
	 * The question exactly as received. It is sent to the server unchanged, even when an English
	 * translation is on screen.
	 */
	private String question;
	private TextView tv_pinContent;
	private TextView tv_questionContent;
	private TextView tv_answer;
	private HintEditText et_answer;
	/**
	 * Countdown view, shown only while answering is blocked.
	 */
	private SimpleTimer simpleTimer;
	private TextView tv_warning;
	private Button btn_forgot;
	private Button btn_login;
	private LoadingDialog loadingDialog;
    private ContentObserver obs;
	private View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		//change toolbar visibility
		setToolbarVisibility(View.GONE);
		
		//add content
		view = getLayoutInflater().inflate(R.layout.act_login, null);
		setContentView(view);
		tv_pinContent = (TextView) view.findViewById(R.id.tv_pinContent);
		tv_questionContent = (TextView) view.findViewById(R.id.tv_questionContent);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		et_answer = (HintEditText) view.findViewById(R.id.et_answer);
		et_answer.setFloatLabel(tv_answer);

		simpleTimer = (SimpleTimer) view.findViewById(R.id.simpleTimer);
		simpleTimer.setVisibility(View.GONE);
		
		tv_warning = (TextView) view.findViewById(R.id.tv_warning);
		tv_warning.setText(R.string.login_answerWarning);
		
		btn_forgot = (Button) view.findViewById(R.id.btn_forgot);
		btn_login = (Button) view.findViewById(R.id.btn_login);
		
		//define loading dialog
		loadingDialog = new LoadingDialog(Act_Login.this);
		loadingDialog.setCancelable(false);
		
		//observe login history changes to refresh the block state
		obs = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
            	checkBlock();
            }
        };

		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			tv_pinContent.setText(bundle.getString(INTENT_KEY_PIN));
			question = bundle.getString(INTENT_KEY_QUESTION);
			//set question according to current language
			if(Act_FrontPage.LANG.equalsIgnoreCase(Act_FrontPage.LANG_IN)) {
				tv_questionContent.setText(question);
			} else {
				try {
					//get question in indonesian
					Configuration conf = new Configuration(getResources().getConfiguration());
					conf.locale = new Locale("in");
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					Resources r = new Resources(getAssets(), metrics, conf);
					//find selected question on indonesian				
					String[] list_quest = r.getStringArray(R.array.securityQuestion);
					int index = -1;
					for(int i=0; i<list_quest.length; i++) {
						if(list_quest[i].equalsIgnoreCase(question)) {
							index = i;
							// Setting i to the length ends the loop after the first
							// case-insensitive match.
							i = list_quest.length;
						}
					}
					// A question that is not in the Indonesian list is shown unchanged.
					if(index == -1) {
						tv_questionContent.setText(question);
					} else {
						//get question in english 
						conf = new Configuration(getResources().getConfiguration());
						conf.locale = new Locale("en");
						metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						r = new Resources(getAssets(), metrics, conf);
						list_quest = r.getStringArray(R.array.securityQuestion);
						// Relies on both locale arrays holding the same questions in the same
						// order, so a match at index 2 in Indonesian shows English entry 2.
						String q = list_quest[index];
						tv_questionContent.setText(q);					
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The extra Resources objects were built on the activity's assets, so the
					// activity's own configuration is applied again here, whether the lookup
					// succeeded or threw.
					getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
				}
			}
		}
		
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank answer shows an error, moves focus to the field and sends nothing.
				if(et_answer.getText().toString().length() == 0) {
					et_answer.setError(getResources().getText(R.string.warningAnswerBlank));
					et_answer.requestFocus();
				} else {
					InputMethodManager imm = 
					        (InputMethodManager)view.getContext().getSystemService(
					        		Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_answer.getWindowToken(), 0);
					
					sendLoginData();
				}
			}
		});
		
		btn_forgot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager imm = 
				        (InputMethodManager)view.getContext().getSystemService(
				        		Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_answer.getWindowToken(), 0);
				
				sendEmail();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// checkBlock first refreshes the block state for anything that changed while the screen
		// was away.
		checkBlock();
		// Unregistering first stops a resume that was not preceded by onStop from registering the
		// same observer twice.
		getContentResolver().unregisterContentObserver(obs);
		getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_LoginHistory()), false, obs);		
	}
	
	@Override
	public void onStop() {
		super.onStop();
        if(obs != null) {
        	getContentResolver().unregisterContentObserver(obs);
        }
        // Stopping the timer here leaves nothing counting while hidden; on the next resume
        // checkBlock starts it again if the count is still three or more.
        simpleTimer.stopTimer();
	}
	
	/**
	 * Replaces the loading dialog from onCreate with a fresh one each time. On success the dialog
	 * is handed to LG_CtrlRcv.deviceLogin, which is left to finish with it. On a wrong answer the
	 * failed counter is raised, and checkBlock reads that counter when it next runs.
	 */
	private void sendLoginData() {
		loadingDialog = new LoadingDialog(Act_Login.this);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {				
				if (jsonString.Code != null && jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
					LG_CtrlRcv.deviceLogin(view.getContext(), loadingDialog);
				} else {
					loadingDialog.dismiss();
					showErrorDialog(getText(R.string.warningInvalidAnswer).toString());
					LG_Function.addFailedCounter(view.getContext(), false);
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				loadingDialog.dismiss();
				showErrorDialog(getText(R.string.noConnection).toString());
			}
		};
		// PIN and answer are trimmed; the question is sent as received from the intent.
		LG_CtrlSend.deviceLogin(view.getContext(), tv_pinContent.getText().toString().trim(), question, et_answer.getText().toString().trim(), listener);
	}

	/**
	 * Connector callbacks post their UI work, so the toast is posted to the UI thread here as
	 * well.
	 */
	private void showErrorDialog(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Asks the server to email the account for the shown PIN. On success a one-button dialog
	 * shows, with the server's Text between two fixed strings. Forbidden and non-success responses
	 * show the not-valid toast, not-found shows its own toast, and a connection failure shows the
	 * no-connection toast. Every branch dismisses the loading dialog first.
	 */
	private void sendEmail() {
		loadingDialog.show();
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, final JSONString jsonString) {				
				if (jsonString.Code != null && jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// show1Btn takes a listener, and this one adds no action of its own.
							View.OnClickListener btnListener = new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							};
							DialogFragmentWarning dialog = new DialogFragmentWarning();
							dialog.show1Btn(
									getSupportFragmentManager(),
									getString(R.string.perhatian),
									getString(R.string.warningSendEmailSuccess_Pre) + " " + jsonString.Text + "\n" + getString(R.string.warningSendEmailSuccess_Post),
									getString(R.string.kembali),
									btnListener
							);
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(view.getContext(), getText(R.string.warningSendEmailFailed_notvalid), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), getText(R.string.noConnection), Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onConnectorForbiddenListener(Context context, ResponseData response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), getText(R.string.warningSendEmailFailed_notvalid), Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			@Override
			public void onConnectorNotFoundListener(Context context, ResponseData response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(view.getContext(), getText(R.string.warningSendEmailFailed_notfound), Toast.LENGTH_SHORT).show();
					}
				});
			}
		};
		LG_CtrlSend.forgotPassword(this, tv_pinContent.getText().toString().trim(), listener);
	}
	
	/**
	 * Turns the failed-answer count into UI state. 0 stops and hides the timer and restores the
	 * normal warning, 1 and 2 show how many tries remain, and 3 or more starts a countdown over
	 * the remaining block time. A negative count matches no branch and leaves the UI unchanged.
	 */
	private void checkBlock() {
		int counter = LG_Function.getFailedCounter(view.getContext(), false);
		if(counter == 0) {
			simpleTimer.stopTimer();
			simpleTimer.setVisibility(View.GONE);
			tv_warning.setText(R.string.login_answerWarning);
		} else if(counter == 1){
			tv_warning.setText(getString(R.string.login_answerRemain2));
		} else if(counter == 2){
			tv_warning.setText(getString(R.string.login_answerRemain1));
		} else if (counter >= 3){
			// The remaining block time is cast to int for setTimer.
			long second = LG_Function.getRemainBlockedTime(view.getContext(), false);
			simpleTimer.setVisibility(View.VISIBLE);
			simpleTimer.setTimer(this, (int)second, new SimpleTimer.IOnTimerRunListener() {
				@Override
				public void onTimerStart() {
					// Timer callbacks post their view changes to the UI thread. While blocked, the
					// answer field is hidden and both buttons are disabled.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_answer.setVisibility(View.INVISIBLE);
							et_answer.setVisibility(View.INVISIBLE);
							btn_forgot.setEnabled(false);
							btn_login.setEnabled(false);
						}
					});
				}

				@Override
				public void onTimerForceStop() {
				}

				@Override
				public void onTimerAutoStop() {
					// When the countdown ends, the stored failure count is set to 0 and stamped
					// with the current time. The next checkBlock, from the observer or a later
					// resume, then sees 0 and restores the normal warning.
					LoginHistory loginHistory = new LoginHistory();
					loginHistory.DATE_LAST_QA = DateTime.getCurrentDateandTime();
					loginHistory.FAILED_QA_NUMBER = 0;	
					// Only the two listed columns are written, so other login history fields keep
					// their values.
					new DBAccess(view.getContext()).update(DBProvider.getUri(new Tbl_LoginHistory()), 
															loginHistory, 
															new String[]{"DateLastQA", "FailedQaNumber"},
															null, null);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_answer.setVisibility(View.VISIBLE);
							et_answer.setVisibility(View.VISIBLE);
							btn_forgot.setEnabled(true);
							btn_login.setEnabled(true);
						}
					});
				}
			});
			simpleTimer.startTimer();
			tv_warning.setText(getString(R.string.login_blocked));
		}
	}
}
