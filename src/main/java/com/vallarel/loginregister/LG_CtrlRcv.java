/*
 * Applies server replies to app state: each static method takes a decoded response and updates
 * shared preferences, the local database, the notification connection or the visible page.
 * verifyDevice branches on the security status code, either resetting the stored identity and
 * sending the user to the front or register page, or storing two keys and reconnecting on success.
 * getProfile and skyProfileChanged both deserialize SkyProfileData from the reply text, write it
 * to the user profile and config tables, and queue a picture download when a picture URL is
 * present.
 */
package com.vallarel.loginregister;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.SK_Act;
import com.vallarel.swarakita.warga.SK_Main;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Sync;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.core.connection.http.HttpDownload_Service;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

import org.json.JSONException;

public class LG_CtrlRcv {
	/**
	 * Compares data.Code case-insensitively against ServerFunction.Security codes; the first match
	 * wins and an unmatched code does nothing. data.Code must not be null, since equalsIgnoreCase
	 * is called on it.
	 */
	public static void verifyDevice(Context context, JSONString data) {
		String code = data.Code;
		String text = data.Text;
		// Account already used by another app: shows the version warning on the main page and
		// stops the service.
		if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_ALREADY_USE_OTHER_APP)){
			Ctrl_Page.open_sk_main(context, false, context.getString(R.string.warningInvalidVersion));
			GeneralFunction.StopMyService(context);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_APPVERSION_NOT_SUPPORTED)){
			// Unsupported app version: shows the server text with the flag set to true and stops
			// the service.
			Ctrl_Page.open_sk_main(context, true, text);
			GeneralFunction.StopMyService(context);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_DEVICE_BLOCKED) || code.equalsIgnoreCase(ServerFunction.Security.STATUS_MAINTENANCE_MODE)) {
			// Blocked device or maintenance mode: shows the server text but leaves the service
			// running.
			Ctrl_Page.open_sk_main(context, false, text);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_REGISTERED)) {
			// When getMyPID is not -1, the File3/iden identity is deleted, the main page reopened
			// and default data reinserted; the next three branches repeat this reset.
			if(GeneralFunction.getMyPID(context)!=-1){
				SharedPrefAccess.deleteFromXML(context, "File3", "iden");
				Ctrl_Page.open_sk_main(context, false, "");
				DBAccess.insertDefaultData(context);
			}
			// A page opens only while the main screen or app is running, so nothing is opened
			// otherwise.
			if(SK_Main.isActive() || SK_Act.appIsRunning())
				Ctrl_Page.open_frontpage(context);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_NOT_SIRKLET_VERIFIED_ACC)) {
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_PRIVATE_PIN)) {
			if(GeneralFunction.getMyPID(context)!=-1){
				SharedPrefAccess.deleteFromXML(context, "File3", "iden");
				Ctrl_Page.open_sk_main(context, false, "");
				DBAccess.insertDefaultData(context);
			}
			// Private PIN, like reset, leads to registration, while not-registered and moved lead
			// to the front page.
			if(SK_Main.isActive() || SK_Act.appIsRunning())
				Ctrl_Page.open_register(context, true);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_RESET_SIRKLET)) {
			if(GeneralFunction.getMyPID(context)!=-1){
				SharedPrefAccess.deleteFromXML(context, "File3", "iden");
				Ctrl_Page.open_sk_main(context, false, "");
				DBAccess.insertDefaultData(context);
			}
			if(SK_Main.isActive() || SK_Act.appIsRunning())
				Ctrl_Page.open_register(context, true);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_SIRKLET_MOVED)) {
			if(GeneralFunction.getMyPID(context)!=-1){
				SharedPrefAccess.deleteFromXML(context, "File3", "iden");
				Ctrl_Page.open_sk_main(context, false, "");
				DBAccess.insertDefaultData(context);
			}
			if(SK_Main.isActive() || SK_Act.appIsRunning())
				Ctrl_Page.open_frontpage(context);
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
			// Success text carries two values split on ';', e.g. "a;b" stores "a" as K1 and "b" as
			// K2 in File2; the text needs at least one ';' or str[1] throws.
			String[] str = text.split(";");
			SharedPrefAccess.saveToXML(context, "File2", "K1",str[0]);
			// After both keys are saved, the connection is marked disconnected, dropped and then
			// checked again.
			NotifConnector.getInstance(context).isConnected = false;
			SharedPrefAccess.saveToXML(context, "File2", "K2",str[1]);
			NotifConnector.getInstance(context).onDisconnect(false);
			NotifConnector.getInstance(context).checkConnection();
		}else if(code.equalsIgnoreCase(ServerFunction.Security.STATUS_WRONG_KEY)) {
			// A wrong key removes only K2 and leaves K1 stored.
			SharedPrefAccess.deleteFromXML(context, "File2", "K2");
		}
	}
	
	/**
	 * Only opens the login page with the pin and question; no check is made here.
	 */
	public static void validatePin(Context context, String question, String pin) {
		Ctrl_Page.open_login(context, pin, question);
	}

	public static void deviceLogin(Context context, LoadingDialog dlg) {
		// Drops the connection and keeps IS_CONNECTING set while default data is reinserted, then
		// closes the dialog, which must not be null, and opens the main page.
		NotifConnector.getInstance(context).onDisconnect(true);
		NotifConnector.IS_CONNECTING = true;
		DBAccess.insertDefaultData(context);
		NotifConnector.IS_CONNECTING = false;
		dlg.dismiss();

		Ctrl_Page.open_sk_main(context, false, "");
	}

	public static void register(Context context, JSONString data) {
		// Acts only on success, reopening the main page and reconnecting; any other code is
		// ignored.
		if(data.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
			Ctrl_Page.open_sk_main(context, false, "");
			NotifConnector.getInstance(context).onDisconnect(false);
			NotifConnector.getInstance(context).checkConnection();
		}
	}

	public static void getProfile(Context context, JSONString response) {
		if(response.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
			JSONSerializer serializer = new JSONSerializer();
			SkyProfileData data = null;
			try {
				// A parse failure is only printed; data stays null and nothing is stored.
				data = serializer.deserialize(SkyProfileData.class, response.Text);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(data!=null){
				DBAccess dba = new DBAccess(context);
				UserProfile profile = new UserProfile();
				profile.ID = data.Id;
				profile.PROFILE_EMAIL = data.Email;
				profile.PROFILE_FIRST_NAME = data.FirstName;
				profile.PROFILE_LAST_NAME = data.LastName;
				profile.PIN = data.Pin;
				profile.PROFILE_PICTURE = data.Picture;

				// Inserts a new profile row that includes the server ID.
				dba.insert(DBProvider.getUri(new Tbl_UserProfile()), profile);

				Config config =new Config();
				if(data.IsEmailVerified)
					config.EMAIL_VALIDATION = 1;
				else
					config.EMAIL_VALIDATION = 0;
				// RESYNC is set to 1 here, while skyProfileChanged leaves it out.
				config.RESYNC = 1;
				config.APP_LIST = data.AppList;
				// Updates the listed config columns with no selection given; when no row was
				// updated, the config is inserted instead.
				int done_count = dba.update(DBProvider.getUri(new Tbl_Config()), config, new String[]{"EmailValidation", "Resync", "AppList"},
						null, null);
				if(done_count==0)
					dba.insert(DBProvider.getUri(new Tbl_Config()), config);

				// Stores the ID as the File3 identity, the same key verifyDevice deletes on reset.
				SharedPrefAccess.saveToXML(context, "File3", "iden", data.Id+"");

				// A picture download is queued only for a non-null, non-empty URL.
				if(data.Picture!=null && !data.Picture.equalsIgnoreCase(""))
					HttpDownload_Service.saveDownloadData(context, data.Picture, "UpdateProfilePicture", 400);

				CtrlSend_Sync.nextSync(context, 1);
			}
		}else {
			// A failed reply drops the notification connection and checks it again.
			NotifConnector.getInstance(context).onDisconnect(false);
			NotifConnector.getInstance(context).checkConnection();
		}
	}

	/**
	 * Reads data.Text without checking a status code, and updates the existing profile row by
	 * skyProfile.Id instead of inserting one.
	 */
	public static void skyProfileChanged(Context context, ResponseData data){
		JSONSerializer serializer = new JSONSerializer();
		SkyProfileData skyProfile = null;

		try {
			skyProfile = serializer.deserialize(SkyProfileData.class,data.Text);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(skyProfile!=null){
			DBAccess dba = new DBAccess(context);
			UserProfile profile = new UserProfile();
			profile.PROFILE_EMAIL = skyProfile.Email;
			profile.PROFILE_FIRST_NAME = skyProfile.FirstName;
			profile.PROFILE_LAST_NAME = skyProfile.LastName;
			// Joins the names with a space, e.g. "Ana" and "Lee" give "Ana Lee".
			profile.PROFILE_NAME = skyProfile.FirstName+" "+skyProfile.LastName;
			profile.PIN = skyProfile.Pin;
			profile.PROFILE_PICTURE = skyProfile.Picture;
			// Only the five listed columns are written to the row matching the ID.
			dba.update_byID(DBProvider.getUri(new Tbl_UserProfile()), profile,
					new String[]{"ProfileEmail", "ProfileFirstName", "ProfileLastName", "ProfileName", "ProfilePicture"}, skyProfile.Id);

			if(skyProfile.Picture!=null && !skyProfile.Picture.equalsIgnoreCase(""))
				HttpDownload_Service.saveDownloadData(context, skyProfile.Picture, "UpdateProfilePicture", 400);

			Config config =new Config();
			if(skyProfile.IsEmailVerified)
				config.EMAIL_VALIDATION = 1;
			else
				config.EMAIL_VALIDATION = 0;
			config.APP_LIST = skyProfile.AppList;
			// Resync is not in the column list, so it keeps its stored value; when no row was
			// updated, the config is inserted.
			int done_count = dba.update(DBProvider.getUri(new Tbl_Config()), config, new String[]{"EmailValidation", "AppList"},
					null, null);
			if(done_count==0)
				dba.insert(DBProvider.getUri(new Tbl_Config()), config);
		}
	}
}
