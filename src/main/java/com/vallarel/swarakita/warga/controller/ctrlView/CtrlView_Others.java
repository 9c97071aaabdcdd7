/*
 * Queues user actions (reposting items to Sirklet, ad clicks and diamond claims) as rows in the
 * temporary outbox through Ctrl_Svc_OutboxTemp, each with a new UUID transaction code. The four
 * share methods use the Data value as a type code: "1" for announcements, "2" for reports, "3" for
 * reviews and "4" for closed cases. Before queueing, each share looks for an existing
 * RepostToSirklet row with the same code and reference id and does nothing if it finds one, so an
 * item is queued at most once while that row remains. The ad methods do no such check.
 */
package com.vallarel.swarakita.warga.controller.ctrlView;

import android.content.Context;
import android.widget.Toast;

import com.vallarel.swarakita.data.warga.ClaimDiamondData;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.function.ResponseObserver;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.SK_Act;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

import java.util.UUID;

public class CtrlView_Others 
{
	/**
	 * Queues a repost of report PinId under code "2", showing a notice toast first when isWarning
	 * is set.
	 */
	public static void shareReport(final Context context, final int PinId, boolean isWarning)
	{
		DBAccess dba = new DBAccess(context);
		boolean morethanonce = false;
		// Matches on the type code, the id as text and the function name, so a review with the
		// same id does not block a report.
		if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "Data = ? AND ReferenceId = ? AND ServerFunction = ?", new String[]{"2",PinId+"","RepostToSirklet"}))
		{
			morethanonce = true;
		}
		
		if(!morethanonce)
		{
			String TX_CODE = UUID.randomUUID().toString();
		    	
			// The toast is posted to the activity's UI thread so this can run off the main thread;
			// with no current activity it is skipped silently.
			if(isWarning && SK_Act.getActivity() != null)
			{
		    	SK_Act.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, R.string.warningAfterShare_Report, Toast.LENGTH_SHORT).show();
					}
				});
			}
		    Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "2", PinId, "RepostToSirklet", TX_CODE);
		}
	}
	
	/**
	 * Same flow as shareReport but under code "3" with the review warning text.
	 */
	public static void shareReview(final Context context, int PinId, boolean isWarning)
	{
		DBAccess dba = new DBAccess(context);
		boolean morethanonce = false;
		if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "Data = ? AND ReferenceId = ? AND ServerFunction = ?", new String[]{"3",PinId+"","RepostToSirklet"}))
		{
			morethanonce = true;
		}
		
		if(!morethanonce)
		{
			String TX_CODE = UUID.randomUUID().toString();
		    
			if(isWarning && SK_Act.getActivity() != null)
			{
		    	SK_Act.getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(context, R.string.warningAfterShare_Review, Toast.LENGTH_SHORT).show();
					}
				});
			}
			
		    Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "3", PinId, "RepostToSirklet", TX_CODE);
		}
	}
	
	/**
	 * Unlike report and review, the toast is always shown and is built directly, so this must run
	 * on a thread that can show a toast.
	 */
	public static void shareClosedCase(Context context, int PinId)
	{
		DBAccess dba = new DBAccess(context);
		boolean morethanonce = false;
		if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "Data = ? AND ReferenceId = ? AND ServerFunction = ?", new String[]{"4",PinId+"","RepostToSirklet"}))
		{
			morethanonce = true;
		}
		
		if(!morethanonce)
		{
			String TX_CODE = UUID.randomUUID().toString();
		    	Toast.makeText(context, R.string.warningAfterShare_CloseCase, Toast.LENGTH_SHORT).show();
		    Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "4", PinId, "RepostToSirklet", TX_CODE);
		}
	}
	
	/**
	 * Code "1" marks announcements; AnnounceId fills the same ReferenceId column used for pin ids.
	 */
	public static void shareAnnouncement(Context context, int AnnounceId)
	{
		DBAccess dba = new DBAccess(context);
		boolean morethanonce = false;
		if(!dba.query_isEmpty(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "Data = ? AND ReferenceId = ? AND ServerFunction = ?", new String[]{"1",AnnounceId+"","RepostToSirklet"}))
		{
			morethanonce = true;
		}
		
		if(!morethanonce)
		{
			String TX_CODE = UUID.randomUUID().toString();
		    Toast.makeText(context, R.string.warningAfterShare_Anc, Toast.LENGTH_SHORT).show();
		    
		    Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "1", AnnounceId, "RepostToSirklet", TX_CODE);
		}
	}

	/**
	 * No duplicate check, so each click queues a new row with empty Data and the ad id as
	 * reference.
	 */
	public static void clickAds(Context context, int AdsId)
	{
		String TX_CODE = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", AdsId, "ClickAds", TX_CODE);
	}
	
	/**
	 * Queues a ClaimAds row with empty Data and the ad id, also without a duplicate check.
	 */
	public static void claimDiamonds(Context context, int AdsId, final ResponseObserver<ClaimDiamondData> obs)
	{
		String TX_CODE = UUID.randomUUID().toString();
		Ctrl_Svc_OutboxTemp.saveToOutboxTemp(context, "", AdsId, "ClaimAds", TX_CODE);
	}
}
