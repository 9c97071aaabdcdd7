/*
 * Lets the user compose a new map report for a coordinate pair taken from the launching intent's
 * data string, then submit it as a Pin. When the screen is created, a reverse-geocode request
 * starts, and its callback fills the place fields unless the user has already edited the detail
 * field; the cancelPlaceDetail flag is shared by the text watcher, the geocode callback and the
 * change-location result for this purpose. The user picks a category, safety rating, title,
 * description, hashtags and photos. Submitting validates the form, builds the Pin, passes it with
 * the photo names to CtrlView_Map.addPin and finishes with RESULT_OK.
 */
package com.vallarel.swarakita.warga;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.vallarel.swarakita.browseFile.IOnImageChosen;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.geocode.GoogleGeocode;
import com.vallarel.swarakita.geocode.Result;
import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.view.SafetyRadioGroup;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_AfterChooseCategory;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;

import java.util.ArrayList;

public class Map_ReportNew_Act extends TwoPaneEmoActivity implements View.OnClickListener, GoogleGeocode.RGC_Listener {
    /**
     * Request code for the change-location screen; onActivityResult matches it to tell location
     * results apart from image-chooser results.
     */
    static private int REQUEST_CODE_CHANGELOC = 101;
    /**
     * Report coordinates, parsed from the intent in onCreate and replaced when the change-location
     * screen returns new ones.
     */
    private double mLat, mLng;
    private GoogleGeocode geocoder;
    private HintEditText et_place, et_place_detail;
    private TextView tv_place, tv_place_detail;
    private ProgressBar pb_load_place_detail;
    private SafetyRadioGroup rg_safety;
    private Button btn_choose_cat;
    private HintEditText et_title;
    private TextView tv_title;
    private EmoEditText et_desc, et_hashtag;
    private TextView tv_desc, tv_hashtag;
    /**
     * Starts false; becomes true on any change to the place-detail text, which makes
     * onLocationFound ignore late geocode results so they cannot overwrite what the user typed.
     */
    boolean cancelPlaceDetail;
    private Button btn_report;
    private ClosableImageHSV hsv;
    /**
     * chosen_subcat is what the report is filed under and the only category validate checks;
     * chosen_cat is its parent, looked up from the database.
     */
    private Category chosen_cat, chosen_subcat;
    private ImageButton btnEmo;
    private TwoPaneEmoLayout root;
    private ListButton btnChangeLoc;
    /**
     * Created only when the add-photo view is clicked, so onActivityResult checks it for null
     * before forwarding results.
     */
    private ImageChooserWarga imgChooser;

    // ~ Lifecycle
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get view
        view = getLayoutInflater().inflate(R.layout.map_reportnew_act, null);
        root = (TwoPaneEmoLayout)view.findViewById(R.id.root);
        geocoder = new GoogleGeocode();

        super.setContentView(view);


        // get LatLng
        String data = getIntent().getData().toString().substring(4);
        // The data string has its first four characters dropped and must hold "lat,lng"; a string
        // without a comma or with non-numeric parts throws here and stops onCreate.
        String[] latlngstr = data.split(",");
        mLat = Double.parseDouble(latlngstr[0]);
        mLng = Double.parseDouble(latlngstr[1]);

        // init button:
        btnChangeLoc = (ListButton)view.findViewById(R.id.btnChangeLoc);
        btnChangeLoc.setOnClickListener(this);
        btnChangeLoc.setImageResource(R.drawable.ic_drw_map);
        btnChangeLoc.setText(getString(R.string.map_btn_changelocation));

        // init turun pin: location name
        tv_place = (TextView)view.findViewById(R.id.tv_place);
        et_place = (HintEditText)view.findViewById(R.id.et_place);
        et_place.setText(mLat + "," + mLng);
        et_place.setText(data);
        et_place.setFloatLabel(tv_place);

        // init turun pin: location detail
        tv_place_detail = (TextView)view.findViewById(R.id.tv_load_place_detail);
        et_place_detail = (HintEditText)view.findViewById(R.id.et_place_detail);
        et_place_detail.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Fires for every text change, including the setText call in onLocationFound, so after
            // one result is shown the flag stays true until a new location resets it.
            public void afterTextChanged(Editable s) {
                pb_load_place_detail.setVisibility(View.GONE);
                // Abort loading place detail from geocoder
                cancelPlaceDetail = true;
            }
        });
        et_place_detail.setFloatLabel(tv_place_detail);
        pb_load_place_detail = (ProgressBar)view.findViewById(R.id.pb_load_place_detail);
        // The spinner stays visible until a geocode result arrives or the user edits the detail
        // field.
        pb_load_place_detail.setVisibility(View.VISIBLE);

        // reverse geo location
        geocoder.rev_geocode(mLat, mLng, this);

        // safety rating
        rg_safety = (SafetyRadioGroup)view.findViewById(R.id.rg_safety);

        // category
        btn_choose_cat = (Button)view.findViewById(R.id.btn_choose_cat);
        btn_choose_cat.setOnClickListener(this);

        // title
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        et_title = (HintEditText)view.findViewById(R.id.et_title);
        et_title.setFloatLabel(tv_title);

        // description
        tv_desc = (TextView)view.findViewById(R.id.tv_desc);
        et_desc = (EmoEditText)view.findViewById(R.id.et_desc);
        et_desc.setFloatLabel(tv_desc);

        // hashtag
        tv_hashtag = (TextView)view.findViewById(R.id.tv_hashtag);
        et_hashtag = (EmoEditText)view.findViewById(R.id.et_hashtag);
        et_hashtag.setFloatLabel(tv_hashtag);

        // submit
        btn_report = (Button)view.findViewById(R.id.btn_report);
        btn_report.setOnClickListener(this);

        // pictures
        hsv = (ClosableImageHSV)view.findViewById(R.id.hsv);
        hsv.getAddPhotoView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each photo chosen is added to the horizontal strip, whose name list is later
                // sent with the pin.
                IOnImageChosen listener = new IOnImageChosen() {

                    @Override
                    public void onImageChosen(int requestCode, int resultCode, String path) {

                        hsv.addPhoto(path);
                    }
                };
                // A fresh chooser replaces any earlier one on each click, so results are forwarded
                // to the latest chooser.
                imgChooser = new ImageChooserWarga(Map_ReportNew_Act.this);
                imgChooser.getImageChooser().enableThumbnail(SK_Application.PATH_PICTURE, 300, 400);
                imgChooser.getImageChooser().chooseImage(GeneralFunction.getFileName(
                    view.getContext()), 3, listener);
            }
        });

        // set emoticon
        btnEmo = (ImageButton)view.findViewById(R.id.btnEmo);
        // Links the description field and the emoticon button to the two-pane layout, so the
        // bottom pane can show the emoticon picker.
        super.registerViews(root, et_desc, btnEmo);
    }




    @Override
    public void onBackPressed() {
        

        // Back first closes an open emoticon pane; only when it is closed does back ask whether to
        // discard the report.
        if (root.isBottomShown()) {
            hideEmo();
        } else {

            final DialogFragmentWarning dlg = new DialogFragmentWarning();
            dlg.show2Btn(getSupportFragmentManager(), getResources().getString(R.string.warning),
                getResources().getString(R.string.newreport_cancel_warning),
                getResources().getString(R.string.no), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                }, getResources().getString(R.string.yes), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Finishing here sets no result, unlike a successful submit.
                        finish();
                    }
                });

        }
    }




    /**
     * A null argument leaves the current choice unchanged. The subcategory is stored even if its
     * parent is not found, but the button label changes only when the parent lookup succeeds.
     */
    public void setCategoryText(Category subCat) {
        if (subCat == null) return;
        chosen_subcat = subCat;
        // The parent is found through the subcategory's CATEGORY_ID_REF.
        chosen_cat = dba.query_byID(Category.class, DBProvider.getUri(new Tbl_Category()),
            chosen_subcat.CATEGORY_ID_REF);
        
        if (chosen_cat != null) {
            btn_choose_cat.setText(SpannableUtil.getCategory(this, btn_choose_cat.getTextSize() * 2,
                chosen_subcat.ID));
        }
    }

    /**
     * Every check runs instead of stopping at the first failure, so all empty fields get error
     * marks at once. Each failing field requests focus in turn, so focus ends on the last one. For
     * example, with an empty title and description, both show errors and the description keeps
     * focus. A missing category shows only a toast.
     */
    public boolean validate() {
        boolean r = true;
        String errormsg;

        if (et_place.getText().toString().trim().length() <= 0) {
            errormsg = getResources().getString(R.string.newreport_error_place);
            et_place.requestFocus();
            et_place.setError(errormsg);
            r = false;
        }
        if (et_title.getText().toString().trim().length() <= 0) {
            errormsg = getResources().getString(R.string.newreport_error_title);
            et_title.requestFocus();
            et_title.setError(errormsg);
            r = false;
        }
        if (et_desc.getText().toString().trim().length() <= 0) {
            errormsg = getResources().getString(R.string.newreport_error_desc);
            et_desc.requestFocus();
            et_desc.setError(errormsg);
            r = false;
        }
        if (chosen_subcat == null) {
            Toast.makeText(this, R.string.newreport_error_category, Toast.LENGTH_SHORT).show();
            r = false;
        }
        return r;
    }

    // ~ Event
    // ===========================================================
    @Override
    public void onClick(View v) {
        if (v.equals(btn_choose_cat)) {
            ArrayList<Integer> args = new ArrayList<Integer>();
            // Passes the current subcategory so the dialog can show it as selected; the list is
            // empty on the first pick.
            if (chosen_subcat != null) args.add(chosen_subcat.ID);
            
            Ctrl_Page.dlg_catReportSingle(getSupportFragmentManager(), new Dlg_Category.ResultListener() {
                @Override
                public void onResult(ArrayList<Category> cat) {
                    if (cat != null) {
                        setCategoryText(cat.get(0));
                        // Only subcategory IDs 701, 702 and 703 open a follow-up dialog; its first
                        // dismiss value is appended to the hashtag field.
                        if (cat.get(0).ID == 702
                                || cat.get(0).ID == 701
                                || cat.get(0).ID == 703
                                ) {
                            Dlg_AfterChooseCategory dlg = new Dlg_AfterChooseCategory();
                            Bundle bundle = new Bundle();
                            bundle.putInt("RefId", cat.get(0).ID);
                            dlg.setArguments(bundle);
                            IOnDialogDismissListener listener = new IOnDialogDismissListener() {
                                @Override
                                public void onDialogDismissListener(Object... obj) {
                                    et_hashtag.append(obj[0].toString());
                                    et_hashtag.requestFocus();
                                }
                            };
                            dlg.setOnDismissListener(listener);
                            dlg.show(getSupportFragmentManager(), "");
                        }
                    }
                }
            }, args);
            
        } else if (v.equals(btn_report)) {
            // Disabling the button before addPin stops a second tap from submitting the same
            // report twice, because later taps fail the isEnabled check.
            if (validate() && btn_report.isEnabled()) {
                btn_report.setEnabled(false);

                Pin pin = new Pin();
                pin.CATEGORY_ID = chosen_subcat.ID;
                pin.TYPE = 1;
                pin.LOCATION_NAME = et_place.getText().toString();
                pin.LOCATION_DETAIL = et_place_detail.getText().toString();
                pin.TITLE = et_title.getText().toString();
                // Hashtags are stored in the description after a newline, so an empty hashtag
                // field leaves a trailing newline.
                pin.DESCRIPTION = et_desc.getEmoText().toString() + "\n" + et_hashtag.getEmoText().toString();

                pin.LOC_LAT = mLat;
                pin.LOC_LNG = mLng;
                pin.RATE = rg_safety.getState();
                pin.IS_COMPLETE = 2;

                CtrlView_Map.addPin(this, GeneralFunction.getMyActiveAccount(this), pin,
                    hsv.getPhotoNamelist());
                // Returns the launching intent unchanged as the result data.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        } else if (v.equals(btnChangeLoc)) {
            // The current coordinates and safety state are passed on, and the answer comes back
            // through onActivityResult with REQUEST_CODE_CHANGELOC.
            Ctrl_Page.open_changeloc(this, REQUEST_CODE_CHANGELOC, new LatLng(mLat, mLng),
                1, rg_safety.getState());
        }
    }

    @Override
    public void onLocationFound(double lat, double lng, Result loc_detail) {
        // Results are dropped when the user has edited the detail field or when the geocoder found
        // nothing; in both cases the spinner stays as it is.
        if (!cancelPlaceDetail && loc_detail != null) {
            et_place.setText(loc_detail.toString());
            et_place_detail.setText(loc_detail.formattedAddress);
            pb_load_place_detail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both location changes and image picks.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHANGELOC) {
                // If an extra is missing, the current coordinate is kept, so the new geocode
                // request uses that value.
                this.mLat = data.getDoubleExtra("newlat", mLat);
                this.mLng = data.getDoubleExtra("newlng", mLng);
                geocoder.rev_geocode(mLat, mLng, this);
                // Cleared after the request is sent so the incoming result can fill the fields
                // again. Any earlier user edit to the detail field is then overwritten when the
                // result arrives.
                cancelPlaceDetail = false;
                pb_load_place_detail.setVisibility(View.VISIBLE);
            } else if (imgChooser != null && imgChooser.getImageChooser() != null) {
                imgChooser.getImageChooser().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
