/*
 * Two video orientation choices, each pairing a numeric value with the string resource used as its
 * label.
 */
package orientation;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

public enum VideoOrientation {

	VIDEO(0, R.string.video_orientation_video),

	SENSOR(1, R.string.video_orientation_sensor);

	public final int value;

	public final int labelResId;

	VideoOrientation(int value, int labelResId) {
		this.value = value;
		this.labelResId = labelResId;
	}

}
