/*
 * Checks that SK_Thread runs every task posted to it around its start. Four threads are released
 * together by a latch and post counting tasks while the thread is being started. Once they stop,
 * the test waits until the run count equals the post count.
 */
package com.vallarel.swarakita.data.connection;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SK_ThreadTest {

	/**
	 * The service and the connectors post to a thread they have just started, from several threads at once: what
	 * is posted while the thread starts, buffered or not, all runs.
	 */
	@Test
	public void tasksPostedWhileTheThreadStartsAllRun() throws Exception {
		// A lost task needs the posters to meet the start at the wrong moment: five starts give it the chance.
		for (int round = 0; round < 5; round++)
			postWhileStarting();
	}

	private void postWhileStarting() throws Exception {
		int posters = 4;
		AtomicInteger posted = new AtomicInteger(), ran = new AtomicInteger();
		CountDownLatch go = new CountDownLatch(1), done = new CountDownLatch(posters);
		// Created before the posters are released and started only after, so posting and starting
		// overlap.
		SK_Thread thread = new SK_Thread();
		// One ten-second deadline bounds both the posting loops and the final wait, so a lost task
		// ends as a failed assertion rather than a hang.
		long end = System.currentTimeMillis() + 10000;
		for (int p = 0; p < posters; p++)
			new Thread(() -> {
				try {
					go.await();
				} catch (InterruptedException e) {
					return;
				}
				// Posts until the thread has run a good many of them: across its start.
				while (ran.get() < 5000 && System.currentTimeMillis() < end) {
					posted.incrementAndGet();
					thread.post(ran::incrementAndGet);
				}
				done.countDown();
			}).start();
		go.countDown();
		thread.start();
		done.await();
		while (ran.get() < posted.get() && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(posted.get(), ran.get());
		// The quit runs as a task on the thread itself, so Looper.myLooper() is that thread's
		// looper and the thread ends before the next round.
		thread.post(() -> Looper.myLooper().quit());
	}
}
