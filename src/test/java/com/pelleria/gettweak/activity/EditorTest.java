/*
 * Drives the photo editor activity under Robolectric with native graphics. setUp puts a 400 x 600
 * grey bitmap in PictureUtils.cachedBitmap before building EditPhoto, then takes the EditPhotoInit
 * panel and its CustomImageView from the static EditPhoto.rlEditPhoto. drag synthesises touch
 * strokes and sends them to the photo view or to the pickers, and the tests then read back the
 * badges, the price text, the overlay pixels and the static PictureUtils fields that Next fills.
 * EditPhotoInit.controllerText and the PriceToProductConverter list are static, so setUp blanks
 * the four comments and tearDown empties the product list to keep one test's state out of the
 * next. Other tests call the price, resize-brush, resize-bar and clear-percentage helpers directly
 * and check worked numbers.
 */
package com.pelleria.gettweak.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.TestSupport;
import com.pelleria.gettweak.custom.ClearPercentageCalculator;
import com.pelleria.gettweak.custom.CustomImageView;
import com.pelleria.gettweak.custom.ResizeSeekBar;
import com.pelleria.gettweak.object.IAPProduct;
import com.pelleria.gettweak.ui.EditPhotoInit;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;
import com.pelleria.gettweak.utilitys.ResizeBrushHelpClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor: marking tweaks on the cached photo, the price, the free preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The activity, its editor panel and the photo view, rebuilt for every test by setUp.
     */
    private EditPhoto editPhoto;
    private EditPhotoInit editor;
    private CustomImageView photo;

    @Before
    public void setUp() {
        TestSupport.initApp();
        // a phone's storage, where Next writes the marked photo for the upload
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The four comment slots are static and outlive the activity, so blanking them keeps a
        // comment typed in one test from showing up in another.
        for (int i = 0; i < 4; i++) {
            EditPhotoInit.controllerText[i] = "";
        }
        // The editor takes its photo from PictureUtils.cachedBitmap, so the bitmap has to be in
        // place before buildActivity runs.
        Bitmap picture = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        PictureUtils.cachedBitmap = picture;
        editPhoto = Robolectric.buildActivity(EditPhoto.class).setup().get();
        // The panel is read from a static field of EditPhoto, which is filled while the activity
        // is set up.
        editor = EditPhoto.rlEditPhoto;
        photo = editor.imgSetPicture;
    }

    @After
    public void tearDown() {
        // Without this, a test that fills the store product list would make later price strings
        // use the store's format instead of dollars.
        PriceToProductConverter.productsList.clear();
        PriceToProductConverter.isProductListFilled = false;
    }

    /** Drags from (x1, y1) to (x2, y2) over the view, in fractions of its size. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        // lets a panel that has just been shown get its layout first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // All four events share the down time t and are spaced 10 ms apart in event time.
        long t = SystemClock.uptimeMillis();
        int w = view.getWidth(), h = view.getHeight();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The fractions place the down at the start, one move halfway, one move at the end and the
        // up at the end. For example, drag(view, 0.4, 0.5, 0.6, 0.5) on a view 400 px wide gives x
        // = 160, 200, 240, 240.
        float[] at = {0f, 0.5f, 1f, 1f};
        for (int i = 0; i < actions.length; i++) {
            // Coordinates are in view pixels, found as the fraction times the width or height. The
            // last argument is a meta state of 0.
            MotionEvent e = MotionEvent.obtain(t, t + 10 * i, actions[i],
                    w * (x1 + (x2 - x1) * at[i]), h * (y1 + (y2 - y1) * at[i]), 0);
            view.dispatchTouchEvent(e);
            // Each event is recycled right after dispatch, so nothing may keep a reference to it
            // past dispatchTouchEvent.
            e.recycle();
        }
    }

    /** A stroke across the photo view at height y (fraction of the view). */
    private void stroke(float y) {
        // The stroke is horizontal and runs from 40% to 60% of the width, so it always crosses the
        // view's vertical centre line.
        drag(photo, 0.4f, y, 0.6f, y);
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Only red, green and blue are compared, each within 3, so alpha and small rounding
     * differences in the drawn overlay do not fail the check.
     */
    private static void assertColor(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 3);
        assertEquals(Color.green(expected), Color.green(actual), 3);
        assertEquals(Color.blue(expected), Color.blue(actual), 3);
    }

    @Test
    public void marksTweaksWithTheFourToolsAndUndoesThem() {
        assertEquals("$0.00", text(editor.txtPrice));
        assertFalse(editor.rlNext.isEnabled());

        // Remove is chosen and its comment typed before the stroke, so the comment belongs to the
        // Remove tool.
        editor.llRemove.performClick();
        editor.edComment.setText("spot on the chin");
        stroke(0.5f);
        assertEquals("1", text(editor.txtRemoveNumber));
        assertEquals(View.VISIBLE, editor.rlRemoveNumber.getVisibility());
        // The view's centre is the photo's centre: the stroke marks it in the remove colour.
        assertColor(Color.parseColor("#FF4A4A"), photo.getOverlayBitmap().getPixel(200, 300));
        // One tweak costs $0.99. Once something is drawn, the undo/share button switches to undo
        // and Next turns on.
        assertEquals("$0.99", text(editor.txtPrice));
        assertEquals("undo", editor.imgUndoShare.getTag());
        assertTrue(editor.rlNext.isEnabled());

        // Slim: the stroke becomes an oval that follows the resize bar.
        editor.llSlim.performClick();
        // Switching tool shows that tool's comment, which is empty for Slim. The Remove comment is
        // kept and comes back when Remove is chosen again, as checked further down.
        assertEquals("", text(editor.edComment));
        stroke(0.25f);
        assertEquals("1", text(editor.txtSlimNumber));
        assertEquals(View.VISIBLE, editor.resizeSeekBar.getVisibility());
        assertEquals(View.VISIBLE, editor.tutorial_resize.getVisibility());
        // The first ellipse is copied so that its size before resizing stays available for the
        // comparison after the bar is dragged.
        RectF drawn = new RectF(photo.ellipses.get(0));
        assertColor(Color.parseColor("#5EC9EC"), photo.getOverlayBitmap().getPixel((int) drawn.centerX(), (int) drawn.centerY()));
        // Dragging the bar from 90% to its right end must grow the oval both wider and taller.
        drag(editor.resizeSeekBar, 0.9f, 0.5f, 1f, 0.5f);
        assertTrue(photo.ellipses.get(0).width() > drawn.width());
        assertTrue(photo.ellipses.get(0).height() > drawn.height());
        editor.imgCloseComment.performClick();
        assertEquals(View.GONE, editor.resizeSeekBar.getVisibility());

        // Enhance: its stroke asks for the enhance comment, which is kept for that tool.
        editor.llEnhance.performClick();
        stroke(0.75f);
        assertEquals(View.VISIBLE, editor.edCommentEnhance.getVisibility());
        editor.edCommentEnhance.setText("brighter eyes");
        editor.imgCloseComment.performClick();
        assertEquals(View.GONE, editor.edCommentEnhance.getVisibility());
        assertEquals("1", text(editor.txtEnhanceNumber));
        // Slot 2 of controllerText holds the Enhance comment.
        assertEquals("brighter eyes", EditPhotoInit.controllerText[2]);

        // Tan: its stroke opens the pickers, and its colour follows them.
        editor.llTan.performClick();
        stroke(0.6f);
        assertEquals(View.VISIBLE, editor.colorSeekBar.getVisibility());
        assertEquals(View.VISIBLE, editor.svBar.getVisibility());
        assertEquals(View.VISIBLE, editor.tutorial_color.getVisibility());
        // The fourth draw is the tan stroke. It is taken before the pickers move so that its
        // colour can be followed.
        CustomImageView.Draw tan = photo.draws.get(3);
        // Each picker drag must make the tan draw take that picker's current colour.
        drag(editor.colorSeekBar, 0.3f, 0.5f, 0.35f, 0.5f);
        assertEquals(editor.colorSeekBar.getColor(), tan.getColor());
        drag(editor.svBar, 0.7f, 0.5f, 0.7f, 0.5f);
        assertEquals(editor.svBar.getColor(), tan.getColor());
        editor.imgCloseComment.performClick();
        assertEquals(View.GONE, editor.colorSeekBar.getVisibility());
        assertEquals("1", text(editor.txtTanNumber));
        // Four tweaks cost $3.99. As calculatePrice shows, n tweaks cost n dollars less a cent.
        assertEquals("$3.99", text(editor.txtPrice));
        assertTrue(editor.rlNext.isEnabled());

        editor.llRemove.performClick();
        assertEquals("spot on the chin", text(editor.edComment));

        // Undo removes the last draw first, so the tan mark goes: its badge hides and the price
        // drops to $2.99.
        editor.rlUndoAndShare.performClick();
        assertEquals(3, photo.draws.size());
        assertEquals(View.GONE, editor.rlTanNumber.getVisibility());
        assertEquals("$2.99", text(editor.txtPrice));
        for (int i = 0; i < 3; i++) {
            editor.rlUndoAndShare.performClick();
        }
        // After three more undos the overlay at the photo's centre is fully transparent (0), and
        // the button is back to share.
        assertEquals(0, photo.getOverlayBitmap().getPixel(200, 300));
        assertEquals("share", editor.imgUndoShare.getTag());
        assertEquals("$0.00", text(editor.txtPrice));
        assertFalse(editor.rlNext.isEnabled());
        // With nothing left to undo, the button shares: it starts a chooser that wraps an
        // ACTION_SEND intent.
        editor.rlUndoAndShare.performClick();
        Intent chooser = shadowOf(editPhoto).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void refusesTheTwentyFirstTweakAndDiscardsOnBack() {
        // Strokes go at heights 0.05, 0.09 and so on up to 0.85, one per tweak. The twenty-first
        // stroke is the one that must be refused.
        for (int i = 0; i < 21; i++) {
            stroke(0.05f + i * 0.04f);
        }
        // The count stays at 20, the price stops at $19.99, and the refusal is shown in a dialog.
        assertEquals(20, photo.draws.size());
        assertEquals("$19.99", text(editor.txtPrice));
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You can only request 20 tweaks per photo.", shadowOf(limit).getMessage().toString());
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        editor.edComment.setText("everything");
        // Back with marks on the photo asks for confirmation first.
        editor.rlBack.performClick();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to go back?", shadowOf(discard).getTitle().toString());
        discard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs what the confirmation posted to the main looper before isFinishing is checked.
        // It must also have cleared the Remove comment in slot 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editPhoto.isFinishing());
        assertEquals("", EditPhotoInit.controllerText[0]);
    }

    @Test
    public void freePreviewShowsTheMarkedPhotoAndSendsToTheArtist() {
        // No tool is picked, so this stroke is a Remove mark at the centre. With the tan stroke
        // that follows there are two tweaks, costing $1.99.
        stroke(0.5f);
        editor.llTan.performClick();
        stroke(0.3f);
        editor.imgCloseComment.performClick();
        // Next writes the marked photo (external storage was mounted in setUp) and starts
        // FreePreview.
        editor.rlNext.performClick();
        Intent next = shadowOf(editPhoto).getNextStartedActivity();
        assertEquals(FreePreview.class.getName(), next.getComponent().getClassName());

        FreePreview preview = Robolectric.buildActivity(FreePreview.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.imgFreePreview)).getDrawable()).getBitmap();
        // The identity check means the preview shows the very bitmap held in
        // PictureUtils.editedBitmap.
        assertTrue(shown == PictureUtils.editedBitmap);
        int marked = shown.getPixel(200, 300);
        // The centre pixel carries the red remove mark over the grey photo, so red is high and
        // green is low.
        assertTrue(Color.red(marked) > 200 && Color.green(marked) < 120);
        assertEquals("$1.99", text((TextView) preview.findViewById(R.id.txtFreePreviewPrice)));
        // The tweak count sits inside the sentence, with a line break right after it.
        assertTrue(text((TextView) preview.findViewById(R.id.txtFreePreviewContent)).contains("perform 2 \ntweaks"));

        preview.findViewById(R.id.rlQuestionMark).performClick();
        Intent help = shadowOf(preview).getNextStartedActivity();
        HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        helpScreen.findViewById(R.id.back).performClick();
        assertTrue(helpScreen.isFinishing());

        // Send to Artist starts Loading and finishes the preview.
        preview.findViewById(R.id.btnSendToArtist).performClick();
        assertEquals(Loading.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void calculatePriceCountsAtMostTwentyTweaks() {
        assertEquals("$0.00", EditPhoto.calculatePrice(0, false));
        assertEquals("$0.99", EditPhoto.calculatePrice(1, false));
        assertEquals("$2.99", EditPhoto.calculatePrice(3, false));
        assertEquals("$19.99", EditPhoto.calculatePrice(20, false));
        // The count is capped at 20, so 25 tweaks still cost $19.99.
        assertEquals("$19.99", EditPhoto.calculatePrice(25, false));
        // With the store's products the store price shows, unless the $ price is asked for.
        PriceToProductConverter.productsList.add(new IAPProduct("com.pelleria.gettweak.edit1", "€0,99"));
        PriceToProductConverter.productsList.add(new IAPProduct("com.pelleria.gettweak.edit3", "€2,99"));
        PriceToProductConverter.isProductListFilled = true;
        // With the list flagged as filled, the price comes from the store product for that count
        // (edit3 for 3) and is also kept in PictureUtils.localPrice. Zero tweaks give the store's
        // format with zeros.
        assertEquals("€0,00", EditPhoto.calculatePrice(0, false));
        assertEquals("€2,99", EditPhoto.calculatePrice(3, false));
        assertEquals("€2,99", PictureUtils.localPrice);
        // Passing true asks for the dollar form whatever the store holds.
        assertEquals("$2.99", EditPhoto.calculatePrice(3, true));
    }

    @Test
    public void nextFillsTheDescriptionsByTheirRules() {
        // The tweaks are a Remove mark with no comment, an Enhance mark commented "eyes", and a
        // Tan mark whose comment "warm" is typed before its stroke.
        stroke(0.2f);
        editor.llEnhance.performClick();
        stroke(0.4f);
        editor.edCommentEnhance.setText("eyes");
        editor.imgCloseComment.performClick();
        editor.llTan.performClick();
        editor.edComment.setText("warm");
        stroke(0.6f);
        // The tan colour is set directly so that the expected hex string is known.
        photo.draws.get(2).setColor(Color.parseColor("#A0522D"));
        editor.imgCloseComment.performClick();

        editor.rlNext.performClick();
        // A tool with marks but no comment sends "1", a tool with no marks sends "", and a comment
        // is sent as typed. Tan adds "," plus a line break and then " #RRGGBB" after its comment.
        assertEquals("1", PictureUtils.description_remove);
        assertEquals("", PictureUtils.description_slim);
        assertEquals("eyes", PictureUtils.description_enhance);
        assertEquals("warm,\n #A0522D", PictureUtils.description_tan);
        // Three tweaks give $2.99.
        assertEquals("$2.99", PictureUtils.price);

        EditPhotoInit.controllerText[3] = "";
        editor.rlNext.performClick();
        // With the tan comment blanked, only the colour part is left, still with its leading
        // space.
        assertEquals(" #A0522D", PictureUtils.description_tan);
    }

    @Test
    public void setEditNumberShowsBadgesAndEnablesNext() {
        // The four counts are remove, slim, enhance and tan, going by the badges they drive.
        editor.setEditNumber(2, 0, 0, 0);
        assertEquals("2", text(editor.txtRemoveNumber));
        assertEquals(View.GONE, editor.rlSlimNumber.getVisibility());
        assertTrue(editor.rlNext.isEnabled());
        // An enabled Next is fully opaque; a disabled Next is drawn at alpha 0.4.
        assertEquals(1f, editor.rlNext.getAlpha(), 0f);

        editor.setEditNumber(0, 0, 0, 0);
        assertEquals(View.GONE, editor.rlRemoveNumber.getVisibility());
        assertFalse(editor.rlNext.isEnabled());
        assertEquals(0.4f, editor.rlNext.getAlpha(), 0f);

        // A tan mark alone enables Next through its drawn colour, but not while the pickers are open.
        editor.llTan.performClick();
        stroke(0.5f);
        // While the tan pickers are open, Next stays disabled, even when other marks are counted.
        editor.setEditNumber(0, 0, 0, 1);
        assertFalse(editor.rlNext.isEnabled());
        editor.setEditNumber(1, 0, 0, 1);
        assertFalse(editor.rlNext.isEnabled());
        editor.imgCloseComment.performClick();
        // Next is switched off first, so the true that follows can only come from this call.
        editor.rlNext.setEnabled(false);
        editor.setEditNumber(0, 0, 0, 1);
        assertTrue(editor.rlNext.isEnabled());
    }

    @Test
    public void resizeBrushKeepsTheBoundsAndScalesTheOval() {
        // The bounds are kept in static state across calls, so they are reset first.
        ResizeBrushHelpClass.resetMaxMinCoords();
        // The array is maxX, minX, maxY, minY. After the points (100, 200), (300, 150) and (250,
        // 250), x runs from 100 to 300 and y from 150 to 250.
        assertArrayEquals(new float[]{100, 100, 200, 200}, ResizeBrushHelpClass.findMinMaxXY(100, 200), 0f);
        ResizeBrushHelpClass.findMinMaxXY(300, 150);
        assertArrayEquals(new float[]{300, 100, 250, 150}, ResizeBrushHelpClass.findMinMaxXY(250, 250), 0f);

        Context context = RuntimeEnvironment.getApplication();
        // resizePoints is given no view. The asserts expect the view just built to be the one
        // whose scaledValues and first ellipse change.
        CustomImageView view = new CustomImageView(context);
        view.setImageBitmap(Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888));
        view.values = new float[]{300, 100, 250, 150};
        view.ellipses.add(new RectF());
        // Ranges 700, 100, 1100 and 300 (the vertical ones times the ratio 2) average 550.
        ResizeBrushHelpClass.resizePoints(0.1f);
        // A tenth of 550 is 55. The x bounds move out by 55 (300 to 355 and 100 to 45), and the y
        // bounds move out by 55 / 2 = 27.5 (250 to 277.5 and 150 to 122.5).
        assertArrayEquals(new float[]{355, 45, 277.5f, 122.5f}, view.scaledValues, 0.01f);
        // The ellipse is left minX, top minY, right maxX, bottom maxY.
        assertEquals(new RectF(45, 122.5f, 355, 277.5f), view.ellipses.get(0));
        // Width 310 is more than height 155, so the oval counts as horizontal.
        assertFalse(ResizeBrushHelpClass.isOvalVertical());
        // Shrinking past the middle keeps the last bounds.
        ResizeBrushHelpClass.resizePoints(-1f);
        assertArrayEquals(new float[]{355, 45, 277.5f, 122.5f}, view.scaledValues, 0.01f);

        // For both axes, a small positive step is accepted and a large negative step is refused.
        assertTrue(ResizeBrushHelpClass.checkVerticalLimit(10, 2));
        assertFalse(ResizeBrushHelpClass.checkVerticalLimit(-60, 2));
        assertTrue(ResizeBrushHelpClass.checkHorizontalLimit(10, 2));
        assertFalse(ResizeBrushHelpClass.checkHorizontalLimit(-250, 2));
    }

    @Test
    public void resizeBarStartsCentredAndGetsItsSaturationOrValueBackOnRestore() {
        // The bar gets an id because saveHierarchyState stores state only for views that have one.
        ResizeSeekBar bar = new ResizeSeekBar(editPhoto);
        bar.setId(R.id.resize_seek_bar);
        // The bar is measured and laid out at an exact 300 x 60.
        bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        // Laid out before any colour is set, the pointer is at the centre, where the colour is the one set.
        bar.setColor(Color.BLUE);
        assertColor(Color.BLUE, bar.getColor());
        SparseArray<Parcelable> state = new SparseArray<Parcelable>();
        // A restore after a saturation change, and later after a value change, must give back the
        // same colour. So both saturation and value have to be part of the saved state.
        bar.setSaturation(0.5f);
        int saturated = bar.getColor();
        bar.saveHierarchyState(state);
        bar.restoreHierarchyState(state);
        assertColor(saturated, bar.getColor());
        bar.setValue(0.5f);
        int dark = bar.getColor();
        bar.saveHierarchyState(state);
        bar.restoreHierarchyState(state);
        assertColor(dark, bar.getColor());
    }

    @Test
    public void clearPercentageCountsClearedCells() {
        // 100 x 100 px gives 20 x 20 cells of 5 px.
        ClearPercentageCalculator calculator = new ClearPercentageCalculator(100, 100);
        // Radius 12 clears a square of 2 cells each side: 25 cells.
        assertEquals(25 / 400f, calculator.clearImageAt(50, 50, 12), 1e-6f);
        // Clearing the same spot again adds nothing: each cell is counted once, and the result is
        // the share cleared so far.
        assertEquals(25 / 400f, calculator.clearImageAt(50, 50, 12), 1e-6f);
        // Point (20, 20) lies in cell 4 and clears cells 2 to 6, which do not overlap cells 8 to
        // 12 around (50, 50). That adds another 25 cells, for 50.
        assertEquals(50 / 400f, calculator.clearImageAt(20, 20, 12), 1e-6f);
        // Cells past the edge are ignored.
        assertEquals(59 / 400f, calculator.clearImageAt(99, 99, 12), 1e-6f);
        // Before this reset, (99, 99) in cell 19 reached cells 17 to 21 on each axis, of which
        // only 17 to 19 exist. That is 9 cells, for 59 in all. After the reset the count starts
        // again from zero, and radius 0 still clears the one cell under the point.
        calculator.resetAll();
        assertEquals(1 / 400f, calculator.clearImageAt(50, 50, 0), 1e-6f);
    }
}
