/*
 * Draws a scan-line image that sweeps repeatedly down a frame spanning the full width, from
 * frameTop to frameBottomMargin above the bottom edge. A ValueAnimator writes the current offset
 * into scanLineY and requests a redraw, and onDraw paints the pre-scaled bitmap at that offset.
 * onSizeChanged records the size and rebuilds the scaled bitmap. The animator is rebuilt whenever
 * the size or insets change, because its range is fixed when it is created. Animation starts on
 * attach and stops on detach.
 */
package com.valdevia.multiscan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.minimap.common.R;

import unnamed.ScanConfig;

public final class ViewfinderView extends View {

    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created only in onSizeChanged; onDraw rewrites its bounds each frame from the insets.
     */
    public Rect scanRect;
    public ScanConfig scanConfig;
    public ValueAnimator scanAnimator;
    /**
     * The y position of the scan image's top edge; 0 or below means it has not been positioned
     * yet.
     */
    public int scanLineY = 0;
    public Bitmap scanBitmap;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int frameTop = 0; // 扫描框顶部位置，用来控制扫描框的范围
    public int frameBottomMargin = 0; //扫描框距离底部的距离

    public ViewfinderView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        scanRect.top = frameTop;
        scanRect.bottom = viewHeight - frameBottomMargin;
        scanRect.left = 0;
        scanRect.right = viewWidth;

        if (scanConfig != null && scanConfig.isShowMask()) {
            // 遮罩颜色设为透明
            maskPaint.setColor(Color.TRANSPARENT);
            // 覆盖整个view绘制遮罩
            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
        }

        // 画扫描线
        if (scanLineY <= 0) {
            // Before the first animator update, the line starts at the top of the frame.
            scanLineY = scanRect.top;
        }
        drawScanBitmap(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        scanRect = new Rect(0, 0, w, h);
        prepareScanBitmap();
    }

    /**
     * Stretches the image to the view width while keeping its height, since scaleHeight always
     * works out to 1. For example, a 540 px wide image in a 1080 px view gets scaleWidth 2.0.
     * Because this depends on viewWidth, it must run after the size is known.
     */
    public final void prepareScanBitmap() {
        Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_scan);
        // 将其按照view宽度进行缩放
        float scaleWidth = viewWidth / ((float) rawBitmap.getWidth());
        float scaleHeight = rawBitmap.getHeight() / (float) rawBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        scanBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(),
                matrix, true);
        // Rebuilds the animator for the new height. This matters when attach happened before the
        // first size, so the range was built from viewHeight 0.
        refreshAnimation();
    }

    public final void drawScanBitmap(Canvas canvas) {
        if (scanBitmap != null) {
            // 开启动画，不停的绘制新位置
            canvas.drawBitmap(scanBitmap, 0, scanLineY, bitmapPaint);
        }
    }

    public void startAnimation() {
        if (scanAnimator != null) {
            return;
        }
        // The range is captured here, so later size or inset changes apply only after
        // refreshAnimation. For example, frameTop 200, height 2000 and a bottom margin of 300
        // sweep from 200 to 1700 in 3000 ms, then jump back to 200.
        scanAnimator = ValueAnimator.ofInt(frameTop, viewHeight - frameBottomMargin);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setDuration(3000);
        scanAnimator.addUpdateListener(animation -> {
            updateScanLine(animation);
        });
        scanAnimator.start();
    }

    public void stopAnimation() {
        if (scanAnimator == null) {
            return;
        }
        // Listeners are removed before cancel and end, so tearing down cannot push another value
        // into scanLineY.
        scanAnimator.removeAllUpdateListeners();
        scanAnimator.cancel();
        scanAnimator.end();
        scanAnimator = null;
    }

    private void updateScanLine(ValueAnimator valueAnimator) {
        scanLineY = (int) valueAnimator.getAnimatedValue();
        // Uses postInvalidate, so the redraw request works from whatever thread delivers the
        // update.
        postInvalidate();
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
    }

    public void setFrameInsets(int frameTop, int bottomMargin) {
        this.frameTop = frameTop;
        this.frameBottomMargin = bottomMargin;
        refreshAnimation();
    }

    public final void refreshAnimation() {
        // While the view is detached nothing starts; onAttachedToWindow later starts the animator
        // with the insets current at that point.
        if (!isAttachedToWindow()) {
            return;
        }
        if (scanAnimator != null) {
            stopAnimation();
        }
        startAnimation();
    }

}
