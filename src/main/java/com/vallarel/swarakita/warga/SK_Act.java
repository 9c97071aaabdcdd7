/*
 * Base activity for the app's screens: it builds a shell with a toolbar, a navigation drawer and a
 * content frame, and subclasses fill the frame through the overridden setContentView. onCreate
 * wires the drawer, its click routing to Ctrl_Page and a ContentObserver that rebuilds the options
 * menu. onResume registers that observer on the user profile history and alert URIs and refreshes
 * the drawer header and the connectivity banner; onStop unregisters it. Static fields hold state
 * shared by every instance: the started activity and its class, the drawer tab positions and the
 * time of the last data cleanup. Both onStart and onResume send the user to the main page when
 * GeneralFunction.getMyPID returns -1.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_Alert;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile_History;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.NotifView;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Remover;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;
import com.vallarel.swarakita.warga.service.SK_Service;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SK_Act extends ActionBarActivity {
	/**
	 * Class of the most recently started screen. It is set in onStart and cleared in onStop only
	 * if the stopping screen is still that class. When screen A opens screen B, B's onStart runs
	 * before A's onStop, so the value stays set and appIsRunning keeps returning true.
	 */
	private static Class current_class;

	// Drawer positions, assigned in populateDrawer()
	public static int TAB_HOME;
	public static int TAB_MAP;
	public static int TAB_GOV;
	public static int TAB_COI;
	public static int TAB_MRP;
	public static int TAB_SRC;
	public static int TAB_PRF;
	public static int TAB_HELPDESK;
	public static int TAB_SETTING;
	
	/**
	 * Finish time of the last cleanup run, or empty if none has finished. clearData compares it
	 * with "now minus two minutes" to throttle cleanups. It is static, so the throttle is shared
	 * by all screens.
	 */
	private static String deletingUnusedDataDate = "";

	private ContentObserver obs;
	/**
	 * Last activity to pass onStart, returned by getActivity; nothing here ever clears it.
	 */
	private static Activity act;
	protected DBAccess dba;
	protected FrameLayout vContent;
	/**
	 * 2 selects the anonymous identity in the drawer header; any other value selects the
	 * profile-name identity. The header click listeners set it to 1 or 2.
	 */
	private int accountType;
	protected DrawerLayout vDrawer;
	protected ActionBarDrawerToggle mDrawerToggle;
	protected ListView vDrawerList;
	private TextView tvNoConnection;
	protected View vDrawerListHeader;
	protected DrawerAdapter mDrawerListAdapter;
	protected Toolbar vToolbar;

	protected View view;
	/**
	 * Time of the first back press while this is the task's only activity. Empty means no exit
	 * press is pending; onResume resets it.
	 */
	private String lastClickBack="";

	// Lifecycle event
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so the window and the inflated views pick it
		// up.
		GeneralFunction.setTheme(this);
		super.onCreate(savedInstanceState);
		
		Configuration config = getResources().getConfiguration();
		// Forces Indonesian ("in") resources for this activity before any layout is inflated.
		config.locale = new Locale("in","INDONESIAN");
		getResources().updateConfiguration( config, getResources().getDisplayMetrics() );
		
		// The shell layout is set through super.setContentView because this class's own override
		// only swaps the children of vContent. vContent stays null until near the end of this
		// method, so subclasses must call setContentView only after super.onCreate.
		view = this.getLayoutInflater().inflate(R.layout.sk_act, null);
		dba = new DBAccess(this);

		super.setContentView(view);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Screen size in pixels is stored in static fields for use elsewhere.
		SK_Application.SCREEN_HEIGHT = metrics.heightPixels;
		SK_Application.SCREEN_WIDTH = metrics.widthPixels;

		// Toolbar
		vToolbar = (Toolbar) view.findViewById(R.id.sk_toolbar);
		setSupportActionBar(vToolbar);
		setToolbarColor(getResources().getColor(R.color.statusBarColor));

		// Navigation Drawer
		vDrawer = (DrawerLayout) view.findViewById(R.id.sk_root);
		// The toggle links the drawer to the toolbar's navigation button. The title is saved on
		// open and restored on close, falling back to the activity title.
		mDrawerToggle = new ActionBarDrawerToggle(this, vDrawer,vToolbar, R.string.app_name, R.string.app_name) {
			private CharSequence actionBarTitle;

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				actionBarTitle = getSupportActionBar().getTitle();
				getSupportActionBar().setTitle(R.string.drawer_name);
				vDrawerList.setItemChecked(1, true);

			}

			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				if (actionBarTitle != null) {
					getSupportActionBar().setTitle(actionBarTitle);
				} else {
					getSupportActionBar().setTitle(getTitle());
				}
			}
		};
		vDrawer.setDrawerListener(mDrawerToggle);

		vDrawerList = (ListView) view.findViewById(R.id.drawer_list);
		vDrawerListHeader = getLayoutInflater().inflate(
				R.layout.sk_drawer_header, null);
		vDrawerList.addHeaderView(vDrawerListHeader);
		// populateDrawer also assigns the static TAB_ positions, so the click handler and
		// setDrawerItem rely on it having run.
		mDrawerListAdapter = new DrawerAdapter(this, populateDrawer());
		vDrawerList.setAdapter(mDrawerListAdapter);
		vDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView,
					int pos, long id) {
				// Close drawer and move to selection (position 0 is the header)
				if (parent.equals(vDrawerList)) {
					// The header added above takes list position 0, so each drawer item sits one
					// position lower. For example, pos 3 gives clickedPos 2, which is TAB_GOV.
					// Each branch except helpdesk is skipped when the user is already on that
					// screen, so the click just closes the drawer.
					int clickedPos = pos - 1;
					if (clickedPos == TAB_HOME
							&& SK_Act.this.getClass() != Home_Act.class) {
						Ctrl_Page.open_home(SK_Act.this, false);
					} else if (clickedPos == TAB_MAP
							&& SK_Act.this.getClass() != Map_Act.class) {
						Ctrl_Page.open_map(SK_Act.this);
					} else if (clickedPos == TAB_GOV
							&& SK_Act.this.getClass() != Gov_Act.class) {
						Ctrl_Page.open_Gov(SK_Act.this);
					} else if (clickedPos == TAB_COI
							&& SK_Act.this.getClass() != CoI_Act.class) {
						Ctrl_Page.open_coi(SK_Act.this);
					} else if (clickedPos == TAB_MRP
							&& SK_Act.this.getClass() != Mrp_Act.class) {
						Ctrl_Page.open_mrp(SK_Act.this);
					} else if (clickedPos == TAB_SRC
							&& SK_Act.this.getClass() != Src_Act.class) {
						Ctrl_Page.open_src(SK_Act.this);
					} else if (clickedPos == TAB_PRF
							&& SK_Act.this.getClass() != Prf_Act.class) {
						Ctrl_Page.open_prf(SK_Act.this,false);
					} else if (clickedPos == TAB_HELPDESK) {
						Ctrl_Page.open_ChatRoom(SK_Act.this,5336);
					} else if (clickedPos == TAB_SETTING && SK_Act.this.getClass() != SK_Setting_Act.class) {
						Ctrl_Page.open_setting(SK_Act.this);
					}

					vDrawer.closeDrawers();
					// Every drawer click may also start a background cleanup, which clearData
					// throttles.
					clearData();
				}
			}
		});
		// The Handler is created on the main thread, so onChange runs there and can call
		// invalidateOptionsMenu. That rebuilds the menu, so the notification badge is recomputed.
		obs = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				invalidateOptionsMenu();
			}
		};
		
		vContent = (FrameLayout) view.findViewById(R.id.sk_content);
		tvNoConnection = (TextView) view.findViewById(R.id.tvNoConnection);
	}
	
	public void setToolbarColor(int color){
		vToolbar.setBackgroundColor(color);
	}

	@Override
	public void onStart() {
		super.onStart();
		current_class = getClass();
		act = this;
		if (GeneralFunction.getMyPID(this) == -1) {
			Ctrl_Page.open_sk_main(this, false, "");
		} else {
			// With a valid PID, the background service is started if it is not already running.
			if (!GeneralFunction.isMyServiceRunning(this)) {
				Intent intent1 = new Intent(this, SK_Service.class);
				startService(intent1);
			}
		}
	}

	@Override
	public void onBackPressed() {
	    ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
	    // numActivities of the top task tells whether this is the task's last activity, where back
	    // would leave the app.
	    List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(5);
	    int count=taskInfo.get(0).numActivities;
	    

	    if(count <= 1){
	      // aktifity akan exit
	    	if(lastClickBack.equalsIgnoreCase("") || !DateTime.isInRange(lastClickBack, 1)){
	    		lastClickBack = DateTime.getCurrentDateandTime();
	    		Toast.makeText(this, R.string.warning_back, Toast.LENGTH_SHORT).show();
	    	}else{
	    		  super.onBackPressed();
	    	}
	    } else{   
	    	super.onBackPressed();
	    }
	} 
	
		
	public static boolean appIsRunning() {
		return current_class != null;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (GeneralFunction.getMyPID(this) == -1) {
			Ctrl_Page.open_sk_main(this, false, "");
		} else {
			lastClickBack="";
			SK_Application.initialStaticData();
			invalidateOptionsMenu();
			if (obs != null) {
				// Unregistering first keeps repeated resumes from registering the same observer
				// twice. Both the profile history URI and the alert URI then trigger the menu
				// refresh.
				this.getContentResolver().unregisterContentObserver(obs);
				this.getContentResolver()
						.registerContentObserver(
								DBProvider.getUri(new Tbl_UserProfile_History()),
								false, obs);
				this.getContentResolver().registerContentObserver(
						DBProvider.getUri(new Tbl_Alert()), false, obs);
			}
			setConnectivity();
			setDrawerItem();
		}
	}

	/**
	 * Highlights the drawer entry for the running subclass; helpdesk and unlisted classes check
	 * nothing. It then rebinds the header to the stored profile and the active account. The
	 * account click listeners call it again to redraw the header.
	 */
	public void setDrawerItem() {
		if (getClass() == Home_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_HOME);
		} else if (getClass() == Map_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_MAP);
		} else if (getClass() == Gov_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_GOV);
		} else if (getClass() == CoI_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_COI);
		} else if (getClass() == Mrp_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_MRP);
		} else if (getClass() == Src_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_SRC);
		} else if (getClass() == Prf_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_PRF);
		} else if (getClass() == SK_Setting_Act.class) {
			mDrawerListAdapter.setItemChecked(TAB_SETTING);
		}

		final RadioButton rb_sirklet = (RadioButton) vDrawerListHeader
				.findViewById(R.id.sk_rb_sirklet);
		final RadioButton rb_anonymous = (RadioButton) vDrawerListHeader
				.findViewById(R.id.sk_rb_anonymous);

		final ProfilePicture ppCur = (ProfilePicture) vDrawerListHeader
				.findViewById(R.id.sk_ppCur);
		final ProfilePicture ppSirklet = (ProfilePicture) vDrawerListHeader
				.findViewById(R.id.sk_ppSirklet);
		final ProfilePicture ppAnonymous = (ProfilePicture) vDrawerListHeader
				.findViewById(R.id.sk_ppAnonymous);

		final Username usernameCur = (Username) vDrawerListHeader
				.findViewById(R.id.sk_usernameCur);
		final UserTitle usertTitle = (UserTitle) vDrawerListHeader
				.findViewById(R.id.sk_userTitle);
		final Username usernameSirklet = (Username) vDrawerListHeader
				.findViewById(R.id.sk_usernameSirklet);
		final Username usernameAnonymous =  (Username) vDrawerListHeader
				.findViewById(R.id.sk_usernameAnonymous);
		
		final ViewGroup layoutCur = (RelativeLayout) vDrawerListHeader
				.findViewById(R.id.sk_layoutCur);
		final ImageView ivCurArrow = (ImageView) vDrawerListHeader
				.findViewById(R.id.sk_ivCurArrow);
		final RadioGroup rg_option = (RadioGroup)vDrawerListHeader
				.findViewById(R.id.sk_radioGroup);
		
		final ViewGroup layoutSirklet = (ViewGroup) vDrawerListHeader.findViewById(R.id.sk_layoutSirklet);
		final ViewGroup layoutAnonymous = (ViewGroup) vDrawerListHeader.findViewById(R.id.sk_layoutAnonymous);
		
		// Header texts and pictures are filled only when a profile exists. The account switch
		// listeners below are attached either way.
		UserProfile myProfile = GeneralFunction.getMyProfile(view.getContext());
		if (myProfile != null) {
			
			layoutCur.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the current account row toggles the account chooser and flips the
					// arrow icon to match.
					if(rg_option.getVisibility()==View.GONE){
						ivCurArrow.setImageResource(R.drawable.ic_arrow_white_up);
						rg_option.setVisibility(View.VISIBLE);
					}else{
						ivCurArrow.setImageResource(R.drawable.ic_arrow_white_down);
						rg_option.setVisibility(View.GONE);
					}
				}
			});
			
			ppSirklet.setImagePath(SK_Application.PATH_PICTURE,
					myProfile.PROFILE_PICTURE, R.drawable.def_pp_male_sirklet);
			ppAnonymous.setImagePath(SK_Application.PATH_PICTURE,
					myProfile.PROFILE_PICTURE_ANONYMOUS,
					R.drawable.def_pp_male_sk);
			usertTitle.setTitle(myProfile.TOTAL_REPORT,
					myProfile.TOTAL_REVIEW,
					myProfile.TOTAL_BROKEN_REPORT);
			// A null or empty anonymous name falls back to the literal "Anonymous".
			if(myProfile.PROFILE_NAME_ANONYMOUS!=null && !myProfile.PROFILE_NAME_ANONYMOUS.equalsIgnoreCase("")){
				usernameAnonymous.setText(myProfile.PROFILE_NAME_ANONYMOUS);
			}else{
				usernameAnonymous.setText("Anonymous");
			}
			usernameSirklet.setText(myProfile.PROFILE_NAME);

			accountType = GeneralFunction.getMyActiveAccount(this);
			// Account type 2 shows the anonymous picture and name as the current identity and
			// checks the anonymous radio button.
			if (accountType == 2) {
				rb_anonymous.setChecked(true);
				rb_sirklet.setChecked(false);
				ppCur.setImagePath(SK_Application.PATH_PICTURE,
						myProfile.PROFILE_PICTURE_ANONYMOUS, R.drawable.def_pp_male_sk);
				if(myProfile.PROFILE_NAME_ANONYMOUS == null || myProfile.PROFILE_NAME_ANONYMOUS.equalsIgnoreCase("")){
					usernameCur.setText("Anonymous");	
				}else{
					usernameCur.setText(myProfile.PROFILE_NAME_ANONYMOUS);
				}
			    
			} else {
				rb_anonymous.setChecked(false);
				rb_sirklet.setChecked(true);
				ppCur.setImagePath(SK_Application.PATH_PICTURE,
						myProfile.PROFILE_PICTURE, R.drawable.def_pp_male_sirklet);

				usernameCur.setText(myProfile.PROFILE_NAME);
			}
		}

		View.OnClickListener anon_ocl = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Stores 2 under "AccountActive" in shared preferences and redraws the header. It
				// then notifies the profile history URI so observers, including obs, react and the
				// menu is rebuilt.
				accountType = 2;
				SharedPrefAccess.saveToXML(SK_Act.this, "File3",
						"AccountActive", String.valueOf(accountType));
				setDrawerItem();
				getContentResolver()
						.notifyChange(DBProvider.getUri(new Tbl_UserProfile_History()), null);
			}
		};
		rb_anonymous.setOnClickListener(anon_ocl);
		layoutAnonymous.setOnClickListener(anon_ocl);
		ppAnonymous.setOnClickListener(anon_ocl);

		View.OnClickListener sirk_ocl = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Same as the anonymous listener but stores 1, which selects the profile-name
				// identity.
				accountType = 1;
				SharedPrefAccess.saveToXML(SK_Act.this, "File3",
						"AccountActive", String.valueOf(accountType));
				setDrawerItem();
				getContentResolver()
						.notifyChange(DBProvider.getUri(new Tbl_UserProfile_History()), null);
			}
		};
		
		rb_sirklet.setOnClickListener(sirk_ocl);
		layoutSirklet.setOnClickListener(sirk_ocl);
		ppSirklet.setOnClickListener(sirk_ocl);
	}

	
	public void clearData(){
		// The cleanup runs only if none has finished yet or the last one finished more than two
		// minutes ago. For example, with the last run at 10:00, a call at 10:01 computes 9:59,
		// which is not after it, so it is skipped; a call at 10:03 computes 10:01, which is after
		// it, so it runs.
		String date = DateTime.getTimeBeforeXMinutes(2);
		if (deletingUnusedDataDate.equalsIgnoreCase("")
				|| DateTime
						.isAfter(date, deletingUnusedDataDate)) {
			new Thread() {
				Context cntx = SK_Act.this;

				@Override
				public void run() {

					Ctrl_Remover.remove_unused_gov(cntx);
					Ctrl_Remover.remove_pin_src(cntx, 5);
					Ctrl_Remover.remove_unused_userProfile(cntx);
					Ctrl_Remover.remove_ads(cntx);
					Ctrl_Remover.removeLocalFile();
					// The timestamp is written only after all removals complete on the worker
					// thread.
					deletingUnusedDataDate = DateTime.getCurrentDateandTime();
				}
			}.start();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (obs != null) {
			this.getContentResolver().unregisterContentObserver(obs);
		}
		// Cleared only if this class is still the recorded one, so a newer screen's registration
		// survives this stop.
		if (current_class != null && current_class.equals(getClass())) {
			current_class = null;
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sk_menu, menu);

		MenuItem menu_recent = menu.findItem(R.id.action_recent);
		if (menu_recent != null) {
			NotifView vNotif = (NotifView) MenuItemCompat
					.getActionView(menu_recent);

			// Counts alerts with flag 1 and ApplicationTypeId in (0, 20]. For example, an id of 20
			// counts and 21 does not. If none match, the badge shows no new notification.
			if (dba.query_isEmpty(DBProvider.getUri(new Tbl_Alert()), 
					"flag=? AND ApplicationTypeId> ? AND ApplicationTypeId<=?",
					new String[] { "1", "0","20"  })) {
				vNotif.setNewNotif(false);
			} else {
				vNotif.setNewNotif(true);
			}

			// The notification icon is marked active only on the notification screen itself.
			if (getClass() == Notif_Act.class) {
				vNotif.setActive(true);
			} else {
				vNotif.setActive(false);
			}

			vNotif.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Ctrl_Page.open_notif(SK_Act.this);
				}
			});
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// Lets the drawer toggle consume taps on the toolbar navigation button before normal menu
		// handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The order of the adds defines the list positions. Each TAB_ constant takes the current index
	 * before it is incremented, so it equals its item's index. For example, TAB_SRC is 4 and
	 * TAB_MRP is 5, even though the click handler tests MRP first.
	 */
	public ArrayList<DrawerItem> populateDrawer() {
		int index = 0;
		ArrayList<DrawerItem> r = new ArrayList<DrawerItem>();

		r.add(new DrawerItem(R.drawable.ic_drw_home, R.string.drawer_home, null));
		TAB_HOME = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_map, R.string.drawer_map, null));
		TAB_MAP = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_gov, R.string.drawer_gov, null));
		TAB_GOV = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_coi, R.string.drawer_coi,
				new int[] { 1 }));
		TAB_COI = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_src, R.string.drawer_src, null));
		TAB_SRC = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_mrp, R.string.drawer_mrp,
				new int[] { 5, 2 }));
		TAB_MRP = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_prf, R.string.drawer_prf, null));
		TAB_PRF = index++;

		r.add(new DrawerItem(R.drawable.ic_drw_helpdesk,
				R.string.drawer_helpdesk, null));
		TAB_HELPDESK = index++;
		
		r.add(new DrawerItem(R.drawable.ic_drw_setting, R.string.action_settings,
				null));
		TAB_SETTING = index++;

		return r;
	}
	
	/**
	 * Only the content frame's children are replaced, so the toolbar and drawer stay. vContent
	 * must already exist, which holds only after super.onCreate.
	 */
	@Override
	public void setContentView(View view) {
		vContent.removeAllViews();
		vContent.addView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
		vContent.removeAllViews();
		vContent.addView(this.getLayoutInflater().inflate(layoutResID, null));
	}

	public static Activity getActivity() {
		return act;
	}

	public void setConnectivity(){
		// Hides the no-connection banner when NotifConnector reports a connection and shows it
		// otherwise; the null checks skip layouts without the banner.
		if(NotifConnector.getInstance(this).isConnected && tvNoConnection!=null){
			tvNoConnection.setVisibility(View.GONE);
		}else if(tvNoConnection!=null){
			tvNoConnection.setVisibility(View.VISIBLE);
		}
	}
}
