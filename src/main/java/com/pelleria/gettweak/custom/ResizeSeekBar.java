/*
 * Custom bar view that draws a bitmap track with a white rectangle as its pointer, and tracks both
 * a colour and a normalised seek position. The pointer position in pixels, offset by the halo
 * radius, is mapped by calculateColor onto a white-to-hue-to-black scale: the first half raises
 * saturation and the second half lowers value. onMeasure and onSizeChanged set the bar length and
 * the conversion factors that setSaturation, setValue and touch handling rely on. Touches also set
 * seekValue in -1..1 from the position across the measured width or height, apart from the colour.
 */
package com.pelleria.gettweak.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pelleria.gettweak.R;

public class ResizeSeekBar extends View {
    // Constants used to save/restore the instance state.
    private static final String STATE_PARENT = "parent";
    private static final String STATE_COLOR = "color";
    private static final String STATE_VALUE = "value";
    private static final String STATE_SATURATION = "saturation";
    private static final String STATE_ORIENTATION = "orientation";

    /**
     * Orientation is a boolean: true means horizontal, read from the bar_orientation_horizontal
     * attribute.
     */
    private static final boolean ORIENTATION_HORIZONTAL = true;
    private static final boolean ORIENTATION_VERTICAL = false;
    private static final boolean ORIENTATION_DEFAULT = ORIENTATION_HORIZONTAL;

    private Paint mBarPaint;
    private Paint mBarPointerHaloPaint;
    /**
     * Track rectangle in view coordinates, inset by the halo radius along the bar and centred
     * across it. onDraw stretches the bitmap into it.
     */
    private RectF mBarRect = new RectF();
    private Shader shader;
    private Context context;

    private boolean mOrientation;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP. ACTION_MOVE moves the pointer only while it is
     * set.
     */
    private boolean mIsMovingPointer;
    private int mPreferredBarLength;
    /**
     * Usable track length in pixels, leaving out one halo radius at each end. onMeasure and
     * onSizeChanged overwrite the attribute value.
     */
    private int mBarLength;
    /**
     * Pointer centre in view pixels along the bar, from mBarPointerHaloRadius to
     * mBarPointerHaloRadius + mBarLength.
     */
    private int mBarPointerPosition;
    private int mBarPointerHaloRadius;
    private int mBarPointerRadius;
    private int mBarThickness;

    private Paint mBarPointerPaint;
    private int mColor;
    /**
     * These convert between pixel offsets over half the bar and a 0..1 saturation or value. With
     * length 400, an offset of 100 maps to 0.5 and back.
     */
    private float mPosToSVFactor;
    private float mSVToPosFactor;

    private Bitmap mBitmap;

    private Paint mPaintWhite;
    private int parentWidth;
    private int parentHeight;

    /**
     * HSV of the base colour. Only its hue feeds calculateColor, while the whole array is saved as
     * state.
     */
    private float[] mHSVColor = new float[3];
    /**
     * Touch position mapped to -1..1, kept apart from the colour. It stays 0 until the first
     * touch.
     */
    private float seekValue = 0;

    public ResizeSeekBar(Context context)
    {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public ResizeSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public ResizeSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Decoded once here and stretched over the track in every onDraw.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.resize_seek_bar, null);

        mPaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintWhite.setColor(Color.WHITE);
        // Load the styled attributes and set their properties
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorBars, defStyle, 0);
        Resources b = getContext().getResources();
        mBarThickness = a.getDimensionPixelSize(R.styleable.ColorBars_bar_thickness, b.getDimensionPixelSize(R.dimen.bar_thickness));
        mBarLength = a.getDimensionPixelSize(R.styleable.ColorBars_bar_length, b.getDimensionPixelSize(R.dimen.bar_length));
        // Kept as the intrinsic length for onMeasure, since mBarLength is replaced during
        // measuring.
        mPreferredBarLength = mBarLength;
        mBarPointerRadius = a.getDimensionPixelSize(R.styleable.ColorBars_bar_pointer_radius, b.getDimensionPixelSize(R.dimen.bar_pointer_radius));
        mBarPointerHaloRadius = a.getDimensionPixelSize(R.styleable.ColorBars_bar_pointer_halo_radius, b.getDimensionPixelSize(R.dimen.bar_pointer_halo_radius));
        mOrientation = a.getBoolean(R.styleable.ColorBars_bar_orientation_horizontal, ORIENTATION_DEFAULT);
        a.recycle();

        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // shader has not been built yet, so the paint has no gradient until onSizeChanged or
        // setColor sets one.
        mBarPaint.setShader(shader);

        // Starts at the middle of the track: length 200 and halo 20 give 120.
        mBarPointerPosition = mBarLength / 2 + mBarPointerHaloRadius;

        mBarPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPointerHaloPaint.setColor(Color.BLACK);
        mBarPointerHaloPaint.setAlpha(0x50);

        mBarPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPointerPaint.setColor(0xff81ff00);

        // Computed from the attribute length so the setters work before layout. onSizeChanged
        // recomputes them for the real length.
        mPosToSVFactor = 1 / ((float) mBarLength / 2);
        mSVToPosFactor = (float) mBarLength / 2;
        // The colour at the centred pointer, so a layout before any colour is set keeps it there.
        calculateColor(mBarPointerPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's sizes are set first, then replaced below by the size the bar itself needs.
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(parentWidth, parentHeight);

        // Room for the preferred track plus one halo radius at each end.
        int intrinsicSize = mPreferredBarLength + (mBarPointerHaloRadius * 2);

        // Variable orientation
        int orientation;
        // Only the spec along the bar decides the length. Across the bar the view is always twice
        // the halo radius.
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            orientation = widthMeasureSpec;
        } else {
            orientation = heightMeasureSpec;
        }

        // Determine how much space we can use
        int lengthMode = MeasureSpec.getMode(orientation);
        int lengthSize = MeasureSpec.getSize(orientation);

        int length;
        // EXACTLY takes the given size, AT_MOST caps the intrinsic size by it, and UNSPECIFIED
        // uses the intrinsic size. For example, AT_MOST 300 with intrinsic 240 gives 240.
        if (lengthMode == MeasureSpec.EXACTLY) {
            length = lengthSize;
        } else if (lengthMode == MeasureSpec.AT_MOST) {
            length = Math.min(intrinsicSize, lengthSize);
        } else {
            length = intrinsicSize;
        }

        mBarLength = length - (mBarPointerHaloRadius * 2);

        if (mOrientation == ORIENTATION_VERTICAL) {
            setMeasuredDimension(mBarPointerHaloRadius * 2, mBarLength + (mBarPointerHaloRadius * 2));
        } else {
            setMeasuredDimension(mBarLength + (mBarPointerHaloRadius * 2), mBarPointerHaloRadius * 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int shaderEndX;
        int shaderEndY;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            shaderEndX = mBarLength + mBarPointerHaloRadius;
            shaderEndY = mBarThickness;
        } else {
            shaderEndX = mBarThickness;
            shaderEndY = mBarLength + mBarPointerHaloRadius;
        }

        if (mOrientation == ORIENTATION_HORIZONTAL) {
            // The track spans the view less one halo at each end, is mBarThickness thick and is
            // centred on the halo radius across the bar.
            mBarLength = w - (mBarPointerHaloRadius * 2);
            mBarRect.set(
                    mBarPointerHaloRadius,
                    mBarPointerHaloRadius - (mBarThickness / 2),
                    mBarLength + mBarPointerHaloRadius,
                    mBarPointerHaloRadius + (mBarThickness / 2));
        } else {
            mBarLength = h - (mBarPointerHaloRadius * 2);
            mBarRect.set(
                    mBarPointerHaloRadius - (mBarThickness / 2),
                    mBarPointerHaloRadius,
                    mBarPointerHaloRadius + (mBarThickness / 2),
                    mBarLength + mBarPointerHaloRadius);
        }

        // Gradient from white through the current color to black.
        if (!isInEditMode() == true) {
            shader = new LinearGradient(
                    mBarPointerHaloRadius,
                    0,
                    shaderEndX,
                    shaderEndY,
                    new int[] {
                            Color.WHITE,
                            Color.HSVToColor(mHSVColor),
                            Color.BLACK,
                    },
                    null,
                    Shader.TileMode.CLAMP);
        } else {
            shader = new LinearGradient(
                    mBarPointerHaloRadius,
                    0,
                    shaderEndX,
                    shaderEndY,
                    new int[] {
                            Color.WHITE,
                            0xff81ff00,
                            Color.BLACK,
                    },
                    null,
                    Shader.TileMode.CLAMP);
            // Keeps the hue in step with the fixed preview colour, so calculateColor uses it.
            Color.colorToHSV(0xff81ff00, mHSVColor);
        }
        mBarPaint.setShader(shader);

        // Recomputed because mBarLength now reflects the new size.
        mPosToSVFactor = 1 / ((float) mBarLength / 2);
        mSVToPosFactor = (float) mBarLength / 2;

        // Places the pointer from the current colour. If saturation is below value, the colour
        // lies on the white half and saturation picks the offset. Otherwise value picks a point in
        // the dark half. With length 400 and halo 20, saturation 0.5 and value 1 give 0.5*200+20 =
        // 120.
        float[] colorHSV = new float[3];
        Color.colorToHSV(mColor, colorHSV);
        if (colorHSV[1] < colorHSV[2]) {
            mBarPointerPosition = Math.round(mSVToPosFactor * colorHSV[1] + mBarPointerHaloRadius);
        } else {
            mBarPointerPosition = Math.round(mSVToPosFactor * (1 - colorHSV[2]) + mBarPointerHaloRadius + mBarLength / 2);
        }

        // The layout preview always shows the pointer centred.
        if (isInEditMode()) {
                mBarPointerPosition = mBarLength / 2 + mBarPointerHaloRadius;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track bitmap is stretched to fill mBarRect.
        canvas.drawBitmap(mBitmap, null, mBarRect, mBarPaint);

        int cX, cY;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            cX = mBarPointerPosition;
            cY = mBarPointerHaloRadius;

        } else {
            cX = mBarPointerHaloRadius;
            cY = mBarPointerPosition;
        }
        // The pointer is a white rectangle centred on the pointer position. It is a third of the
        // track thickness wide and reaches a sixth of it beyond each edge, so thickness 30 gives a
        // rectangle 10 wide and 40 tall.
        float left = (float) cX - (mBarRect.height() / 6);  // Change according to pointer position
        float top = mBarRect.top - (mBarRect.height() / 6);
        float right = (float) cX + (mBarRect.height() / 6);
        float bottom = mBarRect.bottom + (mBarRect.height() / 6);
        canvas.drawRect(left, top, right, bottom, mPaintWhite);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Stops parent views such as scrolling containers from taking over the gesture while the
        // bar is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        // seekValue comes from the position along the bar against its measured length. Length 400
        // and position 100 give 2*0.25-1 = -0.5, and clamping keeps the result in -1..1.
        float value = mOrientation == ORIENTATION_HORIZONTAL ? this.getMeasuredWidth() : this.getMeasuredHeight();
        float eventX = mOrientation == ORIENTATION_HORIZONTAL ? event.getX() : event.getY();
        if(eventX > value) {
            eventX = value;
        }

        if(eventX < 0) {
            eventX = 0;
        }
        seekValue = 2 * (eventX / value) - 1;
        // dimen is the raw, unclamped coordinate, used below for the pointer and colour.
        float dimen;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            dimen = event.getX();
            Log.e("dimen","seekValue: " + seekValue);
        } else {
            dimen = event.getY();
            Log.e("dimen","getY: " + event.getY());

        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsMovingPointer = true;
                // A press outside the track still sets the moving flag, but leaves the pointer
                // where it is.
                if (dimen >= mBarPointerHaloRadius && dimen <= mBarPointerHaloRadius + mBarLength) {
                    mBarPointerPosition = Math.round(dimen);
                    calculateColor(Math.round(dimen));

                    mBarPointerPaint.setColor(mColor);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsMovingPointer == true) {
                    if (dimen >= mBarPointerHaloRadius && dimen <= mBarPointerHaloRadius + mBarLength) {
                        mBarPointerPosition = Math.round(dimen);
                        calculateColor(Math.round(dimen));

                        mBarPointerPaint.setColor(mColor);
                        invalidate();
                    } // This makes the pointer move along the coordinates and stop at min and max
                    else if (dimen < mBarPointerHaloRadius) {
                        // Past the start the pointer pins to the first end and turns white. Past
                        // the end it pins to the last end and turns black.
                        mBarPointerPosition = mBarPointerHaloRadius;
                        mColor = Color.WHITE;
                        mBarPointerPaint.setColor(mColor);
                        invalidate();
                    } else if (dimen > mBarPointerHaloRadius + mBarLength) {
                        mBarPointerPosition = mBarPointerHaloRadius + mBarLength;
                        mColor = Color.BLACK;
                        mBarPointerPaint.setColor(mColor);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mIsMovingPointer = false;
                break;
        }

        Log.e("dimen","mBarPointerPosition: " + mBarPointerPosition);

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Maps a 0..1 saturation onto the white half, where 0 puts the pointer at the start and 1 at
     * the centre, then recolours the pointer.
     */
    public void setSaturation(float saturation) {
        mBarPointerPosition = Math.round((mSVToPosFactor * saturation) + mBarPointerHaloRadius);
        calculateColor(mBarPointerPosition);
        mBarPointerPaint.setColor(mColor);
        invalidate();
    }

    /**
     * Maps a 0..1 value onto the dark half, where 1 puts the pointer at the centre and 0 at the
     * end. With length 400 and halo 20, value 0.25 gives 200*0.75+20+200 = 370.
     */
    public void setValue(float value) {
        Log.e("setValue","value: " + value);
        mBarPointerPosition = Math.round(mSVToPosFactor * (1 - value) + mBarPointerHaloRadius + mBarLength / 2);
        Log.e("setValue","mBarPointerPosition: " + mBarPointerPosition);
        calculateColor(mBarPointerPosition);
        mBarPointerPaint.setColor(mColor);
        invalidate();
    }

    /**
     * Rebuilds the white-to-colour-to-black gradient for a new base colour. It recomputes mColor
     * at the unchanged pointer position, so the pointer keeps its place while its colour follows
     * the new hue.
     */
    public void setColor(int color) {
        int shaderEndX;
        int shaderEndY;
        if (mOrientation == ORIENTATION_HORIZONTAL) {
            shaderEndX = mBarLength + mBarPointerHaloRadius;
            shaderEndY = mBarThickness;
        } else {
            shaderEndX = mBarThickness;
            shaderEndY = mBarLength + mBarPointerHaloRadius;
        }
        // Stores the hue that calculateColor reads.
        Color.colorToHSV(color, mHSVColor);
        shader = new LinearGradient(
                mBarPointerHaloRadius,
                0,
                shaderEndX,
                shaderEndY,
                new int[] {
                        Color.WHITE,
                        color,
                        Color.BLACK,
                },
                null,
                Shader.TileMode.CLAMP);
        mBarPaint.setShader(shader);

        calculateColor(mBarPointerPosition);
        mBarPointerPaint.setColor(mColor);
        invalidate();
    }

    /**
     * Sets mColor from a pointer pixel position. After the halo offset is removed, the second half
     * scales value down from 1 and the first half scales saturation up from 0. Anything at or
     * beyond the ends is white or black. With length 400, offset 100 gives saturation 0.5 and
     * value 1, and offset 300 gives saturation 1 and value 0.5.
     */
    private void calculateColor(int coord) {
        coord = coord - mBarPointerHaloRadius;

        // The dark half is tested first because the next test also matches it.
        if(coord > mBarLength / 2 && coord < mBarLength) {
            mColor = Color.HSVToColor(new float[]{mHSVColor[0], 1f, 1f - mPosToSVFactor * (float)(coord - mBarLength / 2)});
        } else if (coord > 0 && coord < mBarLength) {
            mColor = Color.HSVToColor(new float[] {mHSVColor[0], mPosToSVFactor * (float)coord, 1f});
        } else if (coord == mBarLength / 2) {
            mColor = Color.HSVToColor(new float[]{mHSVColor[0], 1f, 1f});    // Center color
        } else if (coord <= 0) {
            mColor = Color.WHITE;
        } else if (coord >= mBarLength) {
            mColor = Color.BLACK;
        }
    }

    public int getColor() {
        return mColor;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable(STATE_PARENT, superState);
        // Only one of saturation or value is saved, chosen by the same rule onSizeChanged uses, so
        // restore knows which half the pointer was on.
        state.putFloatArray(STATE_COLOR, mHSVColor);
        float[] hsvColor = new float[3];
        Color.colorToHSV(mColor, hsvColor);
        if (hsvColor[1] < hsvColor[2]) {
            state.putFloat(STATE_SATURATION, hsvColor[1]);
        } else {
            state.putFloat(STATE_VALUE, hsvColor[2]);
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle savedState = (Bundle) state;

        Parcelable superState = savedState.getParcelable(STATE_PARENT);
        super.onRestoreInstanceState(superState);
        // The hue is restored first so the later calls compute colour from it; the saved
        // saturation or value then puts the pointer back where it was.
        setColor(Color.HSVToColor(savedState.getFloatArray(STATE_COLOR)));
        if (savedState.containsKey(STATE_SATURATION)) {
            setSaturation(savedState.getFloat(STATE_SATURATION));
        } else {
            setValue(savedState.getFloat(STATE_VALUE));
        }
    }

    /**
     * Last touch position in -1..1: -1 at the start, 0 in the middle and 1 at the end.
     */
    public float getSeekValue() {
        return seekValue;
    }
}
