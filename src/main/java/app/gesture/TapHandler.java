/*
 * Recognizes a tap, or a run of taps, as a handler state machine. The first event begins the
 * handler and arms a timer whose runnable fails it. Each ACTION_UP while began counts a tap. When
 * the count and the finger count are met, the handler activates and ends at once; otherwise the
 * timer is rearmed for the next tap. Holding too long, pausing too long between taps, or moving
 * past any configured distance limit fails the gesture.
 */
package app.gesture;

import android.os.Handler;
import android.view.MotionEvent;

import protection.StringDecryptor;

public class TapHandler extends GestureHandler<TapHandler> {

    // set by the static initializer below
    private static float defaultThreshold;

    static {
        StringDecryptor.initStatics(TapHandler.class, 124);
    }

    private long maxDelay = 500;
    private long longPressDelay = 500;
    /**
     * Each distance limit starts at defaultThreshold, which hasMovedTooFar reads as no limit, so
     * only a setter turns a check on.
     */
    private float maxDistanceSquared = defaultThreshold;
    private float maxDistanceX = defaultThreshold;
    private float maxDistanceY = defaultThreshold;
    private int numberOfTaps = 1;
    private int minPointers = 1;

    private int tapCount;
    /**
     * The largest pointer count seen, compared with minPointers when the last tap completes.
     */
    private int maxPointersSeen = 1;
    private float startX;
    private float startY;
    /**
     * Displacement banked before the last finger change, added to the current stretch.
     */
    private float offsetX;
    private float offsetY;
    private float currentX;
    private float currentY;
    private Handler handler;
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            fail();
        }
    };

    public TapHandler() {
        setShouldCancelWhenOutside(true);
    }

    /**
     * Cancels any pending timeout before arming a new one, so at most one runs. The Handler is
     * created on first use, on the calling thread's looper.
     */
    private void scheduleLongPress() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(timeoutRunnable, longPressDelay);
    }

    private void handleTap() {
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        tapCount += 1;
        // Example with numberOfTaps 2: the first up sets tapCount to 1 and arms maxDelay. The next
        // down rearms longPressDelay, and the second up reaches 2 and activates if enough fingers
        // were seen.
        if (tapCount == numberOfTaps && maxPointersSeen >= minPointers) {
            activate();
            end();
        } else {
            handler.postDelayed(timeoutRunnable, maxDelay);
        }
    }

    private boolean hasMovedTooFar() {
        // Total displacement is the current position minus the start of this stretch, plus the
        // offsets carried over.
        float offsetX = this.currentX - this.startX + this.offsetX;
        if (this.maxDistanceX != defaultThreshold && Math.abs(offsetX) > this.maxDistanceX) {
            return true;
        }
        float offsetY = this.currentY - this.startY + this.offsetY;
        if (this.maxDistanceY != defaultThreshold && Math.abs(offsetY) > this.maxDistanceY) {
            return true;
        }
        // The squared comparison avoids a square root, and setMaxDistance stores its argument
        // squared to match.
        return this.maxDistanceSquared != defaultThreshold && offsetX * offsetX + offsetY * offsetY > this.maxDistanceSquared;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        int state = getState();
        int action = event.getActionMasked();

        if (state == STATE_UNDETERMINED) {
            this.offsetY = 0f;
            this.offsetX = 0f;
            this.startX = event.getRawX();
            this.startY = event.getRawY();
        }

        if (action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP) {
            this.currentX = GestureUtils.getPointerX(event, true);
            this.currentY = GestureUtils.getPointerY(event, true);
        } else {
            // When a finger is added or lifted, the displacement so far is banked and the start
            // moves to the new position. As a result, the jump in reported position caused by the
            // finger change is not counted as movement.
            this.offsetX += this.currentX - this.startX;
            this.offsetY += this.currentY - this.startY;
            this.currentX = GestureUtils.getPointerX(event, true);
            this.currentY = GestureUtils.getPointerY(event, true);
            this.startX = this.currentX;
            this.startY = this.currentY;
        }

        if (this.maxPointersSeen < event.getPointerCount()) {
            this.maxPointersSeen = event.getPointerCount();
        }

        if (this.hasMovedTooFar()) {
            this.fail();
            return;
        }

        if (state == STATE_UNDETERMINED) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.begin();
            }
            this.scheduleLongPress();
        } else if (state == STATE_BEGAN) {
            if (action == MotionEvent.ACTION_UP) {
                this.handleTap();
            } else if (action == MotionEvent.ACTION_DOWN) {
                // A new down while began, the next tap of a multi-tap, gets the hold-time limit
                // again.
                this.scheduleLongPress();
            }
        }
    }

    @Override
    public void cancel() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void reset() {
        tapCount = 0;
        maxPointersSeen = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public TapHandler setNumberOfTaps(int numberOfTaps) {
        this.numberOfTaps = numberOfTaps;
        return this;
    }

    public TapHandler setLongPressDelay(long longPressDelay) {
        this.longPressDelay = longPressDelay;
        return this;
    }

    public TapHandler setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;
        return this;
    }

    public TapHandler setMinPointers(int minPointers) {
        this.minPointers = minPointers;
        return this;
    }

    public TapHandler setMaxDistance(float maxDistance) {
        // Stored squared to match the comparison in hasMovedTooFar.
        this.maxDistanceSquared = maxDistance * maxDistance;
        return this;
    }

    public TapHandler setMaxDistanceX(float maxDistanceX) {
        this.maxDistanceX = maxDistanceX;
        return this;
    }

    public TapHandler setMaxDistanceY(float maxDistanceY) {
        this.maxDistanceY = maxDistanceY;
        return this;
    }
}
