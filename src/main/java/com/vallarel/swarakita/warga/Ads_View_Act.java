/*
 * Shows one ad loaded from the local database by the "RefId" extra, as a YouTube video (type 2) or
 * an image in a GifView (type 1). The ad is shown through a phase machine: setPhase stores the
 * phase and decides which of the error text, info text, diamond icon, claim button, progress bar
 * and refresh button are visible. Player events, the image load result and the activity lifecycle
 * move the phase between LOAD_ADS, WATCHING and PAUSED. A 10 ms timer counts down while WATCHING,
 * and when it reaches zero the claim button appears. A claim goes through
 * CtrlView_Others.claimDiamonds, and a ContentObserver on the ads table also moves CLAIMING to
 * CLAIMED once the stored row shows IS_CLAIMED == 1.
 */
package com.vallarel.swarakita.warga;

import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.vallarel.swarakita.data.warga.ClaimDiamondData;
import com.vallarel.swarakita.db.model.Ads;
import com.vallarel.swarakita.db.tables.Tbl_Ads;
import com.vallarel.swarakita.function.ResponseObserver;
import com.vallarel.swarakita.warga.controller.ctrlView.CtrlView_Others;
import com.vallarel.swarakita.warga.db.DBProvider;
import com.vallarel.swarakita.warga.dialog.Dlg_AdsCancel;
import com.vallarel.swarakita.warga.function.SK_Application;
import com.vallarel.swarakita.warga.view.EmoTextView;
import com.vallarel.swarakita.warga.view.GifView;

import java.util.Timer;
import java.util.TimerTask;

public class Ads_View_Act extends SK_Act implements View.OnClickListener,YouTubePlayer.PlaybackEventListener {

    /**
     * Phase values held in mPhase; mPhase is 0 until onCreate first calls setPhase.
     */
    private static int PHASE_LOAD_ADS = 1;
    private static int PHASE_LOAD_FAILED = 2;
    private static int PHASE_WATCHING = 3;
    private static int PHASE_PAUSED = 4;
    private static int PHASE_CLAIMABLE = 5;
    private static int PHASE_CLAIMING = 6;
    private static int PHASE_CLAIMED = 7;
    private static int PHASE_ERROR = 8;

    private ViewGroup vg_content;
    private int adsId;
    private EmoTextView tv_desc;
    private TextView tv_error;
    private TextView tv_info;
    private Timer timer;
    private TimerTask timerTask;
    private Button btn_claim;
    private ImageView iv_claim;
    private ProgressBar pb_claim;
    private ImageButton btn_refresh;

    private Ads ads;
    private View view;
    private ContentObserver obs;

    /**
     * Read from the timer thread as well as the UI thread; every callback checks it so that events
     * arriving in the wrong phase are ignored.
     */
    private int mPhase = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.ads_view_act,null);
        setContentView(view);

        vg_content = (ViewGroup) view.findViewById(R.id.vg_content);

        adsId = getIntent().getExtras().getInt("RefId");
        // If no row matches, the activity finishes and nothing else is set up: obs stays null and
        // mPhase stays 0, which the lifecycle methods below rely on.
        ads = dba.query_byID(Ads.class, DBProvider.getUri(new Tbl_Ads()), adsId);

        if(ads == null)
            finish();
        else
        {
            // A type other than 1 or 2 adds no content; the phase then stays LOAD_ADS, since
            // nothing reports progress.
            if(ads.CONTENT_TYPE == 2)   //youtube video
            {
                YouTubePlayerSupportFragment ytFrag = YouTubePlayerSupportFragment.newInstance();
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.add(R.id.vg_content,ytFrag,"");
                trans.commit();

                ytFrag.initialize(getString(R.string.google_api_key),new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider arg0, YouTubeInitializationResult arg1) {
                        tv_error.setText(R.string.ads_youtube_error);
                        setPhase(PHASE_ERROR);
                    }

                    @Override
                    public void onInitializationSuccess(
                            YouTubePlayer.Provider provider, YouTubePlayer player,
                            boolean wasRestored) {
                        // The video is loaded and this activity registered as playback listener
                        // only on a fresh initialisation; those playback callbacks drive the
                        // countdown.
                        if (!wasRestored){
                            player.loadVideo(ads.URL_CONTENT);
                            player.setPlaybackEventListener(Ads_View_Act.this);
                            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                        }
                    }
                });
            }
            else if(ads.CONTENT_TYPE == 1)  //image
            {
                GifView gif1 = new GifView(this);
                gif1.loadImage(ads.URL_CONTENT, new GifView.AdsContentListener() {
                    @Override
                    public void onAdsLoaded(int result) {
                        // Results count only while still in LOAD_ADS, so a late callback cannot
                        // override a later phase.
                        if(mPhase == PHASE_LOAD_ADS){
                            if(result == GifView.LOAD_FAILED)
                                setPhase(PHASE_LOAD_FAILED);
                            else if(result == GifView.LOAD_SUCCESS)
                                setPhase(PHASE_WATCHING);
                        }
                    }
                });

                // A ratio of 1.0 makes the image square: with a screen width of 1080 px the height
                // is 1080 / 1.0 = 1080 px.
                float w2hRatio = 1.0f;
                ViewGroup.LayoutParams param =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT ,
                                (int)(SK_Application.SCREEN_WIDTH/w2hRatio));
                vg_content.addView(gif1, param);
            }

            tv_desc = (EmoTextView) view.findViewById(R.id.tv_desc);
            tv_desc.setText(ads.DESCRIPTION);

            tv_error = (TextView) view.findViewById(R.id.tv_error);
            tv_info = (TextView) view.findViewById(R.id.tv_info);

            //-- Timer
            timer = new Timer(true);
            // Runs every 10 ms and subtracts 10 ms per tick only while WATCHING, so 10000 ms takes
            // about 1000 ticks, roughly 10 s. The text shows whole seconds, for example 9990 ms
            // shows "9". At zero or below the task moves to CLAIMABLE and cancels itself, so it
            // never fires again.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(mPhase == PHASE_WATCHING){
                        m_remain-=10;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(m_remain<=0){
                                    setPhase(PHASE_CLAIMABLE);
                                    timerTask.cancel();
                                }else{
                                    String text = getString(R.string.ads_timeremain);
                                    text = text.replace("%1",m_remain/1000+"");
                                    tv_info.setText(text);
                                }
                            }
                        });
                    }
                }
            };
            //--

            btn_refresh = (ImageButton) view.findViewById(R.id.btn_refresh);
            btn_refresh.setOnClickListener(this);

            iv_claim = (ImageView) view.findViewById(R.id.iv_diamond);

            btn_claim = (Button) view.findViewById(R.id.btn_claim);
            btn_claim.setOnClickListener(this);
            // Draws the diamond at 40 dp: at a density of 2.0 that is 80 px square.
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds must be set
            // first.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_diamond);
            final float scale = getResources().getDisplayMetrics().density;
            int size = (int) (40 * scale);
            drawable.setBounds(0, 0, size, size);
            btn_claim.setCompoundDrawables(drawable,null, null, null);

            pb_claim = (ProgressBar) view.findViewById(R.id.pb_claim);

            // The stored IS_CLAIMED value picks the start: 0 waits for the content to load, and
            // any other value goes straight to showing the claimed diamonds.
            if(ads.IS_CLAIMED == 0)
                setPhase(PHASE_LOAD_ADS);
            else
                setPhase(PHASE_CLAIMED);

            // The Handler is created on the UI thread, so onChange runs there. Each change
            // re-reads the row into ads, but only the CLAIMING phase reacts to IS_CLAIMED == 1.
            obs = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);

                    ads = dba.query_byID(Ads.class,DBProvider.getUri(new Tbl_Ads()), adsId);
                    if(ads != null) {
                        if(mPhase == PHASE_CLAIMING) {
                            if (ads.IS_CLAIMED == 1)
                                setPhase(PHASE_CLAIMED);
                        }
                    }
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        // Until the diamonds are claimed, Back shows the cancel dialog instead of leaving.
        if(mPhase != PHASE_CLAIMED)
        {
            Dlg_AdsCancel dlg = new Dlg_AdsCancel();
            dlg.show(getSupportFragmentManager(), "");
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(obs!=null) {
            // Unregistering first keeps repeated resumes from registering the same observer twice.
            getContentResolver().unregisterContentObserver(obs);
            getContentResolver().registerContentObserver(DBProvider.getUri(new Tbl_Ads()),false, obs);
        }

        // Resuming continues a paused image countdown; a video's continues when its player
        // reports playing.
        if(mPhase == PHASE_PAUSED && ads.CONTENT_TYPE != 2)
        {
            setPhase(PHASE_WATCHING);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the countdown: the timer keeps firing, but its task skips ticks
        // outside WATCHING.
        if(mPhase == PHASE_WATCHING)
        {
            setPhase(PHASE_PAUSED);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The observer is dropped while the screen is stopped and registered again in onResume.
        if(obs!=null)
            getContentResolver().unregisterContentObserver(obs);
        if(mPhase == PHASE_WATCHING)
        {
            setPhase(PHASE_PAUSED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's timer thread ends with the screen.
        if(timer != null)
            timer.cancel();
    }

    @Override
    public void onClick(View view) {
        // The claim button acts only in CLAIMABLE. Switching to CLAIMING at once hides it, so a
        // second tap cannot send another claim.
        if(view.equals(btn_claim) && ads != null && mPhase == PHASE_CLAIMABLE)
        {
            setPhase(PHASE_CLAIMING);
            // The response is read only when state is 2, thanks to the short-circuit. A true
            // Result moves to CLAIMED only if the claim is still pending; any other state or a
            // false Result ends in ERROR.
            CtrlView_Others.claimDiamonds(this, ads.ID, new ResponseObserver<ClaimDiamondData>() {
                @Override
                public void onReceive(int state, ClaimDiamondData response) {
                    if(state == 2 && response.Result){
                        if(ads != null && mPhase == PHASE_CLAIMING){
                            setPhase(PHASE_CLAIMED);
                        }
                    }else{
                        setPhase(PHASE_ERROR);
                        tv_error.setText(getString(R.string.ads_claimed_error));
                    }
                }
            });
        }
        // The refresh button, shown when the image failed to load, loads the ad again.
        else if(view.equals(btn_refresh))
            recreate();
    }

    /**
     * Milliseconds left to watch, starting at 10000. Nothing in this class resets it, so a pause
     * keeps the remaining time; recreate() builds a new instance with a fresh 10 s.
     */
    private long m_remain = 10 * 1000;
    /**
     * Keeps the task scheduled only once; scheduling the same TimerTask a second time throws
     * IllegalStateException.
     */
    private boolean timerStarted = false;
    /**
     * Stores the phase first, then each branch sets all six views. WATCHING applies only when the
     * ad has CLAIMABLE_DIAMOND > 0; with 0 the phase becomes WATCHING but no view changes and the
     * timer never starts, so the countdown never runs.
     */
    private void setPhase(int phase){
        mPhase = phase;
        if(mPhase == PHASE_LOAD_ADS){
            tv_error.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
            iv_claim.setVisibility(View.GONE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
        }else if(mPhase == PHASE_WATCHING && ads.CLAIMABLE_DIAMOND > 0){
            if(!timerStarted){
                timerStarted = true;
                // No delay and a 10 ms period; each tick subtracts that same 10 ms from m_remain.
                timer.scheduleAtFixedRate(timerTask,0,10);
            }

            tv_error.setVisibility(View.GONE);
            tv_info.setVisibility(View.VISIBLE);
            iv_claim.setVisibility(View.GONE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
        }else if(mPhase == PHASE_LOAD_FAILED){
            tv_error.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
            iv_claim.setVisibility(View.GONE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.VISIBLE);
        }else if(mPhase == PHASE_PAUSED){
            tv_error.setVisibility(View.GONE);
            // PAUSED keeps the info text visible, so the last remaining-time text stays on screen.
            tv_info.setVisibility(View.VISIBLE);
            iv_claim.setVisibility(View.GONE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
        }else if(mPhase == PHASE_CLAIMABLE){
            tv_error.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
            iv_claim.setVisibility(View.GONE);
            btn_claim.setVisibility(View.VISIBLE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
        }else if(mPhase == PHASE_CLAIMING){
            tv_error.setVisibility(View.GONE);
            tv_info.setVisibility(View.GONE);
            iv_claim.setVisibility(View.GONE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.VISIBLE);
            btn_refresh.setVisibility(View.GONE);
        }else if(mPhase == PHASE_CLAIMED){
            tv_error.setVisibility(View.GONE);
            if(ads!=null)
            tv_info.setText("+" + ads.CLAIMABLE_DIAMOND);
            tv_info.setVisibility(View.VISIBLE);
            iv_claim.setVisibility(View.VISIBLE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
        }else if(mPhase == PHASE_ERROR){
            // ERROR shows the error text together with the "+N" amount and the diamond icon.
            tv_error.setVisibility(View.VISIBLE);
            if(ads!=null)
            tv_info.setText("+" + ads.CLAIMABLE_DIAMOND);
            tv_info.setVisibility(View.VISIBLE);
            iv_claim.setVisibility(View.VISIBLE);
            btn_claim.setVisibility(View.GONE);
            pb_claim.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBuffering(boolean value){
        // Buffering during WATCHING pauses the countdown; the end of buffering starts it from
        // LOAD_ADS or PAUSED.
        if(value && mPhase == PHASE_WATCHING){
            setPhase(PHASE_PAUSED);
        }else if(!value && (mPhase == PHASE_LOAD_ADS || mPhase == PHASE_PAUSED)){
            setPhase(PHASE_WATCHING);
        }
    }

    @Override
    public void onPaused() {
        if(mPhase == PHASE_WATCHING){
            setPhase(PHASE_PAUSED);
        }
    }

    /**
     * Accepting LOAD_ADS here makes the first playback start the countdown.
     */
    @Override
    public void onPlaying() {
        if(mPhase == PHASE_LOAD_ADS || mPhase == PHASE_PAUSED){
            setPhase(PHASE_WATCHING);
        }
    }

    /**
     * Seeking does not change the phase or the remaining time.
     */
    @Override
    public void onSeekTo(int arg0) {
    }

    @Override
    public void onStopped() {
        if(mPhase == PHASE_WATCHING){
            setPhase(PHASE_PAUSED);
        }
    }
}
