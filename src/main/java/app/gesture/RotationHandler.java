/*
 * Turns the rotation reported by RotationDetector into handler states. The first event begins the
 * handler. Each detector delta is added to a total angle and a velocity, and the handler activates
 * once the total reaches five degrees. It ends or fails when the last finger lifts. A new detector
 * is made whenever the state is undetermined and dropped by reset, so the focal getters return NaN
 * between gestures.
 */
package app.gesture;

import android.view.MotionEvent;

public class RotationHandler extends GestureHandler<RotationHandler> {

    private RotationDetector rotationDetector;
    private double rotationAngle;
    private double rotationVelocity;
    private RotationDetector.RotationListener detectorListener = new RotationDetector.RotationListener() {
        @Override
        public boolean onRotationBegin(RotationDetector detector) {
            return true;
        }

        @Override
        public boolean onRotation(RotationDetector detector) {
            double rotationDelta = detector.getRotation();
            double prevRotation = rotationAngle;
            // Summing the folded per-move deltas gives the total turn since begin, which can grow
            // beyond pi.
            rotationAngle = rotationAngle + rotationDelta;
            long timeDelta = detector.getTimeDelta();
            // When two events share a time, the last velocity is kept instead of dividing by zero
            // and getting infinity.
            if (timeDelta > 0) {
                // velocity in radians per millisecond of event time
                rotationVelocity = (rotationAngle - prevRotation) / timeDelta;
            }
            // activate once rotated by five degrees while in the began state
            if (Math.abs(rotationAngle) >= 0.08726646259971647 && getState() == STATE_BEGAN) {
                activate();
            }
            return true;
        }

        @Override
        public void onRotationEnd(RotationDetector detector) {
            // Ends the handler as soon as the detector stops tracking, whether or not it was
            // activated.
            end();
        }
    };

    public RotationHandler() {
        setShouldCancelWhenOutside(false);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        final int state = getState();

        if (state == STATE_UNDETERMINED) {
            rotationVelocity = 0.0;
            rotationAngle = 0.0;
            rotationDetector = new RotationDetector(detectorListener);
            begin();
        }

        if (rotationDetector != null) {
            rotationDetector.onTouchEvent(event);
        }

        // The state here is the one read on entry, so a final lift before activation fails the
        // gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (state == STATE_ACTIVE) {
                end();
            } else {
                fail();
            }
        }
    }

    @Override
    public void reset() {
        rotationDetector = null;
        rotationVelocity = 0.0;
        rotationAngle = 0.0;
    }

    public float getFocalX() {
        return rotationDetector == null ? Float.NaN : rotationDetector.getFocalX();
    }

    public float getFocalY() {
        return rotationDetector == null ? Float.NaN : rotationDetector.getFocalY();
    }

    public double getRotation() {
        return rotationAngle;
    }

    public double getVelocity() {
        return rotationVelocity;
    }
}
