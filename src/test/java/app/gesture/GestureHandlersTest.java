/*
 * Tests TapHandler and RotationHandler only through handle(), with events from Touches and with
 * waitMillis moving Robolectric's main-looper clock so that the handlers' delayed checks fire. The
 * tap tests cover ending, restarting after an end and after a cancel, double-tap timing, and the
 * failures for holding, moving and too few fingers. The rotation tests cover the activation
 * threshold, angle, velocity, focal point, and the end or failure when fingers lift.
 */
package app.gesture;

import static app.gesture.Touches.event;
import static app.gesture.Touches.second;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tap and rotation recognition, fed touch events as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class GestureHandlersTest {
    /**
     * A 50 ms press with both events at the same point.
     */
    private static void tap(TapHandler handler, float x, float y) {
        handler.handle(event(MotionEvent.ACTION_DOWN, 0, x, y));
        handler.handle(event(MotionEvent.ACTION_UP, 50, x, y));
    }

    private static void waitMillis(long millis) {
        // idleFor moves the looper's clock forward and runs every message due by then, which is
        // how the handlers' timeouts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tapEndsAndTheHandlerServesTheNextGesture() {
        TapHandler handler = new TapHandler();
        tap(handler, 10, 10);
        assertEquals(GestureHandler.STATE_END, handler.getState());
        waitMillis(1000);
        // An ended tap stays END while time passes; only a new ACTION_DOWN starts it over.
        assertEquals(GestureHandler.STATE_END, handler.getState());

        // This DOWN resets the ended handler to UNDETERMINED, and the tap handler then begins on
        // it.
        handler.handle(event(MotionEvent.ACTION_DOWN, 0, 10, 10));
        assertEquals(GestureHandler.STATE_BEGAN, handler.getState());
        handler.handle(event(MotionEvent.ACTION_CANCEL, 10, 10, 10));
        assertEquals(GestureHandler.STATE_CANCELLED, handler.getState());
        // The tap after a cancel ends normally, because its DOWN resets the cancelled state.
        tap(handler, 10, 10);
        assertEquals(GestureHandler.STATE_END, handler.getState());
    }

    @Test
    public void doubleTapNeedsTheSecondTapInTime() {
        TapHandler handler = new TapHandler().setNumberOfTaps(2);
        tap(handler, 10, 10);
        // After one of two taps, the handler waits in BEGAN for the second.
        assertEquals(GestureHandler.STATE_BEGAN, handler.getState());
        waitMillis(100);
        tap(handler, 10, 10);
        assertEquals(GestureHandler.STATE_END, handler.getState());

        TapHandler lone = new TapHandler().setNumberOfTaps(2);
        tap(lone, 10, 10);
        // The wait for the second tap runs out at 500 ms: the handler is still BEGAN at 499 and
        // FAILED at 500.
        waitMillis(499);
        assertEquals(GestureHandler.STATE_BEGAN, lone.getState());
        waitMillis(1);
        assertEquals(GestureHandler.STATE_FAILED, lone.getState());
    }

    @Test
    public void holdingMovingOrTooFewFingersFail() {
        TapHandler held = new TapHandler();
        held.handle(event(MotionEvent.ACTION_DOWN, 0, 10, 10));
        // Holding the finger down for 500 ms without lifting fails the tap.
        waitMillis(500);
        assertEquals(GestureHandler.STATE_FAILED, held.getState());

        TapHandler moved = new TapHandler().setMaxDistance(10);
        moved.handle(event(MotionEvent.ACTION_DOWN, 0, 10, 10));
        // From the DOWN at (10,10) this move is 6 along each axis, about 8.5 in a straight line,
        // and stays BEGAN; the next one is 10 and 8, about 12.8, and fails.
        moved.handle(event(MotionEvent.ACTION_MOVE, 10, 16, 16));
        assertEquals(GestureHandler.STATE_BEGAN, moved.getState());
        moved.handle(event(MotionEvent.ACTION_MOVE, 20, 20, 18));
        assertEquals(GestureHandler.STATE_FAILED, moved.getState());

        TapHandler twoFingers = new TapHandler().setMinPointers(2);
        // A one-finger tap on a handler that needs two never ends; it stays BEGAN until the
        // timeout fails it.
        tap(twoFingers, 10, 10);
        assertEquals(GestureHandler.STATE_BEGAN, twoFingers.getState());
        waitMillis(500);
        assertEquals(GestureHandler.STATE_FAILED, twoFingers.getState());
    }

    @Test
    public void turningTwoFingersActivatesRotationUntilOneLifts() {
        RotationHandler handler = new RotationHandler();
        handler.handle(event(MotionEvent.ACTION_DOWN, 0, 0, 0));
        // second() puts pointer index 1 into the action, as the system reports a second finger
        // going down.
        handler.handle(event(second(MotionEvent.ACTION_POINTER_DOWN), 10, 0, 0, 100, 0));
        handler.handle(event(MotionEvent.ACTION_MOVE, 20, 0, 0, 100, 5));
        // A turn of atan2(5,100), about 2.9 degrees, does not activate the handler yet;
        // atan2(10,100), about 5.7 degrees, does.
        assertEquals(GestureHandler.STATE_BEGAN, handler.getState());
        handler.handle(event(MotionEvent.ACTION_MOVE, 30, 0, 0, 100, 10));
        assertEquals(GestureHandler.STATE_ACTIVE, handler.getState());

        // A clockwise turn on screen (y grows downward) counts as positive.
        double expected = Math.atan2(10, 100);
        // The angle is measured from the line between the fingers when the second one went down,
        // which is horizontal here.
        assertEquals(expected, handler.getRotation(), 1e-6);
        // The velocity is the angle change since the previous MOVE divided by the 10 ms between
        // them, in radians per millisecond.
        assertEquals((expected - Math.atan2(5, 100)) / 10, handler.getVelocity(), 1e-6);
        // The focal point is the midpoint of (0,0) and (100,10).
        assertEquals(50f, handler.getFocalX(), 1e-6);
        assertEquals(5f, handler.getFocalY(), 1e-6);

        handler.handle(event(second(MotionEvent.ACTION_POINTER_UP), 40, 0, 0, 100, 10));
        // Lifting one of two fingers ends an active rotation, and the last finger's UP leaves it
        // at END.
        assertEquals(GestureHandler.STATE_END, handler.getState());
        handler.handle(event(MotionEvent.ACTION_UP, 50, 0, 0));
        assertEquals(GestureHandler.STATE_END, handler.getState());
    }

    @Test
    public void smallTurnFailsWhenTheLastFingerLifts() {
        RotationHandler handler = new RotationHandler();
        handler.handle(event(MotionEvent.ACTION_DOWN, 0, 0, 0));
        handler.handle(event(second(MotionEvent.ACTION_POINTER_DOWN), 10, 0, 0, 100, 0));
        handler.handle(event(MotionEvent.ACTION_MOVE, 20, 0, 0, 100, 5));
        // Lifting the second finger before activation keeps the handler BEGAN; only the final UP
        // fails it.
        handler.handle(event(second(MotionEvent.ACTION_POINTER_UP), 30, 0, 0, 100, 5));
        assertEquals(GestureHandler.STATE_BEGAN, handler.getState());
        handler.handle(event(MotionEvent.ACTION_UP, 40, 0, 0));
        assertEquals(GestureHandler.STATE_FAILED, handler.getState());
    }
}
