/*
 * Paints a translucent dark overlay over the whole view and cuts a see-through hole in it at a
 * target region, drawing a gradient image over that hole. setCoordinates sizes and centers the
 * hole on a given rectangle and redraws. needHighlightAllRow switches to a full-width band
 * instead, and isSecondViewBg leaves only the overlay. onDraw reads all three settings; the two
 * flag setters do not invalidate, so their changes appear on the next draw.
 */
package com.renbevia.fantasysports.utils.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renbevia.fantasysports.R;

public class ViewHighlighter extends FrameLayout {

    private Bitmap mIcon;
    private Bitmap mLinearBg;
    private Paint mBackgroundPaint;
    /**
     * Hole bounds in view pixels, already resized to the icon by setCoordinates; top and bottom
     * also anchor the full-row band.
     */
    private float mLeft, mTop;
    private float mRight = -1, mBottom;
    private boolean mIsSecondViewBg = false;
    private boolean mNeedHighlightAllRow = false;

    public ViewHighlighter(Context context) {
        super(context);
        init(context);
    }

    public ViewHighlighter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewHighlighter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ViewHighlighter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mNeedHighlightAllRow = false;
        mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.gradient_bg);
        mLinearBg = getBitmap(R.drawable.linear_gradient_);
        // ViewGroups skip onDraw by default; this turns it back on.
        setWillNotDraw(false);
        // The layer gives this view its own buffer, so the CLEAR paint erases pixels to
        // transparent and what lies behind the view shows through the hole.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mBackgroundPaint = new Paint();
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mBackgroundPaint.setXfermode(porterDuffXfermode);
    }

    /**
     * Draws any drawable, not only a bitmap file, into an ARGB_8888 bitmap at its intrinsic size
     * so it can be painted with drawBitmap.
     */
    private Bitmap getBitmap(int pResourceId) {
        Drawable drawable = getResources().getDrawable(pResourceId);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void setCoordinates(float leftX, float topY, float rightX, float bottomY) {
        // Each span is widened or narrowed evenly to the icon's size so the icon fits it exactly:
        // left 100, right 200, icon width 140 gives a diff of (140-100)/2 = 20, so the span
        // becomes 80 to 220.
        mLeft = leftX - getOldAndNewCoordinatesDiff(leftX, rightX, mIcon.getWidth());
        mRight = rightX + getOldAndNewCoordinatesDiff(leftX, rightX, mIcon.getWidth());
        mTop = topY - getOldAndNewCoordinatesDiff(topY, bottomY, mIcon.getHeight());
        mBottom = bottomY + getOldAndNewCoordinatesDiff(topY, bottomY, mIcon.getHeight());
        invalidate();
    }

    public void isSecondViewBg(boolean isBg) {
        mIsSecondViewBg = isBg;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay covers the whole canvas first; the hole is then cut into it.
        canvas.drawColor(getResources().getColor(R.color.black_40_transparent));
        if (mIsSecondViewBg) {
            return;
        }
        if (mNeedHighlightAllRow) {
            // The band is re-centered vertically to the linear image's height, cleared from x 0 to
            // 10000, and the image is drawn from x 0.
            float topCoord = mTop - getOldAndNewCoordinatesDiff(mTop, mBottom, mLinearBg.getHeight());
            float bottomCoord = mBottom + getOldAndNewCoordinatesDiff(mTop, mBottom, mLinearBg.getHeight());
            canvas.drawRect(0, Math.max(topCoord, 0), 10000, bottomCoord, mBackgroundPaint);
            canvas.drawBitmap(mLinearBg, 0, topCoord, null);
        } else {
            // The cleared rect clamps negative left and top to 0, while the icon is drawn at the
            // unclamped point, so it can run past the edge.
            canvas.drawRect(Math.max(mLeft, 0), Math.max(mTop, 0), mRight, mBottom, mBackgroundPaint);
            canvas.drawBitmap(mIcon, mLeft, mTop, null);
        }
    }

    // Half of the size difference between the image and the old span, used to center the image on it.
    private static float getOldAndNewCoordinatesDiff(float oldLeft, float oldRight, float newImageSize) {
        float deltaSize = newImageSize - (oldRight - oldLeft);
        return deltaSize / 2f;
    }

    public void needHighlightAllRow(boolean needHighlightAllRow) {
        mNeedHighlightAllRow = needHighlightAllRow;
    }
}
