/*
 * Handles the circle-list response during sync: on a success code each received circle is inserted
 * through Ctrl_Map.
 */
package com.vallarel.swarakita.warga.controller.ctrlRcv;

import android.content.Context;

import com.vallarel.swarakita.JSONSerializer.JSONSerializer;
import com.vallarel.swarakita.data.connection.ResponseData;
import com.vallarel.swarakita.data.connection.ServerFunction;
import com.vallarel.swarakita.data.map.CircleData;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Map;
import com.vallarel.swarakita.warga.controller.ctrlSend.CtrlSend_Sync;

import java.util.ArrayList;

public class CtrlRcv_Sync {
	public static void getMyCircleList(Context cont, ResponseData data_rcv)
	{
		if(data_rcv.Code.equalsIgnoreCase(ServerFunction.Security.STATUS_SUCCESS)){
			JSONSerializer serializer = new JSONSerializer();
			
			try {
				ArrayList<CircleData> rcv = serializer.deserializeArray(CircleData.class, data_rcv.Text);
				for (int i = 0; i < rcv.size(); i++) {
					Ctrl_Map.insertCircle(cont, rcv.get(i));
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Sync moves on to step 3 in every case, including an error code or a parse failure.
		CtrlSend_Sync.nextSync(cont, 3);
	}
}
