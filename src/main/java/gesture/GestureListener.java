/*
 * Callbacks for a gesture's start, movement by distance, fling and end with velocities.
 */
package gesture;

public interface GestureListener {

	void onStart();

	void onMove(float distanceX, float distanceY);

	void onFling(float velocityX, float velocityY);

	void onEnd(float velocityX, float velocityY);

}
