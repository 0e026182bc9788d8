package com.lanbelor.refaceface.videochange.Destiny_touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view, two fingers pinch-scale it about its centre.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Pointer ids are never negative, so this matches no finger.
     */
    private static final int INVALID_POINTER_ID = -1;
    /**
     * The pinch clamps the scale to between 0.2 and 10 times.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private int activePointerId = INVALID_POINTER_ID;
    private float prevX, prevY;
    /**
     * Distance between the two fingers in the parent's pixels at the last event; 0 with one
     * finger.
     */
    private float prevSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger down is always at index 0.
                activePointerId = event.getPointerId(0);
                prevX = event.getX();
                prevY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger sets the baseline, so the first move with two fingers scales
                // against it and not against an old span. Only fingers 0 and 1 count, even with
                // three down.
                prevSpan = span(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(view, event);
                    // 0 means no baseline. That move only records the span, so the view does not
                    // jump.
                    if (prevSpan > 0) {
                        // Example: at scale 2, fingers 50 view pixels apart give span 100.
                        // Spreading them to 75 gives 150, and the new scale is 2 * 150 / 100 = 3.
                        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, view.getScaleX() * span / prevSpan));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Kept even when clamped, so pinching back in shrinks straight away.
                    prevSpan = span;
                } else {
                    // Indices shift as fingers lift, so the finger is found by id.
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1) {
                        // The move is measured in the view's own pixels; mapping it through the
                        // view's matrix gives the move in the parent's pixels.
                        float[] delta = {event.getX(index) - prevX, event.getY(index) - prevY};
                        view.getMatrix().mapVectors(delta);
                        // prevX and prevY are not updated: the view moves with the finger, so the
                        // finger stays on the same point in the view's own pixels.
                        view.setTranslationX(view.getTranslationX() + delta[0]);
                        view.setTranslationY(view.getTranslationY() + delta[1]);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With three fingers down, fingers 0 and 1 may now be different ones, so the next
                // move only records a new baseline.
                prevSpan = 0;
                // The finger left on the view keeps dragging from where it is.
                int up = event.getActionIndex();
                if (event.getPointerId(up) == activePointerId) {
                    // The lifting finger is still in this event, so the other of the first two
                    // takes over.
                    int next = up == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(next);
                    prevX = event.getX(next);
                    prevY = event.getY(next);
                } else {
                    // Scaling moved the active finger within the view's own pixels, so its
                    // position is read again.
                    int index = event.findPointerIndex(activePointerId);
                    prevX = event.getX(index);
                    prevY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                prevSpan = 0;
                break;
        }
        // Always consumes the event, so the view gets the rest of the gesture.
        return true;
    }

    /**
     * Needs two pointers. Distances are in the view's own pixels, so multiplying by the scale
     * turns them into the parent's pixels.
     */
    private static float span(View view, MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
