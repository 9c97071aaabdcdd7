/*
 * Provides the entry points the views call for connection events and outbox actions.
 * doAfterGetToken decides after a token arrives whether to start a fresh sync, resume a stored
 * step or fetch the unsent outbox. The other methods forward to CtrlSend_Connector, adding a new
 * UUID transaction code where that call needs one.
 */
package com.vallarel.swarakita.warga.controller.ctrlView;

import android.content.Context;

import com.vallarel.swarakita.db.model.Config;
import com.vallarel.swarakita.db.tables.Tbl_Config;
import com.vallarel.swarakita.db.tables.Tbl_UserProfile;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Connector;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Sync;
import com.vallarel.swarakita.warga.core.connection.NotifConnector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.SK_Application;

import java.util.UUID;

public class CtrlView_Connector 
{
	/**
	 * An empty profile table means a first run, so static data is reset and the sync starts from
	 * SYNC_START.
	 */
	public static void doAfterGetToken(Context context)
	{
		NotifConnector.getInstance(context).isConnected = true;
		SK_Application.IS_GETTING_OUTBOX = true;
		DBAccess dba = new DBAccess(context);
		if(dba.query_isEmpty(DBProvider.getUri(new Tbl_UserProfile())))
		{
			SK_Application.initialStaticData();
			CtrlSend_Sync.nextSync(context, CtrlSend_Sync.SYNC_START);
		}
		else
		{
			Config config = dba.query_first(Config.class, DBProvider.getUri(new Tbl_Config()), null, null, null);
			// RESYNC -1 means the sync finished; any other value resumes it, e.g. 2 makes nextSync
			// request the circle list, and a missing Config row starts over.
			if(config != null && config.RESYNC == -1)
				CtrlSend_Connector.getUnsentOutbox(context);
			else
				CtrlSend_Sync.nextSync(context, config != null ? config.RESYNC : CtrlSend_Sync.SYNC_START);
		}
	}
	
	public static void getUnsentOutbox(Context context)
	{
		CtrlSend_Connector.getUnsentOutbox(context);
	}
	
	/**
	 * A fresh transaction code is created for each request, so repeated calls never share one.
	 */
	public static void getOutbox(Context context, int OutboxID)
	{
		String TX_CODE = UUID.randomUUID().toString();
    	CtrlSend_Connector.getOutbox(context, OutboxID, TX_CODE);	
	}
	
	public static void deleteOutbox(Context context, int TXID)
	{
		String TX_CODE = UUID.randomUUID().toString();
    	CtrlSend_Connector.deleteOutbox(context, TXID, TX_CODE);	
	}
	
	public static void getNotifUri(Context context)
	{
		CtrlSend_Connector.getNotifUri(context);	
	}
}
