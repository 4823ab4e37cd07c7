/*
 * Draws a horizontal hue gradient with a round thumb and turns touches into a position from 0 to
 * 100 and a fully saturated HSV colour. init converts the default dp sizes to pixels, and
 * onSizeChanged builds the bar rectangle and its gradient from the view's current size. onDraw and
 * onTouchEvent both place the thumb along that rectangle through thumbX. The dp setters call
 * requestLayout so that onMeasure works out the height again.
 */
package com.pelleria.gettweak.ColorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal hue bar with a round thumb. Position 0 to 100 runs left to right through red,
 * yellow, green, cyan, blue, magenta and back to red; dragging reports the colour under the thumb.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        /**
         * @param position      the thumb's position, 0 to 100
         * @param valuePosition the thumb's x on the view, in pixels
         * @param color         the colour under the thumb
         */
        void onColorChangeListener(int position, int valuePosition, int color);
    }

    /**
     * The positions array is null, so the seven stops are spread evenly and each of the six bands
     * covers a sixth of the bar. Red at both ends makes position 100 show the same colour as 0,
     * matching the modulo in getColor.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private float density;
    private float barHeight;
    private float barMargin;
    private float thumbRadius;
    /**
     * Always within 0..100; setColorBarPosition clamps it and onTouchEvent writes it only through
     * that setter.
     */
    private int position = 0;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        super(context);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are kept in pixels, and density is stored so the dp setters can convert later. At
     * density 2 the defaults become an 8 px bar, a 10 px margin and a 24 px thumb radius.
     */
    private void init() {
        density = getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        barMargin = 5 * density;
        thumbRadius = 12 * density;
    }

    /** Bar height in dp. */
    public void setBarHeight(float dp) {
        barHeight = dp * density;
        requestLayout();
    }

    /** Margin around the bar in dp. */
    public void setBarMargin(float dp) {
        barMargin = dp * density;
        requestLayout();
    }

    /** Moves the thumb to 0..100 without telling the listener. */
    public void setColorBarPosition(int position) {
        // For example, 130 becomes 100 and -5 becomes 0. This only redraws; the listener is not
        // told.
        this.position = Math.max(0, Math.min(100, position));
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        // Position is taken as a share of 360 degrees: 50 gives 180 (cyan), and 100 gives 360,
        // which the modulo turns into 0, red.
        return Color.HSVToColor(new float[]{(360f * position / 100f) % 360f, 1f, 1f});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the taller of the bar and the thumb diameter, plus a margin above and
        // below. With the density-2 defaults that is max(8, 48) + 20 = 68 px. An exact or smaller
        // parent height overrides it.
        int height = (int) (Math.max(barHeight, 2 * thumbRadius) + 2 * barMargin);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset keeps a thumb centred at either end of the bar inside the view. The shader is
        // rebuilt here because its end points are pixel positions that depend on the width.
        float inset = thumbRadius + barMargin;
        bar.set(inset, h / 2f - barHeight / 2, w - inset, h / 2f + barHeight / 2);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    private float thumbX() {
        // For example, a bar from 34 to 1046 px is 1012 px wide, so position 25 gives 34 + 253 =
        // 287.
        return bar.left + bar.width() * position / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the bar height fully rounds the ends. The shared thumb paint
        // then draws a filled circle in the current colour and a 2 dp white ring, so its style and
        // colour are set before each circle.
        canvas.drawRoundRect(bar, barHeight / 2, barHeight / 2, barPaint);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(getColor());
        canvas.drawCircle(thumbX(), getHeight() / 2f, thumbRadius, thumbPaint);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX(), getHeight() / 2f, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Skips the division by a zero bar width that would happen before the first size pass. Up
        // and cancel events are consumed without change, and returning true keeps the gesture
        // coming to this view.
        if (bar.width() <= 0 || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return true;
        }
        // Keeps a scrolling parent from taking over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        // x is mapped back to a share of the bar width. For example, x 540 on a bar from 34 to
        // 1046 gives 506 / 1012 × 100 = 50. Touches beyond the ends clamp to 0 or 100.
        setColorBarPosition(Math.round((event.getX() - bar.left) / bar.width() * 100));
        if (listener != null) {
            listener.onColorChangeListener(position, Math.round(thumbX()), getColor());
        }
        return true;
    }
}
