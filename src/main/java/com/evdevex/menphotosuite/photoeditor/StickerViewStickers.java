/*
 * A custom View that paints a single bitmap and, in edit mode, a white stroked frame plus a filled
 * red circle of radius MARK centred on the bitmap's top-right corner. Touch handling reacts only
 * to a finger going down. A touch inside the circle while editing reports a delete. A touch on the
 * bitmap reports edit, if the sticker is not already in edit mode, and then top, all through the
 * OperationListener. The listener must be set before any such touch, because onTouchEvent calls it
 * directly.
 */
package com.evdevex.menphotosuite.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker that draws one bitmap, MARK px in from the top-left corner. In edit it also draws a
 * frame round the bitmap and a red delete mark on the bitmap's top-right corner.
 */
public class StickerViewStickers extends View
{
    public interface OperationListener
    {
        void onDeleteClick();

        void onEdit(StickerViewStickers stickerViewStickers);

        void onTop(StickerViewStickers stickerViewStickers);
    }

    /**
     * This is both the bitmap's offset and the circle's radius, so the circle, centred MARK below
     * the top edge, reaches exactly up to the view's top edge.
     */
    private static final float MARK = 24f;
    /**
     * One Paint is shared by the frame and the circle, so onDraw sets its style and colour again
     * before each shape.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;

    public StickerViewStickers(Context context)
    {
        super(context);
    }

    public void setImageBit(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit)
    {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener)
    {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Nothing is drawn, and touches are ignored, until setImageBit has supplied a bitmap.
        if (bitmap == null)
            return;
        canvas.drawBitmap(bitmap, MARK, MARK, null);
        if (inEdit)
        {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(MARK, MARK, MARK + bitmap.getWidth(), MARK + bitmap.getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // For a 100-pixel-wide bitmap the circle's centre is at (124, 24) and its radius is
            // 24.
            canvas.drawCircle(MARK + bitmap.getWidth(), MARK, MARK, paint);
        }
    }

    /** A touch outside the picture and the mark is left to the views underneath. */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (bitmap == null || event.getActionMasked() != MotionEvent.ACTION_DOWN)
            return false;
        // Converts the touch into bitmap coordinates, with (0, 0) at the bitmap's top-left corner.
        float x = event.getX() - MARK;
        float y = event.getY() - MARK;
        // Tested before the bounds check, because the circle sticks out past the bitmap. For a
        // 100x60 bitmap, a touch at (140, 10) gives x=116 and y=-14, a distance of about 21.3 from
        // the corner, which is within 24, so it counts as a delete.
        if (inEdit && Math.hypot(x - bitmap.getWidth(), y) <= MARK)
        {
            operationListener.onDeleteClick();
            return true;
        }
        // The far edges count as inside, since the test is strictly greater-than.
        if (x < 0 || y < 0 || x > bitmap.getWidth() || y > bitmap.getHeight())
            return false;
        // onEdit fires only on the tap that starts editing; onTop fires on every tap that lands on
        // the bitmap.
        if (!inEdit)
            operationListener.onEdit(this);
        operationListener.onTop(this);
        return true;
    }
}
