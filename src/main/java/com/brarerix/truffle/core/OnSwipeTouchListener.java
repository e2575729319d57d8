/*
 * Turns a press-and-release pair into one swipe direction by comparing where the finger went down
 * with where it came up. Movement along the larger axis must exceed 100 pixels; otherwise no swipe
 * is reported and the release is not consumed.
 */
package com.brarerix.truffle.core;

import android.view.MotionEvent;
import android.view.View;

/**
 * Basic implementation of {@link android.view.View.OnTouchListener} to do swipe operations.
 * Subclasses implement the abstract {@link #onSwipe(Direction)} method.
 */
public abstract class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * The down coordinates persist from ACTION_DOWN until the matching ACTION_UP reads them.
     */
    private float downX, upX, downY, upY;

    protected abstract void onSwipe(Direction direction);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean value;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event is what makes the view deliver the following ACTION_UP
                // to this listener.
                value = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                boolean hasBeenSwiped = true;
                upX = event.getX();
                upY = event.getY();

                // Deltas are down minus up, so a finger moving right or down gives a negative
                // value; down x 300 and up x 100 gives 200, which is reported as LEFT.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) > 100) {
                        // left or right
                        if (deltaX < 0) {
                            this.onSwipe(Direction.RIGHT);
                        } else if (deltaX > 0) {
                            this.onSwipe(Direction.LEFT);
                        }
                    } else {
                        hasBeenSwiped = false;
                    }
                } else {
                    // Also reached when both deltas are equal, so an exact diagonal is judged as
                    // vertical.
                    if (Math.abs(deltaY) > 100) {
                        if (deltaY < 0) {
                            // down
                            this.onSwipe(Direction.DOWN);
                        } else if (deltaY > 0) {
                            // up
                            this.onSwipe(Direction.UP);
                        }
                    } else {
                        hasBeenSwiped = false;
                    }
                }
                value = hasBeenSwiped;
                break;
            }
            default:
                // Move and cancel events are not consumed.
                value = false;
        }

        return value;
    }

    public enum Direction {
        LEFT,
        RIGHT,
        DOWN,
        UP
    }
}
