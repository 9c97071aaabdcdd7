/*
 * A dialog fragment for choosing one date. A header shows the weekday, month, day and year; a
 * CalendarView picks day and month, and a NumberPicker switches the year. onCreateView reads
 * default, minimum and maximum epoch millis from the arguments, falling back to now and to years
 * 1900 to 2100. Every change ends in onDateChange, which redraws the header from vCal, so vCal
 * holds the single selected value. OK and Cancel dismiss the dialog and report to the listener.
 */
package com.vallarel.swarakita.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CalendarView.OnDateChangeListener;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends DialogFragment implements android.view.View.OnClickListener, OnDateChangeListener, android.widget.NumberPicker.OnValueChangeListener{
	public final static String ARG_DEFAULT_DATE = "defaultDate";
	public final static String ARG_MIN_DATE = "minDate";
	public final static String ARG_MAX_DATE = "maxDate";
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 0;
	/**
	 * All three are epoch millis. defDate is also the value sent back on cancel.
	 */
	private long defDate;
	private long minDate;
	private long maxDate;

	private View view;
	private TextView tv_day;
	private TextView tv_month;
	private TextView tv_date;
	private TextView tv_year;
	
	private ViewGroup lyt_dateMonth;
	private CalendarView vCal;
	private NumberPicker calYear;
	private Button btn_cancel;
	private Button btn_ok;
	
	/**
	 * Optional; when null, OK and Cancel only dismiss.
	 */
	private OnDialogFinished listener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		// A title-less Dialog whose background is a BitmapDrawable with no bitmap, so the inflated
		// layout supplies everything visible.
		Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable(getActivity().getResources()));
        return dialog;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.datepickerdialog, null);
		
		tv_day = (TextView) view.findViewById(R.id.dpd_day);
		lyt_dateMonth = (ViewGroup)view.findViewById(R.id.dpd_lytDateMonth);

		tv_month = (TextView)view.findViewById(R.id.dpd_month);
		tv_month.setOnClickListener(this);
		
		tv_date = (TextView) view.findViewById(R.id.dpd_date);
		tv_date.setOnClickListener(this);
		
		tv_year = (TextView) view.findViewById(R.id.dpd_year);
		tv_year.setOnClickListener(this);
		
		vCal = (CalendarView) view.findViewById(R.id.dpd_cal);
		vCal.setOnDateChangeListener(this);

		calYear = (NumberPicker)view.findViewById(R.id.dpd_calYear);
		calYear.setOnValueChangedListener(this);

		btn_cancel = (Button)view.findViewById(R.id.dpd_btnCancel);
		btn_cancel.setOnClickListener(this);

		btn_ok = (Button)view.findViewById(R.id.dpd_btnOk);
		btn_ok.setOnClickListener(this);
		
        // These fallbacks apply when there are no arguments or a key is absent.
        defDate = new Date().getTime();
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based (0 is January, 11 is December). set keeps the current
        // time of day, so both bounds carry it.
        cal.set(1900, 0, 1);
        minDate = cal.getTimeInMillis();
        cal.set(2100, 11, 31);
        maxDate = cal.getTimeInMillis();

        if(getArguments() != null){
        	defDate = getArguments().getLong(ARG_DEFAULT_DATE, defDate);
        	minDate = getArguments().getLong(ARG_MIN_DATE, minDate);
        	maxDate = getArguments().getLong(ARG_MAX_DATE, maxDate);
        }

        // The year picker's bounds come only from the years of minDate and maxDate. For example, a
        // minDate in March still allows that whole year in the picker, while vCal refuses the
        // earlier days.
        cal.setTimeInMillis(minDate);
        calYear.setMinValue(cal.get(Calendar.YEAR));
        cal.setTimeInMillis(maxDate);
        calYear.setMaxValue(cal.get(Calendar.YEAR));
        cal.setTimeInMillis(defDate);
        calYear.setValue(cal.get(Calendar.YEAR));
        
        vCal.setMinDate(minDate);
        vCal.setMaxDate(maxDate);
        // After moving vCal, the header is filled here directly rather than left to the day-change
        // listener.
        vCal.setDate(defDate, true, true);
		onDateChange();
		
		return view;
	}
	
	/**
	 * Each call replaces the reference; nothing else reads it.
	 */
	AnimatorSet anim;
	/**
	 * Shrinks the view to 80% over 400 ms, then springs it back to full size over 500 ms with an
	 * overshoot.
	 */
	private void animateView(View view){
		anim = new AnimatorSet();
            ObjectAnimator anim_XDown = ObjectAnimator.ofFloat(view,
                    "scaleX", 1f, .8f);
            anim_XDown.setDuration(400);
            anim_XDown.setInterpolator(new AccelerateInterpolator());
            
            ObjectAnimator anim_YDown = ObjectAnimator.ofFloat(view,
                    "scaleY", 1f, .8f);
            anim_YDown.setDuration(400);
            anim_YDown.setInterpolator(new AccelerateInterpolator());
            
            ObjectAnimator anim_XUp = ObjectAnimator.ofFloat(view,
                    "scaleX", .8f, 1f);
            anim_XUp.setDuration(500);
            anim_XUp.setInterpolator(new OvershootInterpolator());
            
            ObjectAnimator anim_YUp = ObjectAnimator.ofFloat(view,
                    "scaleY", .8f, 1f);
            anim_YUp.setDuration(500);
            anim_YUp.setInterpolator(new OvershootInterpolator());
    
            // Both shrink animations start together. The grow pair starts once the X shrink ends.
            anim.play(anim_XDown).with(anim_YDown);
            anim.play(anim_XUp).after(anim_XDown);
            anim.play(anim_XUp).with(anim_YUp);
            
            anim.start();
     
	}
		        
	@Override
	public void onClick(View v) {
		// Month or date shows the calendar and year shows the year picker. Only visibility
		// changes, so the selected date is kept.
		if(v.equals(tv_month)||v.equals(tv_date)){
			animateView(lyt_dateMonth);
			vCal.setVisibility(View.VISIBLE);
			calYear.setVisibility(View.GONE);
		} else if(v.equals(tv_year)){
			animateView(tv_year);
			vCal.setVisibility(View.GONE);
			calYear.setVisibility(View.VISIBLE);
		} else if(v.equals(btn_cancel)){
			dismiss();
			// Reports defDate, the starting value, not anything picked since.
			if(listener != null)
				listener.OnDialogResult(this, RESULT_CANCEL, defDate);
		} else if(v.equals(btn_ok)){
			dismiss();
			// vCal's millis carry the time of day as well as the date.
			if(listener != null)
				listener.OnDialogResult(this, RESULT_OK, vCal.getDate());
		}
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month,
			int dayOfMonth) {
		if(view.equals(vCal)){
			onDateChange();
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if(picker.equals(calYear)){
			//set vCal to new selected year
			Calendar curCal = Calendar.getInstance();
			curCal.setTime(new Date(vCal.getDate()));
			// Keeps month and day and changes only the year. Calendar is lenient by default, so 29
			// February moved into a non-leap year becomes 1 March.
			curCal.set(Calendar.YEAR, newVal);
			vCal.setDate(curCal.getTimeInMillis(),true, true);
			vCal.invalidate();
			onDateChange();
		} 
	}
	
	/**
	 * Formats vCal's date four times in the default locale, so weekday and month names follow the
	 * device language. For example, "dd" gives 05 on the fifth.
	 */
	public void onDateChange(){
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		tv_day.setText(sdf.format(vCal.getDate()));
				 
		sdf = new SimpleDateFormat("MMM");
		tv_month.setText(sdf.format(vCal.getDate()));
		
		sdf = new SimpleDateFormat("dd");
		tv_date.setText(sdf.format(vCal.getDate()));
		
		sdf = new SimpleDateFormat("yyyy");
		tv_year.setText(sdf.format(vCal.getDate()));
	}
	
	/**
	 * Must be set before OK or Cancel is pressed. The listener lives only in this field, so a
	 * recreated fragment has none.
	 */
	public void setOnDialogFinishedListener(OnDialogFinished onDialogFinished){
		this.listener = onDialogFinished;
	}
	
	/**
	 * result is RESULT_OK or RESULT_CANCEL, and value is epoch millis.
	 */
	public interface OnDialogFinished{
		public void OnDialogResult(DialogFragment frag, int result, long value);
	}
	
}
