/*
 * Lets the user compose a review pin for a map coordinate that arrives in the launching intent's
 * data URI. onCreate parses the coordinate and starts a reverse geocode, and onLocationFound fills
 * the place fields unless the user has already typed in the place detail field. Category, working
 * days and working hours come from dialogs whose listeners write into this activity's fields;
 * photos go into hsv through an image chooser whose results are routed through onActivityResult.
 * The review button runs validate, builds a Pin from every field, hands it to CtrlView_Map.addPin
 * and finishes with RESULT_OK, while changing the location reruns the geocode.
 */
package com.vallarel.swarakita.warga;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.vallarel.swarakita.browseFile.IOnImageChosen;
import com.vallarel.swarakita.db.model.Category;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.tables.Tbl_Category;
import com.vallarel.swarakita.dialog.DialogFragmentWarning;
import com.vallarel.swarakita.dialog.Dialog_DayChooser;
import com.vallarel.swarakita.dialog.Dialog_TimeChooser;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.geocode.GoogleGeocode;
import com.vallarel.swarakita.geocode.Result;
import com.vallarel.swarakita.itf.IOnDialogDismissListener;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.warga.browseFile.ImageChooserWarga;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Map;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_Category;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.ClosableImageHSV;
import com.vallarel.swarakita.warga.view.EmoEditText;
import com.vallarel.swarakita.warga.view.PriceEditText;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.TwoPaneEmoActivity;
import com.vallarel.swarakita.warga.view.TwoPaneEmoLayout;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class Map_ReviewNew_Act extends TwoPaneEmoActivity implements View.OnClickListener, GoogleGeocode.RGC_Listener {
    private Button btn_choose_cat;
    private TextView tv_title,tv_desc,tv_hashtag,tv_route;
    private HintEditText et_title,et_place,et_place_detail,et_route;
    private EmoEditText et_desc,et_hashtag;
    private Category chosen_cat,chosen_subcat;
    private PriceEditText et_price_from,et_price_to;
    private TextView tv_place,tv_place_detail;
    private ClosableImageHSV hsv;
    private GoogleGeocode geocoder;
    private ImageButton btnEmo;
    private ProgressBar pb_load_place_detail;
    private LinearLayout lyt_workingDay,lyt_workingTime;
    private Button btn_workingDay,btn_workingTime;
    private Button btn_review;
    private ListButton btnChangeLoc;
    private double mLat,mLng;
    /**
     * Starts false; any text change in et_place_detail sets it true, including the setText done by
     * onLocationFound itself, so after one geocode result later results are ignored until
     * onActivityResult clears it for a new location.
     */
    boolean cancelPlaceDetail;
    /**
     * Days picked in Dialog_DayChooser; starts empty and is converted to a string only when the
     * pin is built.
     */
    private ArrayList<Integer> selectedDay;
    /**
     * Both hours stay null until the time dialog returns, and are copied into the Pin as they are.
     */
    private String openingHour = null;
    private String closingHour = null;
    private ImageChooserWarga imgChooser;
    private TwoPaneEmoLayout root;
    /**
     * Lets onActivityResult tell the change-location result apart from image chooser results,
     * which take the other branch.
     */
    private static int REQUEST_CODE_CHANGELOC = 101;

    @SuppressWarnings("ConstantConditions")
    @Override
	protected void onCreate(Bundle savedInstanceState) {	        
        super.onCreate(savedInstanceState);
        
        view = getLayoutInflater().inflate(R.layout.map_reviewnew_act, null);
        root = (TwoPaneEmoLayout)view.findViewById(R.id.root);

        geocoder = new GoogleGeocode();
        selectedDay = new ArrayList<>();
        
        super.setContentView(view);

        //Get Lat and Lng from Intent Data
        String data = getIntent().getData().toString().substring(4);
        // The first four characters of the URI are dropped and the rest must be "lat,lng": a
        // remainder "-6.2,106.8" gives mLat -6.2 and mLng 106.8; a missing comma throws
        // ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
        String[] str_latlng = data.split(",");
        mLat = Double.parseDouble(str_latlng[0]);
        mLng = Double.parseDouble(str_latlng[1]);

        //Set Change Location Button
        btnChangeLoc = (ListButton)view.findViewById(R.id.btnChangeLoc);
        btnChangeLoc.setOnClickListener(this);
        btnChangeLoc.setText(SpannableUtil.setText(view.getContext(), R.drawable.ic_drw_map, getString(R.string.map_btn_changelocation)));

        //Set Place
        tv_place = (TextView) view.findViewById(R.id.tv_place);
        et_place = (HintEditText) view.findViewById(R.id.et_place);
        et_place.setText(mLat + "," + mLng);
        // The field shows the coordinate text until onLocationFound replaces it with the geocoded
        // place.
        et_place.setText(data);
        et_place.setFloatLabel(tv_place);

        //place detail
        tv_place_detail = (TextView) view.findViewById(R.id.tv_load_place_detail);
        et_place_detail = (HintEditText) view.findViewById(R.id.et_place_detail);
        et_place_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typed edit arriving before the geocode result hides the spinner and sets
                // cancelPlaceDetail, so the late result cannot overwrite what the user wrote.
                pb_load_place_detail.setVisibility(View.GONE);
                cancelPlaceDetail = true;

            }
        });
        et_place_detail.setFloatLabel(tv_place_detail);
        // The watcher above reads this field; it is assigned here, before any text change can
        // fire.
        pb_load_place_detail = (ProgressBar) view.findViewById(R.id.pb_load_place_detail);
        pb_load_place_detail.setVisibility(View.VISIBLE);
        // Asynchronous; the result comes back through onLocationFound on this activity.
        this.geocoder.rev_geocode(mLat, mLng, this);

        //set Chose Category
        btn_choose_cat = (Button) view.findViewById(R.id.btn_choose_cat);
        btn_choose_cat.setOnClickListener(this);

        // set Title
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        et_title = (HintEditText) view.findViewById(R.id.et_title);
        et_title.setFloatLabel(tv_title);

        //set Description
        tv_desc= (TextView)view.findViewById(R.id.tv_desc);
        et_desc = (EmoEditText)view.findViewById(R.id.et_desc);
        et_desc.setFloatLabel(tv_desc);

        tv_hashtag = (TextView)view.findViewById(R.id.tv_hashtag);
        et_hashtag = (EmoEditText)view.findViewById(R.id.et_hashtag);
        et_hashtag.setFloatLabel(tv_hashtag);

        tv_route = (TextView)view.findViewById(R.id.tv_route);
        et_route = (HintEditText)view.findViewById(R.id.et_route);
        et_route.setFloatLabel(tv_route);

        //set Working day, Time & Price
        lyt_workingDay = (LinearLayout)view.findViewById(R.id.lyt_workingDay);
        lyt_workingDay.setOnClickListener(this);
        lyt_workingTime = (LinearLayout)view.findViewById(R.id.lyt_workingTime);
        lyt_workingTime.setOnClickListener(this);

        btn_workingDay = (Button)view.findViewById(R.id.btn_workingDay);
        btn_workingTime = (Button)view.findViewById(R.id.btn_workingTime);

        et_price_from = (PriceEditText)view.findViewById(R.id.et_price_from);
        et_price_to = (PriceEditText)view.findViewById(R.id.et_price_to);

        //set Review Button
        btn_review = (Button) view.findViewById(R.id.btn_report);
        btn_review.setOnClickListener(this);
        
        
        hsv = (ClosableImageHSV)view.findViewById(R.id.hsv);
        // Each tap builds a fresh ImageChooserWarga and stores it in imgChooser so
        // onActivityResult can forward the picker's result to it; thumbnails are made at 300 by
        // 400 under SK_Application.PATH_PICTURE and each chosen path is appended to hsv.
        hsv.getAddPhotoView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IOnImageChosen listener = new IOnImageChosen() {
                    @Override
                    public void onImageChosen(int reqCode, int result,
                            String imagePath) {

                        hsv.addPhoto(imagePath);
                    }
                };

                imgChooser = new ImageChooserWarga(Map_ReviewNew_Act.this);
                imgChooser.getImageChooser().enableThumbnail(SK_Application.PATH_PICTURE,300,400);
                imgChooser.getImageChooser().chooseImage(GeneralFunction.getFileName(view.getContext()),3,listener);
            }
        });

        btnEmo = (ImageButton)view.findViewById(R.id.btnEmo);
        // Hands the layout, the description field and the emoticon button to the superclass;
        // onBackPressed later asks root whether its bottom pane is showing.
        super.registerViews(root, et_desc, btnEmo);
	}

    @Override
    public void onBackPressed(){
        if(root.isBottomShown()){
            hideEmo();
        }
        else {
            final DialogFragmentWarning dlg = new DialogFragmentWarning();
            dlg.show2Btn(getSupportFragmentManager(), getResources().getString(R.string.warning),
                    getResources().getString(R.string.newreview_cancel_warning), getResources().getString(R.string.no), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dlg.dismiss();
                        }
                    }, getResources().getString(R.string.yes), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Map_ReviewNew_Act.this.finish();
                        }
                    });
        }
    }

    /**
     * A null choice is ignored. The subcategory is stored before its parent is looked up by
     * CATEGORY_ID_REF, so validate accepts it even when the parent is missing, though then the
     * button label is left unchanged.
     */
    public void setCategoryText(Category subCat){
        if(subCat!=null) {
            this.chosen_subcat = subCat;

            this.chosen_cat = dba.query_byID(Category.class, DBProvider.getUri(new Tbl_Category()),this.chosen_subcat.CATEGORY_ID_REF);
            if(this.chosen_cat!=null){
                btn_choose_cat.setText(SpannableUtil.getCategory(Map_ReviewNew_Act.this, btn_choose_cat.getTextSize() * 2f, chosen_subcat.ID));
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field gets focus and
     * an error per tap. The category has no text field, hence the toast. Prices: "from" empty with
     * "to" filled fails; "to" filled and below "from" fails, e.g. 5000 to 3000; both empty or only
     * "from" filled passes. Place detail, route and hashtags are not checked.
     */
    public boolean validate(){
        boolean valid = true;

        if(chosen_subcat == null) {
            Toast.makeText(this, R.string.newreview_error_category, Toast.LENGTH_SHORT).show();
            valid = false;
        } else if(et_place.getText().toString().trim().length() <= 0) {
            String errorMsg = getResources().getString(R.string.newreview_error_place);
            et_place.requestFocus();
            et_place.setError(errorMsg);
            valid = false;
        } else if(et_title.getText().toString().trim().length() <= 0) {
            String errorMsg = getResources().getString(R.string.newreview_error_title);
            et_title.requestFocus();
            et_title.setError(errorMsg);
            valid = false;
        } else if (et_price_from.getText().toString().equalsIgnoreCase("") && !et_price_to.getText().toString().equalsIgnoreCase("")){
            String errorMsg = getResources().getString(R.string.newreview_error_pricefrom_empty);
            et_price_from.requestFocus();
            et_price_from.setError(errorMsg);
            valid = false;
        } else if(!et_price_to.getText().toString().equalsIgnoreCase("") && et_price_to.getPrice() < et_price_from.getPrice()){
            String errorMsg = getResources().getString(R.string.newreview_error_price_range);
            et_price_to.requestFocus();
            et_price_to.setError(errorMsg);
            valid = false;
        } else if (et_desc.getText().toString().trim().length()<=0) {
            String errorMsg = getResources().getString(R.string.newreview_error_desc);
            et_desc.requestFocus();
            et_desc.setError(errorMsg);
            valid = false;
        }

        return valid;
    }

    @Override
	public void onClick(View v) {

        if(v.equals(btn_choose_cat)){
            ArrayList<Integer> args = new ArrayList<Integer>();
            if (chosen_subcat!=null)
            {
                // Pre-selects the current subcategory in the dialog; the result handler takes only
                // element 0, so an empty result list would throw.
                args.add(chosen_subcat.ID);
            }
            Ctrl_Page.dlg_catReviewSingle(getSupportFragmentManager(), new Dlg_Category.ResultListener() {
                @Override
                public void onResult(ArrayList<Category> cat) {
                    setCategoryText(cat.get(0));
                }
            }, args);
		}
		else if(v.equals(btn_review)){
            // Disabling the button before finish keeps a second tap from adding the same pin
            // twice.
            if(validate()&&btn_review.isEnabled())
            {

                btn_review.setEnabled(false);
                Pin pin = new Pin();
                pin.CATEGORY_ID = chosen_subcat.ID;
                pin.TYPE = 2;
                pin.LOCATION_NAME = et_place.getText().toString();
                pin.LOCATION_DETAIL = et_place_detail.getText().toString();
                pin.TITLE = et_title.getText().toString();
                // Description and hashtags are stored together in one field, joined by a newline.
                pin.DESCRIPTION = et_desc.getEmoText().toString()+"\n"+et_hashtag.getEmoText().toString();
                pin.LOC_LAT = mLat;
                pin.LOC_LNG = mLng;
                pin.ROUTE = et_route.getText().toString();
                pin.PRICE_FROM = et_price_from.getPrice();
                pin.PRICE_TO = et_price_to.getPrice();
                pin.OPENING_TIME = openingHour;
                pin.CLOSING_TIME = closingHour;
                pin.OPERATIONAL_DAY = GeneralFunction.convertOperationalDay_ArrayListToString(selectedDay);
                // Photos are passed as the names held by hsv.
                CtrlView_Map.addPin(Map_ReviewNew_Act.this, GeneralFunction.getMyActiveAccount(this), pin, hsv.getPhotoNamelist());
                // Returns the launching intent unchanged with RESULT_OK.
                setResult(RESULT_OK, getIntent());
                Map_ReviewNew_Act.this.finish();
            }

		}
        else if(v.equals(btnChangeLoc)){

            // Starts from the current coordinate; the new one comes back in onActivityResult under
            // REQUEST_CODE_CHANGELOC.
            Ctrl_Page.open_changeloc(this, REQUEST_CODE_CHANGELOC, new LatLng(mLat, mLng), 2, 0);
        }
		else if(v.equals(lyt_workingDay)){
			
			IOnDialogDismissListener listener = new IOnDialogDismissListener() {
				
				@Override
				public void onDialogDismissListener(Object ... args) {

					// The dialog's list replaces selectedDay instead of merging into it, and is
					// also the preselection the next time the dialog opens.
					selectedDay = (ArrayList<Integer>)args[0];
					
					btn_workingDay.setText(DateTime.getReadableDay(view.getContext(),selectedDay));
				}
			};
			Dialog_DayChooser dialog = new Dialog_DayChooser(listener, selectedDay);
			dialog.show(getSupportFragmentManager(), "");
		}
		else if(v.equals(lyt_workingTime)){
			
			IOnDialogDismissListener listener = new IOnDialogDismissListener() {
				
				@Override
				public void onDialogDismissListener(Object ... args) {
					
					 Dialog_TimeChooser.OperationalHour operationalHour = (Dialog_TimeChooser.OperationalHour) args[0];
					 openingHour = operationalHour.openingHour;
					 closingHour = operationalHour.closingHour;
					 
					 btn_workingTime.setText(getWorkingTime(openingHour, closingHour));
				}
			};
			Dialog_TimeChooser.OperationalHour operationalHour = null;
			// The dialog is preloaded only when both hours are known; otherwise it gets null.
			if(openingHour != null && closingHour != null){
				operationalHour = new Dialog_TimeChooser.OperationalHour();
				operationalHour.openingHour = openingHour;
				operationalHour.closingHour = closingHour;
			}
			
			Dialog_TimeChooser dialog = new Dialog_TimeChooser(listener, operationalHour);
			dialog.show(getSupportFragmentManager(), "");
		}
	}
    @Override
    public void onLocationFound(double lat, double lng, Result loc_detail) {
        // A null result also leaves the spinner visible. Setting et_place_detail here fires its
        // watcher, which sets cancelPlaceDetail and hides the spinner.
        if(!cancelPlaceDetail && loc_detail!=null) {
            et_place.setText(loc_detail.toString());
            et_place_detail.setText(loc_detail.formattedAddress);
            pb_load_place_detail.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored entirely, including image picks.
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHANGELOC) {
                // The extras fall back to the current coordinate, so a result without them keeps
                // the location but still geocodes again.
                mLat = data.getDoubleExtra("newlat", mLat);
                mLng = data.getDoubleExtra("newlng", mLng);

                this.geocoder.rev_geocode(mLat, mLng, this);
                // Cleared so the new location's result may replace the place fields, even if the
                // user edited them before.
                cancelPlaceDetail=false;
                pb_load_place_detail.setVisibility(View.VISIBLE);
            }
            else if (imgChooser!=null&&imgChooser.getImageChooser()!=null)
            {
                imgChooser.getImageChooser().onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    private String getWorkingTime(String openingTime, String closingTime){
        String workingTime;
        // The full span "00:00" to "23:59" is shown as the 24-hour label; any other pair reads
        // like "08:00 - 17:00". The else branch reads the fields, which equal the arguments at the
        // only call site.
        if(openingTime.equalsIgnoreCase("00:00") && closingTime.equalsIgnoreCase("23:59")){
            workingTime = getString(R.string.buka_24_jam);
        } else{
            workingTime = openingHour + " - " + closingHour;
        }
        return workingTime;
    }
}
