/*
 * Image view that shows a circular lens over a padded copy of a cached picture fitted to the view,
 * and the lens follows the finger. onSizeChanged builds the copy once, when the view first gets a
 * size. Each touch hides the tutorial container and moves the lens origin, and onDraw crops a
 * square at that point and masks it to a circle. PictureUtils.cachedBitmap must be set before the
 * first size change.
 */
package com.pelleria.gettweak.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.pelleria.gettweak.activity.Preview;
import com.pelleria.gettweak.utilitys.PictureUtils;

public class SneakPeakAndroid extends ImageView {

    Paint paint = new Paint();
    Bitmap bitmapLarge;
    Paint backgroundPaint = new Paint();
    Paint borderPaint = new Paint();
    /**
     * Side of the square lens in pixels, also used as the padding unit for the copy.
     */
    private int size = 400;
    /**
     * Top-left of the lens in view coordinates, half a lens up and left of the last touch.
     */
    private float x = 0f, y = 0f;

    private int mMarginTop = 0;

    public SneakPeakAndroid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SneakPeakAndroid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SneakPeakAndroid(Context context) {
        super(context);
        init();
    }

    public void init(){
        paint.setColor(Color.WHITE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.BLACK);
        backgroundPaint.setStyle(Paint.Style.FILL);

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Any touch, including the first down, hides the tutorial.
        Preview.tutorial_container.setVisibility(GONE);

        // Centres the lens on the finger: a touch at 600,500 with size 400 gives 400,300.
        this.x = event.getX() - size / 2;
        this.y = event.getY() - size / 2;
        postInvalidate();
        return true;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Built only once, so a later size change keeps the copy made for the first size.
        if (bitmapLarge == null) bitmapLarge = getLargeBitmap(PictureUtils.cachedBitmap, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The picture is drawn into the copy shifted by size, so adding size reads the part of the
        // picture under the lens's own view position.
        Bitmap bitmap = getBitmapFromPosition(bitmapLarge, x + this.size, y + this.size);

        Bitmap draw = getCircleBitmap(bitmap);
        canvas.drawBitmap(draw, x, y, null);
    }

    private Bitmap getLargeBitmap(Bitmap bitmap, int border){
        Bitmap output;
        //display image on full screen, fitted as the preview's fitCenter fits it: to the width when
        //it is wider than the view in proportion, else to the height
        if(bitmap.getWidth() * getHeight() >= bitmap.getHeight() * getWidth()){
            int destHeight = (int) (getWidth() * ((double) bitmap.getHeight() / bitmap.getWidth()));
            // Centres the fitted image vertically. A 1080x1920 view and a 2000x1000 image give
            // destHeight 540 and a margin of 690.
            mMarginTop = getHeight() / 2 - destHeight / 2;
            // The canvas is the view plus 4*border, as drawing uses view coordinates shifted by
            // border.
            output = Bitmap.createBitmap(getWidth() + border * 4, getHeight() + border * 4, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Rect srcRect = null;

            RectF destRect=new RectF(border , mMarginTop + border , getWidth()+ border, mMarginTop + destHeight + border);
            canvas.drawBitmap(bitmap, srcRect, destRect, null);

        } else {
            // Height-fitted branch, where the image is centred horizontally instead.
            int destWidth = (int) (getHeight() * ((double)bitmap.getWidth() / bitmap.getHeight()));
            int mMarginLeft = (int) (getWidth() / 2.0 - destWidth / 2.0);

            output = Bitmap.createBitmap(getWidth() + border * 4, getHeight() + border * 4, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Rect srcRect = null;

            RectF destRect=new RectF(mMarginLeft + border , border , destWidth + mMarginLeft + border, getHeight() + border);
            canvas.drawBitmap(bitmap, srcRect, destRect, null);

        }
        return output;
    }

    private Bitmap getBitmapFromPosition(Bitmap bitmap, float x, float y){
        //crop a square of the given size at the position

        int xpos = (int) x;
        int ypos = (int) y;
        int width = size;
        int height = size;

        // Bitmap.createBitmap throws IllegalArgumentException if the square reaches past the
        // bitmap, so it is moved back to end at the bitmap's edge.
        if(width + x >= bitmap.getWidth()){
            xpos = bitmap.getWidth() - width;
        }

        if(height + y >= bitmap.getHeight()){
            ypos = bitmap.getHeight() - height;

        }

        return Bitmap.createBitmap(bitmap, xpos, ypos, width, height);
    }

    /**
     * Masks the square to an oval. The opaque oval is drawn first, then SRC_IN keeps bitmap pixels
     * only where the oval is. The oval and the copied area span the bitmap less 70 pixels from its
     * top-left, so a 400 square yields a 330 circle with a clear margin at the right and bottom.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap){
        final Bitmap output = Bitmap.createBitmap(bitmap
                .getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth() - 70, bitmap.getHeight() - 70);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        paint.setAlpha(255);
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // The cropped input is recycled here, so it must not be used after this call.
        bitmap.recycle();

        return output;

    }
}
