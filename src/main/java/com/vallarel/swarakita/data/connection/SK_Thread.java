/*
 * Worker thread with its own Looper that accepts Runnables both before and after it starts. Posts
 * made before run() creates the Handler are buffered, with their delays in a parallel list, and
 * flushed in order; later posts go straight to the Handler. interrupt() ends the loop by posting a
 * quit onto the thread itself.
 */
package com.vallarel.swarakita.data.connection;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SK_Thread extends Thread {
    private Handler mHandler;
    private ArrayList<Runnable> tasks = new ArrayList<Runnable>();
    private ArrayList<Long> tasksDelay = new ArrayList<Long>();

    @Override
    public void run() {
        super.run();
        // Must come before new Handler(), which binds to this thread's Looper and throws if there
        // is none.
        Looper.prepare();
        // post() buffers under the same lock, so no task falls between the buffer and the handler.
        synchronized (tasks) {
            mHandler = new Handler();
            // Delays count from this flush, not from the original post(): a 500 ms task buffered a
            // second before start runs about 500 ms after this point.
            for(int i = 0; i<tasks.size();i++){
                try {
                    mHandler.postDelayed(
                            tasks.get(i),
                            tasksDelay.get(i)
                    );
                } catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        Looper.loop();
    }

    public void post(Runnable r){
        post(r, 0);
    }

    public void post(Runnable r, long delay){
        synchronized (tasks) {
            if(mHandler==null){
                this.tasks.add(r);
                this.tasksDelay.add(delay);
            } else {
                mHandler.postDelayed(r, delay);
            }
        }
    }

    /**
     * Needs the Handler made in run(); before then, or after the quit runnable clears it, mHandler
     * is null.
     */
    public void removeCallbacks(Runnable r){
        this.mHandler.removeCallbacks(r);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Finish Looper
        Handler handler = mHandler;
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // quit() drops messages still pending, so delayed tasks that are not yet due never
                // run.
                Looper.myLooper().quit();
                mHandler = null;
            }
        });
    }
}
