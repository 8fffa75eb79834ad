/*
 * Draws the barcode scanner overlay around CameraManager's framing rectangle. It shades the area
 * outside the rectangle, then draws either a bitmap inside it or a 2 px border, a hint line under
 * the frame, and candidate points from the decoder. Points come in through addPossibleResult; each
 * frame draws the new set as large opaque dots and the set from the frame before as small
 * half-transparent dots. While no bitmap is present it redraws the frame area every 100 ms, which
 * keeps the points updating.
 */
package com.dorvalix.callservice.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.ui.R;
import com.dorvalix.callservice.ui.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    private static final int CURRENT_POINT_OPACITY = 255;

    private final Paint paint;
    private Bitmap frameBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int frameColor;
    private final int pointColor;
    /**
     * Points added since the last draw; onDraw swaps this set into previousPoints and starts a new
     * empty one.
     */
    private Collection<ResultPoint> possiblePoints;
    private Collection<ResultPoint> previousPoints;
    CharSequence hintText;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        hintText = resources.getText(R.string.str_binding_restaurant_put_bitmap);
        resultColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        pointColor = resources.getColor(R.color.possible_result_points);
        possiblePoints = new HashSet<ResultPoint>(5);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect frameRect = CameraManager.get().getFramingRect();
        // No framing rectangle yet, for example before the camera is ready, means nothing is drawn
        // at all.
        if (frameRect == null) return;

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(frameBitmap != null ? resultColor : maskColor);
        // Four bands above, left of, right of and below the frame; the +1 treats the frame's right
        // and bottom edges as inside it.
        canvas.drawRect(0.0F, 0.0F, width, frameRect.top, paint);
        canvas.drawRect(0.0F, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, paint);
        canvas.drawRect(0.0F, frameRect.bottom + 1, width, height, paint);
        if (frameBitmap != null) {
            paint.setAlpha(255);
            canvas.drawBitmap(frameBitmap, frameRect.left, frameRect.top, paint);
        } else {
            paint.setColor(frameColor);
            // Four 2 px border strips along the top, left, right and bottom of the frame.
            canvas.drawRect(frameRect.left, frameRect.top, frameRect.right + 1, frameRect.top + 2, paint);
            canvas.drawRect(frameRect.left, frameRect.top + 2, frameRect.left + 2, frameRect.bottom - 1, paint);
            canvas.drawRect(frameRect.right - 1, frameRect.top, frameRect.right + 1, frameRect.bottom - 1, paint);
            canvas.drawRect(frameRect.left, frameRect.bottom - 1, frameRect.right + 1, frameRect.bottom + 1, paint);

            paint.setColor(Color.WHITE);
            // The text height is measured with the paint's current size, before the size below is
            // chosen.
            int baseline = frameRect.bottom + measureTextHeight(paint);
            int y = UIApplication.getInstance().getScreenHeight() - baseline;
            // Example: screen height 1280, frame bottom 900 and text height 38 give a baseline of
            // 938 and y of 342, so the text is drawn at size 30 on baseline 958; under 50 px of
            // space it drops to size 14.
            if (y < 50) {
                baseline += 5;
                paint.setTextSize(14f);
            } else {
                baseline += 20;
                paint.setTextSize(30f);
            }
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            int textWidth = measureTextWidth(hintText.toString(), paint);
            // Centres the hint within the frame: frame left 100, width 600 and text width 200 give
            // x = 300.
            int left = (frameRect.width() - textWidth) / 2 + frameRect.left;
            canvas.drawText(hintText.toString(), left, baseline - 1, paint);

            Collection<ResultPoint> current = possiblePoints;
            Collection<ResultPoint> previous = previousPoints;
            // With no new points, the old set is dropped, so points fade out over two frames.
            if (current.isEmpty()) {
                previousPoints = null;
            } else {
                possiblePoints = new HashSet<ResultPoint>(5);
                previousPoints = current;
                paint.setColor(pointColor);
                paint.setAlpha(CURRENT_POINT_OPACITY);
                for (ResultPoint point : current) {
                    float x = frameRect.left + point.getX();
                    float y1 = frameRect.top + point.getY();
                    canvas.drawCircle(x, y1, 6.0F, paint);
                }
            }
            if (previous != null) {
                paint.setColor(pointColor);
                paint.setAlpha(127);
                for (ResultPoint point : previous) {
                    float x = frameRect.left + point.getX();
                    float y1 = frameRect.top + point.getY();
                    canvas.drawCircle(x, y1, 3.0F, paint);
                }
            }
            // Only the frame rectangle is redrawn after 100 ms. This loop runs only while no
            // bitmap is shown, because it sits in that branch.
            postInvalidateDelayed(100L, frameRect.left, frameRect.top, frameRect.right, frameRect.bottom);
        }
    }

    /**
     * 获取字符串的宽度
     */
    private int measureTextWidth(String text, Paint paint) {
        // 得到使用该paint写上text的时候,像素为多少
        return (int) paint.measureText(text);
    }

    /**
     * Height from the font's top to its descent, rounded up, plus 2 px of padding: top -28.5 and
     * descent 7.3 give 36 + 2 = 38.
     */
    private int measureTextHeight(Paint paint) {
        // 文字高度加2像素边距
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(mFontMetrics.descent - mFontMetrics.top) + 2;
    }

    /**
     * Brings back the live frame border, hint and point animation on the next draw.
     */
    public void clearBitmap() {
        frameBitmap = null;
        invalidate();
    }

    /**
     * Called by ResultPointCallback while decoding; the point is drawn on the next frame.
     */
    public void addPossibleResult(ResultPoint point) {
        possiblePoints.add(point);
    }
}
