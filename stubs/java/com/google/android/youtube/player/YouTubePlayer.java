// Stand-in for the YouTube Android Player API (not served by any registry here): the player interface and its listeners, as the app uses them.
package com.google.android.youtube.player;

/**
 * Declares only the three player methods the app calls; the library's player has many more.
 */
public interface YouTubePlayer {
	void loadVideo(String videoId);
	void setPlaybackEventListener(PlaybackEventListener listener);
	void setPlayerStyle(PlayerStyle style);

	enum PlayerStyle {
		DEFAULT,
		MINIMAL,
		CHROMELESS
	}

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
		void onInitializationFailure(Provider provider, YouTubeInitializationResult error);
	}

	interface PlaybackEventListener {
		void onPlaying();
		void onPaused();
		void onStopped();
		void onBuffering(boolean isBuffering);
		void onSeekTo(int newPositionMillis);
	}
}
