/*
 * Opens the PhotoVideoActivity screen with its static isVideo flag set to true before the parent's
 * onCreate runs.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.os.Bundle;

public class VideoActivity extends PhotoVideoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		PhotoVideoActivity.isVideo = true;
		super.onCreate(savedInstanceState);
	}
}
