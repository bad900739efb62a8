/*
 * A view that records touch input into one Path and redraws the whole path on every event, so
 * strokes build up until clearPoints resets them. Colour and width are settings of the single
 * paint, so changing either also restyles the strokes already drawn.
 */
package com.sollario.fakeidcardmaker.Paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/** Draws the path of the user's finger, for the signature in DrawSign. */
public class DrawView extends View {

    /**
     * changeColour takes an index into this table, 0 to 7; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.MAGENTA, Color.CYAN, Color.GRAY, Color.BLACK};
    /** True once the user has drawn a stroke. */
    public boolean touch = false;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void changeColour(int colour) {
        paint.setColor(COLOURS[colour]);
    }

    public void changeWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public void clearPoints() {
        path.reset();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event only starts a new subpath; only moves add lines and set touch, so a
                // tap on its own leaves touch false.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                touch = true;
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the MOVE events of the gesture.
        return true;
    }
}
