/*
 * Base activity for logged-off screens. It applies the theme and the locale picked by
 * Act_FrontPage.LANG, then installs a shared layout of a toolbar and a content frame. It reroutes
 * setContentView so that subclasses fill only that frame. A static field records the started
 * activity class so appIsRunning can report whether one of these screens is visible. It opens the
 * tutorial on resume when a PID exists, and it asks for a second back press before leaving the
 * last activity in the task.
 */
package com.vallarel.swarakita.warga;

import android.app.ActivityManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.List;
import java.util.Locale;

public class Act_LoggedOff extends ActionBarActivity {
	private DBAccess dba;
	/**
	 * Class of the most recently started subclass. onStop clears it only when the stopping
	 * activity has this same class, so a screen started before the previous one stopped keeps it
	 * set.
	 */
	private static Class current_class;
	/**
	 * DateTime string of the first back press. An empty string means no press has been recorded
	 * yet.
	 */
	private String lastClickBack = "";
	protected Toolbar vToolbar;
	protected FrameLayout vContent;
	protected View view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place when the window and layout are
		// created.
		GeneralFunction.setTheme(this);	
		super.onCreate(savedInstanceState);
		dba = new DBAccess(this);
		
		//change language
		Configuration config = getResources().getConfiguration();
		// Any LANG other than "en" selects the Indonesian locale.
		if(Act_FrontPage.LANG.equalsIgnoreCase(Act_FrontPage.LANG_EN)) {
			config.locale = Locale.ENGLISH;
		} else {
			config.locale = new Locale("in", "INDONESIAN");
		}
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		// Inflate the shared layout. Its toolbar will be the ActionBar.
		view = getLayoutInflater().inflate(R.layout.act_loggedoff, null);
		vToolbar= (Toolbar) view.findViewById(R.id.sk_toolbar);
		setSupportActionBar(vToolbar);
		setToolbarColor(getResources().getColor(R.color.sky_actionbar));
		vToolbar.setTitle(getTitle());
		
		vContent=(FrameLayout) view.findViewById(R.id.sk_content);
		
  		// Calls the superclass version directly, because this class's overrides would try to put
  		// the layout inside vContent, which belongs to this same layout.
  		super.setContentView(view);
	}

	public void setToolbarVisibility(int visibility) {
        vToolbar.setVisibility(visibility);
    }
	
	public void setToolbarColor(int color) {
		vToolbar.setBackgroundColor(color);
    }
	
    /**
     * Wrapper for the other setContentView() 
     * @param v 
     */
    @Override
    public void setContentView(View v) {
        // Replaces whatever the frame held, so only the view from the last call remains. This must
        // run after onCreate has assigned vContent.
        vContent.removeAllViews();
        vContent.addView(v);
    }

    /**
     * Wrapper for the other setContentView() 
     * @param resid 
     */
    @Override
    public void setContentView(int resid) {
        setContentView(getLayoutInflater().inflate(resid, null));   
    }
    
    public void setBackground(Drawable drawable) {
    	// View.setBackground exists only from API 16; older versions use setBackgroundDrawable
    	// instead.
    	if(Build.VERSION.SDK_INT >= 16) {
    		vContent.setBackground(drawable);
    	} else {
    		vContent.setBackgroundDrawable(drawable);
    	}	    
    }
	@Override
	public void onStart() {
		super.onStart();
		current_class = getClass();
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// When GeneralFunction.getMyPID returns anything other than -1, every logged-off screen
		// moves to the tutorial page on resume.
		if(GeneralFunction.getMyPID(this) != -1) {
			Ctrl_Page.open_sk_tutorial(this, true);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clears the field only if no other logged-off class has started in the meantime.
		if (current_class != null && current_class.equals(getClass())) {
			current_class = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// Reads the activity count of the top running task. If this is the last activity, the
		// first press records the time and shows a warning. A second press is accepted only while
		// DateTime.isInRange(lastClickBack, 1) holds.
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> listm = am.getRunningTasks(5);
		int count = listm.get(0).numActivities;
	
		if(count <= 1) {
			if(!lastClickBack.equalsIgnoreCase("") && DateTime.isInRange(lastClickBack, 1)) {
				super.onBackPressed();		
			} else {
				lastClickBack = DateTime.getCurrentDateandTime();
				Toast.makeText(this, R.string.warning_back, Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * True from a logged-off screen's onStart until the matching onStop.
	 */
	public static boolean appIsRunning(){
	   if(current_class!=null ){
		   return true;
	   }else{
		   return false;
	   }

	}
}
