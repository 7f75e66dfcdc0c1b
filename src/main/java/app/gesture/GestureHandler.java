/*
 * Keeps a gesture handler's recognition state and drives it from touch events: handle() restarts a
 * finished handler on ACTION_DOWN, turns ACTION_CANCEL (and ACTION_OUTSIDE when enabled) into a
 * single cancel, and passes every other event to onTouchEvent, where subclasses call begin,
 * activate, end and fail. Those calls only move forward, from UNDETERMINED to BEGAN to ACTIVE to
 * END, and FAILED can be reached from any unfinished state. Once FAILED, CANCELLED or END, the
 * state stays put until the next ACTION_DOWN.
 */
package app.gesture;

import android.view.MotionEvent;

/**
 * The state of one gesture handler. A caller hands it a gesture's touch events one by one through
 * {@link #handle(MotionEvent)}; a new gesture (ACTION_DOWN) on a handler that has ended, failed or
 * been cancelled resets it first, so one handler serves gesture after gesture.
 */
public class GestureHandler<T extends GestureHandler<T>> {

    public static final int STATE_UNDETERMINED = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_BEGAN = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_ACTIVE = 4;
    public static final int STATE_END = 5;

    private int state = STATE_UNDETERMINED;
    private boolean shouldCancelWhenOutside;

    public int getState() {
        return state;
    }

    @SuppressWarnings("unchecked")
    public T setShouldCancelWhenOutside(boolean shouldCancelWhenOutside) {
        this.shouldCancelWhenOutside = shouldCancelWhenOutside;
        // Returns this typed as the subclass T so setters chain, e.g. new
        // TapHandler().setNumberOfTaps(2); the cast holds only when each subclass passes itself as
        // T.
        return (T) this;
    }

    private boolean isFinished() {
        return state == STATE_FAILED || state == STATE_CANCELLED || state == STATE_END;
    }

    public void handle(MotionEvent event) {
        int action = event.getActionMasked();
        // Only a finished handler is reset, so a DOWN in the middle of a gesture keeps its state;
        // state is cleared before reset(), so subclasses already see UNDETERMINED there.
        if (action == MotionEvent.ACTION_DOWN && isFinished()) {
            state = STATE_UNDETERMINED;
            reset();
        }
        if (action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_OUTSIDE && shouldCancelWhenOutside)) {
            // A cancel on a finished handler is ignored, so cancel() runs at most once per
            // gesture, and cancelling events never reach onTouchEvent.
            if (!isFinished()) {
                state = STATE_CANCELLED;
                cancel();
            }
            return;
        }
        onTouchEvent(event);
    }

    public void begin() {
        if (state == STATE_UNDETERMINED) {
            state = STATE_BEGAN;
        }
    }

    public void activate() {
        // Activation may skip BEGAN, going straight from UNDETERMINED to ACTIVE.
        if (state == STATE_UNDETERMINED || state == STATE_BEGAN) {
            state = STATE_ACTIVE;
        }
    }

    public void end() {
        // end() from BEGAN or UNDETERMINED does nothing, so a subclass must activate before it can
        // end.
        if (state == STATE_ACTIVE) {
            state = STATE_END;
        }
    }

    public void fail() {
        if (!isFinished()) {
            state = STATE_FAILED;
        }
    }

    /** Receives the gesture's touch events. */
    public void onTouchEvent(MotionEvent event) {
    }

    /** Clears the last gesture's result before the next one starts. */
    public void reset() {
    }

    /** Called when the gesture is cancelled. */
    public void cancel() {
    }
}
