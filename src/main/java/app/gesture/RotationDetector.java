/*
 * Follows a two-finger gesture through raw touch events and reports how the line between the two
 * fingers turns. ACTION_DOWN records the first finger and ACTION_POINTER_DOWN records the second
 * and starts tracking. Each ACTION_MOVE then recomputes the angle, midpoint and timing and calls
 * the listener. Lifting either tracked finger, or the last finger, ends tracking, and the listener
 * reads results through the getters during its callbacks.
 */
package app.gesture;

import android.view.MotionEvent;

public class RotationDetector {
    /**
     * Pointer ids rather than indices, because indices shift as fingers are added or lifted;
     * indices are looked up again for each event.
     */
    private int[] pointerIds = new int[2];

    private RotationListener listener;
    private boolean active;
    private long previousTime;
    private double previousAngle;
    private double rotation;
    private long currentTime;
    private float focalX, focalY;

    public RotationDetector(RotationListener listener) {
        this.listener = listener;
    }

    /**
     * Shifts the event times, stores the midpoint, and sets rotation to the angle change since the
     * last call, folded into the range from minus half pi to half pi.
     */
    private void updateRotation(MotionEvent event) {
        previousTime = currentTime;
        currentTime = event.getEventTime();

        int pointerA = event.findPointerIndex(pointerIds[0]);
        int pointerB = event.findPointerIndex(pointerIds[1]);

        float x1 = event.getX(pointerA);
        float y1 = event.getY(pointerA);
        float x2 = event.getX(pointerB);
        float y2 = event.getY(pointerB);

        focalX = (x1 + x2) * 0.5f;
        focalY = (y1 + y2) * 0.5f;
        
        // Screen y grows downward, so negating the angle makes a counterclockwise turn on screen
        // positive.
        double currentAngle = -(Math.atan2(y2 - y1, x2 - x1));
        // Tracking start sets this to NaN, so the first update reports zero instead of a jump from
        // an unrelated angle.
        if (Double.isNaN(previousAngle)) {
            rotation = 0.0f;
        } else {
            rotation = previousAngle - currentAngle;
        }
        previousAngle = currentAngle;
        
        // Folding by pi treats the finger line as having no direction. Example: a previous angle
        // of 3.0 and a current angle of -3.0 give 6.0. The first step turns that into 2.858 and
        // the second into -0.283, the small turn actually made across the atan2 boundary.
        if (this.rotation >  Math.PI) {
            this.rotation = this.rotation - Math.PI;
        } else if (this.rotation < -Math.PI) {
            this.rotation = this.rotation + Math.PI;
        }
        if (this.rotation > Math.PI / 2) {
            this.rotation -= Math.PI;
        } else if (this.rotation < -Math.PI / 2) {
            this.rotation += Math.PI;
        }

    }

    private void endRotation() {

        if (this.active) {
            this.active = false;

            if (this.listener != null) {
                this.listener.onRotationEnd(this);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger while tracking is ignored.
                if (active) {
                    break;
                }

                pointerIds[1] = event.getPointerId(event.getActionIndex());
                active = true;
                previousTime = event.getEventTime();
                previousAngle = Double.NaN;
                updateRotation(event);
                if (listener != null) {
                    listener.onRotationBegin(this);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (!active)
                    break;

                int pointerId = event.getPointerId(event.getActionIndex());
                // Only lifting one of the two tracked fingers ends the gesture.
                if (pointerId == pointerIds[0] || pointerId == pointerIds[1]) {
                    endRotation();
                }

                break;
            case MotionEvent.ACTION_DOWN:
                active = false;
                pointerIds[0] = event.getPointerId(event.getActionIndex());
                // -1 marks that no second finger is tracked yet.
                pointerIds[1] = -1;
                break;
            case MotionEvent.ACTION_UP:
                endRotation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!active)
                    break;
                updateRotation(event);
                if (listener != null) {
                    listener.onRotation(this);
                }
                break;
            default:
                break;
        }
        // Consumes every event, whatever its action.
        return true;
    }

    public double getRotation() {
        return this.rotation;
    }

    /**
     * Milliseconds between the last two updates, since event times are in milliseconds.
     */
    public long getTimeDelta() {
        return this.currentTime - this.previousTime;
    }

    public float getFocalX() {
        return this.focalX;
    }

    public float getFocalY() {
        return this.focalY;
    }

    public interface RotationListener {

        boolean onRotationBegin(RotationDetector detector);

        boolean onRotation(RotationDetector detector);

        void onRotationEnd(RotationDetector detector);
    }
}
