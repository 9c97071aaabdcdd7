/*
 * Popup that shows one government institute's name, its address and phone number, and its
 * description, and keeps them current. The id comes from the host activity's intent extra "GovId"
 * rather than from fragment arguments, and it stays 0 when the activity has no extras. refreshView
 * loads the record and fills the views. A ContentObserver, registered in onResume on the institute
 * table URI and removed in onStop, calls refreshView again on each change notification. Tapping
 * the address opens a map at the institute's coordinates.
 */
package com.vallarel.swarakita.warga.dialog;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.GovInstitute;
import com.vallarel.swarakita.db.tables.Tbl_GovInstitute;
import com.vallarel.swarakita.dialog.PopFrag;
import com.vallarel.swarakita.warga.Ctrl_Page;
import com.vallarel.swarakita.warga.R;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;

public class Dlg_GovInstDesc extends PopFrag
{
    private View view;

    private DBAccess dba;
    private RelativeLayout lytGovDesc;
    private TextView lytGovDesc_GovName;
    private TextView lytGovDesc_Addr;
    private TextView lytGovDesc_Desc;
    private int GovId;

    /**
     * Created in onCreateView and registered only while the popup is between onResume and onStop.
     */
    private ContentObserver obs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.pf_govinstdesc, null);
        dba = new DBAccess(view.getContext());
        setTitle(R.string.govDescLayoutInfo);

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null)
        {
            GovId = extras.getInt("GovId");
        }

        lytGovDesc = (RelativeLayout) view.findViewById(R.id.lytGovDesc);
        lytGovDesc_GovName = (TextView) view.findViewById(R.id.lytGovDesc_GovName);
        lytGovDesc_Addr = (TextView) view.findViewById(R.id.lytGovDesc_Addr);
        lytGovDesc_Desc = (TextView) view.findViewById(R.id.lytGovDesc_Desc);
        refreshView();

        // A Handler built without arguments uses the current thread's looper, so onChange runs on
        // the thread that created the view and can update the views.
        obs = new ContentObserver(new Handler())
        {
            @Override
            public void onChange(boolean selfChange)
            {
                super.onChange(selfChange);
                refreshView();
            }
        };

        return view;
    }

    public void onResume()
    {
        super.onResume();
        // Unregistering first prevents a second registration if onResume runs twice before onStop.
        view.getContext().getContentResolver().unregisterContentObserver(obs);
        view.getContext()
                .getContentResolver()
                .registerContentObserver(DBProvider.getUri(new Tbl_GovInstitute()), false, obs);
    };

    public void onStop()
    {
        super.onStop();
        view.getContext()
                .getContentResolver()
                .unregisterContentObserver(obs);
    }

    /**
     * When the query finds no row, the views keep whatever text they already had. Each refresh
     * also replaces the address click handler, so the map opens at the latest stored coordinates.
     */
    public void refreshView()
    {
        final GovInstitute govInstitute = dba.query_byID(GovInstitute.class,
                DBProvider.getUri(new Tbl_GovInstitute()), GovId);

        if (govInstitute != null)
        {
            lytGovDesc_GovName.setText(govInstitute.NAME);
            lytGovDesc_Addr.setText(govInstitute.ADDRESS + "\n"
                    + govInstitute.PHONENUMBER);
            lytGovDesc_Addr.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Ctrl_Page.open_map(v.getContext(), govInstitute.LOC_LAT, govInstitute.LOC_LNG);
                }
            });
            lytGovDesc_Desc.setText(govInstitute.DESCRIPTION);
        }
    }
}
