package com.pelleria.gettweak.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview surface. It keeps the preview in portrait: the camera's landscape preview
 * size is turned on its side, so the view fills its width and takes the height that matches.
 */
public class TextureViewPortrait extends TextureView {

    private int previewWidth = 0;
    private int previewHeight = 0;

    public TextureViewPortrait(Context context) {
        super(context);
    }

    public TextureViewPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the camera's preview size as the camera gives it (landscape: width above height). */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (previewWidth > 0 && previewHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * previewWidth / previewHeight);
        }
    }
}
