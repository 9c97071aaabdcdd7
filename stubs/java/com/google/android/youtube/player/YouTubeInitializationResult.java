// Stand-in for the YouTube Android Player API (not served by any registry here): why initialisation ended.
package com.google.android.youtube.player;

/**
 * Only two of the library's many results.
 */
public enum YouTubeInitializationResult {
	SUCCESS,
	SERVICE_MISSING
}
