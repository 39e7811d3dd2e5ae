/*
 * Opens the single-item viewer in photo mode by clearing the static isVideo flag before the base
 * onCreate reads it.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.gallery.htactivities;

import android.os.Bundle;

public class ImagesActivity extends PhotoVideoActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which reads it.
		PhotoVideoActivity.isVideo = false;
		super.onCreate(savedInstanceState);
	}
}
