/*
 * Draws follower rows from the activity's cursor into like_page_listitem views, reusing each view
 * through a ViewHolder kept in its tag. getView inflates and binds each view itself and also
 * drives paging: reaching set positions asks CtrlView_Gov for the next follower page of govId.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Gov;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.Username;

class Gov_Flw_List_Adapter extends CursorAdapter {

    private Cursor cursor;
    private Context context;
    /**
     * Next page to request; it starts at 1 because the activity already asked for page 0.
     */
    private int pageIndex = 1;
    private int govId = 0;

    public Gov_Flw_List_Adapter(Context context, Cursor c, int flags, int govId) {
        super(context, c, flags);
        this.context = context;
        this.govId = govId;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;

        // A new view is inflated and its children looked up once, while a recycled view reuses the
        // holder from its tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.like_page_listitem, null);

            viewHolder = new ViewHolder();
            viewHolder.pp = (ProfilePicture) view.findViewById(R.id.pp);
            viewHolder.tvIcon = (TextView) view.findViewById(R.id.tvIcon);
            viewHolder.username = (Username) view.findViewById(R.id.username);

            // The icon slot of this layout is hidden for follower rows.
            viewHolder.tvIcon.setVisibility(View.GONE);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Moves the cursor to the row being drawn before the Ctrl_User helpers read its columns.
        this.getCursor().moveToPosition(position);
        cursor = this.getCursor();

        viewHolder.pp.setImagePath(SK_Application.PATH_PICTURE,
                Ctrl_User.getUserPicture(cursor),
                Ctrl_User.getDefaultUserPic(cursor));

        Ctrl_User.setUsername(viewHolder.username, cursor);

        // load more
        if (pageIndex * 20 - 10 == position) {
            CtrlView_Gov.getGovFollower(view.getContext(), govId, pageIndex);
            pageIndex += 1;
        }

        return view;
    }

    public static class ViewHolder {
        private ProfilePicture pp;
        private TextView tvIcon;
        private Username username;
    }

}
