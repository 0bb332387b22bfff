/*
 * Shows a captured frame and overlays a tappable marker at the centre of each detected barcode.
 * setResults stores the barcodes, bitmap and display size, then calls updateResults. updateResults
 * shows the bitmap, clears old markers and, unless the config's mark type opts out, calls
 * drawResultPoints. drawResultPoints maps each bounding box from bitmap pixels into view
 * coordinates with a centre-crop scale and offset, then inflates a rounded marker sized and
 * coloured from the values applyConfig derived from the ScanConfig. Outcomes go to a
 * ResultPointListener: a click reports the barcode's display value, and an empty result reports
 * onNoResults.
 */
package com.valdevia.multiscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.minimap.common.R;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScanConfig;

public class ScanResultPointView extends FrameLayout {

    public List<Barcode> barcodes;
    public FrameLayout resultContainer;
    public Bitmap sourceBitmap;
    public ImageView resultImage;
    /**
     * Size of the display area the bitmap is fitted into; drawResultPoints subtracts this view's
     * padding from it.
     */
    public Size imageSize;
    public ResultPointListener clickListener;
    public ScanConfig scanConfig;
    /**
     * Marker metrics in pixels. applyConfig fills these, so they stay 0 until a config is set.
     */
    public int cornerRadius;
    public int strokeWidth;
    public int pointSize;
    /**
     * Colour ints produced by Color.parseColor in applyConfig.
     */
    public int strokeColor;
    public int fillColor;

    public ScanResultPointView(Context context) {
        this(context, null);
    }

    public ScanResultPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanResultPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Converts the config's dp values to pixels and replaces any that come out as 0 with defaults:
     * 40 dp size, 40 dp radius and 2 dp stroke. An empty colour string falls back to the else
     * branch. A non-empty string that Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    public final void applyConfig() {
        if (scanConfig == null) {
            return;
        }
        cornerRadius = DensityUtils.dpToPx(scanConfig.getPointRadius());
        pointSize = DensityUtils.dpToPx(scanConfig.getPointSize());
        strokeWidth = DensityUtils.dpToPx(scanConfig.getStrokeWidth());
        String fillColorStr = scanConfig.getPointColor();
        String strokeColorStr = scanConfig.getStrokeColor();
        if (pointSize == 0) {
            pointSize = DensityUtils.dpToPx(40);
        }
        if (cornerRadius == 0) {
            cornerRadius = DensityUtils.dpToPx(40);
        }
        if (strokeWidth == 0) {
            strokeWidth = DensityUtils.dpToPx(2);   //设置成2
        }
        if (!TextUtils.isEmpty(fillColorStr)) {
            fillColor = Color.parseColor(fillColorStr);
        }else {
            fillColor = Color.parseColor("#176AF0");   //默认蓝色
        }
        if (!TextUtils.isEmpty(strokeColorStr)) {
            strokeColor = Color.parseColor(strokeColorStr);
        }else {
            strokeColor = Color.parseColor("#FFFFFF");  //默认白色边框
        }
    }

    /**
     * Inflates the layout with this view as its parent, so the children attach directly. The rest
     * of the class relies on resultImage and resultContainer existing in that layout.
     */
    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_view, this);
        resultImage = rootView.findViewById(R.id.iv_show_result);
        resultContainer = rootView.findViewById(R.id.fl_result_point_root);
    }

    /**
     * updateResults reads all three values at once. Whenever barcodes is non-empty,
     * drawResultPoints needs a non-null bitmap and imageSize.
     */
    public void setResults(List<Barcode> barcodes, Bitmap bitmap, Size imageSize) {
        this.barcodes = barcodes;
        this.sourceBitmap = bitmap;
        this.imageSize = imageSize;
        updateResults();
    }

    public void setOnResultPointClickListener(ResultPointListener listener) {
        this.clickListener = listener;
    }

    /**
     * Hides the container as well as emptying it, so after a redraw it becomes visible again only
     * in drawResultPoints.
     */
    public void clearResults() {
        resultContainer.setVisibility(GONE);
        resultContainer.removeAllViews();
    }

    public void setScanConfig(ScanConfig scanConfig) {
        this.scanConfig = scanConfig;
        applyConfig();
    }

    /**
     * The bitmap is shown and stale markers are removed before checking whether there is anything
     * to draw, so an empty result still replaces the previous frame. When no config was supplied,
     * a default one goes through setScanConfig so that applyConfig fills the marker metrics before
     * drawing.
     */
    public final void updateResults() {
        resultImage.setImageBitmap(sourceBitmap);
        clearResults();
        if (barcodes == null || barcodes.isEmpty()) {
            if (clickListener != null) {
                clickListener.onNoResults();
            }
            return;
        }
        if (scanConfig == null) {
            setScanConfig(new ScanConfig.ScanConfigBuilder().build());
        }
        // "1"为无需打标
        if (!"1".equals(scanConfig.getMarkType())) {
            drawResultPoints();
        }
    }

    /**
     * Tells the listener to clear its own points first. Then it fits the bitmap to the padded area
     * like a centre crop: the dimension that fills the area sets the scale, and the other is
     * centred with dx or dy.
     */
    public final void drawResultPoints() {
        if (clickListener != null) {
            clickListener.onClearPoints();
        }
        Matrix matrix = new Matrix();
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        int realWidth = imageSize.getWidth() - getPaddingLeft() - getPaddingRight();
        int realHeight = imageSize.getHeight() - getPaddingTop() - getPaddingBottom();

        // bitmap的高宽比比指定view的高宽比要小
        float offsetRatio;
        float dx = 0, dy = 0;
        // Compares aspect ratios without division. For example, a 1080x1920 bitmap in a 1080x2400
        // area gives 1080*2400 = 2592000, which exceeds 1080*1920 = 2073600. So the scale is
        // 2400/1920 = 1.25 and dx = (1080 - 1350) * 0.5 = -135.
        if (width * realHeight > realWidth * height) {
            // 以高为准，放大缩小的缩放因子为realHeight / height，同时图片在宽度上有偏移
            offsetRatio = realHeight / (float) height;
            dx = (realWidth - width * offsetRatio) * 0.5f;
        } else {
            // 以宽为准，放大缩小的缩放因子为realWidth / width，同时图片在高度上有偏移
            offsetRatio = realWidth / (float) width;
            dy = (realHeight - height * offsetRatio) * 0.5f;
        }
        // Only the scale goes into the matrix; the centring offset is added to each marker
        // position afterwards.
        matrix.setScale(offsetRatio, offsetRatio);
        for (int i = 0; i < barcodes.size(); i++) {
            Barcode barcode = barcodes.get(i);
            Rect rect = barcode.getBoundingBox();  //拿到边界框
            // A barcode without a bounding box gets no marker.
            if (rect != null) {
                RectF rectF = new RectF(rect);
                RectF mappedRectF = new RectF();
                matrix.mapRect(mappedRectF, rectF);

                int centerX = (int) mappedRectF.centerX();
                int centerY = (int) mappedRectF.centerY();

                // 创建坐标view
                View pointItemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.multi_scan_result_point_item_view, null);
                RelativeLayout pointItemRoot = pointItemView.findViewById(R.id.rl_root);
                ImageView bgImage = pointItemView.findViewById(R.id.iv_point_bg);
                ImageView arrowImage = pointItemView.findViewById(R.id.iv_point_arrow);
                pointItemRoot.setLayoutParams(new RelativeLayout.LayoutParams(pointSize, pointSize));
                // Subtracting half the point size centres the square marker on the mapped box
                // centre. For example, with an 80 px point, a mapped centre x of 500 puts the left
                // edge at 460 plus dx.
                pointItemRoot.setX(centerX + dx - pointSize / 2.0f);
                pointItemRoot.setY(centerY + dy - pointSize / 2.0f);

                // 绘制圆角边框
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(cornerRadius);
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(strokeWidth, strokeColor);
                drawable.setColor(fillColor);
                bgImage.setImageDrawable(drawable);
                ViewGroup.LayoutParams bgImageLayoutParams = bgImage.getLayoutParams();
                bgImageLayoutParams.width = bgImageLayoutParams.height = pointSize;
                bgImage.setLayoutParams(bgImageLayoutParams);

                // 多个码时显示箭头
                if (barcodes.size() > 1) {
                    ViewGroup.LayoutParams layoutParams = arrowImage.getLayoutParams();
                    layoutParams.width = pointSize / 2;
                    layoutParams.height = pointSize / 2;
                    arrowImage.setLayoutParams(layoutParams);
                    arrowImage.setVisibility(VISIBLE);
                } else {
                    arrowImage.setVisibility(GONE);
                }

                // The listener captures this loop's barcode, so each marker reports its own
                // display value. clickListener is read at click time, so a listener set later
                // still takes effect.
                bgImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener == null) {
                            return;
                        }
                        clickListener.onResultClick(barcode.getDisplayValue());
                    }
                });

                resultContainer.addView(pointItemView);
            }
        }

        // Reached when every barcode lacked a bounding box. With a listener set, the container
        // stays hidden and onNoResults fires. Without one, the empty container is still made
        // visible.
        if (resultContainer.getChildCount() <= 0) {
            if (clickListener != null) {
                clickListener.onNoResults();
                return;
            }
        }
        resultContainer.setVisibility(VISIBLE);

    }

    /**
     * onClearPoints fires before markers are redrawn. onNoResults fires when the list is empty or
     * yields no marker. onResultClick receives the tapped barcode's display value.
     */
    public interface ResultPointListener {

        void onResultClick(String displayValue);

        void onNoResults();

        void onClearPoints();

    }

}
