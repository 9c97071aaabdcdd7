/*
 * Shows a minutes-and-seconds countdown in an inflated layout and reports its progress to a
 * listener. setTimer must come before startTimer, because it stores the start value and the
 * Activity that each tick posts its text refresh through. startTimer schedules a java.util.Timer
 * task every second on a background thread, and each tick decrements SECOND and MINUTE. stopTimer
 * only raises a flag; the next tick tears the Timer down and fires the force-stop or auto-stop
 * callback.
 */
package com.vallarel.loginregister;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarel.swarakitashared.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Simple Timer
 * can set countdown and run with behavior (override).
 * use setTimer and startTimer.
 */
public class SimpleTimer extends LinearLayout{
    private Timer timer;
    private TimerTask timerTask;
    private int SECOND;
    private int MINUTE;
    /**
     * Written by stopTimer on the caller's thread and read by the tick task on the Timer thread;
     * startTimer clears it and teardown sets it again.
     */
    private boolean isStop = false;
    private IOnTimerRunListener listener;

    private Activity act;
    private TextView tv_minute;
    private TextView tv_second;

    private View view;

    public SimpleTimer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttr();
    }

    public SimpleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttr();
    }

    public SimpleTimer(Context context) {
        super(context);
        setAttr();
    }

    private void setAttr(){
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's children to this LinearLayout and returns it,
        // so the findViewById calls below search this view.
        view = inflater.inflate(R.layout.simple_timer, this);
        tv_minute = (TextView) view.findViewById(R.id.tv_minute);
        tv_second = (TextView) view.findViewById(R.id.tv_second);
    }

    /**
     * set timer properties (minute and second)
     * @param act context from called act
     * @param minute minute
     * @param second second
     * @param listener IOnTimerRunListener
     */
    public void setTimer(Activity act, int minute, int second, IOnTimerRunListener listener){
        this.listener = listener;
        this.act = act;
        this.MINUTE = minute;
        this.SECOND = second;

        refreshText();
    }

    /**
     * set timer with second only
     * if second > 59, the whole minutes are stored in MINUTE and the rest in SECOND
     * @param act the context called from
     * @param second second
     * @param listener IOnTimerRunListener
     */
    public void setTimer(Activity act, int second, IOnTimerRunListener listener){
        this.listener = listener;
        // Splits off whole minutes, e.g. 125 seconds becomes MINUTE 2, SECOND 5; the other
        // overload stores its second value unsplit.
        if(second>59){
            this.MINUTE = second/60;
            this.SECOND = second%60;
        }else{
            this.MINUTE = 0;
            this.SECOND = second;
        }
        this.act = act;
        refreshText();
    }

    public void startTimer(){
        // While a task exists, further calls do nothing, so only one Timer runs per instance.
        if(timerTask==null){
            isStop = false;

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if(!isStop && (SECOND!=0 || MINUTE!=0)){
                        // Borrows from the minutes: 01:00 ticks to 00:59.
                        if(SECOND==0){
                            SECOND = 59;
                            MINUTE--;
                        }else{
                            SECOND--;
                        }

                        // TextViews must be updated on the UI thread, so the refresh is posted
                        // through the Activity given to setTimer.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshText();
                            }
                        });

                    }else{
                        // all cancel
                        timerTask.cancel();
                        // Runs one tick after stopTimer or after the count reached 00:00, so the
                        // final callback comes about a second after 00:00 is shown.
                        timer.cancel();
                        timer.purge();

                        // Nulling timerTask lets a later startTimer pass its null check and build
                        // a fresh Timer.
                        timerTask = null;
                        timer = null;
                        isStop = true;


                        if(listener!=null){
                            // The remaining time picks the callback, which runs on the Timer
                            // thread rather than the UI thread.
                            if(SECOND==0 && MINUTE==0){
                                listener.onTimerAutoStop();
                            }else{
                                listener.onTimerForceStop();
                            }
                        }
                    }
                }
            };

            timer = new Timer();
            // Zero delay makes the first tick immediate, so the display drops one second right
            // after start.
            timer.scheduleAtFixedRate(timerTask, 0, 1000);

            if(listener!=null) { listener.onTimerStart(); }
        }
    }

    public void stopTimer(){
        isStop = true;
    }

    private void refreshText(){
        tv_minute.setText(convertToDisplayTime(MINUTE));
        tv_second.setText(convertToDisplayTime(SECOND));
    }

    private String convertToDisplayTime(int time){
        // Pads single digits to two: 5 shows as "05", 12 as "12".
        return (time>=10)? ""+time : "0"+time;
    }

    // listener
    public static abstract class IOnTimerRunListener{
        /**
         * listener fired when timer start
         */
        public abstract void onTimerStart();

        /**
         * listener fired when timer run until end
         */
        public abstract void onTimerAutoStop();

        /**
         * listener fired when timer be cancelled.
         */
        public abstract void onTimerForceStop();
    }
}
