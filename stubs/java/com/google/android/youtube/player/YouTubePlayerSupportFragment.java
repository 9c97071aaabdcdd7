// Stand-in for the YouTube Android Player API (not served by any registry here): a support Fragment showing a plain black view. initialize()
// succeeds once the fragment is started; loadVideo() reports onPlaying() (posted on the main looper, after the app has
// set its listener); the host pauses, plays, buffers and ends the video through getPlayer().
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
	private final Player mPlayer = new Player();
	private YouTubePlayer.OnInitializedListener mPendingListener;
	private boolean mStarted;

	public static YouTubePlayerSupportFragment newInstance() {
		return new YouTubePlayerSupportFragment();
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		mPendingListener = listener;
		if (mStarted) {
			deliverInit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout v = new FrameLayout(inflater.getContext());
		v.setBackgroundColor(0xff000000);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		mStarted = true;
		if (mPendingListener != null) {
			deliverInit();
		}
	}

	@Override
	public void onStop() {
		mStarted = false;
		super.onStop();
	}

	public Player getPlayer() {
		return mPlayer;
	}

	private void deliverInit() {
		YouTubePlayer.OnInitializedListener listener = mPendingListener;
		mPendingListener = null;
		listener.onInitializationSuccess(this, mPlayer, false);
	}

	public static class Player implements YouTubePlayer {
		private String mVideoId;
		private PlayerStyle mStyle = PlayerStyle.DEFAULT;
		private PlaybackEventListener mListener;
		private boolean mPlaying;

		@Override
		public void loadVideo(String videoId) {
			mVideoId = videoId;
			mPlaying = true;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (mPlaying && mListener != null) {
						mListener.onPlaying();
					}
				}
			});
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
			mListener = listener;
		}

		@Override
		public void setPlayerStyle(PlayerStyle style) {
			mStyle = style;
		}

		public String getVideoId() {
			return mVideoId;
		}

		public PlayerStyle getPlayerStyle() {
			return mStyle;
		}

		public boolean isPlaying() {
			return mPlaying;
		}

		/** The user pauses the video: reports onPaused(). */
		public void pause() {
			mPlaying = false;
			if (mListener != null) {
				mListener.onPaused();
			}
		}

		/** The user plays the video again: reports onPlaying(). */
		public void play() {
			mPlaying = true;
			if (mListener != null) {
				mListener.onPlaying();
			}
		}

		/** The player waits for the video's data (true) or has it again (false): reports onBuffering(). */
		public void buffer(boolean buffering) {
			if (mListener != null) {
				mListener.onBuffering(buffering);
			}
		}

		/** The video has played to its end: reports onStopped(). */
		public void finish() {
			mPlaying = false;
			if (mListener != null) {
				mListener.onStopped();
			}
		}
	}
}
