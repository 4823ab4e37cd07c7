package com.pelleria.gettweak.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelleria.gettweak.ui.EditPhotoInit;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.ResizeBrushHelpClass;

import java.util.ArrayList;

/**
 * The photo in the editor. The user draws on it with the tool EditPhoto picked through
 * changePaintColor; each finished stroke is one Draw. A slim stroke becomes an oval in ellipses
 * that the resize bar scales. Marks are kept in the photo's pixels, on an overlay bitmap of the
 * photo's size.
 */
public class CustomImageView extends ImageView {
    private static final int REMOVE = Color.parseColor("#FF4A4A");
    private static final int SLIM = Color.parseColor("#5EC9EC");
    private static final int ENHANCE = Color.parseColor("#8580DB");
    private static final int TAN = Color.parseColor("#7CCB63");
    /** Tool order of the counts: remove, slim, enhance, tan. */
    private static final int[] TOOLS = {REMOVE, SLIM, ENHANCE, TAN};
    private static final int MARK_ALPHA = 170;

    /** Receives the counts per tool after every change, and a refused touch past the limit. */
    public interface NumberOfPaint {
        void getNumber(int remove, int slim, int enhance, int tan, int cropTool);

        void limitDraw(boolean isLimit);
    }

    /** One finished stroke. The tool is the paint colour it was drawn with; its colour can change. */
    public static class Draw {
        final Path path;
        final int tool;
        int color;

        Draw(Path path, int tool) {
            this.path = path;
            this.tool = tool;
            this.color = tool;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    /** The view last made. */
    public static CustomImageView instance;
    /** Cleared by EditPhoto at the tweak limit; a new view or an undo below the limit sets it again. */
    public static boolean drawingEnabled = true;
    /** False while a panel (resize bar, enhance comment, colour pickers) is open: no drawing then. */
    public boolean isColorChoosed = true;
    public NumberOfPaint numberOfPaint;
    public ArrayList<Draw> draws = new ArrayList<>();
    /** One oval per slim draw, in the order of the slim draws. */
    public ArrayList<RectF> ellipses = new ArrayList<>();
    /** Bounds of the last slim stroke: xMax, xMin, yMax, yMin. */
    public float[] values = new float[4];
    /** The last oval's bounds after resizing, same order as values. */
    public float[] scaledValues = new float[4];

    private int paintColor = REMOVE;
    private Bitmap overlay;
    private Canvas overlayCanvas;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path currentPath;
    private float lastX, lastY;

    public CustomImageView(Context context) {
        super(context);
        init();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
        drawingEnabled = true;
        instance = this;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        overlay = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlay);
        markPaint.setStrokeWidth(Math.max(bm.getWidth(), bm.getHeight()) / 30f);
        clearAndSavePath();
    }

    public void changePaintColor(int color) {
        paintColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && numberOfPaint != null) {
                numberOfPaint.limitDraw(false);
            }
            return true;
        }
        if (!isColorChoosed || overlay == null) {
            return false;
        }
        float[] p = toPhoto(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                currentPath = new Path();
                currentPath.moveTo(p[0], p[1]);
                ResizeBrushHelpClass.resetMaxMinCoords();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (currentPath == null) {
                    return false;
                }
                currentPath.quadTo(lastX, lastY, (p[0] + lastX) / 2, (p[1] + lastY) / 2);
                break;
            default:
                currentPath = null;
                invalidate();
                return true;
        }
        if (paintColor == SLIM) {
            values = ResizeBrushHelpClass.findMinMaxXY(p[0], p[1]);
        }
        lastX = p[0];
        lastY = p[1];
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            currentPath.lineTo(p[0], p[1]);
            finishStroke();
        }
        invalidate();
        return true;
    }

    private float[] toPhoto(float x, float y) {
        float[] p = {x - getPaddingLeft(), y - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(p);
        return p;
    }

    private void finishStroke() {
        Draw draw = new Draw(currentPath, paintColor);
        currentPath = null;
        draws.add(draw);
        if (draw.tool == SLIM) {
            // The oval covers the painted stroke, so even a straight line gives it a height and width.
            float half = markPaint.getStrokeWidth() / 2;
            values[0] += half;
            values[1] -= half;
            values[2] += half;
            values[3] -= half;
            System.arraycopy(values, 0, scaledValues, 0, 4);
            ellipses.add(new RectF(values[1], values[3], values[0], values[2]));
        }
        clearAndSavePath();
        reportCounts();
        EditPhotoInit panel = EditPhotoInit.instance;
        if (draw.tool == SLIM) {
            if (!AppPreferences.isResizeBrushUsedBefore()) {
                panel.showResizeTutorial();
                AppPreferences.putIsResizeBrushUsedBefore(true);
            }
            panel.showResizeSeekBar();
        } else if (draw.tool == ENHANCE) {
            // The enhance tool hid the comment panel; its comment is asked for there.
            panel.rlComment.setVisibility(View.VISIBLE);
            panel.showEnhanceComment();
        } else if (draw.tool == TAN) {
            if (!AppPreferences.isColorBrushUsedBefore()) {
                panel.showColorTutorial();
                AppPreferences.putIsColorBrushUsedBefore(true);
            }
            panel.showColorPicker();
        }
    }

    private void reportCounts() {
        int[] counts = new int[TOOLS.length];
        for (Draw draw : draws) {
            for (int i = 0; i < TOOLS.length; i++) {
                if (draw.tool == TOOLS[i]) {
                    counts[i]++;
                }
            }
        }
        if (numberOfPaint != null) {
            numberOfPaint.getNumber(counts[0], counts[1], counts[2], counts[3], 0);
        }
    }

    /** Redraws every mark on the overlay: each draw's path, or for a slim draw its oval. */
    public void clearAndSavePath() {
        if (overlay == null) {
            return;
        }
        overlay.eraseColor(Color.TRANSPARENT);
        int oval = 0;
        for (Draw draw : draws) {
            markPaint.setColor(draw.color);
            markPaint.setAlpha(MARK_ALPHA);
            if (draw.tool == SLIM) {
                markPaint.setStyle(Paint.Style.FILL);
                overlayCanvas.drawOval(ellipses.get(oval++), markPaint);
            } else {
                markPaint.setStyle(Paint.Style.STROKE);
                overlayCanvas.drawPath(draw.path, markPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay == null) {
            return;
        }
        int saved = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        canvas.drawBitmap(overlay, 0, 0, null);
        if (currentPath != null) {
            markPaint.setColor(paintColor);
            markPaint.setAlpha(MARK_ALPHA);
            markPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(currentPath, markPaint);
        }
        canvas.restoreToCount(saved);
    }

    /** Removes the last mark (and its oval) and reports the counts again. */
    public void Undo() {
        if (draws.isEmpty()) {
            return;
        }
        Draw last = draws.remove(draws.size() - 1);
        if (last.tool == SLIM) {
            ellipses.remove(ellipses.size() - 1);
        }
        if (draws.size() < 20) {
            drawingEnabled = true;
        }
        clearAndSavePath();
        invalidate();
        reportCounts();
    }

    /** The marks at the photo's size. */
    public Bitmap getOverlayBitmap() {
        return overlay;
    }

    /** The photo with its marks, at the photo's size. */
    public Bitmap getBitmapOnScreen() {
        Bitmap photo = ((BitmapDrawable) getDrawable()).getBitmap();
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(overlay, 0, 0, null);
        return result;
    }

    /** The tan marks' colours as "#RRGGBB", separated by ", ". */
    public String getHexaColors() {
        StringBuilder colors = new StringBuilder();
        for (Draw draw : draws) {
            if (draw.tool == TAN) {
                if (colors.length() > 0) {
                    colors.append(", ");
                }
                colors.append(String.format("#%06X", 0xFFFFFF & draw.color));
            }
        }
        return colors.toString();
    }
}
