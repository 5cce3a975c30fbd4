/*
 * Checks TouchImageView, as ViewImage shows it for recipe 1, by sending it made-up touch events
 * and reading back its image matrix. open gives each test the view and its centre; touch builds
 * one MotionEvent, and pinch and drag chain touch calls into whole gestures. Expected scales are
 * fitScale times currentZoom, and expected translations follow from clamping the image's edges to
 * the view.
 */
package com.lanronia.recipes.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.lanronia.recipes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    TouchImageView view;
    float cx;
    float cy;

    @Before
    public void open() {
        // open returns an activity already set up and visible, so the view is measured and fitted
        // before any gesture.
        view = ViewImageTest.open(1).findViewById(R.id.imgDisplay);
        cx = view.getWidth() / 2f;
        cy = view.getHeight() / 2f;
    }

    /** Sends one event with a pointer at each (x, y) pair through the view's touch listener. */
    void touch(int action, float... xy) {
        // Coordinates come in x, y pairs, so one pair makes a single-pointer event.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times 0, no meta or button state, precision 1 on both axes, and device,
        // edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Two fingers about (x, y), moving apart from span {@code from} to span {@code to}. */
    void pinch(float x, float y, float from, float to) {
        // Pointer index 1 is placed in the action's index bits, so POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int pointer1 = 1 << ACTION_POINTER_INDEX_SHIFT;
        touch(ACTION_DOWN, x - from / 2, y);
        touch(ACTION_POINTER_DOWN | pointer1, x - from / 2, y, x + from / 2, y);
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps end exactly on to: going from 200 to 300 gives spans 210, 220 and so
            // on up to 300, each centred on x.
            float span = from + (to - from) * step / 10;
            touch(ACTION_MOVE, x - span / 2, y, x + span / 2, y);
        }
        touch(ACTION_POINTER_UP | pointer1, x - to / 2, y, x + to / 2, y);
        touch(ACTION_UP, x - to / 2, y);
    }

    /**
     * Moves once by (dx, dy) from the centre; small moves still count as taps, as
     * onlyATapUnder3PxClicks shows.
     */
    void drag(float dx, float dy) {
        touch(ACTION_DOWN, cx, cy);
        touch(ACTION_MOVE, cx + dx, cy + dy);
        touch(ACTION_UP, cx + dx, cy + dy);
    }

    float value(int index) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[index];
    }

    /** The scale that fits the image into a view of this size. */
    float fitScale(float width, float height) {
        Drawable image = view.getDrawable();
        return Math.min(width / image.getIntrinsicWidth(), height / image.getIntrinsicHeight());
    }

    float fitScale() {
        return fitScale(view.getWidth(), view.getHeight());
    }

    @Test
    public void pinchZoomsAndDragMovesTheZoomedImage() {
        // Fingers away from the centre: while the image still fits vertically, it stays centred.
        pinch(cx / 2, cy / 2, 200, 300);
        // The zoom is only bounded between 1 and the default limit of 3 that
        // zoomLandsExactlyOnItsLimits reaches.
        assertTrue(view.currentZoom > 1 && view.currentZoom < 3);
        assertEquals(fitScale() * view.currentZoom, value(Matrix.MSCALE_X), 1e-3);
        // imageHeight is the fitted height, so multiplied by currentZoom it is the height drawn.
        float height = view.imageHeight * view.currentZoom;
        assertTrue(height < view.getHeight());
        assertEquals((view.getHeight() - height) / 2, value(Matrix.MTRANS_Y), 1e-3);

        // Spans from 200 to 2000 hit the zoom limit, which leaves enough overflow that the 40 and
        // 30 px drags below move freely without clamping.
        pinch(cx, cy, 200, 2000);
        float x = value(Matrix.MTRANS_X);
        float y = value(Matrix.MTRANS_Y);
        drag(-40, -30);
        assertEquals(x - 40, value(Matrix.MTRANS_X), 1e-3);
        assertEquals(y - 30, value(Matrix.MTRANS_Y), 1e-3);
    }

    @Test
    public void zoomLandsExactlyOnItsLimits() {
        pinch(cx, cy, 200, 2000);
        // Delta 0: an overshooting pinch lands exactly on the limit, not just near it.
        assertEquals(3, view.currentZoom, 0);
        assertEquals(fitScale() * 3, value(Matrix.MSCALE_X), 1e-3);
        pinch(cx, cy, 2000, 200);
        assertEquals(1, view.currentZoom, 0);
        assertEquals(fitScale(), value(Matrix.MSCALE_X), 1e-3);
        view.setMaxZoom(2);
        pinch(cx, cy, 200, 2000);
        assertEquals(2, view.currentZoom, 0);
    }

    @Test
    public void dragOnlyMovesAnAxisLargerThanTheViewAndEdgesNeverPullAway() {
        // At fit scale the image spans the width exactly and is shorter than the view, so a drag
        // moves neither axis.
        float y = value(Matrix.MTRANS_Y);
        drag(-30, -30);
        assertEquals(0, value(Matrix.MTRANS_X), 1e-3);
        assertEquals(y, value(Matrix.MTRANS_Y), 1e-3);

        pinch(cx, cy, 200, 2000);
        // Overshooting drags clamp the left and top edges at 0 instead of leaving a gap.
        drag(5000, 5000);
        assertEquals(0, value(Matrix.MTRANS_X), 1e-3);
        assertEquals(0, value(Matrix.MTRANS_Y), 1e-3);
        drag(-5000, -5000);
        // Dragging the other way rests the right and bottom edges on the view's edges: translation
        // is the view size minus three times the fitted size.
        assertEquals(view.getWidth() - view.imageWidth * 3, value(Matrix.MTRANS_X), 1e-3);
        assertEquals(view.getHeight() - view.imageHeight * 3, value(Matrix.MTRANS_Y), 1e-3);
    }

    @Test
    public void onlyATapUnder3PxClicks() {
        final int[] clicks = {0};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // A 2 by 2 px move still clicks, but a 3 px move along one axis does not.
        drag(2, 2);
        assertEquals(1, clicks[0]);
        drag(3, 0);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void remeasureRefitsAtZoom1AndOnlyReclampsWhenZoomed() {
        int side = view.getHeight();
        int exactly = View.MeasureSpec.EXACTLY;
        view.measure(View.MeasureSpec.makeMeasureSpec(side, exactly),
                View.MeasureSpec.makeMeasureSpec(side, exactly));
        // At zoom 1 a new size refits the image: a square side by side view gets its own fit
        // scale.
        assertEquals(fitScale(side, side), value(Matrix.MSCALE_X), 1e-4);

        pinch(cx, cy, 200, 2000);
        drag(-5000, 0);
        float zoomed = value(Matrix.MSCALE_X);
        // Wider now: the right edge that was at the view's edge is pulled back to it.
        view.measure(View.MeasureSpec.makeMeasureSpec(side * 2, exactly),
                View.MeasureSpec.makeMeasureSpec(side, exactly));
        assertEquals(zoomed, value(Matrix.MSCALE_X), 1e-4);
        // When zoomed, the scale is kept and only the translation moves, putting the right edge on
        // the new width of side * 2.
        assertEquals(side * 2 - view.imageWidth * 3, value(Matrix.MTRANS_X), 1e-3);
    }
}
