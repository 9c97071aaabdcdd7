/*
 * Runs a stepwise startup sync in which each step sends one server request, and the step number is
 * kept in the Config table's RESYNC column so a later run can resume. nextSync with SYNC_START
 * begins with a login profile fetch. Any other id reads RESYNC and, unless it is -1, starts the
 * request for the following step. The followed-institution step's response handler calls nextSync
 * with the last step id, which sets RESYNC to -1 and asks for the unsent outbox.
 * getAuthenticationCode is a separate blocking request that saves the returned code into Config.
 */
package com.vallarel.swarakita.warga.controller.ctrlSend;

import android.content.Context;

import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.general.GetPagingData;
import com.vallarel.swarakita.data.gov.GetGovInstData;
import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Gov;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Sync;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;
import java.util.UUID;

public class CtrlSend_Sync 
{
	/**
	 * Equals the last step id; reaching it ends the chain instead of starting another step.
	 */
	public static final int TOTAL_SYNC = 4;
	/**
	 * Sentinel below every step id; nextSync handles it in its own branch and neither reads nor
	 * writes RESYNC for it.
	 */
	public static final int SYNC_START = -2;
	/**
	 * No branch in nextSync starts this step; passing 1 starts step 2.
	 */
	public static final int SYNC_SKY_PROFILE = 1;
	public static final int SYNC_SWA_PROFILE = 2;
	public static final int SYNC_CIRCLE_ID = 3;
	public static final int SYNC_FOLLOWED_GOV_ID = 4;

	public static void nextSync(Context context, int SYNC_ID)
	{		
		if(SYNC_ID == SYNC_START)
		{
			LG_CtrlSend.getProfile(context);
		}
		else
		{
			// Defaults to 1 so that a missing Config row does not stop the chain; only a stored -1
			// does.
			int SYNC_NOW = 1;
			DBAccess dba = new DBAccess(context);
			ArrayList<Config> arrayList = dba.query(Config.class, DBProvider.getUri(new Tbl_Config()), null, null, null, null);
			if(arrayList != null && arrayList.size() > 0)
			{
				SYNC_NOW = arrayList.get(0).RESYNC;
			}
			
			// A stored -1 marks a finished sync, so nothing is sent and RESYNC keeps its value.
			if(SYNC_NOW != -1)
			{
				if(SYNC_ID != TOTAL_SYNC)
				{
					// Example: SYNC_ID 2 gives NEW_SYNC 3, so the circle list is requested and
					// RESYNC is then stored as 2.
					int NEW_SYNC = SYNC_ID + 1;
					
					if(NEW_SYNC == SYNC_SWA_PROFILE)
					{
						int myPID = GeneralFunction.getMyPID(context);
						String TX_CODE = UUID.randomUUID().toString();	
						CtrlSend_Prf.getProfile(context, myPID, TX_CODE);
					}
					else if(NEW_SYNC == SYNC_CIRCLE_ID)
					{
						getMyCircleList(context);
					}
					else if(NEW_SYNC == SYNC_FOLLOWED_GOV_ID)
					{
						getFollowedGovInstitute(context, 0);
					}
				}
				else
				{
					// Makes the update below store -1, so later calls with any step id do nothing
					// and doAfterGetToken goes straight to the outbox.
					SYNC_ID = -1;
					CtrlSend_Connector.getUnsentOutbox(context);
				}
				
				// Stores the last finished step, so a resumed sync continues after it
				Config c = new Config();
				c.RESYNC = SYNC_ID;
				// Only the Resync column is written, and unlike getAuthenticationCode there is no
				// insert when the update matches no row.
				dba.update(DBProvider.getUri(new Tbl_Config()), c, new String[]{"Resync"}, null, null);
			}
		}
	}
	
	/**
	 * Sends GetMyCircleList with an empty payload and a new transaction code; it returns at once
	 * and CtrlRcv_Sync handles the reply.
	 */
	public static void getMyCircleList(Context context)
	{
		IConnectorRcvListener listener = new IConnectorRcvListener() {
			@Override
			public void onConnectorRcvListener(Context context, ResponseData ResponseData) {
				CtrlRcv_Sync.getMyCircleList(context, ResponseData);
			}
		};
		
		SendData sendData = new SendData();
		sendData.listener = listener;
		sendData.Object = "";
		sendData.ServerFunction = "GetMyCircleList";
		sendData.TransactionCode = UUID.randomUUID().toString();
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	/**
	 * Requests one page of followed institutions (empty name filter, 20 per page) through
	 * SearchGov and passes the reply to CtrlRcv_Gov; nextSync calls it with page 0.
	 */
	public static void getFollowedGovInstitute(Context context, int pageIndex)
	{
		GetGovInstData GovInstData = new GetGovInstData();
		GovInstData.GovInstName = "";
		GovInstData.IsFollowed = true;
        
        GetPagingData getData = new GetPagingData();
        getData.GetGovInstData = GovInstData;
	    getData.PageIndex = pageIndex;
	    getData.PageSize = 20;
	    
	    IConnectorRcvListener listener = new IConnectorRcvListener() {			
			@Override
			public void onConnectorRcvListener(Context context, ResponseData ResponseData) {
				CtrlRcv_Gov.searchGovInstitute(context, ResponseData, true);
				// The listener always reports the last step, so a response for any page fetched
				// through this method runs the finishing branch of nextSync again.
				getSync_SyncResult(context);				
			}

			private void getSync_SyncResult(Context context) {
				CtrlSend_Sync.nextSync(context, SYNC_FOLLOWED_GOV_ID);
			}
		};
        
		SendData sendData = new SendData();
		sendData.listener = listener;
		sendData.Object = getData;
		sendData.ServerFunction = "SearchGov";
		sendData.TransactionCode = UUID.randomUUID().toString();
		
		Connector.getInstance(context).sendData(sendData);
	}
	
	public static String getAuthenticationCode(Context context)
	{
		String AuthCode = "";

        SendData data = new SendData();
        data.Object = "";
        data.ServerFunction = "GetAuthenticationCode";
        data.TransactionCode = UUID.randomUUID().toString();
        data.listener = null;
        
        // Blocks until a response arrives; a null or empty reply leaves AuthCode as "".
        ResponseData res = Connector.getInstance(context).waitingSendData(context, data);
		if(res != null && res.Text != null && res.Text.length() > 0) 
		{
			// Drops the first and last characters, e.g. a reply text of "abc" in quotes becomes
			// abc.
			AuthCode = res.Text.substring(1, res.Text.length()-1);
			DBAccess dba = new DBAccess(context);
			Config c = new Config();
			c.AUTH_CODE = AuthCode;
			int RC = dba.update(DBProvider.getUri(new Tbl_Config()), c, new String[]{"AuthCode"}, null, null);
			// Zero updated rows means Config has no row yet, so one is inserted with only
			// AUTH_CODE set.
			if(RC == 0)
			{
				dba.insert(DBProvider.getUri(new Tbl_Config()), c);
			}
		}
		return AuthCode;
	}
}
