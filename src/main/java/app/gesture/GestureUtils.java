/*
 * Gives a touch event's position in screen coordinates, either the primary pointer's raw position
 * or the average of the pointers that stay down.
 */
package app.gesture;

import android.view.MotionEvent;

public final class GestureUtils {

    /**
     * With averageTouches, the centroid of the event's pointers in raw (screen) coordinates,
     * leaving out the pointer going up on ACTION_POINTER_UP; otherwise the event's raw position.
     */
    public static float getPointerX(MotionEvent event, boolean averageTouches) {
        return averageTouches ? centroid(event, true) : event.getRawX();
    }

    public static float getPointerY(MotionEvent event, boolean averageTouches) {
        return averageTouches ? centroid(event, false) : event.getRawY();
    }

    private static float centroid(MotionEvent event, boolean x) {
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so its index is left
        // out; e.g. fingers at x 0 and 100 with the second lifting average to 0, not 50.
        int liftedIndex = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                ? event.getActionIndex() : -1;
        float sum = 0f;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != liftedIndex) {
                sum += x ? event.getX(i) : event.getY(i);
                count++;
            }
        }
        // getX and getY are relative to the view; the raw offset moves them to the screen.
        float rawOffset = x ? event.getRawX() - event.getX() : event.getRawY() - event.getY();
        return sum / count + rawOffset;
    }
}
