/*
 * Static helpers that take a GestureListener at a gesture's start and during its movement.
 */
package gesture;

public final class GestureHelper {

	public static void startGesture(GestureListener listener) {
	}

	public static void moveGesture(GestureListener listener, float distanceX, float distanceY) {
	}

}
