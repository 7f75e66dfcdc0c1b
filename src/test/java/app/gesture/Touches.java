/*
 * Builds finger events with no location offset, so an event's raw coordinates equal the ones
 * passed in and tests can compare screen positions directly.
 */
package app.gesture;

import android.view.MotionEvent;

/** Builds touch events as the system hands them out. */
public final class Touches {

    /** An event at the given time with one pointer per (x, y) pair; pointer ids are 0, 1, ... */
    public static MotionEvent event(int action, long time, float... xy) {
        // A trailing odd value has no partner and is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // downTime is 0 for every event, so all events read as one gesture that started at time 0;
        // meta and button state, device, edge flags, source and flags are 0, and precision is 1.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /** The action of pointer index 1 going down or up. */
    public static int second(int action) {
        // E.g. ACTION_POINTER_DOWN (5) with index 1 shifted left by 8 gives 261; getActionMasked
        // still returns 5 and getActionIndex returns 1.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }
}
