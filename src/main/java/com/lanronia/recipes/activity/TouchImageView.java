/*
 * Shows a drawable through an image matrix that the user pans with one finger and pinch-zooms
 * between minZoom and maxZoom. onMeasure fits and centers the image once the view has a size and
 * records that fitted size. The touch listener and ScaleListener then post translations and scales
 * onto the same matrix. After each change, fixTrans clamps the translation so a larger image
 * leaves no gap at its edges and a smaller one stays inside the view. A release that has barely
 * moved is reported as a click.
 */
package com.lanronia.recipes.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    Matrix matrix;
    /**
     * Gesture state: 0 is idle, 1 is a one-finger drag started by ACTION_DOWN, and 2 is a pinch
     * set by onScaleBegin; panning runs only in state 1.
     */
    int mode = 0;
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();
    float minZoom = 1;
    float maxZoom = 3;
    /**
     * Zoom is relative to the fitted size, so imageWidth * currentZoom is the image width on
     * screen.
     */
    float currentZoom = 1;
    /**
     * Size of the image after the fit-to-view scale in onMeasure, in view pixels; it stays zero
     * until a drawable has been fitted.
     */
    protected float imageWidth;
    protected float imageHeight;
    int viewWidth;
    int viewHeight;
    int lastWidth;
    int lastHeight;

    ScaleGestureDetector scaleDetector;
    Context context;
    /**
     * Reused 9-value buffer that fixTrans reads the matrix into, so no array is allocated per
     * touch event.
     */
    float[] matrixValues;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }


    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the detector first, so a second finger switches mode to 2
                // before the move case runs, and the pan stops during a pinch.
                scaleDetector.onTouchEvent(event);
                PointF curTouch = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curTouch);
                        startTouch.set(lastTouch);
                        mode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (mode == 1) {
                            float deltaX = curTouch.x - lastTouch.x;
                            float deltaY = curTouch.y - lastTouch.y;
                            // Dragging along an axis is blocked while the scaled image fits inside
                            // the view on that axis; fixTrans then pulls any overshoot back.
                            float fixTransX = getDragDelta(deltaX, viewWidth, imageWidth * currentZoom);
                            float fixTransY = getDragDelta(deltaY, viewHeight, imageHeight * currentZoom);
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTrans();
                            // lastTouch advances after each move, so each delta is measured from
                            // the previous event rather than from the down point.
                            lastTouch.set(curTouch.x, curTouch.y);

                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        mode = 0;
                        // A release within 3 px of the down point on both axes counts as a tap: a
                        // move of (2,1) clicks, but (3,0) does not.
                        int xDiff = (int) Math.abs(curTouch.x - startTouch.x);
                        int yDiff = (int) Math.abs(curTouch.y - startTouch.y);
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }

                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = 0;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();
                // Consuming every event keeps this listener receiving the rest of the gesture.
                return true; // indicate event was handled
            }

        });
    }

    /**
     * Returns the shift that brings a translation back into its allowed range. A smaller image may
     * sit anywhere in [0, view - content], and a larger one in [view - content, 0], so no gap
     * shows at an edge. Example: view 1000, content 1500 and translation -600 give the range
     * [-500, 0], so it returns 100 and the image moves to -500.
     */
    float getFixDragTrans(float delta, float viewSize, float contentSize) {
        float minTrans;
        float maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }
        if (delta < minTrans)
            return -delta + minTrans;
        if (delta > maxTrans)
            return -delta + maxTrans;
        return 0;
    }

    /**
     * Reads the current translation and applies the correction on both axes, so every caller ends
     * with the image inside the allowed bounds.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixTransX = getFixDragTrans(transX, viewWidth, imageWidth * currentZoom);
        float fixTransY = getFixDragTrans(transY, viewHeight, imageHeight * currentZoom);
        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    float getDragDelta(float delta, float viewSize, float curImageSize) {
        if (curImageSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Refits only when the measured size changes and both sides are nonzero; the stored size
        // keeps repeated layout passes from resetting the matrix.
        if ((lastWidth != viewWidth || lastHeight != viewHeight) && (viewWidth != 0)) {
            if (viewHeight == 0) {
                return;
            }
            lastHeight = viewHeight;
            lastWidth = viewWidth;
            // Only an unzoomed image is refitted; a zoomed matrix is kept as it is and only
            // re-clamped by fixTrans below.
            if (currentZoom == 1) {
                Drawable drawable = getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() == 0)
                    return;
                if (drawable.getIntrinsicHeight() == 0)
                    return;
                // Fit to screen.
                int bmWidth = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();

                Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

                // The smaller ratio fits the whole image. A 1080x1920 view and a 540x540 bitmap
                // give ratios 2 and about 3.56, so the scale is 2 and the image is 1080x1080.
                float scaleX = (float) viewWidth / (float) bmWidth;
                float scaleY = (float) viewHeight / (float) bmHeight;
                float scale = Math.min(scaleX, scaleY);
                matrix.setScale(scale, scale);
                // Center the image
                float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
                float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
                redundantYSpace /= (float) 2;
                redundantXSpace /= (float) 2;
                matrix.postTranslate(redundantXSpace, redundantYSpace);
                imageWidth = viewWidth - 2 * redundantXSpace;
                imageHeight = viewHeight - 2 * redundantYSpace;
            }
            fixTrans();
            setImageMatrix(matrix);
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;
            // When the zoom is clamped, the factor is recomputed so the matrix receives exactly
            // the remaining ratio: zoom 2.8 with factor 1.2 becomes 3, applied as 3 / 2.8 ≈ 1.07.
            currentZoom *= scaleFactor;
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }
            // While the scaled image still fits on either axis, it is scaled about the view center
            // so it stays centered; otherwise it is scaled about the fingers' focus point.
            if (imageWidth * currentZoom <= viewWidth || imageHeight * currentZoom <= viewHeight)
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            fixTrans();
            return true;
        }
    }

    /**
     * Affects only later pinches; the current zoom and matrix are left unchanged.
     */
    public void setMaxZoom(float x) {
        maxZoom = x;
    }
}
