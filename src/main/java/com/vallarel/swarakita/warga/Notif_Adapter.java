/*
 * Shows one list row per notification read from a cursor, and getView does all of the work. It
 * reuses rows through a ViewHolder kept in the view tag and moves the adapter's cursor to the
 * requested position. It then reads each field through the ALIAS_ column names, picks the profile
 * and thumbnail pictures, and builds the info text as optional icon spans followed by a message
 * chosen from notifType and the grouped count. Rows with readStatus 1 get a highlight colour.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.ScalePicture;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.SpannableUtil;
import com.vallarel.swarakita.warga.view.Username;

class Notif_Adapter extends CursorAdapter {
    /**
     * Column names that getView looks up with getColumnIndex. The query behind the cursor must
     * alias its columns to exactly these names; a missing column gives index -1 instead of a
     * value.
     */
    public static final String ALIAS_ID = "_id";
    public static final String ALIAS_REF_ID = "RefId";
    public static final String ALIAS_CONTENT = "content";
    public static final String ALIAS_DATE = "date";
    public static final String ALIAS_DATETIME = "dateTime";
    public static final String ALIAS_NOTIF_TYPE = "notifType";
    public static final String ALIAS_COUNT = "groupedCount";
    public static final String ALIAS_REPORT_RATE = "reportRate";
    public static final String ALIAS_REPORT_TYPE = "reportType";
    public static final String ALIAS_REPORT_PICTURE = "reportPicture";
    public static final String ALIAS_READ_STATUS = "readStatus";

    private Cursor cursor;
    private Context context;

    /**
     * The flags go straight to CursorAdapter. The context is kept because getView uses it for
     * inflating, for string lookups and for building icon spans.
     */
    public Notif_Adapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        this.context = context;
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
        ViewHolder holder;

        // A layout is inflated only when no recycled row is offered. The holder caches the child
        // views in the tag, so recycled rows skip findViewById.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notif_listitem, null);

            holder = new ViewHolder();
            holder.pp = (ProfilePicture)convertView.findViewById(R.id.pp);
            holder.notifPic = (ScalePicture)convertView.findViewById(R.id.notifPic);
            holder.username = (Username)convertView.findViewById(R.id.username);
            holder.tvInfo = (EmoTextView)convertView.findViewById(R.id.tvInfo);
            holder.tvDate = (TextView)convertView.findViewById(R.id.tvDate);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // getView does not call the superclass, so nothing positions the cursor for it; it must be
        // moved to the row here before any column is read.
        this.getCursor().moveToPosition(position);

        cursor = this.getCursor();

        int notifType = cursor.getInt(cursor.getColumnIndex(ALIAS_NOTIF_TYPE));
        // Type 9 passes R.drawable.def_gov as the third argument, while every other type uses the
        // per-row value from Ctrl_User.getDefaultUserPic.
        if (notifType == 9)
        {
            holder.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor), R.drawable.def_gov);
        }
        else
        {
            holder.pp.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor),  Ctrl_User.getDefaultUserPic(cursor));
        }

        String reportPicturePath = cursor.getString(cursor.getColumnIndex(ALIAS_REPORT_PICTURE));
        // Visibility is set on both branches because recycled rows keep the state of the row they
        // last showed. A null or empty path uses INVISIBLE, which keeps the thumbnail's space in
        // the layout.
        if (reportPicturePath != null && reportPicturePath.equalsIgnoreCase("") == false) {
            holder.notifPic.setVisibility(View.VISIBLE);
            holder.notifPic.setImagePath(SK_Application.PATH_PICTURE, reportPicturePath, 0);
        } else {
            holder.notifPic.setVisibility(View.INVISIBLE);
        }

        Ctrl_User.setUsername(holder.username, cursor);

        // The text is cleared before anything is appended, because a recycled row still holds the
        // previous row's spans and text.
        holder.tvInfo.setText("");

        // These four values select the icon and the message. readStatus decides the background,
        // and count fills the "%1" placeholder in grouped messages.
        int reportRate = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_RATE));
        int reportType = cursor.getInt(cursor.getColumnIndex(ALIAS_REPORT_TYPE));
        int readStatus = cursor.getInt(cursor.getColumnIndex(ALIAS_READ_STATUS));
        int count = cursor.getInt(cursor.getColumnIndex(ALIAS_COUNT));

        String dateTime = cursor.getString(cursor.getColumnIndex(ALIAS_DATETIME));
        // The stored dateTime string is reformatted to the "dd MMM yyyy, HH:mm" pattern by
        // DateTime.getDisplayDate.
        String date = DateTime.getDisplayDate(dateTime, "dd MMM yyyy, HH:mm");
        String comment = cursor.getString(cursor.getColumnIndex(ALIAS_CONTENT));

        holder.tvInfo.setText("");
        // Leading icon by notification type
        if (notifType == 3) {
            holder.tvInfo.append(SpannableUtil.notif_icon_citizenletter(context));
        } else if (notifType == 10) {
            holder.tvInfo.append(SpannableUtil.notif_icon_citizenletter_reply(context));
        } else if (notifType == 6) {
            holder.tvInfo.append(SpannableUtil.notif_icon_ptspletter(context));
        }
        else if (notifType == 11)
        {
            holder.tvInfo.append(SpannableUtil.notif_icon_ptspletter(context));
        }
        else if (notifType == 4) {
            holder.tvInfo.append(SpannableUtil.notif_icon_gov_anc(context));
        } else if (notifType == 13) {
            holder.tvInfo.append(SpannableUtil.notif_icon_gov_documentation(context));
        } else if (notifType == 12) {
            holder.tvInfo.append(SpannableUtil.notif_icon_gov_successstory(context));
        } else if (notifType == 14) {
            holder.tvInfo.append(SpannableUtil.notif_icon_gov_blog(context));
        } else if (notifType == 1 ||
                notifType == 7 ||
                notifType == 5 ||
                notifType == 2) {
            // For report types 1, 7, 5 and 2, reportType 2 or 3 wins over the rate colour.
            // Otherwise reportRate 1, 2 or 3 picks green, yellow or red, and any other rate adds
            // no icon. Example: notifType 2 with reportType 1 and reportRate 3 appends the red
            // icon, then the complete badge, then the notif_reportComplete text.
            if (reportType == 2) {
                holder.tvInfo.append(SpannableUtil.review(context, holder.tvInfo.getTextSize()));
            } else if (reportType == 3) {
                holder.tvInfo.append(SpannableUtil.ukm(context, holder.tvInfo.getTextSize()));
            } else if (reportRate == 1) {
                holder.tvInfo.append(SpannableUtil.report_green(context, holder.tvInfo.getTextSize()));
            } else if (reportRate == 2) {
                holder.tvInfo.append(SpannableUtil.report_yellow(context, holder.tvInfo.getTextSize()));
            } else if (reportRate == 3) {
                holder.tvInfo.append(SpannableUtil.report_red(context, holder.tvInfo.getTextSize()));
            }
            // These badges are appended after the rate icon, so they always appear to its right.
            if (notifType == 2) {
                holder.tvInfo.append(SpannableUtil.report_complete(context, holder.tvInfo.getTextSize()));
            }
            if (notifType == 7 || notifType == 5) {
                holder.tvInfo.append(SpannableUtil.notif_comment_like_dislike(context, 1));
            }
        }

        // Message text by notification type
        if (notifType == 3) {
            // A count of 1 uses the singular string. Otherwise "%1" is replaced literally with the
            // count, so count 4 turns "%1" into "4". Plain String.replace is used, not
            // String.format.
            if (count == 1) {
                holder.tvInfo.append(context.getString(R.string.notif_citizenletter));
            } else {
                String txtItem = context.getString(R.string.notif_citizenletter_m);
                txtItem = txtItem.replace("%1", count + "");
                holder.tvInfo.append(txtItem);
            }
        } else if (notifType == 10) {
            if (count == 1) {
                holder.tvInfo.append(context.getString(R.string.notif_citizenletter_comment));
            } else {
                String txtItem = context.getString(R.string.notif_citizenletter_comment_m);
                txtItem = txtItem.replace("%1", count + "");
                holder.tvInfo.append(txtItem);
            }
        } else if (notifType == 9) {
            holder.tvInfo.append(context.getString(R.string.notif_editGov));
        } else if (notifType == 1) {
            // A reportType outside 1, 2 and 3 appends no message, leaving only the icon, if any.
            if (reportType == 2) {
                holder.tvInfo.append(context.getString(R.string.notif_addReview));
            } else if (reportType == 1) {
                holder.tvInfo.append(context.getString(R.string.notif_addReport));
            } else if (reportType == 3) {
                holder.tvInfo.append(context.getString(R.string.notif_addpkl));
            }
        } else if (notifType == 7 || notifType == 5) {
            // A single comment shows the raw content itself, wrapped in a black font tag and
            // parsed by Html.fromHtml. Any markup in the content is therefore interpreted rather
            // than shown as text.
            if (count == 1) {
                holder.tvInfo.append(Html.fromHtml("<font color='#000000'>" +comment + "</font>"));
            } else {
                String txtItem = context.getString(R.string.notif_mypin_comment_m);
                txtItem = txtItem.replace("%1", count + "");
                holder.tvInfo.append(txtItem);
            }
        } else if (notifType == 8) {
            // Type 8 always uses the counted string, even when count is 1, and it has no leading
            // icon.
            String txtItem = context.getString(R.string.notif_pin_picture_comment);
            txtItem = txtItem.replace("%1", count + "");
            holder.tvInfo.append(txtItem);
        } else if (notifType == 2) {
            // A notifType matching none of these branches leaves tvInfo with no message text.
            holder.tvInfo.append(context.getString(R.string.notif_reportComplete));
        } else if (notifType == 4) {
            holder.tvInfo.append(context.getString(R.string.notif_govAnc));
        } else if (notifType == 12) {
            holder.tvInfo.append(context.getString(R.string.notif_govSuccess));
        } else if (notifType == 13) {
            holder.tvInfo.append(context.getString(R.string.notif_govDocumentation));
        } else if (notifType == 14) {
            holder.tvInfo.append(context.getString(R.string.notif_govBlog));
        } else if (notifType == 6) {
            holder.tvInfo.append(context.getString(R.string.notif_ptspletter));
        }
        else if (notifType == 11)
        {
            holder.tvInfo.append(context.getString(R.string.notif_ptsplettercomment));
        }

        // Any readStatus other than 1 clears the background, so a recycled row does not keep the
        // unread highlight.
        holder.tvDate.setText(date);

        // Highlight unread notifications
        if (readStatus == 1)
            convertView.setBackgroundColor(context.getResources().getColor(R.color.notif_unread_color));
        else
            convertView.setBackgroundDrawable(null);

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row. Its fields are private, but the enclosing
     * adapter can still reach them because it is a nested class.
     */
    public static class ViewHolder {
        private ProfilePicture pp;
        private ScalePicture notifPic;
        private Username username;
        private EmoTextView tvInfo;
        private TextView tvDate;
    }
}
