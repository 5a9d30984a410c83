/*
 * Keeps strokes in an offscreen ARGB bitmap: onSizeChanged creates it at the view's size,
 * onTouchEvent draws line segments into it through bitmapCanvas, and onDraw copies it over the
 * background. The tool, colour and width setters only change the one shared Paint, so they affect
 * later strokes, not earlier ones. Drawing and clear rely on onSizeChanged having run, since the
 * bitmap exists only from then.
 */
package com.prilavia.wcndy.drawingboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger drawing onto a bitmap the size of the board. What was drawn lies over the view's
 * background, so the eraser, which clears the bitmap, shows the background again.
 */
public class BoardView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    /**
     * Point of the previous touch event; each later event draws a segment starting here.
     */
    private float lastX;
    private float lastY;

    public BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // Round caps and joins let the many short segments of a drag meet without gaps or corners.
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void usePencil() {
        paint.setXfermode(null);
    }

    public void useEraser() {
        // CLEAR turns the pixels under the stroke transparent in the bitmap, so the background
        // shows through there.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setPaintWidth(float paintWidth) {
        paint.setStrokeWidth(paintWidth);
    }

    public void clear() {
        bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new size replaces the bitmap rather than scaling it, so anything drawn before is
        // dropped.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // ACTION_DOWN only records where the finger landed; a drag from (20, 50) to (200, 50)
        // draws one segment on its MOVE, and the UP at the same point adds a zero-length one.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
            invalidate();
        }
        lastX = x;
        lastY = y;
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
