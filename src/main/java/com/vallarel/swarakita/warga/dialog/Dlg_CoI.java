/*
 * Dialog that either creates a new circle record from a map position or edits the name and detail
 * of a stored one. The mode depends only on whether the arguments hold the "coiId" key. In create
 * mode it reads the position and radius, proposes an unused default name and starts a reverse
 * geocode that may replace both fields. Once the user types, the geocode result no longer
 * overwrites the fields. Save validates the name, passes the data to CtrlView_Map and dismisses,
 * and onDismiss then reports DISMISS_OK or DISMISS_CANCEL to any listener set through setListener.
 */
package com.vallarel.swarakita.warga.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.dialog.DlgFrag;
import com.vallarel.swarakita.geocode.GoogleGeocode;
import com.vallarel.swarakita.geocode.Result;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Dlg_CoI extends DlgFrag implements android.view.View.OnClickListener
{
    /**
     * Bundle keys for the arguments; onCreateView reads the same literal strings rather than these
     * constants, so a change here must be made there too.
     */
    public static final String KEY_COI_LAT = "coiLat";
    public static final String KEY_COI_LNG = "coiLng";
    public static final String KEY_COI_RADIUS = "coiRadius";
    public static final String KEY_COI_ID = "coiId";

    /**
     * Filled from the arguments: position and radius in create mode, the id in edit mode.
     */
    private int coiId;
    private double coiLat;
    private double coiLng;
    private int coiRadius;

    private DismissListener mListener;
    private Context mContext;
    private View view;

    private EditText et_name;
    private EditText et_detail;
    private Button btn_save;

    private ViewGroup vg_load_place_detail;
    /**
     * Set once the user edits either field, so a late reverse geocode result cannot replace typed
     * text.
     */
    private boolean cancelPlaceDetail = false;

    private GoogleGeocode geocoder;

    /**
     * Stays null in create mode; onClick uses that to choose between insert and edit.
     */
    private Circle coi;
    private int dismissCode;

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        view = getActivity().getLayoutInflater().inflate(R.layout.dlg_coi, null);
        mContext = view.getContext();
        setTitle(R.string.coi_rename_title);

        et_name = (EditText) view.findViewById(R.id.et_name);
        vg_load_place_detail = (ViewGroup) view.findViewById(R.id.vg_load_place_detail);
        et_detail = (EditText) view.findViewById(R.id.et_detail);
        btn_save = (Button) view.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // Without an id the dialog creates a circle; with one it edits the stored circle.
        if (!getArguments().containsKey("coiId"))
        {
            coiLat = getArguments().getDouble("coiLat");
            coiLng = getArguments().getDouble("coiLng");
            coiRadius = getArguments().getInt("coiRadius");
            String name;

            // Find the first default name with a numeric suffix that is not used yet
            boolean loop = true;
            // The counter is pre-incremented, so the first name tried has suffix 1; if suffixes 1
            // and 2 are taken, the query for 3 is empty and the loop stops with counter 3. Each
            // pass runs one database query.
            int counter = 0;
            while (loop)
            {
                String selection = "Name=?";
                String[] selectionArgs = new String[]
                { mContext.getString(R.string.map_coi_name_def) + " " + (++counter) };
                DBAccess dba = new DBAccess(mContext);
                if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Circle()), selection, selectionArgs))
                    loop = false;
                else
                    loop = true;
            }


            // Rebuilds the same string as the last candidate the loop found to be unused.
            name = mContext.getString(R.string.map_coi_name_def) + " " + counter;
            et_name.setText(name);
            et_detail.setText(name);
            // The loading view stays visible until the geocode returns or the user types.
            vg_load_place_detail.setVisibility(View.VISIBLE);
            geocoder = new GoogleGeocode();
            geocoder.rev_geocode(coiLat, coiLng, new GoogleGeocode.RGC_Listener()
            {
                @Override
                public void onLocationFound(double lat, double lng,
                        Result loc_detail)
                {
                    // If the result is null the loader is still hidden and the default name stays
                    // in both fields.
                    if (!cancelPlaceDetail)
                    {
                        vg_load_place_detail.setVisibility(View.GONE);
                        if (loc_detail != null)
                        {
                            String name = loc_detail.toString();
                            String detail = loc_detail.formattedAddress;
                            et_name.setText(name);
                            et_detail.setText(detail);
                        }
                    }
                }
            });

            android.text.TextWatcher etWatcher = new android.text.TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // The text changes made by the geocode callback also reach this watcher, but
                    // by then the result has already been applied.
                    vg_load_place_detail.setVisibility(View.GONE);
                    cancelPlaceDetail = true;
                }
            };
            // The watcher is attached only after the default name is set above; attaching it
            // earlier would make those setText calls cancel the geocode result at once.
            et_name.addTextChangedListener(etWatcher);
            et_detail.addTextChangedListener(etWatcher);
        } else
        {
            coiId = getArguments().getInt("coiId");
            coi = new DBAccess(mContext).query_byID(Circle.class, DBProvider.getUri(new Tbl_Circle()), coiId);

            // Edit mode shows the stored values and never starts a geocode, so geocoder stays
            // null.
            et_name.setText(coi.NAME);
            et_detail.setText(coi.DETAIL);
            vg_load_place_detail.setVisibility(View.GONE);
        }
        // Cancel is the default, so any dismissal other than a successful save reports
        // DISMISS_CANCEL.
        dismissCode = DismissListener.DISMISS_CANCEL;
        return view;
    }

    /**
     * Only an empty name is rejected, and the error is shown on the field; the detail may be
     * empty.
     */
    public boolean validate()
    {
        boolean r = true;

        if (et_name.getText().toString().length() == 0)
        {
            et_name.setError(mContext.getString(R.string.coi_rename_error_name));
            r = false;
        }

        return r;
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(btn_save) && validate())
        {
            // A new circle takes the position and radius from the arguments together with the
            // edited text.
            if (coi == null)
            {
                Circle newCircle = new Circle();
                newCircle.NAME = et_name.getText().toString();
                newCircle.DETAIL = et_detail.getText().toString();
                newCircle.LOC_LAT = coiLat;
                newCircle.LOC_LNG = coiLng;
                newCircle.RADIUS = coiRadius;
                CtrlView_Map.addCircle(mContext, newCircle);
            } else
            {
                // Editing changes only the name and detail; the stored position and radius are
                // left as they are.
                CtrlView_Map.editCircle(view.getContext(), coiId, et_name.getText().toString(), et_detail.getText().toString());
            }
            // This must be set before dismiss(), because dismissing leads to onDismiss, which
            // reports this code.
            dismissCode = DismissListener.DISMISS_OK;
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard so it does not stay open after the dialog closes.
            inputManager.hideSoftInputFromWindow(et_name.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // A listener is optional; without one the dismissal is not reported.
        if (mListener != null)
            mListener.onDismiss(dismissCode);
    }

    /**
     * Callback that receives DISMISS_OK after a save and DISMISS_CANCEL otherwise.
     */
    public interface DismissListener
    {
        public static final int DISMISS_CANCEL = 1;
        public static final int DISMISS_OK = 2;

        public void onDismiss(int code);
    }

    public void setListener(DismissListener lst)
    {
        this.mListener = lst;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Only create mode builds a geocoder, so cancelling here stops a reverse geocode still
        // pending when the dialog stops.
        if (geocoder != null)
        {
            geocoder.geocode_cancel();
        }
    }
}
