/*
 * Builds outgoing requests for the map features (pins, pin comments and their likes, circles,
 * closing statements, favorites, pin pictures, PKL areas and the all-post feed) and hands each one
 * to the Connector singleton. Most methods follow one pattern: create an IConnectorRcvListener
 * that forwards the reply to the matching CtrlRcv_Map method, fill a request object, and wrap it
 * in SendData with a server function name and a transaction code before calling sendData. Methods
 * that take a local row id first read that row through DBAccess and replace local foreign keys
 * with the related row's SERVER_ID. When the row is gone, some of them drop the queued Svc_Outbox
 * entry instead of sending. Paged requests ask for 20 items per page, and the search and browse
 * listeners clean up Svc_OutboxTemp rows themselves.
 */
package com.vallarel.swarakita.warga.controller.ctrlSend;

import android.content.Context;

import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.SendData;
import com.vallarel.swarakita.data.general.GetPagingData;
import com.vallarel.swarakita.data.map.BrowseAllPostData;
import com.vallarel.swarakita.data.map.CircleData;
import com.vallarel.swarakita.data.map.GetMyFavoritePinData;
import com.vallarel.swarakita.data.map.GetPinListByPKLAreaData;
import com.vallarel.swarakita.data.map.GetPinPictureCommentData;
import com.vallarel.swarakita.data.map.PinClosingStatementLikeData;
import com.vallarel.swarakita.data.map.PinCommentData;
import com.vallarel.swarakita.data.map.PinCommentLikeData;
import com.vallarel.swarakita.data.map.PinComment_Comments;
import com.vallarel.swarakita.data.map.PinComments;
import com.vallarel.swarakita.data.map.PinData;
import com.vallarel.swarakita.data.map.PinListInCircle;
import com.vallarel.swarakita.data.map.PinPictureCommentData;
import com.vallarel.swarakita.data.map.SearchPKLAreaData;
import com.vallarel.swarakita.data.map.SearchPin;
import com.vallarel.swarakita.db.model.Circle;
import com.vallarel.swarakita.db.model.ClosingStatement;
import com.vallarel.swarakita.db.model.ClosingStatementLike;
import com.vallarel.swarakita.db.model.Pin;
import com.vallarel.swarakita.db.model.PinComment;
import com.vallarel.swarakita.db.model.PinCommentLike;
import com.vallarel.swarakita.db.model.PinPicture;
import com.vallarel.swarakita.db.model.PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_Circle;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatement;
import com.vallarel.swarakita.db.tables.Tbl_ClosingStatementLike;
import com.vallarel.swarakita.db.tables.Tbl_Pin;
import com.vallarel.swarakita.db.tables.Tbl_PinComment;
import com.vallarel.swarakita.db.tables.Tbl_PinCommentLike;
import com.vallarel.swarakita.db.tables.Tbl_PinPicture;
import com.vallarel.swarakita.db.tables.Tbl_PinPictureComment;
import com.vallarel.swarakita.db.tables.Tbl_PinSummary;
import com.vallarel.swarakita.db.tables.Tbl_Svc_OutboxTemp;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.warga.Src_Act;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_Outbox;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Svc_OutboxTemp;
import com.vallarel.swarakita.warga.controller.ctrlRcv.CtrlRcv_Map;
import com.vallarel.swarakita.warga.core.connection.Connector;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.ArrayList;

/**
 * Holds no state; every member is a static method, so calls may come from any caller holding a
 * Context and in any order, with each request tied to its reply only through its own listener and
 * transaction code.
 */
public class CtrlSend_Map
{
	//CREATE PIN
	public static void addNewPin(final Context context, int LocalPinId)
	{
		// Reads the locally created pin by its local id and copies every stored column into a
		// PinData for the AddNewPin call. If the row no longer exists, nothing is sent and the
		// queued outbox entry keyed by "AddNewPin" and this local id is removed, so a pin deleted
		// before upload is not retried.
		DBAccess dba = new DBAccess(context);
		Pin rPin = dba.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), LocalPinId);
		
		if(rPin != null)
		{
			PinData sPin = new PinData();
			sPin.CategoryId = rPin.CATEGORY_ID;
			sPin.ClosingTime = rPin.CLOSING_TIME;
			sPin.CreatedDate = rPin.CREATEDATE;
			sPin.Description = rPin.DESCRIPTION;
			// Anonymity is stored as a number where 2 means anonymous, so IS_ANONYMOUS 2 becomes
			// true and any other value, such as 1, becomes false; the next two flags use a
			// different encoding where 1 means true.
			sPin.IsAnonymous = rPin.IS_ANONYMOUS == 2 ? true : false;
			sPin.IsComplete = rPin.IS_COMPLETE == 1;
			sPin.isFavorite = rPin.IS_FAVORITE == 1;
			sPin.LikeStatus = rPin.LIKE_STATUS;
			sPin.LocLat = rPin.LOC_LAT;
			sPin.LocLng = rPin.LOC_LNG;
			sPin.LocationDetail = rPin.LOCATION_DETAIL;
			sPin.LocationName = rPin.LOCATION_NAME;
			sPin.OpeningTime = rPin.OPENING_TIME;
			sPin.OperationalDay = rPin.OPERATIONAL_DAY;
			// The owner, profile and profile history ids come from the stored pin row, not from
			// the current user, so the values captured when the pin was created are the ones
			// uploaded.
			sPin.OwnerPID = rPin.PKL_OWNER_PID;
			sPin.PKLAreaId = rPin.AREA_PKL_ID;
			sPin.PriceFrom = rPin.PRICE_FROM;
			sPin.PriceTo = rPin.PRICE_TO;
			sPin.ProfileHistoryId = rPin.PHID;
			sPin.ProfileId = rPin.PID;
			sPin.Rate = rPin.RATE;
			sPin.Route = rPin.ROUTE;
			sPin.Title = rPin.TITLE;
			sPin.Type = rPin.TYPE;

            // Only the received callback is overridden, so not-found, forbidden or failed replies
            // for AddNewPin get whatever the listener type does by default rather than reaching
            // CtrlRcv_Map.
            IConnectorRcvListener listener = new IConnectorRcvListener()
            {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.addNewPin(context, res); }
            };

			SendData sData = new SendData();
			sData.listener = listener;
			sData.Object = sPin;
			sData.ServerFunction = "AddNewPin";
			// The pin row's own transaction id is reused as the request's transaction code, which
			// ties the reply to the record that was written locally before sending.
			sData.TransactionCode = rPin.TRANSACTION_ID;

			// Connector.getInstance is looked up per call with the given Context; this method does
			// not wait for the reply, which arrives later through the listener.
			Connector.getInstance(context).sendData(sData);
		}
		else
		{
			// Runs only when the pin row is missing.
			Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "AddNewPin", LocalPinId);
		}
	}
	
	/**
	 * Asks for one pin by its server id. ServerPinId is final so the anonymous listener can
	 * capture it: a not-found reply is routed to getPinDetail_notfound with that id instead of the
	 * response, while a normal reply goes to getPinDetail with the response.
	 */
	public static void getPinDetail(final Context context, final int ServerPinId, String TxId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinDetail(context, res); }
            @Override
            public void onConnectorNotFoundListener(Context context, ResponseData res)
            {
                CtrlRcv_Map.getPinDetail_notfound(context, ServerPinId);
            }
        };

        SendData sData = new SendData();
		sData.listener = listener;
		// The payload is the bare server id, boxed to an Integer, with no wrapper object around
		// it.
		sData.Object = ServerPinId;
		sData.ServerFunction = "GetPinDetail";
		sData.TransactionCode = TxId;

		Connector.getInstance(context).sendData(sData);
	}

	//COMMENT PIN
	public static void addPinComment (Context context, int LocalPinCommentId)
	{
		// Uploads a locally stored pin comment. The comment row holds the local pin id in PIN_ID,
		// so the pin row is read as well to get its SERVER_ID, which is what the request carries.
		// If either row is missing, the method returns without sending and, unlike addNewPin,
		// leaves the outbox entry untouched.
		DBAccess dba = new DBAccess(context);
		PinComment rPinComment = dba.query_byID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), LocalPinCommentId);
		
		if(rPinComment != null)
		{
			Pin rPin = dba.query_byID(Pin.class, DBProvider.getUri(new Tbl_Pin()), rPinComment.PIN_ID);
			
			if(rPin != null)
			{
				PinCommentData sPinComment = new PinCommentData();
				sPinComment.Comment = rPinComment.CONTENT;
				sPinComment.CreatedDate = rPinComment.CREATE_DATE;
				// Same encoding as for pins: stored 2 means anonymous, anything else is sent as
				// false.
				sPinComment.IsAnonymous = rPinComment.IS_ANONYMOUS == 2 ? true : false;
				sPinComment.LikeStatus = rPinComment.LIKE_STATUS;
				// The server pin id replaces the local PIN_ID; a pin that has not yet received a
				// server id sends whatever SERVER_ID currently holds.
				sPinComment.PinId = rPin.SERVER_ID;
				sPinComment.ProfileHistoryId= rPinComment.PHID;
				sPinComment.ProfileId = rPinComment.PID;
				// POST_TYPE is sent unchanged as Type; getPinCommentList below filters by the same
				// kind of value through PostType.
				sPinComment.Type = rPinComment.POST_TYPE;

                // Received, not-found and forbidden replies are all routed to the same
                // CtrlRcv_Map.addPinComment, which gets the ResponseData in each case and has to
                // tell the outcomes apart itself.
                IConnectorRcvListener listener = new IConnectorRcvListener()
                {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.addPinComment(context, res); }
                    @Override
                    public void onConnectorNotFoundListener(Context context, ResponseData res){ CtrlRcv_Map.addPinComment(context, res); }
                    @Override
                    public void onConnectorForbiddenListener(Context context, ResponseData res){ CtrlRcv_Map.addPinComment(context, res); }
                };

                SendData sData = new SendData();
				sData.listener = listener;
				sData.Object = sPinComment;
				sData.ServerFunction = "AddPinComment";
				// The comment row's transaction id becomes the request's transaction code,
				// matching the reply to this stored comment.
				sData.TransactionCode = rPinComment.TRANSACTION_ID;
				
				Connector.getInstance(context).sendData(sData);
			}
		}
	}
	
	/**
	 * Fetches one comment by its server id. No local row is read; the comment id goes into a
	 * PinCommentData and only the reply handler touches the database.
	 */
	public static void getPinCommentDetail(final Context context, int ServerPinCommentId, String TransactionId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinCommentDetail(context, res); }
        };

        PinCommentData sPinCommentData = new PinCommentData();
		sPinCommentData.Id = ServerPinCommentId;
		// Type is fixed to 1 for every detail request; callers cannot choose it.
		sPinCommentData.Type = 1;
		
		SendData sData = new SendData();
		sData.listener = listener;
		sData.Object = sPinCommentData;
		sData.ServerFunction = "GetPinCommentDetail";
		sData.TransactionCode = TransactionId;
		
		Connector.getInstance(context).sendData(sData);
	}
	
	/**
	 * Requests one page of comments for a server pin, filtered by post type. The filter is nested
	 * inside GetPagingData.PinComments, and the page size is fixed at 20 while pageindex is passed
	 * through unchanged.
	 */
	public static void getPinCommentList(final Context context, int ServerPinId, int type, int pageindex, String TxId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinCommentList(context, res); }
        };

        GetPagingData sGetData = new GetPagingData();
		sGetData.PageIndex = pageindex;
		sGetData.PageSize = 20;
		
		PinComments sComment = new PinComments();
		sComment.PinId = ServerPinId;
		sComment.PostType = type;
		
		sGetData.PinComments = sComment;
		
		SendData sData = new SendData();
		sData.listener = listener;
		sData.Object = sGetData;
		sData.ServerFunction = "GetPinCommentList";
		sData.TransactionCode = TxId;
		
		Connector.getInstance(context).sendData(sData);
	}
	
	/**
	 * Requests a page of the likes or dislikes on one pin comment. The type chooses which list
	 * through PostType, and the server function is GetPinCommentLikeList for either type.
	 */
	public static void getPinCommentLikeDislikeList(final Context context, int ServerPinCommentId, int type, int pageindex, String TxId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinCommentLikeDislikeList(context, res); }
        };

        GetPagingData sGet = new GetPagingData();
		sGet.PageIndex = pageindex;
		sGet.PageSize = 20;
		PinComment_Comments sData = new PinComment_Comments();
		sData.PinCommentId =  ServerPinCommentId;
		// The type is sent as a raw number here, unlike the undo call below, which turns it into a
		// boolean.
		sData.PostType =  type;
		
		sGet.PinComment_Comments = sData;
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = sGet;
		sSend.ServerFunction = "GetPinCommentLikeList";
		sSend.TransactionCode = TxId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Removes the current user's post of the given type on a pin. It reads no local row; the
	 * profile ids come from GeneralFunction, so the request always speaks for the signed-in user
	 * rather than for a stored record.
	 */
	public static void undoLikeDislikePin(final Context context, int ServerPinId, int type, String TransactionId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.undoLikeDislikePin(context, res); }
        };

        PinCommentData sData = new PinCommentData();
		sData.PinId = ServerPinId;
		sData.Type = type;
		// The latest profile history id is used, so an undo carries the user's newest profile
		// history id even when the original post was made under an older one.
		sData.ProfileHistoryId = GeneralFunction.getMyLatestPHID(context);
		sData.ProfileId = GeneralFunction.getMyPID(context);
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = sData;
		// The server function is RemovePinComment even though the method name speaks of likes; the
		// payload reuses PinCommentData with only the pin id, type and profile ids set.
		sSend.ServerFunction = "RemovePinComment";
		sSend.TransactionCode = TransactionId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	//LIKE DISLIKE PIN COMMENT
	public static void addPinCommentLikeDislike(final Context context, int LocalPinCommentId)
	{
		// Uploads the current user's like or dislike on a pin comment. The like row is found by
		// local comment id and the user's PID rather than by its own id, then the comment row is
		// read to get its SERVER_ID. If either lookup fails, nothing is sent and the outbox is
		// left as it is.
		DBAccess dba = new DBAccess(context);
		// Both selection arguments are turned into strings for the content query, and query_first
		// returns only the first matching row, so at most one like per comment and user is sent.
		PinCommentLike rPinCommentLike = dba.query_first(PinCommentLike.class, DBProvider.getUri(new Tbl_PinCommentLike()), "PinCommentId = ? AND ProfileId = ?", 
																																						new String[] {Integer.toString(LocalPinCommentId), Integer.toString(GeneralFunction.getMyPID(context))}, null);
		
		if(rPinCommentLike != null)
		{
			PinComment rPinComment = dba.query_byID(PinComment.class, DBProvider.getUri(new Tbl_PinComment()), LocalPinCommentId);
			
			if(rPinComment != null)
			{
				PinCommentLikeData sPinCommentLike = new PinCommentLikeData();
				sPinCommentLike.CreatedDate = rPinCommentLike.CREATE_DATE;
				sPinCommentLike.IsAnonymous = rPinCommentLike.IS_ANONYMOUS == 2 ? true : false;
				// POST_TYPE 2 means like and becomes IsLike true; any other value, for example 1,
				// is sent as a dislike.
				sPinCommentLike.IsLike = rPinCommentLike.POST_TYPE == 2 ? true : false;
				sPinCommentLike.PinCommentId = rPinComment.SERVER_ID;
				sPinCommentLike.ProfileHistoryId = rPinCommentLike.PHID; 
				sPinCommentLike.ProfileId = rPinCommentLike.PID;

                IConnectorRcvListener listener = new IConnectorRcvListener()
                {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.addPinCommentResponse(context, res); }
                };

                SendData sData = new SendData();
				sData.listener = listener;
				sData.Object = sPinCommentLike;
				sData.ServerFunction = "AddPinCommentResponse";
				// The like row's transaction id, not the comment's, is used, so the reply is
				// matched to the stored like.
				sData.TransactionCode = rPinCommentLike.TRANSACTION_ID;
				
				Connector.getInstance(context).sendData(sData);
			}
		}
	}
	
	/**
	 * Removes the current user's like or dislike on a pin comment by server id. The type is
	 * reduced to a boolean: 2 becomes IsLike true, and anything else, for example 1, false.
	 */
	public static void undoLikeDislikePinComment(final Context context, int ServerPinCommentId, int type, String TransactionId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.undoLikeDislikePinComment(context, res); }
        };

        PinCommentLikeData sData = new PinCommentLikeData();
		sData.PinCommentId = ServerPinCommentId;
		sData.IsLike =  type == 2 ? true : false;
		// Profile ids come from the current user, as in the other undo calls.
		sData.ProfileHistoryId = GeneralFunction.getMyLatestPHID(context);
		sData.ProfileId = GeneralFunction.getMyPID(context);
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = sData;
		sSend.ServerFunction = "RemovePinCommentResponse";
		sSend.TransactionCode = TransactionId;
		
		Connector.getInstance(context).sendData(sSend);
	}
		
	/**
	 * Requests one page of the current user's pins. Only paging is sent, with a fixed page size of
	 * 20, and no filter.
	 */
	public static void getMyPinList(final Context context, int pageindex, String TxId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getMyPinList(context, res); }
        };

        GetPagingData sData = new GetPagingData();
		sData.PageIndex = pageindex;
		sData.PageSize = 20;
		
		SendData ssend = new SendData();
		ssend.listener = listener;
		ssend.Object = sData;
		ssend.ServerFunction = "GetMyPinList";
		ssend.TransactionCode = TxId;
		
		Connector.getInstance(context).sendData(ssend);
	}
	
	//CIRCLE
	public static void addCircle(final Context context, int LocalCircleId)
	{
		// Uploads a locally created circle. Its center, radius, name and detail come from the row,
		// while ProfileId is the current user's PID rather than a stored value. If the row is
		// gone, the queued "AddCircle" outbox entry for this local id is deleted instead.
		DBAccess dba = new DBAccess(context);
		Circle rCircle = dba.query_byID(Circle.class, DBProvider.getUri(new Tbl_Circle()), LocalCircleId);
		
		if(rCircle != null)
		{
            IConnectorRcvListener listener = new IConnectorRcvListener()
            {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.addCircle(context, res); }
            };

            // No server id is set because the circle is new; the reply handler receives the
            // server's response for it.
            CircleData sData = new CircleData();
			sData.Detail = rCircle.DETAIL;
			sData.LocLat= rCircle.LOC_LAT;
			sData.LocLng =rCircle.LOC_LNG;
			sData.Name = rCircle.NAME;
			sData.ProfileId = GeneralFunction.getMyPID(context);
			sData.Radius = rCircle.RADIUS;
			
			SendData sSend = new SendData();
			sSend.listener = listener;
			sSend.Object = sData;
			sSend.ServerFunction = "AddCircle";
			// The circle row's transaction id matches the reply to this circle.
			sSend.TransactionCode = rCircle.TRANSACTION_ID;
			
			Connector.getInstance(context).sendData(sSend);
		}
		else
		{
			Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "AddCircle", LocalCircleId);
		}
	}
	
	public static void editCircle(final Context context, int LocalCircleId)
	{
		// Sends an edit for an existing circle. Only the server id, name and detail are sent, so
		// location and radius cannot change through this call. A missing row removes the queued
		// "EditCircle" entry for this local id.
		DBAccess dba = new DBAccess(context);
		Circle rCircle = dba.query_byID(Circle.class, DBProvider.getUri(new Tbl_Circle()), LocalCircleId);
		
		if(rCircle != null)
		{
            IConnectorRcvListener listener = new IConnectorRcvListener()
            {
                @Override
                public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.editCircle(context, res); }
            };

            CircleData sData = new CircleData();
			// The circle is identified by SERVER_ID, so this relies on the row already holding its
			// server id.
			sData.Id = rCircle.SERVER_ID;
			sData.Detail = rCircle.DETAIL;
			sData.Name = rCircle.NAME;
			
			SendData sSend = new SendData();
			sSend.listener = listener;
			sSend.Object = sData;
			sSend.ServerFunction = "EditCircle";
			sSend.TransactionCode = rCircle.TRANSACTION_ID;
			
			Connector.getInstance(context).sendData(sSend);
		}
		else
		{
			Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "EditCircle", LocalCircleId);
		}
	}

	/**
	 * Deletes a circle by its server id alone. No local row is read, so it can be called after the
	 * local circle has been removed.
	 */
	public static void removeCircle(final Context context, int ServerCircleId, String txId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.removeCircle(context, res); }
        };
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = ServerCircleId;
		sSend.ServerFunction = "RemoveCircle";
		sSend.TransactionCode = txId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Asks for all of the current user's circles. The request has no filter and no paging; the
	 * caller supplies only the transaction id.
	 */
	public static void getMyCircleList(final Context context, String TransactionId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getMyCircleList(context, res); }
        };
		
		SendData sData = new SendData();
		sData.listener  = listener;
		sData.Object = "";
		sData.ServerFunction = "GetMyCircleList";
		sData.TransactionCode = TransactionId;
		
		Connector.getInstance(context).sendData(sData);
	}
	
	/**
	 * Requests one page of pins inside a circle, nesting the server circle id in PinListInCircle,
	 * with a page size of 20.
	 */
	public static void getPinListByCircleId(final Context context, int ServerCircleId, int pageIndex, String TransactionId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinListByCircleId(context, res); }
        };
		
		GetPagingData sPaging = new GetPagingData();
		
		PinListInCircle sCircle = new PinListInCircle();
		sCircle.CircleId = ServerCircleId;
		
		sPaging.PinListInCircle = sCircle;
		sPaging.PageIndex = pageIndex;
		sPaging.PageSize = 20;
		
		SendData sData = new SendData();
		sData.listener = listener;
		sData.Object = sPaging;
		sData.ServerFunction = "GetPinListByCircleId";
		sData.TransactionCode = TransactionId;
		
		Connector.getInstance(context).sendData(sData);
	}
	
	/**
	 * Runs a pin search built from the caller's SearchConfig. cfg and TxId are captured by the
	 * listener: on success the results are handed to CtrlRcv_Map.searchPin with the search mode
	 * and filter type, and the temporary outbox row for TxId is deleted afterwards. On failure
	 * that row is only deleted, so it never lingers after a failed search.
	 */
	public static void searchPin (final Context context, boolean isAllCategory, Src_Act.SearchConfig cfg, String TxId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res)
            {
                // The handler gets cfg.filterType unchanged, so with filter type 5 the server
                // receives 1 while CtrlRcv_Map.searchPin still receives 5.
                CtrlRcv_Map.searchPin(context, res, cfg.mode, cfg.filterType);
                // The temporary outbox row is removed only after the results have been handled.
                Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, TxId);
            }

            @Override
            public void onConnectorFailedListener(Context context)
            {
                // Failure still clears the temporary row keyed by TxId.
                Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, TxId);
            }
        };
		
		GetPagingData sData = new GetPagingData();
		SearchPin sPin = new SearchPin();
		sPin.IsAllCategory = isAllCategory;
		sPin.Name = cfg.keyword;
        sPin.RegionalKeyword = cfg.regionalKeyword;
		// Category and rate selections are passed as the config holds them, without copying.
		sPin.PinCategoryId = (cfg.cats);
		sPin.PinRate = (cfg.rates);
		sPin.PinType = cfg.mode;
		// The completion filter is always switched off for searches made through this method.
		sPin.IsIncludeCompleteFilter = false;
		if (cfg.filterType == 5) // filter type 5 is sent to the server as 1
			sPin.FilterType = 1;
		else
			sPin.FilterType = cfg.filterType;
		sPin.Loc_Lat = cfg.lat;
		sPin.Loc_Lng = cfg.lng;
		sPin.OperationalDay = cfg.operationalDay;
		sPin.WorkingTime = cfg.operationalHour;
		sPin.PriceFrom = cfg.priceFrom;
		sPin.PriceTo = cfg.priceTo;
		sData.SearchPin = sPin;
		// The page comes from the config, while the page size is fixed at 20.
		sData.PageIndex = cfg.page;
		sData.PageSize = 20;
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = sData;
		sSend.ServerFunction = "SearchPin";
		sSend.TransactionCode = TxId;
				
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Browses pins with a GetPagingData prepared by the caller. The same rGet object is sent as
	 * the payload and also handed to CtrlRcv_Map.browsePin, so the handler reads the query that
	 * produced the reply.
	 */
	public static void browsePin (final Context context, GetPagingData rGet, String TxId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.browsePin(context, res, rGet); }

            @Override
            public void onConnectorFailedListener(Context context)
            {
                // On failure the temporary outbox row for this transaction is deleted directly
                // through DBAccess, and a change is signalled on the pin table URI so observers of
                // that table are woken even though no data arrived.
                DBAccess dba = new DBAccess(context);
                dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "TransactionId=?", new String[] {TxId });
                context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
            }
        };
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = rGet;
		sSend.ServerFunction = "BrowsePin";
		sSend.TransactionCode = TxId;
		
		Connector.getInstance(context).sendData(sSend);
	}

	/**
	 * Same flow as browsePin but for the BrowsePinSummary function. Success goes to
	 * CtrlRcv_Map.browsePinSummary, and on failure the change notification is raised on the pin
	 * summary table URI instead of the pin table.
	 */
	public static void browsePinSummary (final Context context, GetPagingData rGet, String TxId)
	{
		IConnectorRcvListener listener = new IConnectorRcvListener()
		{
			@Override
			public void onConnectorRcvListener(Context context, ResponseData res) { CtrlRcv_Map.browsePinSummary(context, res, rGet); }

			@Override
			public void onConnectorFailedListener(Context context)
			{
				DBAccess dba = new DBAccess(context);
				dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "TransactionId=?", new String[] {TxId });
				context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_PinSummary()), null);
			}
		};

		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = rGet;
		sSend.ServerFunction = "BrowsePinSummary";
		sSend.TransactionCode = TxId;

		Connector.getInstance(context).sendData(sSend);
	}

	/**
	 * Browses pins within a radius through the BrowsePinRadius server function. It reuses
	 * CtrlRcv_Map.browsePin and the pin table notification, so its results and failures reach the
	 * same handler and observers as browsePin.
	 */
	public static void browsePinCircle (final Context context, GetPagingData rGet, String txId)
	{
		IConnectorRcvListener listener = new IConnectorRcvListener()
		{
			@Override
			public void onConnectorRcvListener(Context context, ResponseData res) { CtrlRcv_Map.browsePin(context, res, rGet); }

			@Override
			public void onConnectorFailedListener(Context context)
			{
				DBAccess dba = new DBAccess(context);
				dba.delete(DBProvider.getUri(new Tbl_Svc_OutboxTemp()), "TransactionId=?", new String[] {txId });
				context.getContentResolver().notifyChange(DBProvider.getUri(new Tbl_Pin()), null);
			}
		};

		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = rGet;
		sSend.ServerFunction = "BrowsePinRadius";
		sSend.TransactionCode = txId;

		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Fetches the closing statement of a pin, sending the server pin id as a bare Integer.
	 */
	public static void getPinClosingStatement(final Context context, int serverPinId, String txId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinClosingStatement(context, res); }
        };
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = serverPinId;
		sSend.ServerFunction = "GetPinClosingStatement";
		sSend.TransactionCode = txId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Requests a page of likes on a closing statement. Unlike the comment lists, the statement id
	 * is set directly on GetPagingData rather than in a nested object.
	 */
	public static void getPinClosingStatementLike(final Context context, int serverClosingStatementId, int pageindex, String txId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinClosingStatementLike(context, res); }
        };
		
		GetPagingData rGetLike = new GetPagingData();
		rGetLike.ClosingStatementId = serverClosingStatementId;
		rGetLike.PageIndex = pageindex;
		rGetLike.PageSize = 20;
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = rGetLike;
		sSend.ServerFunction = "GetClosingStatementLike";
		sSend.TransactionCode = txId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Uploads a queued like or dislike on a closing statement. The like row is read by its local
	 * id, then the statement row through CLOSING_STATEMENT_ID to get its SERVER_ID. If either row
	 * is missing, the "AddPinClosingStatementLikeDislike" outbox entry for this local like id is
	 * deleted, so both failure branches drop the queued work.
	 */
	public static void addPinClosingStatementLikeDislike(final Context context, int LocalPinClosingStatementLikeId)
	{
		DBAccess dba = new DBAccess(context);
		ClosingStatementLike rCSLike = dba.query_byID(ClosingStatementLike.class, 
                                                                       DBProvider.getUri(new Tbl_ClosingStatementLike()), LocalPinClosingStatementLikeId);
		
		if(rCSLike != null)
		{
			ClosingStatement rClosingStatement = dba.query_byID(ClosingStatement.class, DBProvider.getUri(new Tbl_ClosingStatement()), rCSLike.CLOSING_STATEMENT_ID);
			
			if(rClosingStatement != null)
			{
				PinClosingStatementLikeData sLike = new PinClosingStatementLikeData();
				sLike.ClosingStatementId = rClosingStatement.SERVER_ID;
				// The created date is the time of sending, not a stored date, so a like queued
				// while offline is stamped when it is finally sent.
				sLike.CreatedDate = DateTime.getCurrentDateandTime();
				sLike.IsAnonymous = rCSLike.IS_ANONYMOUS == 2 ? true : false;
				// POST_TYPE 2 is a like; any other value, for example 1, is sent as a dislike.
				if(rCSLike.POST_TYPE == 2)
				{
					sLike.IsLike = true;
				}
				else
				{
					sLike.IsLike = false;
				}
				// The profile ids come from the current user, not from the like row.
				sLike.ProfileHistoryId = GeneralFunction.getMyLatestPHID(context);
				sLike.ProfileId = GeneralFunction.getMyPID(context);

                IConnectorRcvListener listener = new IConnectorRcvListener()
                {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.addPinClosingStatementLike(context, res); }
                };
				
				SendData sSend = new SendData();
				sSend.listener = listener;
				sSend.Object = sLike;
				sSend.ServerFunction = "AddPinClosingStatementLikeDislike";
				// The like row's transaction id ties the reply to this stored like.
				sSend.TransactionCode = rCSLike.TRANSACTION_ID;
				
				Connector.getInstance(context).sendData(sSend);
			}
			else
			{
				Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "AddPinClosingStatementLikeDislike", LocalPinClosingStatementLikeId);
			}
		}
		else
		{
			Ctrl_Svc_Outbox.deleteOutboxbyServerFunctionAndRefId(context, "AddPinClosingStatementLikeDislike", LocalPinClosingStatementLikeId);
		}
	}
	
	/**
	 * Removes the current user's like or dislike on a closing statement by server id. Type 2
	 * becomes IsLike true and any other value false, as in undoLikeDislikePinComment.
	 */
	public static void undoClosingStatementLikeDislike(final Context context, int ServerClosingStatementId, int type, String txId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.undoClosingStatementLikeDislike(context, res); }
        };
		
		PinClosingStatementLikeData sLike = new PinClosingStatementLikeData();
		sLike.ClosingStatementId = ServerClosingStatementId;
		sLike.IsLike = type == 2 ? true : false; 
		sLike.ProfileHistoryId = GeneralFunction.getMyLatestPHID(context);
		sLike.ProfileId = GeneralFunction.getMyPID(context);
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = sLike;
		sSend.ServerFunction = "RemovePinClosingStatementLikeDislike";
		sSend.TransactionCode = txId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Adds a pin to the user's favorites by server id. Both received and not-found replies go to
	 * CtrlRcv_Map.addPinToFav, which receives the ResponseData either way.
	 */
	public static void addPinToFav(final Context context, int ServerPinId, String txId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.addPinToFav(context, res); }
            @Override
            public void onConnectorNotFoundListener(Context context, ResponseData res)
            {
                CtrlRcv_Map.addPinToFav(context, res);
            }
        };

        SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = ServerPinId;
		sSend.ServerFunction = "AddPinToFav";
		sSend.TransactionCode = txId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Removes a pin from the favorites by server id. Received and not-found replies share
	 * CtrlRcv_Map.removeFavPin, as in addPinToFav.
	 */
	public static void removeFavPin(final Context context, int ServerPinId, String txId)
	{
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.removeFavPin(context, res); }
            @Override
            public void onConnectorNotFoundListener(Context context, ResponseData res)
            {
                CtrlRcv_Map.removeFavPin(context, res);
            }
        };

		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = ServerPinId;
		sSend.ServerFunction = "RemoveFavPin";
		sSend.TransactionCode = txId;
		
		Connector.getInstance(context).sendData(sSend);
	}

    /**
     * Requests one page of favorite pins limited to the given category ids. The reply reuses
     * CtrlRcv_Map.searchPin with fixed mode 3 and filter type 4, and the temporary outbox row for
     * txId is deleted afterwards. Unlike searchPin, no failure callback is overridden here.
     */
    public static void getMyFavoritePin(final Context context, final ArrayList<Integer> catId, int pageindex, String txId) {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){
                CtrlRcv_Map.searchPin(context, res, 3, 4);
                Ctrl_Svc_OutboxTemp.deleteOutboxTempByTxId(context, txId);
            }
        };

        GetMyFavoritePinData favoritePinData = new GetMyFavoritePinData();
        // The category list is passed by reference, as the caller gave it.
        favoritePinData.CatId = catId;

        GetPagingData data = new GetPagingData();
        data.GetMyFavoritePinData = favoritePinData;
        data.PageIndex = pageindex;
        data.PageSize = 20;

        SendData sSend = new SendData();
        sSend.listener = listener;
        sSend.Object = data;
        sSend.ServerFunction = "GetMyFavoritePin";
        sSend.TransactionCode = txId;

        Connector.getInstance(context).sendData(sSend);
    }
	
	/**
	 * Uploads a locally stored comment on a pin picture. The comment row points to the picture row
	 * through PIN_PICTURE_ID, and the picture's file name supplies the id the server expects. If
	 * either row is missing, nothing is sent and the outbox is not touched.
	 */
	public static void commentPinPicture(final Context context, int LocalId) {
		DBAccess dba = new DBAccess(context);
		PinPictureComment rComment = dba.query_byID(PinPictureComment.class, DBProvider.getUri(new Tbl_PinPictureComment()), LocalId);
		
		if (rComment != null) {
			PinPicture rPic = dba.query_byID(PinPicture.class, DBProvider.getUri(new Tbl_PinPicture()), rComment.PIN_PICTURE_ID);
			
			if (rPic != null) {
				PinPictureCommentData sComment = new PinPictureCommentData();
				sComment.Comment = rComment.COMMENT;
				sComment.CreatedDate = rComment.CREATE_DATE;
				sComment.IsAnonymous = rComment.IS_ANONYMOUS == 2 ? true : false;
				// The picture id is the file name up to its first dot, so "abc.jpg" becomes "abc".
				// A name with no dot is sent whole, and a name starting with a dot yields an empty
				// id.
				sComment.PinPictureId = rPic.PIN_PICTURE.split("\\.")[0];
				sComment.ProfileHistoryId = rComment.PHID;
				sComment.ProfileId = rComment.PID;

                // Received, not-found and forbidden replies all go to
                // CtrlRcv_Map.commentPinPicture, which must distinguish them from the
                // ResponseData.
                IConnectorRcvListener listener = new IConnectorRcvListener()
                {
                    @Override
                    public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.commentPinPicture(context, res); }
                    @Override
                    public void onConnectorNotFoundListener(Context context, ResponseData res){ CtrlRcv_Map.commentPinPicture(context, res); }
                    @Override
                    public void onConnectorForbiddenListener(Context context, ResponseData res){ CtrlRcv_Map.commentPinPicture(context, res); }
                };
				
				SendData sSend = new SendData();
				sSend.Object = sComment;
				sSend.ServerFunction = "CommentPinPicture";
				sSend.listener = listener;
				// The comment row's transaction id matches the reply to this comment.
				sSend.TransactionCode = rComment.TRANSACTION_ID;
				
				Connector.getInstance(context).sendData(sSend);
			}
		}
	}
	
	/**
	 * Requests one page of comments on a pin picture. The picture id is sent as FileId inside
	 * GetPinPictureCommentData, with a page size of 20.
	 */
	public static void getPinPictureCommentList(final Context context, String PinPictureId, int PageIndex, String TxId) {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinPictureCommentList(context, res); }
        };

		GetPinPictureCommentData sPinPicData = new GetPinPictureCommentData();
		sPinPicData.FileId = PinPictureId;
		
		GetPagingData sData = new GetPagingData();
		sData.PageIndex = PageIndex;
		sData.PageSize = 20;
		sData.GetPinPictureCommentData = sPinPicData;
		
		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = sData;
		sSend.ServerFunction = "GetPinPictureCommentList";
		sSend.TransactionCode = TxId;
		
		Connector.getInstance(context).sendData(sSend);
	}
	
	/**
	 * Asks for the number of comments on a picture. The id is sent as the bare payload and also
	 * captured by the listener, so CtrlRcv_Map.getPinPictureCommentCount receives the picture id
	 * next to the reply.
	 */
	public static void getPinPictureCommentCount(final Context context, final String PinPictureId, String TxId) {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res)
            {
                CtrlRcv_Map.getPinPictureCommentCount(context, PinPictureId, res);
            }
        };

		SendData sSend = new SendData();
		sSend.listener = listener;
		sSend.Object = PinPictureId;
		sSend.ServerFunction = "GetPinPictureCommentCount";
		sSend.TransactionCode = TxId;
		
		Connector.getInstance(context).sendData(sSend);
	}

    /**
     * Searches PKL areas by keyword, one page of 20 at a time. On a server error, every temporary
     * outbox row for "SearchPKLArea" is deleted by function name, not only the one for this txId.
     */
    public static void searchPKLArea(final Context context, final String keyword, int pageIndex, String txId)
    {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.searchPKLArea(context, res); }
            @Override
            public void onConnectorServerErrorListener(Context context) { Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "SearchPKLArea"); }
        };

        SearchPKLAreaData searchPKLAreaData = new SearchPKLAreaData();
        searchPKLAreaData.Keyword = keyword;

        GetPagingData getPagingData = new GetPagingData();
        getPagingData.SearchPKLAreaData = searchPKLAreaData;
        getPagingData.PageIndex = pageIndex;
        getPagingData.PageSize = 20;

        SendData sSend = new SendData();
        sSend.listener = listener;
        sSend.Object = getPagingData;
        sSend.ServerFunction = "SearchPKLArea";
        sSend.TransactionCode = txId;

        Connector.getInstance(context).sendData(sSend);
    }

    /**
     * Requests a page of pins in one PKL area, optionally narrowed by keyword. A server error
     * clears all temporary outbox rows for "GetPinListByPKLArea", whatever their transaction id.
     */
    public static void getPinListByPKLArea (final Context context, int PKLAreaId, String keyword, int pageIndex, String txId)
    {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPinListByPKLArea(context, res); }
            @Override
            public void onConnectorServerErrorListener(Context context) { Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "GetPinListByPKLArea"); }
        };

        GetPinListByPKLAreaData getPinListByPKLAreaData = new GetPinListByPKLAreaData();
        getPinListByPKLAreaData.Keyword = keyword;
        getPinListByPKLAreaData.PKLAreaId = PKLAreaId;

        GetPagingData getPagingData = new GetPagingData();
        getPagingData.GetPinListByPKLAreaData = getPinListByPKLAreaData;
        getPagingData.PageIndex = pageIndex;
        getPagingData.PageSize = 20;

        SendData sSend = new SendData();
        sSend.listener = listener;
        sSend.Object = getPagingData;
        sSend.ServerFunction = "GetPinListByPKLArea";
        sSend.TransactionCode = txId;

        Connector.getInstance(context).sendData(sSend);
    }

    /**
     * Fetches one PKL area by id, sent as a bare Integer. A server error clears the temporary rows
     * for "GetPKLAreaDetail" by function name.
     */
    public static void getPKLAreaDetail (final Context context, int PKLAreaId, String txId)
    {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.getPKLAreaDetail(context, res); }
            @Override
            public void onConnectorServerErrorListener(Context context) { Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "GetPKLAreaDetail"); }
        };

        SendData sSend = new SendData();
        sSend.listener = listener;
        sSend.Object = PKLAreaId;
        sSend.ServerFunction = "GetPKLAreaDetail";
        sSend.TransactionCode = txId;

        Connector.getInstance(context).sendData(sSend);
    }

    /**
     * Requests one page of the combined post feed. pageIndex is final so the listener can pass it
     * to CtrlRcv_Map.browseAllPost together with the reply, and a server error clears every
     * temporary "BrowseAllPost" row.
     */
    public static void browseAllPost (final Context context, final int pageIndex, boolean isAllPost, ArrayList<Integer> selectedPinType,
                                      ArrayList<Integer> selectedGovTopicType, boolean isIncludeCitizenLetter,
                                      boolean isIncludePTSPLetter, String txId)
    {
        IConnectorRcvListener listener = new IConnectorRcvListener()
        {
            @Override
            public void onConnectorRcvListener(Context context, ResponseData res){ CtrlRcv_Map.browseAllPost(context, res, pageIndex); }
            @Override
            public void onConnectorServerErrorListener(Context context) { Ctrl_Svc_OutboxTemp.deleteOutboxTempByServerFunction(context, "BrowseAllPost"); }
        };

        BrowseAllPostData browseAllPostData = new BrowseAllPostData();
        // Both type lists and the two letter flags are copied into the request as given, with no
        // check for null or empty lists.
        browseAllPostData.GovTopicType = selectedGovTopicType;
        browseAllPostData.IsAllPost = isAllPost;
        browseAllPostData.IsIncludeCitizenLetter = isIncludeCitizenLetter;
        browseAllPostData.IsIncludePTSPLetter = isIncludePTSPLetter;
        browseAllPostData.PinType = selectedPinType;

        GetPagingData getPagingData = new GetPagingData();
        getPagingData.BrowseAllPostData = browseAllPostData;
        getPagingData.PageIndex = pageIndex;
        // The page size is fixed at 20, as in the other paged requests in this class.
        getPagingData.PageSize = 20;

        SendData sSend = new SendData();
        sSend.listener = listener;
        sSend.Object = getPagingData;
        sSend.ServerFunction = "BrowseAllPost";
        sSend.TransactionCode = txId;

        Connector.getInstance(context).sendData(sSend);
    }

}
