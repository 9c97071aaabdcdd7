/*
 * Edits the signed-in user's own profile in a popup: the loaded profile fills the name and e-mail
 * fields and the picture, and Done sends whichever of text or picture changed through
 * CtrlView_Prf. The curr* fields hold the last loaded or saved values and tempPP holds the newly
 * picked picture path. isUpdate and isUpdatePP compare these against the screen, both to decide
 * what Done sends and to decide whether onDismiss asks before discarding. A stored e-mail, and the
 * security-question change, are reached only after the login security-question dialog closes
 * through its dismiss callback.
 */
package com.vallarel.swarakita.warga.dialog;

import android.app.Activity;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.vallarel.swarakita.browseFile.IOnImageChosen;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

public class PF_Prf_VallarelEdit extends PopFrag implements OnClickListener {

	private View view;
	private TextView tv_first, tv_last, tv_email, tv_addPhoto;
	private TextView tv_name_info;
	private HintEditText et_first, et_last, et_email;
	private ProfilePicture pp_vallarel;
	private ViewGroup lyt_name;
	private ListButton btn_secQuestion;

	private UserProfile myData;

	private ImageChooserWarga imgChooser;

	private DialogFragmentWarning dlgWarning;

	/**
	 * currPP is the picture last loaded or saved and tempPP is the one currently chosen; both
	 * start empty, so isUpdatePP stays false until a non-empty path is picked.
	 */
	private String currPP = "";
	private String tempPP = "";

	/**
	 * Baselines for isUpdate; onClick overwrites them after a save so the following onDismiss sees
	 * nothing pending.
	 */
	private String currFirstName = "";
	private String currLastName = "";
	private String currEmail = "";

	private TextView tv_firstWarning, tv_lastWarning, tv_emailWarning;

	private InputMethodManager imm;

	/**
	 * While false, a tap on the e-mail field opens the security-question dialog instead of letting
	 * the user type.
	 */
	private boolean isAllowedToEditEmail = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.pf_prf_skydreemedit, null);
		imm = (InputMethodManager) view.getContext().getSystemService(
				Service.INPUT_METHOD_SERVICE);

		setTitle(R.string.prf_vallarel);

		setCloseButtonVisibility(View.GONE);
		setDoneButtonVisibility(View.VISIBLE);

		btn_secQuestion = (ListButton) view.findViewById(R.id.btn_secQuestion);
		btn_secQuestion.setText(R.string.dlg_secquestion_change_title);
		btn_secQuestion.setOnClickListener(this);

		pp_vallarel = (ProfilePicture) view.findViewById(R.id.pp_vallarel);
		tv_addPhoto = (TextView) view.findViewById(R.id.tv_photoVallarel);

		lyt_name = (ViewGroup) view.findViewById(R.id.lyt_name);
		tv_first = (TextView) view.findViewById(R.id.tv_firstName);
		et_first = (HintEditText) view.findViewById(R.id.et_firstName);
		et_first.setFloatLabel(tv_first);

		tv_last = (TextView) view.findViewById(R.id.tv_lastName);
		et_last = (HintEditText) view.findViewById(R.id.et_lastName);
		et_last.setFloatLabel(tv_last);

		tv_name_info = (TextView) view.findViewById(R.id.tv_name_info);

		tv_email = (TextView) view.findViewById(R.id.tv_email);
		et_email = (HintEditText) view.findViewById(R.id.et_email);
		et_email.setFloatLabel(tv_email);

		tv_firstWarning = (TextView) view.findViewById(R.id.tv_firstWarning);
		tv_lastWarning = (TextView) view.findViewById(R.id.tv_lastWarning);
		tv_emailWarning = (TextView) view.findViewById(R.id.tv_emailWarning);

		// If no profile is found the fields stay empty and only the Done button gets a click
		// listener.
		myData = GeneralFunction.getMyProfile(getActivity());

		if (myData != null) {
			// Name can only be edited while the profile is not verified
			if (myData.VERIFY == 0) {
				lyt_name.setVisibility(View.VISIBLE);
				tv_name_info.setVisibility(View.VISIBLE);
			} else {
				lyt_name.setVisibility(View.GONE);
				tv_name_info.setVisibility(View.GONE);
			}
			pp_vallarel.setImagePath(SK_Application.PATH_PICTURE, myData.PROFILE_PICTURE, R.drawable.def_pp_male_sirklet);

			currFirstName = myData.PROFILE_FIRST_NAME;
			et_first.setText(currFirstName);

			currLastName = myData.PROFILE_LAST_NAME;
			et_last.setText(currLastName);

			currEmail = myData.PROFILE_EMAIL;
			et_email.setText(currEmail);

			// An empty stored e-mail is editable at once; otherwise the field is made
			// non-focusable so a tap reaches onClick rather than opening the keyboard.
			if (currEmail == null || currEmail.equalsIgnoreCase("")) {
				isAllowedToEditEmail = true;
				et_email.setFocusableInTouchMode(true);
				et_email.setFocusable(true);
			} else {
				et_email.setClickable(true);
				et_email.setOnClickListener(this);
				et_email.setFocusableInTouchMode(false);
				et_email.setFocusable(false);
			}

			if (myData.PROFILE_PICTURE == null || myData.PROFILE_PICTURE.equalsIgnoreCase("")) {
				pp_vallarel.setVisibility(View.GONE);
				tv_addPhoto.setVisibility(View.VISIBLE);
			}
			else {
				pp_vallarel.setVisibility(View.VISIBLE);
				tv_addPhoto.setVisibility(View.GONE);

				currPP = myData.PROFILE_PICTURE;
				// Starting tempPP equal to currPP keeps isUpdatePP false until a different picture
				// is chosen.
				tempPP = currPP;
				pp_vallarel.setImagePath(SK_Application.PATH_PICTURE, currPP, R.drawable.def_pp_male_sirklet);
			}

			pp_vallarel.setOnClickListener(this);
			tv_addPhoto.setOnClickListener(this);
		}

		btn_done.setOnClickListener(this);

		return view;
	}

	/**
	 * Shows the picked picture when there is one, else the saved one; the chooser callback calls
	 * this whether or not a file was chosen.
	 */
	private void refreshPP() {
		if (!tempPP.equalsIgnoreCase("")) {
			pp_vallarel.setImagePath(SK_Application.PATH_PICTURE, tempPP, R.drawable.def_pp_male_sirklet);
		}
		else {
			pp_vallarel.setImagePath(SK_Application.PATH_PICTURE, currPP, R.drawable.def_pp_male_sirklet);
		}
	}

	@Override
	public void onClick(View v) {
		// Example: only the picture changed, so isUpdate is false, the picture is sent and the
		// dialog closes; if only text changed and isValid fails, nothing is sent and the dialog
		// stays open with its warnings.
		if (v.equals(btn_done)) {
			if (isUpdate() || isUpdatePP()) {
				boolean isDismiss = false;

				if (isUpdate() && isValid()) {
					String firstName = et_first.getText().toString();
					String lastName = et_last.getText().toString();
					String email = et_email.getText().toString();
					CtrlView_Prf.editSkyProfile(view.getContext(), firstName, lastName, email);
					// Saved values become the new baseline so onDismiss closes without the discard
					// prompt.
					currFirstName = firstName;
					currLastName = lastName;
					currEmail = email;
					isDismiss = true;
				}

				if (isUpdatePP()) {
					CtrlView_Prf.editVallarelPicture(view.getContext(), tempPP);
					currPP = tempPP;
					isDismiss = true;
				}

				if (isDismiss) {
					dismiss();
				}
			}
			else {
				dismiss();
			}
		}
		else if (v.equals(btn_secQuestion)) {
			showLoginQADialog();
		}
		else if (v.equals(tv_addPhoto) || v.equals(pp_vallarel)) {
			// A successful pick replaces tempPP; a cancelled one keeps the previous path and just
			// redraws.
			IOnImageChosen listener = new IOnImageChosen() {

				@Override
				public void onImageChosen(int requestCode, int resultCode,
						String filePath) {
					if (resultCode == Activity.RESULT_OK) {
						tempPP = filePath;
					}
					refreshPP();
				}
			};

			// Kept in a field because onActivityResult must forward the returned result to this
			// same chooser.
			imgChooser = new ImageChooserWarga(getActivity());
			imgChooser.getImageChooser().enableThumbnail(
				SK_Application.PATH_PICTURE, 300, 400);
			imgChooser.getImageChooser().chooseImage(
				GeneralFunction.getFileName(view.getContext()),
				3, listener);
		}
		else if (v.equals(et_email) && !isAllowedToEditEmail) {
			// Editing an existing e-mail requires answering the security question first
			IOnDialogDismissListener dismissListener = new IOnDialogDismissListener() {
				
				@Override
				public void onDialogDismissListener(Object... obj) {
					// Reached only after the security-question dialog dismisses, which unlocks the
					// field for the rest of this dialog's life.
					isAllowedToEditEmail = true;
					et_email.setFocusable(true);
					et_email.setFocusableInTouchMode(true);
					et_email.requestFocus();

					// The field only now became focusable, so the keyboard is forced open for it.
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			};
			Dlg_SecQuestion_Login dialog = new Dlg_SecQuestion_Login(
					dismissListener);
			dialog.show(getFragmentManager(), "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are forwarded; a cancelled pick never reaches the chooser from
		// here.
		if (resultCode == Activity.RESULT_OK) {
			if (imgChooser != null && imgChooser.getImageChooser() != null) {
				imgChooser.getImageChooser().onActivityResult(requestCode,
					resultCode, data);
			}
		}
	}

	/**
	 * Null baselines become "" so the comparisons cannot throw; the comparison ignores case, so
	 * changing "budi" to "Budi" counts as no change and nothing is sent.
	 */
	private boolean isUpdate() {
		boolean isUpdate = true;
		if (currEmail == null) {
			currEmail = "";
		}
		if (currFirstName == null) {
			currFirstName = "";
		}
		if (currLastName == null) {
			currLastName = "";
		}
		if (currEmail.equalsIgnoreCase(et_email.getText().toString())
				&& currFirstName.equalsIgnoreCase(et_first.getText().toString())
				&& currLastName.equalsIgnoreCase(et_last.getText().toString())) {
			isUpdate = false;
		}
		return isUpdate;
	}

	private boolean isUpdatePP() {
		// Example: currPP "a.jpg" with tempPP "" gives false, and with tempPP "b.jpg" gives true;
		// an empty choice never counts as a change.
		return !currPP.equalsIgnoreCase(tempPP) && (!tempPP.equalsIgnoreCase(""));
	}

	/**
	 * All three checks run even after one fails, so every problem is shown at once; warnings from
	 * an earlier attempt are hidden first.
	 */
	private boolean isValid() {
		boolean isValid = true;

		tv_firstWarning.setVisibility(View.GONE);
		tv_lastWarning.setVisibility(View.GONE);
		tv_emailWarning.setVisibility(View.GONE);

		// The e-mail is only checked for being non-empty.
		if (et_email.getText().toString() == null || et_email.getText().toString().equalsIgnoreCase("")) {
			isValid = false;
			tv_emailWarning.setVisibility(View.VISIBLE);
		}
		if (et_first.getText().toString() != null && !et_first.getText().toString().equalsIgnoreCase("")) {
			// A name that is present but rejected by verifyUserName is flagged as an error on the
			// field itself, while an empty name shows its warning label instead.
			if (!GeneralFunction.verifyUserName(et_first.getText().toString())) {
				isValid = false;
				et_first.setError(getResources().getText(R.string.register_warningUsername));
			}

		}
		else {
			isValid = false;
			tv_firstWarning.setVisibility(View.VISIBLE);
		}

		if (et_last.getText().toString() != null && !et_last.getText().toString().equalsIgnoreCase("")) {
			if (!GeneralFunction.verifyUserName(et_last.getText().toString())) {
				isValid = false;
				et_last.setError(getResources().getText(R.string.register_warningUsername));
			}
		}
		else {
			isValid = false;
			tv_lastWarning.setVisibility(View.VISIBLE);
		}

		return isValid;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// The discard confirmation appears when either the text fields or the picture differ
		// from the loaded values while the dialog is still resumed (not when its view is torn down
		// with the activity); "yes" calls the outer class's super.onDismiss, since a bare super
		// would refer to the anonymous listener.
		if (isResumed() && (isUpdate() || isUpdatePP())) {
			// The warning dialog is kept in a field so both button listeners can close it.
			dlgWarning = new DialogFragmentWarning();
			dlgWarning.show2Btn(
				getFragmentManager(), 
				getString(R.string.warning),
				getString(R.string.prf_edit_warningclose), 
				getString(R.string.no),
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlgWarning.dismiss();
					}
				},
				getString(R.string.yes),
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dlgWarning.dismiss();
						PF_Prf_VallarelEdit.super.onDismiss(dialog);
					}
				});
		}
		else {
			super.onDismiss(dialog);
		}
	}

	/**
	 * Changing the security question first requires answering it; the change dialog opens only
	 * from the login dialog's dismiss callback.
	 */
	private void showLoginQADialog() {
		IOnDialogDismissListener dismissListener = new IOnDialogDismissListener() {

			@Override
			public void onDialogDismissListener(Object... obj) {
				Dlg_SecQuestion_Change dialog = new Dlg_SecQuestion_Change();
				dialog.show(getFragmentManager(), "");
			}
		};
		Dlg_SecQuestion_Login dialog = new Dlg_SecQuestion_Login(dismissListener);
		dialog.show(getFragmentManager(), "");
	}
}
