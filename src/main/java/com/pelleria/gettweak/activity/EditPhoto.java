/*
 * Runs the screen where the user marks tweaks on a cached photo in four categories, selected by
 * index 0 to 3, writes a comment for each, picks colours for the last category and then moves on
 * to a preview. onCreate shows PictureUtils.cachedBitmap in the drawing view, writes a JPEG copy
 * to external storage and attaches every listener. A count callback from the image view updates
 * the static counters, the undo/share button and the price label built by calculatePrice. Keyboard
 * show and hide events pass through kbMessageHandler into isKeyBoardOpen, which the click handlers
 * read. Next stores the edited bitmap, price and per-category descriptions in PictureUtils static
 * fields before FreePreview starts, and confirming back clears the shared controllerText array.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelleria.gettweak.ColorSeekBar.ColorSeekBar;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.custom.CustomImageView;
import com.pelleria.gettweak.custom.SoftKeyboard;
import com.pelleria.gettweak.ui.EditPhotoInit;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;
import com.pelleria.gettweak.utilitys.ResizeBrushHelpClass;
import com.pelleria.gettweak.utilitys.Utilitys;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class EditPhoto extends Activity
{
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Time from SystemClock.elapsedRealtime of the last closeKeyBoard call that got through its
     * 250 ms guard; it is updated only when a call passes the guard.
     */
    private long mLastClickTime = 0;
    /**
     * Static root layout found in onCreate; every listener reaches its views through this field,
     * so it points at the most recently created instance.
     */
    public static EditPhotoInit rlEditPhoto;
    public SoftKeyboard softKeyboard;
    /**
     * Written only by kbMessageHandler, from SoftKeyboard events; the Next, back and closeKeyBoard
     * paths read it to decide whether to close the keyboard first.
     */
    public boolean isKeyBoardOpen = false;
    /**
     * Sum of all five counts from the last getNumber callback, including the crop count, which has
     * no counter of its own below.
     */
    public int numberOfDraw = 0;
    public static EditPhoto editPhoto;
    @BindView(R.id.rlParentEditPhoto)  RelativeLayout rlParentEditPhoto;

    /**
     * Per-category counts copied from getNumber; the Next handler reads them to decide whether an
     * empty comment is replaced by "1" and whether colour text is added.
     */
    public static int removeTweak = 0;
    public static int resizeTweak = 0;
    public static int enhanceTweak = 0;
    public static int colorTweak = 0;
    public static JSONObject jsonResizeObj;
    public static JSONObject jsonRemoveObj;
    public static JSONObject jsonEnhanceObj;
    public static JSONObject jsonColorObj;

    /**
     * Both are written on every calculatePrice call. priceStr keeps its value between calls, so
     * the store branch returns the last matched price if no product id matches the current count.
     */
    private static String priceStr ="";
    private static double price=1.00;

    // arg1 == 0: keyboard shown, otherwise keyboard hidden
    private Handler kbMessageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 0) {
                isKeyBoardOpen = true;
            } else {
                isKeyBoardOpen = false;
                // On hide, the grey background and cancel icon are restored unless the enhance
                // field is showing, matching the empty-text state set by the comment watchers.
                if (rlEditPhoto.edCommentEnhance.getVisibility() != View.VISIBLE) {
                    rlEditPhoto.rlComment.setBackgroundColor(Color.parseColor("#ebebeb"));
                    rlEditPhoto.cancelImg.setImageResource(R.mipmap.cancel_button);
                }
            }
            // Returning false lets the Handler go on to its own handleMessage, which the base
            // class leaves empty, so the message has no further effect.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_photo_screen);
        // Set before any listener is attached, because the tab handlers reach views through the
        // static editPhoto.
        this.editPhoto=this;
        // Looked up before ButterKnife.bind. setOnClickListener then needs both this view and the
        // bound rlParentEditPhoto, which is handed to SoftKeyboard, so this order must stay.
        rlEditPhoto = (EditPhotoInit) findViewById(R.id.rlEditPhoto);
        ButterKnife.bind(this);
        // Runs before the listeners are attached; the slim and tan handlers later read
        // Utilitys.screenWidth to place the arrow.
        Utilitys.initScreenSize(this);
        setOnClickListener();
        // cachedBitmap must be non-null here, since the next line calls toString on it. The file
        // name comes from that string, so each bitmap object gets its own name.
        rlEditPhoto.imgSetPicture.setImageBitmap(PictureUtils.cachedBitmap);
        saveImage(PictureUtils.cachedBitmap, PictureUtils.cachedBitmap.toString());
        // Plain reference assignment: originalBitmap and cachedBitmap now point to the same Bitmap
        // object.
        PictureUtils.originalBitmap = PictureUtils.cachedBitmap;
        rlEditPhoto.colorSeekBar.setBarMargin(0);
        rlEditPhoto.colorSeekBar.setColorBarPosition(50);
        rlEditPhoto.colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override public void onColorChangeListener(int position, int valuePosition, int color) {
                // Colour changes take effect only once something is drawn; they recolour only the
                // most recent draw, rebuild the saved path, redraw, and move svBar to the same
                // colour so both pickers agree.
                if (CustomImageView.instance.draws.size() != 0) {
                    CustomImageView.instance.draws.get(CustomImageView.instance.draws.size() - 1).setColor(color);
                    CustomImageView.instance.clearAndSavePath();
                    CustomImageView.instance.invalidate();
                    rlEditPhoto.svBar.setColor(color);
                }
            }
        });

        rlEditPhoto.svBar.setOnTouchListener(new View.OnTouchListener() {
            // Needs at least one draw, since it indexes size() - 1. Every touch event recolours
            // the latest draw with svBar's colour and enables Next; returning false leaves the
            // event to the bar itself.
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                rlEditPhoto.hideColorTutorial();
                CustomImageView.instance.draws.get(CustomImageView.instance.draws.size() - 1)
                        .setColor(rlEditPhoto.svBar.getColor());
                CustomImageView.instance.clearAndSavePath();
                CustomImageView.instance.invalidate();
                rlEditPhoto.rlNext.setEnabled(true);
                return false;
            }
        });

        rlEditPhoto.colorSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                rlEditPhoto.hideColorTutorial();
                return false;
            }
        });

        rlEditPhoto.resizeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Fires on every touch event, so the points are resized to the seek value each
                // time the finger moves, not only when it is lifted.
                ResizeBrushHelpClass.resizePoints(rlEditPhoto.resizeSeekBar.getSeekValue());
                return false;
            }
        });
    }

    /**
     * Attaches the tab, comment, keyboard, back, count, undo/share and Next listeners. It uses
     * rlParentEditPhoto, so it must run after ButterKnife.bind.
     */
    private void setOnClickListener() {
        rlEditPhoto.llRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs 0, 1 and 3 use the plain comment field, while enhance (2) uses
                // edCommentEnhance, so each of these tabs hides the enhance field first.
                editPhoto.rlEditPhoto.edCommentEnhance.setVisibility(View.GONE);
                editPhoto.rlEditPhoto.edComment.setVisibility(View.VISIBLE);
                rlEditPhoto.setSelectedItem(0);
                // The index passed to both colour helpers is the position in these four-element
                // arrays, so the order of the arrays must match the setSelectedItem indices.
                rlEditPhoto.changeImageControllerColor(new ImageView[]{rlEditPhoto.imgRemove,
                        rlEditPhoto.imgSlim, rlEditPhoto.imgEnhance, rlEditPhoto.imgTan}, 0);

                rlEditPhoto.changeTextControllerColor(new TextView[]{rlEditPhoto.txtRemove, rlEditPhoto.txtSlim,
                        rlEditPhoto.txtEnhance, rlEditPhoto.txtTan}, 0);
                // The arrow reappears only when hidden and the comment is still empty;
                // afterTextChanged hides it as soon as text is typed.
                if (rlEditPhoto.rlArrow.getVisibility() != View.VISIBLE && rlEditPhoto.edComment.getText().length() < 1) {
                    rlEditPhoto.rlArrow.setVisibility(View.VISIBLE);
                }
                // The arrow sits under the chosen tab at one quarter of screen width per index:
                // for a 1080 px screen that is 0 for remove, 270 for slim and 810 for tan. Enhance
                // hides the arrow instead.
                rlEditPhoto.rlArrow.animate().translationX(0).setDuration(150);
                // The enhance tab slides the comment bar down by 60 dp, so the other tabs slide it
                // back to 0 when it was moved.
                if(rlEditPhoto.rlComment.getTranslationY() != 0) {
                    rlEditPhoto.rlComment.animate().translationY(0).setDuration(150);
                }

                // Each category draws in its own colour; this sets the colour for strokes drawn
                // from now on.
                rlEditPhoto.imgSetPicture.changePaintColor(Color.parseColor("#FF4A4A"));
                rlEditPhoto.rlComment.setVisibility(View.VISIBLE);
            }
        });

        rlEditPhoto.llSlim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoto.rlEditPhoto.edCommentEnhance.setVisibility(View.GONE);
                editPhoto.rlEditPhoto.edComment.setVisibility(View.VISIBLE);
                rlEditPhoto.setSelectedItem(1);

                rlEditPhoto.changeImageControllerColor(new ImageView[]{rlEditPhoto.imgRemove,
                        rlEditPhoto.imgSlim, rlEditPhoto.imgEnhance, rlEditPhoto.imgTan}, 1);

                rlEditPhoto.changeTextControllerColor(new TextView[]{rlEditPhoto.txtRemove, rlEditPhoto.txtSlim,
                        rlEditPhoto.txtEnhance, rlEditPhoto.txtTan}, 1);
                if (rlEditPhoto.rlArrow.getVisibility() != View.VISIBLE && rlEditPhoto.edComment.getText().length() < 1) {
                    rlEditPhoto.rlArrow.setVisibility(View.VISIBLE);
                }
                float moveXposition = Utilitys.screenWidth / 4.0f;
                rlEditPhoto.rlArrow.animate().translationX(moveXposition).setDuration(150);
                if(rlEditPhoto.rlComment.getTranslationY() != 0) {
                    rlEditPhoto.rlComment.animate().translationY(0).setDuration(150);
                }
                rlEditPhoto.imgSetPicture.changePaintColor(Color.parseColor("#5EC9EC"));
                rlEditPhoto.rlComment.setVisibility(View.VISIBLE);
            }
        });
        rlEditPhoto.llEnhance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard close goes through the 250 ms guard, so a quick second tap on
                // enhance skips it, while the slide and hide below still run.
                closeKeyBoard();
                rlEditPhoto.setSelectedItem(2);

                rlEditPhoto.changeImageControllerColor(new ImageView[]{rlEditPhoto.imgRemove,
                        rlEditPhoto.imgSlim, rlEditPhoto.imgEnhance, rlEditPhoto.imgTan}, 2);

                rlEditPhoto.changeTextControllerColor(new TextView[]{rlEditPhoto.txtRemove, rlEditPhoto.txtSlim,
                        rlEditPhoto.txtEnhance, rlEditPhoto.txtTan}, 2);

                rlEditPhoto.rlComment.animate().translationY( Utilitys.
                        convertDpToPx(60,getApplicationContext())).setDuration(150);
                rlEditPhoto.rlArrow.setVisibility(View.GONE);
                rlEditPhoto.rlComment.setVisibility(View.GONE);
                rlEditPhoto.imgSetPicture.changePaintColor(Color.parseColor("#8580DB"));
            }
        });
        rlEditPhoto.llTan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoto.rlEditPhoto.edCommentEnhance.setVisibility(View.GONE);
                editPhoto.rlEditPhoto.edComment.setVisibility(View.VISIBLE);
                rlEditPhoto.setSelectedItem(3);
                rlEditPhoto.changeImageControllerColor(new ImageView[]{rlEditPhoto.imgRemove,
                        rlEditPhoto.imgSlim, rlEditPhoto.imgEnhance, rlEditPhoto.imgTan}, 3);

                rlEditPhoto.changeTextControllerColor(new TextView[]{rlEditPhoto.txtRemove, rlEditPhoto.txtSlim,
                        rlEditPhoto.txtEnhance, rlEditPhoto.txtTan}, 3);
                if (rlEditPhoto.rlArrow.getVisibility() != View.VISIBLE && rlEditPhoto.edComment.getText().length() < 1) {
                    rlEditPhoto.rlArrow.setVisibility(View.VISIBLE);
                }
                float moveXposition = 3 * (Utilitys.screenWidth / 4.0f);
                rlEditPhoto.rlArrow.animate().translationX(moveXposition).setDuration(150);
                if(rlEditPhoto.rlComment.getTranslationY() != 0) {
                    rlEditPhoto.rlComment.animate().translationY(0).setDuration(150);
                }
                rlEditPhoto.imgSetPicture.changePaintColor(Color.parseColor("#7CCB63"));
                rlEditPhoto.rlComment.setVisibility(View.VISIBLE);
            }
        });
        rlEditPhoto.edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty comment shows the tick icon; an empty one shows the cancel icon. The
                // close handler later compares that icon to decide whether to undo the last draw.
                if (s.length() > 0) {
                    rlEditPhoto.rlComment.setBackgroundColor(Color.parseColor("#ffffff"));
                    rlEditPhoto.cancelImg.setImageResource(R.mipmap.tick_button);
                    rlEditPhoto.rlArrow.setVisibility(View.GONE);
                } else {
                    rlEditPhoto.rlComment.setBackgroundColor(Color.parseColor("#ebebeb"));
                    rlEditPhoto.cancelImg.setImageResource(R.mipmap.cancel_button);
                }
                rlEditPhoto.setSelectedItemText(s.toString());
            }
        });
        rlEditPhoto.edCommentEnhance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The tick shows only while enhance (index 2) is selected. The text always goes
                // straight into slot 2 of controllerText.
                if (editable.length() > 0 && rlEditPhoto.getSelectedOptionIndex() == 2) {
                    rlEditPhoto.rlComment.setBackgroundColor(Color.parseColor("#ffffff"));
                    rlEditPhoto.cancelImg.setImageResource(R.mipmap.tick_button);
                    rlEditPhoto.rlArrow.setVisibility(View.GONE);
                } else {
                    rlEditPhoto.rlComment.setBackgroundColor(Color.parseColor("#ebebeb"));
                    rlEditPhoto.cancelImg.setImageResource(R.mipmap.cancel_button);
                }
                rlEditPhoto.controllerText[2] = editable.toString();
            }
        });
        rlEditPhoto.imgCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the colour picker is open, close is allowed only if isTickBoxEnabled
                // accepts the last draw's colour. When it is closed, a non-empty enhance comment
                // is committed and the bar slid away; in any other case only the keyboard is
                // closed.
                if(rlEditPhoto.colorSeekBar.getVisibility() == View.VISIBLE) {
                    if(isTickBoxEnabled()) {
                        rlEditPhoto.colorSeekBar.setVisibility(View.GONE);
                        rlEditPhoto.svBar.setVisibility(View.GONE);
                        rlEditPhoto.edComment.setVisibility(View.VISIBLE);
                        rlEditPhoto.cancelImg.setImageResource(R.mipmap.cancel_button);
                        rlEditPhoto.enableClickViews();
                        rlEditPhoto.imgCloseComment.setBackgroundColor(Color.TRANSPARENT);
                    }
                }else if(rlEditPhoto.colorSeekBar.getVisibility() != View.VISIBLE){
                    if (rlEditPhoto.edCommentEnhance.getVisibility() == View.VISIBLE){
                        if(rlEditPhoto.edCommentEnhance.getText().length() > 0) {
                            rlEditPhoto.enableClickViews();
                            closeKeyBoard();
                            rlEditPhoto.rlComment.animate().translationY(Utilitys.
                                    convertDpToPx(60, getApplicationContext())).setDuration(150);
                            rlEditPhoto.rlArrow.setVisibility(View.GONE);
                            rlEditPhoto.controllerText[2] = rlEditPhoto.edCommentEnhance.getText().toString();
                        }
                    }else{
                        closeKeyBoard();
                    }
                }
                if (rlEditPhoto.resizeSeekBar.getVisibility() == View.VISIBLE) {

                    // All four scale values are reset to zero when the resize bar is dismissed,
                    // before the bar is hidden and the other controls are re-enabled.
                    CustomImageView.instance.scaledValues[0] = 0.0f;
                    CustomImageView.instance.scaledValues[1] = 0.0f;
                    CustomImageView.instance.scaledValues[2] = 0.0f;
                    CustomImageView.instance.scaledValues[3] = 0.0f;
                    rlEditPhoto.resizeSeekBar.setVisibility(View.GONE);
                    rlEditPhoto.enableClickViews();
                }
                // closing an empty enhance comment drops the last drawn tweak
                if(rlEditPhoto.edCommentEnhance.getVisibility() == View.VISIBLE &&
                        rlEditPhoto.cancelImg.getDrawable().getConstantState()  ==
                                getResources().getDrawable(R.mipmap.cancel_button).getConstantState()){
                    // The icon test works because drawables loaded from one resource share a
                    // ConstantState, so a match means the cancel icon, not the tick, is showing.
                    // The text is cleared so the next enhance entry starts empty.
                    CustomImageView.instance.Undo();
                    rlEditPhoto.edCommentEnhance.setText("");
                }
                // Uses edComment's window token; it is requested on every close tap, whichever
                // branch ran.
                hideKeyboard();
            }
        });
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keyboard events are posted to kbMessageHandler rather than handled here, so
        // isKeyBoardOpen and the comment bar change on the Looper thread that created the handler,
        // the one that built this activity.
        softKeyboard = new SoftKeyboard(rlParentEditPhoto, im);
        softKeyboard.setSoftKeyboardCallback(new SoftKeyboard.SoftKeyboardChanged() {
            @Override
            public void onSoftKeyboardHide() {
                Message msg = new Message();
                msg.arg1 = 1;
                kbMessageHandler.sendMessage(msg);
            }

            @Override
            public void onSoftKeyboardShow() {
                Message msg = new Message();
                msg.arg1 = 0;
                kbMessageHandler.sendMessage(msg);
            }
        });
        rlEditPhoto.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On Yes, all four comment slots in the static controllerText are cleared so a
                // later editing session does not inherit them; No only closes the dialog.
                new AlertDialog.Builder(EditPhoto.this)
                        .setTitle("Are you sure you want to go back?")
                        .setMessage("All changes will be discarded.")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                EditPhotoInit.controllerText[0] = "";
                                EditPhotoInit.controllerText[1] = "";
                                EditPhotoInit.controllerText[2] = "";
                                EditPhotoInit.controllerText[3] = "";
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        rlEditPhoto.imgSetPicture.numberOfPaint = new CustomImageView.NumberOfPaint() {
            @Override
            public void getNumber(int remove, int slim, int enhance, int tan, int cropTool) {
                // Called by the image view whenever its per-category counts change; the crop count
                // adds to the total but is not stored elsewhere.
                rlEditPhoto.setEditNumber(remove, slim, enhance, tan);
                numberOfDraw = remove + slim + enhance + tan + cropTool;
                removeTweak = remove;
                resizeTweak = slim;
                enhanceTweak = enhance;
                colorTweak = tan;

                // at most 20 tweaks per photo
                if(numberOfDraw >= 20) {
                    // Once the total reaches 20, the static flag on CustomImageView is turned off.
                    CustomImageView.drawingEnabled = false;
                }
                if(numberOfDraw > 0) {
                    // The button's tag holds its mode, so a tag must already be set. With any
                    // tweak it becomes undo; at zero it goes back to share. Each switch happens
                    // only when the mode actually changes.
                    if(rlEditPhoto.imgUndoShare.getTag().equals("share")) {
                        rlEditPhoto.imgUndoShare.setImageResource(R.mipmap.undo_draw);
                        rlEditPhoto.imgUndoShare.setTag("undo");
                    }
                }
                else {
                    if(rlEditPhoto.imgUndoShare.getTag().equals("undo")) {
                        rlEditPhoto.imgUndoShare.setImageResource(R.mipmap.share_image);
                        rlEditPhoto.imgUndoShare.setTag("share");
                    }
                }
                // Long store price strings get the smaller text size. For example, 3 tweaks with
                // no store list gives "$2.99", which is 5 characters and keeps size 18.
                if(calculatePrice(EditPhoto.this.numberOfDraw,false).length() > 10) {
                    rlEditPhoto.txtPrice.setTextSize(13);
                    rlEditPhoto.txtPrice.setText(calculatePrice(EditPhoto.this.numberOfDraw,false));
                }else {
                    rlEditPhoto.txtPrice.setTextSize(18);
                    rlEditPhoto.txtPrice.setText(calculatePrice(EditPhoto.this.numberOfDraw,false));
                }
                PictureUtils.numberOfDraws = numberOfDraw;
            }

            @Override
            public void limitDraw(boolean isLimit) {
                 // isLimitDialogShowing stops a second limit dialog from opening while one is
                 // showing. It is cleared only when that dialog is dismissed.
                 if(!isLimit && !isLimitDialogShowing){
                    isLimitDialogShowing = true;
                    showMessage();
                }
            }
        };

        rlEditPhoto.rlUndoAndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag decides the action: share sends the image out through PictureUtils, and
                // undo removes the last draw, which in turn triggers getNumber again.
                if(rlEditPhoto.imgUndoShare.getTag().equals("share"))
                    PictureUtils.shareImage(EditPhoto.this);
                else if(rlEditPhoto.imgUndoShare.getTag().equals("undo")){
                    rlEditPhoto.imgSetPicture.Undo();
                }
            }
        });
        rlEditPhoto.rlNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isKeyBoardOpen){
                    softKeyboard.closeSoftKeyboard();
                }
                // Captures what is on screen, with the tweaks drawn in, before caching it. The
                // price is taken with useDefaultPrice true, so it is always the dollar string, for
                // example "$3.99" for 4 tweaks.
                PictureUtils.editedBitmap = rlEditPhoto.imgSetPicture.getBitmapOnScreen();
                PictureUtils.saveToCacheFileEdited(EditPhoto.this);
                PictureUtils.price = calculatePrice(numberOfDraw,true);
                // An empty comment for a category that has tweaks is sent as "1"; otherwise the
                // typed text is sent as it is, including empty text when there are no tweaks.
                if(rlEditPhoto.controllerText[0].length() < 1 && removeTweak > 0){
                    PictureUtils.description_remove = "1";
                }else {
                    PictureUtils.description_remove = rlEditPhoto.controllerText[0];
                }
                if(rlEditPhoto.controllerText[1].length() < 1 && resizeTweak > 0){
                    PictureUtils.description_slim = "1";
                }else {
                    PictureUtils.description_slim = rlEditPhoto.controllerText[1];
                }
                if(rlEditPhoto.controllerText[2].length() < 1 && enhanceTweak >0){
                    PictureUtils.description_enhance = "1";
                }else {
                    PictureUtils.description_enhance = rlEditPhoto.controllerText[2];
                }
                // The tan description always carries the colour list from getHexaColors when
                // colour tweaks exist. Typed text comes first, followed by a comma, a newline and
                // a space.
                if(colorTweak >0) {
                    if (rlEditPhoto.controllerText[3].length() < 1) {
                        PictureUtils.description_tan = " " + CustomImageView.instance.getHexaColors();
                    } else {
                        PictureUtils.description_tan = rlEditPhoto.controllerText[3]
                                + ","+"\n"+" " + CustomImageView.instance.getHexaColors();
                    }
                }else{
                    PictureUtils.description_tan = "";
                }

                Intent intent = new Intent(EditPhoto.this, FreePreview.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // A first back press with the keyboard open only closes the keyboard; otherwise the same
        // discard dialog as the back button appears, with a differently worded title.
        if(isKeyBoardOpen){
            softKeyboard.closeSoftKeyboard();
        }else{
            new AlertDialog.Builder(this)
                    .setTitle("Are u sure do you want to go back?")
                    .setMessage("All changes will be discarded.")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditPhotoInit.controllerText[0] = "";
                            EditPhotoInit.controllerText[1] = "";
                            EditPhotoInit.controllerText[2] = "";
                            EditPhotoInit.controllerText[3] = "";
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }
    /**
     * Slides the comment bar down 60 dp and hides the arrow when the keyboard is already closed;
     * if it is open, it only asks SoftKeyboard to close it. Calls less than 250 ms after the last
     * accepted one do nothing.
     */
    private void closeKeyBoard() {
        // ignore repeated calls within 250 ms
        if (SystemClock.elapsedRealtime() - mLastClickTime < 250) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (isKeyBoardOpen) {
            softKeyboard.closeSoftKeyboard();
        }else {
            rlEditPhoto.rlComment.animate().translationY(Utilitys.
                    convertDpToPx(60, getApplicationContext())).setDuration(150);
            rlEditPhoto.rlArrow.setVisibility(View.GONE);
        }
    }
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses edComment's window token, so it hides the keyboard for this window whichever field
        // has focus.
        imm.hideSoftInputFromWindow(rlEditPhoto.edComment.getWindowToken(), 0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the keyboard callback, then records the closing time. In the pattern, SS is
        // milliseconds padded to at least two digits.
        softKeyboard.unRegisterSoftKeyboardCallback();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }

    /**
     * Set in limitDraw before the dialog opens and cleared in the dismiss listener, so only one
     * limit dialog can be open at a time.
     */
    private boolean isLimitDialogShowing = false;

    private void showMessage() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, R.style.AlertDialogBuilder);
        AlertDialog.Builder al = new AlertDialog.Builder(ctw);
        al.setMessage("You can only request 20 tweaks per photo.");
        al.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dismiss listener runs on any dismissal, not only OK, so the flag is cleared even
        // when the dialog is closed another way.
        al.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isLimitDialogShowing = false;
            }
        });
        al.show();
    }
    /**
     * Caps the count at 20, then sets price to 0.99 plus one per extra tweak: 1 gives 0.99, 5
     * gives 4.99, 25 is capped to 20 and gives 19.99, and 0 gives 0. The store branch runs only if
     * the product list is filled and useDefaultPrice is false.
     */
    public static String calculatePrice(int numberDraw, boolean useDefaultPrice){
        String strPrice;
        if(numberDraw > 20){
            numberDraw = 20 ;
        }
        if(numberDraw >0){
            price = 0.99 + numberDraw -1;
        } else{
            price = 0;
        }

        // store prices are used when available, otherwise the local dollar price
        if(PriceToProductConverter.isProductListFilled && !useDefaultPrice) {
            // With no tweaks, the first product's price string is reused with every digit turned
            // into 0, so a string like "$0.99" shows as "$0.00" in the store's format.
            if (numberDraw == 0) {
                priceStr = PriceToProductConverter.productsList.get(0).getPrice();
                priceStr = priceStr.replaceAll("[0-9]", "0");
                strPrice = priceStr;
            }else {
                // Scans every product and keeps the last one whose id matches, ignoring case, the
                // id returned by nrDrawsToProduct for this count, also copying it to
                // PictureUtils.localPrice.
                for (int i = 0; i < PriceToProductConverter.productsList.size(); i++) {
                    if (PriceToProductConverter.productsList.get(i).getProductId().
                            equalsIgnoreCase(PriceToProductConverter.nrDrawsToProduct(String.valueOf(numberDraw)))) {
                        priceStr = PriceToProductConverter.productsList.get(i).getPrice();
                        PictureUtils.localPrice = priceStr;
                    }
                }
                strPrice = priceStr;
            }
        }else{
            // String.format uses the default locale, so the decimal separator follows the device
            // setting; for example, 5 tweaks can give "$4,99" rather than "$4.99".
            strPrice = "$"+String.format("%.2f",price);
        }

        return strPrice;
    }
    private void saveImage(Bitmap finalBitmap, String image_name) {

        // Writes into a Tweak folder at the external storage root, replacing any file with the
        // same name, as JPEG at quality 90. Write errors are only printed, and the scan still
        // runs.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Tweak/");
        myDir.mkdirs();
        String fname = "Image-" + image_name+ ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so other apps can list it; the completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[] {file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    public boolean isTickBoxEnabled(){

        // Both colours are masked to their 24 RGB bits and printed as six hex digits, so alpha is
        // ignored.
        String svBarCol = String.format("#%06X", (0xFFFFFF & rlEditPhoto.svBar.getColor()));
        Log.e("svBarCol","svBarCol: "+ svBarCol);
        // Needs at least one draw. Returns false only when the last draw is black while svBar is
        // not: a black draw with svBar at 0xFF0000 gives false, while a red draw gives true.
        String colorName = String.format("#%06X", (0xFFFFFF & CustomImageView.instance.draws.get(CustomImageView.instance.draws.size() - 1).getColor()));
        if (!colorName.equalsIgnoreCase("#000000") || svBarCol.equalsIgnoreCase("#000000")) {
            return true;
        }
        else {
            return false;
        }
    }
}
