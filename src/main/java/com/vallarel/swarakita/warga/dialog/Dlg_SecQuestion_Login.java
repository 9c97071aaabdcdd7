/*
 * Asks the user to answer their security question before a device login completes. On creation it
 * immediately requests the question for the stored PIN, keeps the received text in question, and
 * leaves the forgot and next buttons disabled until that request succeeds. The next button sends
 * the PIN, the question and the trimmed answer to deviceLogin. On success the dialog closes and
 * notifies the listener given to the constructor. The forgot button calls forgotPassword with the
 * PIN and reports either success, including the returned text, or the kind of failure. Every
 * connector callback moves its UI work onto the activity's UI thread and dismisses the loading
 * dialog there.
 */
package com.vallarel.swarakita.warga.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.JSONString;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.function.GeneralFunction;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class Dlg_SecQuestion_Login extends DlgFrag implements OnClickListener {

	private View view;
	private LoadingDialog loadingDialog;
	private ProgressBar pb;

	private String question;
	private TextView tv_question, tv_answer;
	private HintEditText et_answer;
	private Button btn_get_question, btn_fa, btn_next;

	/**
	 * Called with an empty string after a successful login; when it is null, onCreateView closes
	 * the dialog at once.
	 */
	private IOnDialogDismissListener dismissListener;

	public Dlg_SecQuestion_Login(IOnDialogDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Only for the system, which makes the dialog again with its recreated activity but without
	 * the listener it was given: that dialog closes without showing.
	 */
	public Dlg_SecQuestion_Login() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (dismissListener == null) {
			// With showsDialog off and a null view returned, no dialog window and no content are
			// built for this instance.
			setShowsDialog(false);
			dismiss();
			return null;
		}
		view = inflater.inflate(R.layout.dlg_secquestion_login, null);
		setTitle(getString(R.string.dlg_secquestion_login_title));

		loadingDialog = new LoadingDialog(view.getContext());
		// Not cancelable, so only the connector callbacks can close it.
		loadingDialog.setCancelable(false);

		tv_question = (TextView) view.findViewById(R.id.tv_question);
		tv_answer = (TextView) view.findViewById(R.id.tv_answer);
		et_answer = (HintEditText) view.findViewById(R.id.et_answer);
		et_answer.setFloatLabel(tv_answer);

		btn_get_question = (Button) view.findViewById(R.id.btn_get_question);
		btn_get_question.setOnClickListener(this);

		btn_fa = (Button) view.findViewById(R.id.btn_fa);
		btn_fa.setOnClickListener(this);

		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		pb = (ProgressBar) view.findViewById(R.id.pb);

		// Fetches the question right away through the same path as the retry button; callOnClick
		// exists from API 15, the level named in the class's TargetApi.
		btn_get_question.callOnClick();

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_get_question)) {
			getQuestion();
		} else if (v.equals(btn_fa)) {
			forgotAnswer();
		} else if (v.equals(btn_next)) {
			sendLoginData();
		}
	}

	/**
	 * Hides the retry button and shows the progress bar while the request runs. Forgot and next
	 * are disabled so that neither can run without a question.
	 */
	private void getQuestion() {
		loadingDialog.show();
		btn_get_question.setVisibility(View.GONE);
		pb.setVisibility(View.VISIBLE);
		btn_fa.setEnabled(false);
		btn_next.setEnabled(false);

		LG_CtrlSend.validatePin(view.getContext(),
				GeneralFunction.getMyPIN(view.getContext()),
				new IConnectorRcvListener() {

					@Override
					public void onConnectorRcvListener(Context context,
							final JSONString jsonString) {
						if (jsonString.Code != null
								&& jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									loadingDialog.dismiss();
									btn_get_question.setVisibility(View.GONE);
									pb.setVisibility(View.GONE);
									btn_fa.setEnabled(true);
									btn_next.setEnabled(true);

									// The server's Text becomes the question that sendLoginData
									// later sends back.
									question = jsonString.Text;
									tv_question.setText(question);
								}
							});
						} else {
							// A null or non-success code takes the failure path, which shows the
							// retry button again and keeps forgot and next disabled.
							onConnectorFailedListener(context);
						}
					}

					@Override
					public void onConnectorFailedListener(Context context) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								btn_get_question.setVisibility(View.VISIBLE);
								pb.setVisibility(View.GONE);
								btn_fa.setEnabled(false);
								btn_next.setEnabled(false);
								Toast.makeText(
										view.getContext(),
										getText(
												R.string.dlg_secquestion_no_connection)
												.toString(), Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});
	}

	private void forgotAnswer() {
		loadingDialog.show();

		LG_CtrlSend.forgotPassword(view.getContext(),
				GeneralFunction.getMyPIN(view.getContext()),
				new IConnectorRcvListener() {

					@Override
					public void onConnectorRcvListener(Context context,
							final JSONString jsonString) {
						// Code 10: email sent
						if (jsonString.Code == null
								|| !jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
							Dlg_SecQuestion_Login.this
									.getActivity()
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingDialog.dismiss();
											Toast.makeText(
													view.getContext(),
													getText(R.string.warningSendEmailFailed_notvalid),
													Toast.LENGTH_SHORT).show();
										}
									});
						} else {
							getActivity().runOnUiThread(new Runnable() {

								@Override
								public void run() {
									loadingDialog.dismiss();
									// The returned Text is placed between the two halves of the
									// success message, joined by a space and a line break.
									DialogFragmentWarning dialog = new DialogFragmentWarning();
									dialog.show1Btn(
											getFragmentManager(),
											getString(R.string.perhatian),
											getString(R.string.warningSendEmailSuccess_Pre)
													+ " "
													+ jsonString.Text
													+ "\n"
													+ getString(R.string.warningSendEmailSuccess_Post),
											getString(R.string.kembali),
											new OnClickListener() {
												@Override
												public void onClick(View v) {
													// Nothing to do.
												}
											});
								}
							});
						}
					}

					@Override
					public void onConnectorFailedListener(Context context) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								Toast.makeText(
										view.getContext(),
										getText(
												R.string.dlg_secquestion_no_connection)
												.toString(), Toast.LENGTH_SHORT)
										.show();
							}
						});
					}

					// Forbidden and not-found responses have their own callbacks, each with its
					// own message; a non-success code shares the forbidden message.
					@Override
					public void onConnectorForbiddenListener(Context context,
							ResponseData response) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								Toast.makeText(
										view.getContext(),
										getText(R.string.warningSendEmailFailed_notvalid),
										Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onConnectorNotFoundListener(Context context,
							ResponseData response) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								Toast.makeText(
										view.getContext(),
										getText(R.string.warningSendEmailFailed_notfound),
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				});
	}

	/**
	 * Relies on the question field set by getQuestion; the next button is enabled only after that
	 * request succeeded.
	 */
	private void sendLoginData() {
		loadingDialog.show();

		IConnectorRcvListener connectorRcvListener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context,
					JSONString jsonString) {
				if (jsonString.Code != null
						&& jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							// This dialog closes before the listener is told, and the listener
							// receives an empty string.
							dismiss();
							dismissListener.onDialogDismissListener("");
						}
					});
				} else {
					// A reply without the success code counts as a wrong answer, unlike a
					// transport failure, which reports no connection.
					showErrorDialog(getText(R.string.warningInvalidAnswer)
							.toString());
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				showErrorDialog(getText(R.string.noConnection).toString());
			}
		};
		LG_CtrlSend
				.deviceLogin(view.getContext(), GeneralFunction.getMyPIN(view
						.getContext()), question,
						et_answer.getText().toString().trim(),
						connectorRcvListener);
	}

	/**
	 * Shared by both failure paths of sendLoginData: it posts to the UI thread, closes the loading
	 * dialog and shows msg as a short toast.
	 */
	private void showErrorDialog(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
				Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

}
