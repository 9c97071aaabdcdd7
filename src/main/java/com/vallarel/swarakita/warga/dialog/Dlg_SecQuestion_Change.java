/*
 * Lets the user pick a new security question from a spinner, or type a custom one when the
 * spinner's last entry is chosen, and enter its answer. onCreateView wires the views and
 * listeners, and onItemSelected shows or hides the custom field. A click on the change button runs
 * changeQA, which checks input through validate and then sends question and answer through
 * LG_CtrlSend. The listener's callbacks hand their UI work to the activity's UI thread, where they
 * close the loading dialog and then either close this dialog with a confirmation or show a toast.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.JSONString;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.type.SKSpinnerAdapter;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.warga.R;

public class Dlg_SecQuestion_Change extends DlgFrag implements
		OnItemSelectedListener, OnClickListener {
	private View view;
	private LoadingDialog loadingDialog;

	/**
	 * Same array the spinner's adapter is built from, so a selected position indexes it directly
	 * in changeQA.
	 */
	private String[] questionList;
	private Spinner spn_secQuestion;
	private TextView tv_customLabel, tv_answerLabel;
	private TextView tv_customEmptyWarning, tv_answerEmptyWarning;
	private HintEditText et_custom, et_answer;
	private Button btn_change;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dlg_secquestion_change, null);
		setTitle(R.string.dlg_secquestion_change_title);

		questionList = getResources().getStringArray(R.array.securityQuestion);
		spn_secQuestion = (Spinner) view.findViewById(R.id.spn_question);
		SKSpinnerAdapter adtQuestion = new SKSpinnerAdapter(view.getContext(),
				questionList);
		spn_secQuestion.setAdapter(adtQuestion);
		spn_secQuestion.setOnItemSelectedListener(this);

		tv_customLabel = (TextView) view.findViewById(R.id.tv_customLabel);
		et_custom = (HintEditText) view.findViewById(R.id.et_custom);
		et_custom.setFloatLabel(tv_customLabel);
		tv_customEmptyWarning = (TextView) view
				.findViewById(R.id.tv_customEmptyWarning);
		// Warnings start hidden; validate shows them only for fields found empty.
		tv_customEmptyWarning.setVisibility(View.GONE);

		tv_answerLabel = (TextView) view.findViewById(R.id.tv_answerLabel);
		et_answer = (HintEditText) view.findViewById(R.id.et_answer);
		et_answer.setFloatLabel(tv_answerLabel);
		tv_answerEmptyWarning = (TextView) view
				.findViewById(R.id.tv_answerEmptyWarning);
		tv_answerEmptyWarning.setVisibility(View.GONE);

		btn_change = (Button) view.findViewById(R.id.btn_change);
		btn_change.setOnClickListener(this);

		loadingDialog = new LoadingDialog(view.getContext());
		// Not cancelable, so it stays up until one of the connector callbacks dismisses it.
		loadingDialog.setCancelable(false);

		return view;
	}

	/**
	 * Returns true only when the input can be sent. Both warnings are hidden first so that an old
	 * warning disappears once its field is filled. Both checks run even if the first fails, so
	 * both warnings can show at once.
	 */
	public boolean validate() {
		boolean r = true;
		tv_customEmptyWarning.setVisibility(View.GONE);
		tv_answerEmptyWarning.setVisibility(View.GONE);

		// The last spinner entry stands for a custom question. With five entries, position 4 needs
		// non-empty custom text; the other positions ignore the custom field.
		if (spn_secQuestion.getSelectedItemPosition() == spn_secQuestion
				.getAdapter().getCount() - 1
				&& et_custom.getText().length() == 0) {
			tv_customEmptyWarning.setVisibility(View.VISIBLE);
			r = false;
		}
		if (et_answer.getText().length() == 0) {
			tv_answerEmptyWarning.setVisibility(View.VISIBLE);
			r = false;
		}

		return r;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The custom field is shown only for the last entry, matching the position test in
		// validate and changeQA; its warning is cleared on every change.
		if (parent.equals(spn_secQuestion)) {
			if (position == spn_secQuestion.getAdapter().getCount() - 1) {
				tv_customLabel.setVisibility(View.VISIBLE);
				et_custom.setVisibility(View.VISIBLE);
				tv_customEmptyWarning.setVisibility(View.GONE);
			} else {
				tv_customLabel.setVisibility(View.GONE);
				et_custom.setVisibility(View.GONE);
				tv_customEmptyWarning.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(btn_change)) {
			changeQA();
		}
	}

	private void changeQA() {
		if (validate()) {
			String question;
			// The last position takes the typed text as the question; any other position takes the
			// array entry at that position.
			if (spn_secQuestion.getSelectedItemPosition() == spn_secQuestion
					.getAdapter().getCount() - 1)
				question = et_custom.getText().toString();
			else
				question = questionList[spn_secQuestion
						.getSelectedItemPosition()];
			String answer = et_answer.getText().toString();

			loadingDialog.show();
			IConnectorRcvListener listener = new IConnectorRcvListener() {
				@Override
				public void onConnectorRcvListener(Context context,
						JSONString jsonString) {
					// A null code or any non-success code falls to the else branch and gets the
					// same no-connection toast as a transport failure.
					if (jsonString.Code != null && jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								// This dialog closes before the confirmation appears; the
								// confirmation's close handler does nothing more.
								dismiss();
								DialogFragmentWarning dialog = new DialogFragmentWarning();
								dialog.show1Btn(getFragmentManager(),
										getString(R.string.warning),
										getString(R.string.dlg_secquestion_qa_changed),
										getString(R.string.close),
										new OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										});
							}
						});
					} else {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingDialog.dismiss();
								Toast.makeText(view.getContext(),
										R.string.noConnection, Toast.LENGTH_LONG)
										.show();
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
							Toast.makeText(view.getContext(),
									R.string.noConnection, Toast.LENGTH_LONG)
									.show();
						}
					});
				}
			};
			LG_CtrlSend.changePassword(view.getContext(), question, answer,
					listener);
		}
	}
}
