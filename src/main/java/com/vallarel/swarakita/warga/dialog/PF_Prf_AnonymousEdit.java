/*
 * Edits the user's anonymous profile name and picture in a popup. currPP holds the stored picture
 * file and tempPP a newly chosen one. invalidate reloads the profile and resets tempPP to currPP.
 * The image chooser's callback sets tempPP and calls refreshPP to update the preview. The done
 * button saves the name and the picture through CtrlView_Prf, each only when it differs from what
 * was loaded, then closes. onActivityResult forwards successful results to the chooser, which
 * leads to that callback.
 */
package com.vallarel.swarakita.warga.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.browseFile.IOnImageChosen;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Prf;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;

public class PF_Prf_AnonymousEdit extends PopFrag implements
        View.OnClickListener {

    private View view;
    private UserProfile myData;
    private ProfilePicture pp_anonymous;
    private TextView tv_addPhoto;
    private TextView tv_name;
    private HintEditText et_name;
    /**
     * Name loaded from the profile, compared ignoring case with the field on done. It stays null
     * when no profile was found, which turns off name saving.
     */
    private String currentName;
    /**
     * Stored picture file name, or "" when none. invalidate never leaves it null.
     */
    private String currPP;
    /**
     * Picture to save. It equals currPP until the chooser returns a new file.
     */
    private String tempPP;

    private ImageChooserWarga imgChooser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.pf_prf_anonymousedit, null);
        setTitle(R.string.prf_anonim);
        setCloseButtonVisibility(View.GONE);
        setDoneButtonVisibility(View.VISIBLE);

        pp_anonymous = (ProfilePicture) view.findViewById(R.id.pp_anonymous);
        tv_addPhoto = (TextView) view.findViewById(R.id.tv_photoAnonymous);
        tv_name = (TextView) view.findViewById(R.id.tv_anonymous);
        et_name = (HintEditText) view.findViewById(R.id.et_anonymous);
        et_name.setFloatLabel(tv_name);
        myData = GeneralFunction.getMyProfile(getActivity());

        if (myData != null) {
            pp_anonymous.setImagePath(SK_Application.PATH_PICTURE,
                    myData.PROFILE_PICTURE_ANONYMOUS, R.drawable.def_pp_male_sk);

            currentName = myData.PROFILE_NAME_ANONYMOUS;
            et_name.setText(myData.PROFILE_NAME_ANONYMOUS);
        }

        btn_done.setOnClickListener(this);
        // Runs after the first fill so that currPP and tempPP are set, and the picture or
        // add-photo view chosen, before any click can read them.
        invalidate();

        return view;
    }

    public void invalidate() {
        myData = GeneralFunction.getMyProfile(getActivity());

        // The picture shows only when a non-empty file name is stored. Otherwise the add-photo
        // text takes its place.
        if (myData != null && myData.PROFILE_PICTURE_ANONYMOUS != null
                && !myData.PROFILE_PICTURE_ANONYMOUS.equalsIgnoreCase("")) {
            pp_anonymous.setVisibility(View.VISIBLE);
            tv_addPhoto.setVisibility(View.GONE);
            currPP = myData.PROFILE_PICTURE_ANONYMOUS;

            pp_anonymous.setImagePath(SK_Application.PATH_PICTURE,
                    myData.PROFILE_PICTURE_ANONYMOUS, R.drawable.def_pp_male_sk);
        } else {
            pp_anonymous.setVisibility(View.GONE);
            tv_addPhoto.setVisibility(View.VISIBLE);
            currPP = "";
        }

        // Resetting tempPP discards any chosen picture that hasn't been saved.
        tempPP = currPP;

        pp_anonymous.setOnClickListener(this);
        tv_addPhoto.setOnClickListener(this);
    }

    /**
     * Previews the chosen picture if there is one, otherwise the stored one. The add-photo text
     * gives way to the picture once either exists. Nothing is hidden again here.
     */
    private void refreshPP() {
        if (!tempPP.equalsIgnoreCase("")) {
            pp_anonymous.setImagePath(SK_Application.PATH_PICTURE, tempPP,
                    R.drawable.def_pp_male_sk);
        } else {
            pp_anonymous.setImagePath(SK_Application.PATH_PICTURE, currPP, R.drawable.def_pp_male_sk);
        }

        if (!tempPP.equalsIgnoreCase("") || !currPP.equalsIgnoreCase("")) {
            tv_addPhoto.setVisibility(View.GONE);
            pp_anonymous.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_done)) { // update nama anonymous dan gambar anonymous
            // (kalo ada)
            String newName = et_name.getText().toString();
            boolean isDismiss;

            // Example: the name is unchanged and a new picture was chosen, so only
            // editAnonymousPicture runs and the popup closes. With nothing changed it closes
            // without saving.
            if (isUpdateName() || isUpdatePP()) { // memenuhi persyaratan

                isDismiss = false;

                // The name is saved only when it differs ignoring case, so a change in letter case
                // alone is not saved.
                if (currentName != null && newName != null
                        && !currentName.equalsIgnoreCase(newName)) {

                    CtrlView_Prf.editAnonymous(view.getContext(), newName);
                    isDismiss = true;
                }

                // The picture is saved only when a non-empty new file differs from the stored one.
                if (!currPP.equalsIgnoreCase(tempPP)
                        && !tempPP.equalsIgnoreCase("")) {
                    CtrlView_Prf.editAnonymousPicture(view.getContext(), tempPP);
                    isDismiss = true;
                }

                if (isDismiss) {
                    dismiss();
                }

            } else { // tidak memenuhi persyaratan
                dismiss();
            }

        } else if (v.equals(tv_addPhoto) || v.equals(pp_anonymous)) {
            // kalau tv_addPhoto atau pp_anonymous ditekan, maka buka galery

            IOnImageChosen listener = new IOnImageChosen() {

                @Override
                public void onImageChosen(int requestCode, int resultCode,
                                          String fileName) {

                    // Only a successful pick replaces tempPP. refreshPP runs either way, so a
                    // cancelled pick leaves the preview as it was.
                    if (resultCode == Activity.RESULT_OK) {
                        tempPP = fileName;
                    }

                    refreshPP();
                }
            };

            // A new chooser is made on each tap, and onActivityResult forwards results to the one
            // made last. Thumbnails are written to the app's picture directory.
            imgChooser = new ImageChooserWarga(getActivity());
            imgChooser.getImageChooser().enableThumbnail(
                    SK_Application.PATH_PICTURE, 300, 400);
            imgChooser.getImageChooser().chooseImage(
                    GeneralFunction.getFileName(view.getContext()),
                    3, listener);

        } // end if else

    }

    /**
     * Returns true when a name was loaded and the field text differs from it ignoring case.
     */
    private boolean isUpdateName() {
        boolean isUpdate = false;
        if (currentName != null && et_name.getText().toString() != null
                && !currentName.equalsIgnoreCase(et_name.getText().toString())) {
            isUpdate = true;
        }

        return isUpdate;
    }

    /**
     * Returns true when a non-empty chosen picture differs from the stored one ignoring case.
     */
    private boolean isUpdatePP() {
        boolean isUpdate = false;
        if (!currPP.equalsIgnoreCase(tempPP) && !tempPP.equalsIgnoreCase("")) {
            isUpdate = true;
        }

        return isUpdate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reach the chooser, and only after a tap has created one. A
        // cancelled pick is never forwarded.
        if (resultCode == Activity.RESULT_OK && imgChooser != null
                && imgChooser.getImageChooser() != null) {
            imgChooser.getImageChooser().onActivityResult(requestCode,
                    resultCode, data);
        }
    }

}
