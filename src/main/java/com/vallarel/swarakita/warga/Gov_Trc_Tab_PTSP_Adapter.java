/*
 * Renders a cursor of PTSP letters into list rows by overriding getView directly, reading each
 * row's columns through the alias constants plus a "PID" column. Each call inflates a row or
 * reuses one through its ViewHolder tag, moves the adapter's cursor to the requested position and
 * fills text, date, writer details and comment count. For every row it also queries the local
 * picture table and the notification helper by letter id. Letters marked private by someone other
 * than the current user get blurred text and no pictures or action menu. Drawing certain positions
 * asks the listener for the next page, and resetPageIndex restarts that count.
 */
package com.vallarel.swarakita.warga;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarel.swarakita.db.model.PTSPLetterPicture;
import com.vallarel.swarakita.db.tables.Tbl_PTSPLetterPicture;
import com.vallarel.swarakita.function.DateTime;
import com.vallarel.swarakita.itf.IOnRequestPageListener;
import com.vallarel.swarakita.view.ProfilePicture;
import com.vallarel.swarakita.view.UserTitle;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_Notif;
import com.vallarel.swarakita.warga.controller.ctrl.Ctrl_User;
import com.vallarel.swarakita.warga.db.DBAccess;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.ScrollImages;
import com.vallarel.swarakita.warga.view.Username;

import java.util.ArrayList;

class Gov_Trc_Tab_PTSP_Adapter extends CursorAdapter {

  /**
   * Column names the adapter's query must use, since getView looks each one up with
   * getColumnIndex; CursorAdapter itself also needs the "_id" column.
   */
  public static final String ALIAS_LETTER_ID = "_id";
  public static final String ALIAS_LETTER_CONTENT = "letterContent";
  public static final String ALIAS_CREATE_DATE = "CreateDate";
  public static final String ALIAS_VISIBILITY = "Visibility";
  public static final String ALIAS_COMMENT_COUNT= "CommentCount";
  
  private FragmentManager fm;
  /**
   * Current user's id, compared with each row's PID to tell the user's own letters from others'.
   */
  private int myPID;
  private IOnRequestPageListener listener;
  private DBAccess dba;
  /**
   * Set from getCursor() on every getView call, so it holds the cursor already moved to the row
   * being drawn.
   */
  private Cursor cursor;
  /**
   * Next page number handed to the listener. It starts at 1 and grows, back to 1 when the list
   * starts over from page 0.
   */
  private int pageIndex=1;
  private Context context;

  public Gov_Trc_Tab_PTSP_Adapter(FragmentActivity context, Cursor c, int flags,IOnRequestPageListener listener) {
    super(context, c, flags);
    this.context=context;
    this.fm=context.getSupportFragmentManager();
    this.listener=listener;
    this.dba=new DBAccess(context);
    this.myPID=GeneralFunction.getMyPID(context);
  }

  public void resetPageIndex() {
    pageIndex = 1;
  }

  /**
   * getView is overridden without calling super, so newView and bindView are not reached through
   * it and can stay empty.
   */
  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return null;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    
  }

  @SuppressWarnings("deprecation")
  @Override
  public View getView(int position,  View view, ViewGroup parent) {

    final ViewHolder holder;

    // Child views are looked up only when a row is first inflated; recycled rows get the same
    // references back from the tag.
    if (view == null) { 
      LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = vi.inflate(R.layout.gov_trc_ptspletter_listitem, null);
      holder=new ViewHolder();
      
      holder.vg_image=(ViewGroup) view.findViewById(R.id.vg_image);
      holder.si = (ScrollImages) view.findViewById(R.id.si);
      holder.si.setClickable(false);
      holder.tvDate_white = (TextView) view.findViewById(R.id.tvDate_white);
      holder.tvDate_black = (TextView) view.findViewById(R.id.tvDate_black);
      holder.tvLetterContentPrivate=(EmoTextView) view.findViewById(R.id.tvLetterContentPrivate);
      holder.tvLetterContentPublic=(EmoTextView) view.findViewById(R.id.tvLetterContentPublic);
      holder.lyt_lettercontent=(FrameLayout) view.findViewById(R.id.lyt_lettercontent);
      holder.ppWriter=(ProfilePicture) view.findViewById(R.id.ppWriter);
      holder.usernameWriter=(Username) view.findViewById(R.id.usernameWriter);
      holder.tvUserTitle=(UserTitle) view.findViewById(R.id.tvUserTitle);
      holder.tvPosition=(TextView) view.findViewById(R.id.tvPosition);
      holder.ivNotif=(ImageView) view.findViewById(R.id.ivNotif);
      holder.actionMenu=(ViewGroup) view.findViewById(R.id.actionMenu);
      holder.ivPrivate=(ImageView) view.findViewById(R.id.ivPrivate);
      holder.tvCommentCount=(TextView) view.findViewById(R.id.tvCommentCount);
      
      view.setTag(holder);
    }else{
      holder= (ViewHolder) view.getTag();
    }
    
    // The adapter's single cursor is shared by every row, so it must be moved here before any
    // column is read.
    getCursor().moveToPosition(position);
    this.cursor=getCursor();


    int letterId=cursor.getInt(cursor.getColumnIndex(ALIAS_LETTER_ID));
    int visibility=cursor.getInt(cursor.getColumnIndex(ALIAS_VISIBILITY));
    // Only 0 hides the private icon; any other value shows it, but only exactly 1 triggers the
    // blurred branch below.
    if(visibility==0)holder.ivPrivate.setVisibility(View.GONE);
    else holder.ivPrivate.setVisibility(View.VISIBLE);
    
    int writerPID=cursor.getInt(cursor.getColumnIndex("PID"));
    boolean isShowPic;
    // private letters of other writers are shown blurred and without pictures
    if(writerPID!=myPID && visibility==1){
      isShowPic=false;
      holder.actionMenu.setVisibility(View.GONE);      
      holder.lyt_lettercontent.setVisibility(View.VISIBLE);
      holder.tvLetterContentPublic.setVisibility(View.GONE);      
      // A shadow of radius 16 with zero offset in the blur colour smears the glyphs; the public
      // text view, which holds the same text unblurred, is hidden in this branch.
      holder.tvLetterContentPrivate.getPaint().setShadowLayer(16, 0, 0, context.getResources().getColor(R.color.blur_text_shadow));
    }else{
      isShowPic=true;
      holder.actionMenu.setVisibility(View.VISIBLE);
      holder.lyt_lettercontent.setVisibility(View.GONE);
      holder.tvLetterContentPublic.setVisibility(View.VISIBLE);    
    }
    
    // The unread marker is looked up separately for each letter id every time the row is drawn.
    boolean hasNotif=Ctrl_Notif.isHasGovLetterNotif(context, letterId);
    if(hasNotif){
      holder.ivNotif.setVisibility(View.VISIBLE);
    }else{
      holder.ivNotif.setVisibility(View.GONE);
    }
    
    // Formats the stored create date as day, short month name, year and 24-hour time.
    String date=DateTime.getDisplayDate(cursor.getString(cursor.getColumnIndex(ALIAS_CREATE_DATE)), "dd MMM yyyy, HH:mm");
    // Runs a database query per bound row, selecting the letter's pictures by matching PTSPId to
    // this row's id.
    ArrayList<PTSPLetterPicture> arr=dba.query(PTSPLetterPicture.class,DBProvider.getUri(new Tbl_PTSPLetterPicture()),null, "PTSPId = ?",new String[]{letterId+""},null);
    // Pictures appear only when there is at least one and the letter may show them; then the date
    // goes on the white label over the images, otherwise on the black label.
    if(arr!=null && arr.size()>0 && isShowPic){
      holder.si.setVisibility(View.VISIBLE);
      ArrayList<String> pic=new ArrayList<String>();
      ArrayList<Integer> obStatus=new ArrayList<Integer>();
      // Builds two parallel lists, picture path and outbox status, in the order the query returned
      // them.
      for(int I=0;I<arr.size();I++){
        pic.add(arr.get(I).PICTURE);
        obStatus.add(arr.get(I).OUTBOX_STATUS);
      }
      holder.si.setImages(pic,obStatus,  "CreatePTSPLetter");    
      holder.vg_image.setVisibility(View.VISIBLE);
      holder. tvDate_white.setText(date);
      holder. tvDate_black.setVisibility(View.GONE);
    }else{
      holder.si.setVisibility(View.GONE);
      holder.vg_image.setVisibility(View.GONE);
      holder. tvDate_black.setVisibility(View.VISIBLE);
      holder. tvDate_black.setText(date);
    }
    
    
    holder.ppWriter.setImagePath(SK_Application.PATH_PICTURE, Ctrl_User.getUserPicture(cursor),Ctrl_User.getDefaultUserPic(cursor));
    Ctrl_User.setUsername(holder.usernameWriter, cursor);
    // Both text views get the same content; the visibility settings above decide which one is
    // seen.
    holder.tvLetterContentPrivate.setText(cursor.getString(cursor.getColumnIndex(ALIAS_LETTER_CONTENT)));
    holder.tvLetterContentPublic.setText(cursor.getString(cursor.getColumnIndex(ALIAS_LETTER_CONTENT)));

    
    Ctrl_User.setPosition(holder.tvPosition, cursor);
    Ctrl_User.setTitle(fm, holder.tvUserTitle, cursor, false);
    int commentCount=cursor.getInt(cursor.getColumnIndex(ALIAS_COMMENT_COUNT));
    holder.tvCommentCount.setText(commentCount+"");



    // request the next page once the list reaches the middle of the current one
    if(pageIndex*20-10==position){
      listener.onRequestPageListener(pageIndex);
      pageIndex++;
    }
    return view;
  }
  
  /**
   * Caches a row's child views so getView can refill a recycled row without searching its layout
   * again.
   */
  public static class ViewHolder{
    private ViewGroup vg_image;
    private ScrollImages si;
    private TextView tvDate_white,tvDate_black,tvPosition,tvCommentCount;
    private EmoTextView tvLetterContentPrivate,tvLetterContentPublic;
    private FrameLayout lyt_lettercontent;
    private ProfilePicture ppWriter;
    private Username usernameWriter;
    private UserTitle tvUserTitle;
    private ImageView ivNotif,ivPrivate;
    private ViewGroup actionMenu;
  
    
  }
}
