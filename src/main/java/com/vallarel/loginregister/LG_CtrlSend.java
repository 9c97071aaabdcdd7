/*
 * Builds and sends the login, registration and profile requests to the server. Each public method
 * fills a RequestData with the app version, device number and SIM number, then turns it into JSON
 * through LG_Serializer. Calls made after login also add a token read from shared preferences. The
 * JSON goes with a listener to the LG_Connector singleton, and replies come back through that
 * listener. Depending on the call, the listener decrypts the reply with LG_Serializer, forwards it
 * to LG_CtrlRcv or the caller, or clears outbox entries. verifyDevice and register also raise
 * NotifConnector.IS_CONNECTING while their request is in flight and lower it on either reply or
 * failure.
 */
package com.vallarel.loginregister;

import android.content.Context;
import android.location.Location;

import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.connection.Text;
import com.vallarel.swarakita.db.model.UserProfile;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.function.CommonFunction;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;
import com.vallarel.swarakita.warga.service.SK_Service;

public class LG_CtrlSend {
	
	/**
	 * These endpoint names are passed to LG_Connector.sendData. URL_REQUEST_VERIFICATION_EMAIL
	 * also serves as the outbox key that is deleted once the server answers success.
	 */
	public final static String URL_DEVICE_LOGIN 			= "DeviceLogin";
	public final static String URL_FORGOT_PASSWORD 			= "ForgotPassword";
	public final static String URL_REGISTER 				= "Register";
	public final static String URL_VERIFY_DEVICE 			= "VerifyDevice";
	public final static String URL_VALIDATE_PIN 			= "ValidatePin";
	
	public final static String URL_CHANGE_PASSWORD 			= "ChangePassword";
	public final static String URL_EDIT_PROFILE 			= "EditProfile";
	public final static String URL_GET_PROFILE 				= "GetProfile";
	public final static String URL_LOG_DEVICE 				= "LogDevice";
	public final static String URL_POST_PROFILE_PICTURE = "PostProfilePicture";
	public final static String URL_REQUEST_VERIFICATION_EMAIL = "RequestVerificationEmail";
	
	//VERIFY DEVICE
	public static void verifyDevice(Context context)
	{
		// Raised before the request goes out and lowered in both callbacks, so code reading the
		// flag sees a request in flight until the server answers or the connection fails.
		NotifConnector.IS_CONNECTING = true;
		
		CommonFunction function = new CommonFunction(context);
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				LG_Serializer serializer = new LG_Serializer(context);
				// The raw reply is reshaped first, with token and decrypted key joined as
				// token;key on success, so LG_CtrlRcv.verifyDevice receives the decrypted form.
				jsonString = serializer.deserialize_VerifyDevice(jsonString);
				LG_CtrlRcv.verifyDevice(context, jsonString);
				NotifConnector.IS_CONNECTING = false;
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				NotifConnector.IS_CONNECTING = false;
			}
		};
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		// An empty PIN is sent here and no token is set, unlike the calls that run after login.
		requestData.PIN = "";
		requestData.SIMNo = function.getSimNumber();
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_VERIFY_DEVICE, data, listener);
	}
	
	
	//REGISTER	
	public static void register(final Context context, RegisterData registerData, final IConnectorRcvListener listener)
	{
		NotifConnector.IS_CONNECTING = true;
		
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				// The caller's listener sees the reply before LG_CtrlRcv.register processes the
				// same reply, and the flag is cleared only after both have run.
				listener.onConnectorRcvListener(context, jsonString);
				LG_CtrlRcv.register(context, jsonString);
				NotifConnector.IS_CONNECTING = false;
			}

			@Override
			public void onConnectorFailedListener(Context context) {
				NotifConnector.IS_CONNECTING = false;
				listener.onConnectorFailedListener(context);
			}
		};
		CommonFunction function = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = function.getSimNumber();
		// Overwrites any DeviceInfo the caller set. Passing true makes the serializer encrypt
		// Question and Answer with LG_AesEncryption, replacing them inside registerData itself.
		registerData.DeviceInfo = requestData;
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RegisterData(registerData, true);
		LG_Connector.getInstance(context).sendData(URL_REGISTER, data, lst);		
	}
	
	
	//FORGOT_PASSWORD
	public static void forgotPassword(Context context, String pin, IConnectorRcvListener listener)
	{	
		CommonFunction function = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		// The caller's listener receives the raw reply directly, and IS_CONNECTING is left
		// untouched, unlike verifyDevice and register.
		requestData.PIN = pin;
		requestData.SIMNo = function.getSimNumber();
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_FORGOT_PASSWORD, data, listener);		
	}
	
	
	//VALIDATE_PIN
	public static void validatePin(Context context, String pin, IConnectorRcvListener listener)
	{
		// Kept in a final local so the anonymous listener below can capture it.
		final IConnectorRcvListener listener_original = listener;
		
		CommonFunction function = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		requestData.PIN = pin;
		requestData.SIMNo = function.getSimNumber();
		
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				LG_Serializer serializer = new LG_Serializer(context);
				// On success with a non-empty Text, the serializer replaces Text with its
				// decrypted form before the caller sees it. Other replies pass through unchanged.
				jsonString = serializer.deserialize_ValidatePin(jsonString);
				listener_original.onConnectorRcvListener(context, jsonString);
			}
			
			@Override
			public void onConnectorFailedListener(Context context) {
				listener_original.onConnectorFailedListener(context);
			}
		};
		
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_VALIDATE_PIN, data, lst);		
	}
	
	//LOGIN
	public static void deviceLogin(Context context, String pin, String question, String password, IConnectorRcvListener listener)
	{
		RequestData requestData = new RequestData();
		CommonFunction function = new CommonFunction(context);
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		requestData.PIN = pin;
		requestData.SIMNo = function.getSimNumber();
		
		// Question and Password are wrapped with the device info. Serializing with true encrypts
		// both with LG_AesEncryption and overwrites them in deviceLoginData.
		DeviceLoginData deviceLoginData = new DeviceLoginData();
		deviceLoginData.DeviceInfo = requestData;
		deviceLoginData.Password = password;
		deviceLoginData.Question = question;
		
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_DeviceLoginData(deviceLoginData, true);
		LG_Connector.getInstance(context).sendData(URL_DEVICE_LOGIN, data, listener);		
	}
	
	//CHANGE PASSWORD
	public static void changePassword(Context context, String question, String answer, IConnectorRcvListener listener)
	{
		RequestData requestData = new RequestData();
		CommonFunction function = new CommonFunction(context);
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		// Unlike the earlier calls, this one sends the PIN stored on the device together with the
		// token from shared preferences.
		requestData.PIN = GeneralFunction.getMyPIN(context);
		requestData.SIMNo = function.getSimNumber();
		requestData.Token = SharedPrefAccess.getFromXML(context, "File2", "K1");
				
		RegisterData registerData = new RegisterData();
		registerData.Answer = answer;
		registerData.DeviceInfo = requestData;
		registerData.Question = question;
		
		// Forwards both callbacks unchanged to the caller.
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				listener.onConnectorRcvListener(context, jsonString);
			}
			
			@Override
			public void onConnectorFailedListener(Context context) {
				listener.onConnectorFailedListener(context);
			}
		};
		
		// Passing false selects AesEncryption rather than LG_AesEncryption for Question and
		// Answer.
		String data = new LG_Serializer(context).serialize_RegisterData(registerData, false);
		LG_Connector.getInstance(context).sendData(URL_CHANGE_PASSWORD, data, lst);		
	}
	
	//GET PROFILE
	public static void getProfile(Context context) {
		CommonFunction function = new CommonFunction(context);
		// The reply goes to LG_CtrlRcv.getProfile, while a failed connection is ignored and
		// nothing is retried here.
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				LG_CtrlRcv.getProfile(context, jsonString);
			}
			@Override
			public void onConnectorFailedListener(Context context) {
			}
		};
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = function.getSimNumber();
		requestData.Token = SharedPrefAccess.getFromXML(context, "File2", "K1");
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_GET_PROFILE, data, listener);
	}

	
	
	//EDIT PROFILE
	public static void editSkyProfile(Context context)
	{
		DBAccess dba = new DBAccess(context);
		
		// Reads the stored profile of the current user by PID. When no row exists, nothing is
		// sent.
		UserProfile user = dba.query_byID(UserProfile.class, 
				DBProvider.getUri(new Tbl_UserProfile()), 
				GeneralFunction.getMyPID(context));
		
		if (user != null)
		{
			RegisterData registerData = new RegisterData();
			// Only email and names go out. Question and Answer stay null, so the serializer
			// encrypts nothing.
			registerData.Email = user.PROFILE_EMAIL;
			registerData.FirstName = user.PROFILE_FIRST_NAME;
			registerData.LastName = user.PROFILE_LAST_NAME;
			editSkyProfile(context, registerData);
		}
	}
	
	private static void editSkyProfile(Context context, RegisterData registerData)
	{
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				// Only a success code deletes the outbox entries stored under EditSkyProfile and
				// notifies observers of the user profile table. Any other code, or a failed
				// connection, changes nothing.
				if (jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
					Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context, "EditSkyProfile");
					context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile()), null);
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
			}
		};
		CommonFunction function = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = function.getSimNumber();
		requestData.Token = SharedPrefAccess.getFromXML(context, "File2", "K1");
		registerData.DeviceInfo = requestData;
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RegisterData(registerData, true);
		LG_Connector.getInstance(context).sendData(URL_EDIT_PROFILE, data, lst);
	}
	

	//POST PROFILE PICTURE
	public static void postProfilePicture() {
		//TODO post profile picture
		
	}
	

	//REQUEST VERIFICATION EMAIL
	public static void requestVerificationEmail(Context context) 
	{
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
				if (jsonString.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)) {
					// On success, the outbox entries keyed by URL_REQUEST_VERIFICATION_EMAIL are
					// deleted and user profile observers are notified. Other codes and failures
					// change nothing.
					Ctrl_Svc_Outbox.deleteOutboxbyServerFunction(context, URL_REQUEST_VERIFICATION_EMAIL);
					context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_UserProfile()), null);
				}
			}

			@Override
			public void onConnectorFailedListener(Context context) {
			}
		};
		
		CommonFunction function = new CommonFunction(context);
		RequestData requestData = new RequestData();
		requestData.App = GeneralFunction.getAppVersion(context, true);
		requestData.DeviceNo = function.getDeviceNumber();
		requestData.PIN = "";
		requestData.SIMNo = function.getSimNumber();
		requestData.Token = SharedPrefAccess.getFromXML(context, "File2", "K1");
		
		LG_Serializer serializer = new LG_Serializer(context);
		String data = serializer.serialize_RequestData(requestData);
		LG_Connector.getInstance(context).sendData(URL_REQUEST_VERIFICATION_EMAIL, data, lst);
		
	}
	

	//LOG DEVICE
	//log sim and location of current users
	public static void logEmulator(Context context) {
		// Both callbacks are empty, so the reply is never read.
		IConnectorRcvListener lst = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, JSONString jsonString) {
			}

			@Override
			public void onConnectorFailedListener(Context context) {
			}
		};
		CommonFunction function = new CommonFunction(context);
		// Builds one line such as "SIM DEVICE lat:1.5 log:2.5 alt:0.0". Without a location from
		// SK_Service, only the SIM and device numbers are sent.
		String text = function.getSimNumber() + " " + function.getDeviceNumber();
		
		Location location = SK_Service.getLocation(context);
		if (location != null)
		{
			text = text + " lat:" + location.getLatitude() + " log:" + location.getLongitude() + " alt:" + location.getAltitude();
		}
		Text data = new Text();
		data.Text = text;
		
		LG_Serializer serializer = new LG_Serializer(context);
		String data_json = serializer.serialize_Text(data);
		LG_Connector.getInstance(context).sendData(URL_LOG_DEVICE, data_json, lst);
	}
}
