/*
 * Inflates the photo edit screen into a custom RelativeLayout, stores its child views in public
 * fields, and sizes the header, the bottom controller, the arrow, the comment holder and the photo
 * area from fractions of the screen height. Callers switch options with setSelectedItem and
 * setSelectedItemText, which share the static controllerText slots. They highlight the chosen
 * option with the two change*ControllerColor methods and update the badges and the Next button
 * through setEditNumber. A tool panel opens through a show* method, which locks the controller via
 * disableClickViews, and enableClickViews unlocks it. Tutorial overlays fade over 300 ms, and
 * closing the second one chains into the third.
 */
package com.pelleria.gettweak.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelleria.gettweak.ColorSeekBar.ColorSeekBar;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.custom.CustomImageView;
import com.pelleria.gettweak.custom.ResizeSeekBar;
import com.pelleria.gettweak.holocolorpicker.SVBar;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.Utilitys;

public class EditPhotoInit extends RelativeLayout{
    /**
     * One saved comment per option, indexed by selectedOptionIndex. The array is static, so its
     * text outlives any single screen instance and is shared by all of them.
     */
    public static String[] controllerText = {"","","",""};
    /**
     * Highlight colours for the selected option's label, in the same option order as the image
     * arrays below (index 0 to 3).
     */
    private int[] controllerColorHover = {Color.parseColor("#FF4A4A"),Color.parseColor("#5EC9EC"),Color.parseColor("#8580DB"),Color.parseColor("#7CCB63")};
    /**
     * Normal icons per option. Index i pairs with imageViews[i] in changeImageControllerColor, so
     * callers may pass at most four views.
     */
    private int[] controllerImage ={R.mipmap.remove_button,R.mipmap.resize_button, R.mipmap.enahnce_button, R.mipmap.color_button} ;
    private int[] controllerImageHover = {R.mipmap.remove_button_hover, R.mipmap.resize_button_hover, R.mipmap.enahnce_button_hover, R.mipmap.color_button_hover};
    /**
     * Index of the current option. It selects the slot in controllerText and the arrow or comment
     * behaviour in enableClickViews, where 2 is treated specially.
     */
    public int selectedOptionIndex = 0;

    /**
     * Set by setLayoutParams to 11% of the screen height. It is also the top margin of the scroll
     * view.
     */
    public int headerHeight = 0;
    public RelativeLayout rlEditHeader, rlArrow, rlSlimNumber, rlEnhanceNumber, rlTanNumber, rlUndoAndShare, rlRemoveNumber, rlCommentHolder, rlNext;
    public View rlBack;
    public LinearLayout llEditController,llParentPhoto,llRemove,llSlim,llEnhance,llTan;
    public ScrollView scrollView;
    public CustomImageView imgSetPicture;
    public ImageView imgRemove,imgSlim,imgEnhance,imgTan,cancelImg, iv_cancel_color, iv_cancel_second_tut, iv_cancel_third_tut;
    private ImageView iv_cancel_resize;
    public ImageButton imgUndoShare;
    public SVBar svBar;
    public TextView txtRemove,txtSlim,txtEnhance,txtTan, txtRemoveNumber, txtSlimNumber, txtEnhanceNumber, txtTanNumber,txtPrice;
    public ColorSeekBar colorSeekBar;

    public Button btnNext;
    public EditText edComment, edCommentEnhance;
    public RelativeLayout imgCloseComment, rlComment;
    public ResizeSeekBar resizeSeekBar;
    /**
     * Points at the most recently constructed view. Each constructor assigns it only after
     * initView finishes.
     */
    public static EditPhotoInit instance;
    public PercentRelativeLayout tutorial_second, tutorial_resize, tutorial_color, tutorial_third;
    /**
     * Read once in initView from llRemove, right after inflation and before this layout has gone
     * through any measure pass.
     */
    public int bottomHeight;

    /**
     * Every constructor runs the same setup, so the view works whether it is created in code or
     * from XML.
     */
    public EditPhotoInit(Context context) {
        super(context);
        initView();
        instance = this;
    }
    public EditPhotoInit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        instance = this;

    }
    public EditPhotoInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        instance = this;

    }

    /**
     * Inflates the layout, looks up every child view, applies the initial state, then sizes the
     * views. The lookups must come first because setLayoutParams and the listeners dereference
     * these fields.
     */
    private void initView(){
        inflate(getContext(), R.layout.edit_photo_init_screen, this);
        rlEditHeader = (RelativeLayout) findViewById(R.id.rlEditHeader);
        llEditController = (LinearLayout) findViewById(R.id.llEditController);
        rlArrow = (RelativeLayout) findViewById(R.id.rlArrow);
        rlComment = (RelativeLayout) findViewById(R.id.rlComment);
        rlCommentHolder = (RelativeLayout) findViewById(R.id.rlCommentHolder);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The photo scroll area starts disabled.
        scrollView.setEnabled(false);
        rlBack= findViewById(R.id.rlBack);
        imgSetPicture = (CustomImageView) findViewById(R.id.imgSetPicture);

        imgRemove = (ImageView) findViewById(R.id.imgRemove);
        imgSlim = (ImageView) findViewById(R.id.imgSlim);
        imgEnhance = (ImageView) findViewById(R.id.imgEnhance);
        imgTan = (ImageView) findViewById(R.id.imgTan);
        txtRemove = (TextView) findViewById(R.id.txtRemove);
        txtSlim = (TextView) findViewById(R.id.txtSlim);
        txtEnhance = (TextView) findViewById(R.id.txtEnhance);
        txtTan = (TextView) findViewById(R.id.txtTan);
        llRemove = (LinearLayout) findViewById(R.id.llRemove);
        bottomHeight = llRemove.getMeasuredHeight();
        llSlim = (LinearLayout) findViewById(R.id.llSlim);
        llEnhance = (LinearLayout) findViewById(R.id.llEnhance);
        llTan = (LinearLayout) findViewById(R.id.llTan);
        edComment = (EditText) findViewById(R.id.edComment);
        edCommentEnhance = (EditText) findViewById(R.id.edCommentEnhance);
        imgCloseComment = (RelativeLayout) findViewById(R.id.imgCloseComment);
        cancelImg = (ImageView) findViewById(R.id.cancelImg);
        btnNext = (Button) findViewById(R.id.btnNext);
        llParentPhoto = (LinearLayout) findViewById(R.id.llParentPhoto);
        rlUndoAndShare= (RelativeLayout) findViewById(R.id.rlUndoAndShare);
        rlRemoveNumber = (RelativeLayout) findViewById(R.id.rlRemoveNumber);
        rlSlimNumber = (RelativeLayout) findViewById(R.id.rlSlimNumber);
        rlEnhanceNumber = (RelativeLayout) findViewById(R.id.rlEnhanceNumber);
        rlTanNumber = (RelativeLayout) findViewById(R.id.rlTanNumber);
        txtRemoveNumber = (TextView) findViewById(R.id.txtRemoveNumber);
        txtSlimNumber = (TextView) findViewById(R.id.txtSlimNumber);
        txtEnhanceNumber = (TextView) findViewById(R.id.txtEnhanceNumber);
        txtTanNumber = (TextView) findViewById(R.id.txtTanNumber);
        rlNext = (RelativeLayout) findViewById(R.id.rlNext);
        // Next starts dimmed to 40% and disabled. Only setEditNumber or enableClickViews turn it
        // back on.
        rlNext.setAlpha(0.4f);
        rlNext.setEnabled(false); // user is not access next at the first time
        imgUndoShare = (ImageButton) findViewById(R.id.imgUndoShare);
        txtPrice= (TextView) findViewById(R.id.txtPrice);
        tutorial_second = (PercentRelativeLayout) findViewById(R.id.tutorial_second);
        iv_cancel_second_tut= (ImageView) findViewById(R.id.iv_cancel_second_tut);
        tutorial_color= (PercentRelativeLayout) findViewById(R.id.tutorial_color);
        iv_cancel_color= (ImageView) findViewById(R.id.iv_cancel_color);
        tutorial_resize = (PercentRelativeLayout) findViewById(R.id.tutorial_resize);
        iv_cancel_resize = (ImageView) findViewById(R.id.iv_cancel_resize);
        tutorial_third = (PercentRelativeLayout) findViewById(R.id.tutorial_third);
        iv_cancel_third_tut = (ImageView) findViewById(R.id.iv_cancel_third_tut);
        colorSeekBar= (ColorSeekBar) findViewById(R.id.colorSlider);

        svBar = (SVBar) findViewById(R.id.svbar);
        resizeSeekBar = (ResizeSeekBar) findViewById(R.id.resize_seek_bar);
        // 0.89 is the starting resize value. showResizeSeekBar resets to the same value each time
        // the bar opens.
        resizeSeekBar.setValue(0.89f);
        colorSeekBar.setBarHeight(18f);
        colorSeekBar.setBarMargin(0);

        // The flag is cleared right after being read, so the second tutorial appears only on the
        // first screen built after the preference was set.
        if(AppPreferences.isFirstTimeInTutorial()){
            tutorial_second.setVisibility(View.VISIBLE);
            AppPreferences.firstTimeInTutorial(false);
        }
        // Closing the second tutorial fades it out, and hideSecondTutorial then shows the third.
        iv_cancel_second_tut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSecondTutorial();
            }
        });

        // Runs last because it resizes views that were looked up above.
        setLayoutParams();
    }

    /**
     * Loads the saved comment of the chosen option into edComment. itemID must be 0 to 3, or the
     * array access throws.
     */
    public void setSelectedItem(int itemID){
        selectedOptionIndex = itemID;
        edComment.setText(controllerText[selectedOptionIndex]);
    }
    /**
     * Writes into the slot of whatever option is currently selected, so setSelectedItem must have
     * been called for the intended option first.
     */
    public void setSelectedItemText(String comment){
        controllerText[selectedOptionIndex] = comment;
    }

    /**
     * Does nothing if the overlay is already GONE. Otherwise it fades alpha to 0 and sets GONE
     * only when the animation ends. Alpha stays at 0, which is why each show method animates it
     * back to 1.
     */
    private void hideThirdTutorial(){
        if(tutorial_third.getVisibility()!=GONE){
            tutorial_third.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tutorial_third.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }
    /**
     * Same fade-then-GONE pattern as the other hide methods, applied to the colour tutorial. It is
     * public so other code can dismiss it.
     */
    public void hideColorTutorial(){
        if(tutorial_color.getVisibility()!=GONE){
            tutorial_color.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tutorial_color.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }
    /**
     * Same fade-then-GONE pattern, applied to the resize tutorial overlay.
     */
    public void hideResizeTutorial(){
        if(tutorial_resize.getVisibility()!=GONE){
            tutorial_resize.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tutorial_resize.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }
    /**
     * Fades out the second tutorial and, only once it is GONE, shows the third. If the second
     * tutorial was never shown it is already GONE, so nothing happens and the third never appears
     * from here.
     */
    private void hideSecondTutorial() {
        if (tutorial_second.getVisibility() != GONE) {
            tutorial_second.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tutorial_second.setVisibility(GONE);
                    showThirdTutorial();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * Makes the third tutorial visible and fades it in. Its close button fades it to 0, then calls
     * hideThirdTutorial, which sees it is still VISIBLE, runs one more fade and sets it GONE.
     */
    private void showThirdTutorial() {
        tutorial_third.setVisibility(View.VISIBLE);
        tutorial_third.animate().alpha(1.0f).setDuration(300).start();
        iv_cancel_third_tut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorial_third.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideThirdTutorial();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }
    /**
     * Shows the resize tutorial and wires its close button. The close button fades the overlay out
     * and then hands off to hideResizeTutorial to make it GONE.
     */
    public void showResizeTutorial() {
        tutorial_resize.setVisibility(View.VISIBLE);
        tutorial_resize.animate().alpha(1.0f).setDuration(300).start();

        iv_cancel_resize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorial_resize.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideResizeTutorial();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }
    /**
     * Shows the colour tutorial and wires its close button, following the same fade-in, fade-out
     * and hide sequence as showResizeTutorial.
     */
    public void showColorTutorial() {
        tutorial_color.setVisibility(View.VISIBLE);
        tutorial_color.animate().alpha(1.0f).setDuration(300).start();

        iv_cancel_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorial_color.animate().alpha(0.0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideColorTutorial();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }
    /**
     * Sizes the screen from the display size. Example with a 1080x1920 screen and a 72 px status
     * bar: header = (int)(1920*0.11) = 211, bottom menu = (int)(1920*0.14) = 268, controller top
     * margin = 1920-268-72 = 1580, scroll height = 1920-72-211-268 = 1369, arrow width = 1080/4 =
     * 270.
     */
    private void setLayoutParams(){
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        headerHeight = (int) (screenHeight * 0.11f);
        int bottomMenuHeight = (int) (screenHeight * 0.14f);

        // The controller is pinned by a top margin rather than by alignment. The status bar is
        // subtracted because the display height includes it, and the comment holder reuses the
        // same height.
        int llEditControllerMarginTop = screenHeight - bottomMenuHeight - getStatusBarHeight();
        int rlCommentHolderHeight = screenHeight - bottomMenuHeight - getStatusBarHeight();
        int scrollViewHeight = screenHeight - getStatusBarHeight() - headerHeight - bottomMenuHeight;

        RelativeLayout.LayoutParams rlEditHeaderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,  headerHeight);
        rlEditHeader.setLayoutParams(rlEditHeaderParams);

        RelativeLayout.LayoutParams llEditControllerParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, bottomMenuHeight);
        llEditControllerParam.setMargins(0,llEditControllerMarginTop,0,0);
        llEditController.setLayoutParams(llEditControllerParam);

        // The arrow is one quarter of the screen wide, one slot per option button.
        // disableClickViews moves it by whole quarters.
        RelativeLayout.LayoutParams rlArrowParam = new RelativeLayout.LayoutParams(screenWidth/4,bottomMenuHeight);
        rlArrowParam.setMargins(0, llEditControllerMarginTop, 0, 0);
        rlArrow.setLayoutParams(rlArrowParam);

        RelativeLayout.LayoutParams rlCommentParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,rlCommentHolderHeight);
        rlCommentHolder.setLayoutParams(rlCommentParam);

        RelativeLayout.LayoutParams scrollViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,scrollViewHeight);
        scrollViewParam.setMargins(0, headerHeight,0,0);
        scrollView.setLayoutParams(scrollViewParam);

        // The photo gets exactly the scroll area's height, so it fills the space between the
        // header and the bottom menu.
        LinearLayout.LayoutParams imgSetPictureParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,scrollViewHeight);
        imgSetPicture.setLayoutParams(imgSetPictureParam);



        // Any touch on the photo dismisses the third tutorial. Returning false leaves the event
        // unconsumed, so the image view's own touch handling still runs.
        imgSetPicture.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideThirdTutorial();
                return false;
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the dimension is not found, and the result then stays 0, so the layout maths still works
     * without a status bar offset.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    //change imageview image if it's selected
    public void changeImageControllerColor(ImageView[] imageViews, int type){
        // Picking any option also advances the tutorial from the second overlay to the third.
        hideSecondTutorial();

        //change imageview
        ImageView currentField;
        // Example with type = 1: view 1 gets the hover icon and views 0, 2 and 3 get normal icons.
        // A type outside the array range leaves every view normal.
        for (int i=0; i<imageViews.length; i++){
            currentField=imageViews[i];
            if (i!=type){
                currentField.setImageResource(controllerImage[i]);
            }
            else{
                currentField.setImageResource(controllerImageHover[i]);
            }
        }
    }
    public void changeTextControllerColor(TextView[] textViews, int type){
        TextView currentField;
        // The same index pairing as the images applies here, using controllerColorHover for
        // the selected entry.
        for (int i=0; i<textViews.length; i++){
            currentField=textViews[i];
            if (i!=type){
                // Unselected labels all get one fixed dark colour. Only the selected one takes its
                // per-option colour.
                currentField.setTextColor(Color.parseColor("#0e151b"));
            }
            else{
                currentField.setTextColor(controllerColorHover[i]);
            }
        }
    }

    /**
     * Each count above 0 shows its badge with the number. A count of 0 or less hides the badge and
     * clears its text.
     */
    public void setEditNumber(int removeEdits, int slimEdits, int enhanceEdits, int tanEdits) {
        if (removeEdits > 0) {
            rlRemoveNumber.setVisibility(View.VISIBLE);
            txtRemoveNumber.setText(removeEdits + "");
        } else {
            rlRemoveNumber.setVisibility(GONE);
            txtRemoveNumber.setText("");
        }
        if (slimEdits > 0) {
            rlSlimNumber.setVisibility(View.VISIBLE);
            txtSlimNumber.setText(slimEdits + "");
        } else {
            rlSlimNumber.setVisibility(View.GONE);
            txtSlimNumber.setText("");
        }

        if (enhanceEdits > 0) {
            rlEnhanceNumber.setVisibility(View.VISIBLE);
            txtEnhanceNumber.setText(enhanceEdits + "");
        } else {
            rlEnhanceNumber.setVisibility(View.GONE);
            txtEnhanceNumber.setText("");
        }
        if (tanEdits > 0) {
            rlTanNumber.setVisibility(View.VISIBLE);
            txtTanNumber.setText(tanEdits + "");
        } else {
            rlTanNumber.setVisibility(View.GONE);
            txtTanNumber.setText("");
        }
        // Next qualifies if the remove, slim or enhance count is positive, or if
        // isNextButtonClickable finds a coloured draw. The tan count only drives its badge here.
        if (!(removeEdits <= 0 && slimEdits <= 0 && enhanceEdits <= 0) || isNextButtonClickable()) {
            // Even when Next qualifies, it is enabled only while no tool panel is visible.
            // Example: removeEdits = 2 with the resize bar open leaves Next exactly as it was,
            // neither enabled nor dimmed.
            if (colorSeekBar.getVisibility() != VISIBLE && edCommentEnhance.getVisibility() != VISIBLE && resizeSeekBar.getVisibility() != VISIBLE) {
                rlNext.setAlpha(1f);
                rlNext.setEnabled(true);
            }
        } else {
            rlNext.setAlpha(0.4f);
            rlNext.setEnabled(false);
        }
    }

    /**
     * Recentres the SV bar pointer before showing it. It then swaps the cancel icon for the tick
     * and locks the controller with the arrow under the fourth slot (index 3).
     */
    public void showColorPicker(){
        svBar.setPointerToCenter();
        colorSeekBar.setVisibility(View.VISIBLE);
        svBar.setVisibility(View.VISIBLE);
        cancelImg.setImageResource(R.mipmap.tick_button);
        disableClickViews(3);
    }
    /**
     * The tick appears only if an enhance comment already exists. Otherwise the icon set earlier
     * stays. The arrow goes to the third slot (index 2).
     */
    public void showEnhanceComment(){
        if(edCommentEnhance.getText().length()>0){
            cancelImg.setImageResource(R.mipmap.tick_button);
        }
        edCommentEnhance.setVisibility(View.VISIBLE);
        edComment.setVisibility(INVISIBLE);
        disableClickViews(2);
    }
    /**
     * The value is reset after the bar is shown, so each opening starts at 0.89 whatever was
     * chosen before.
     */
    public void showResizeSeekBar(){
        resizeSeekBar.setVisibility(View.VISIBLE);
        edComment.setVisibility(INVISIBLE);
        cancelImg.setImageResource(R.mipmap.tick_button);
        disableClickViews(1);
        resizeSeekBar.setValue(0.89f);
    }
    public int getSelectedOptionIndex(){
        return selectedOptionIndex;
    }
    /**
     * Moves the arrow under slot nArrow. Example: screen width 1080 and nArrow 3 give 3 * 270 =
     * 810 px. It also slides the comment bar back to 0, then dims the controller and makes the
     * four options and Next unclickable.
     */
    public void disableClickViews(int nArrow){
        float translateX = nArrow * (Utilitys.screenWidth/4.0f);
        rlArrow.animate().translationX(translateX).setDuration(150);
        // Undoes the 60 dp drop that enableClickViews applies for option 2.
        if(rlComment.getTranslationY()!=0){
            rlComment.animate().translationY(0).setDuration(150);
        }
        llEditController.setAlpha(0.5f);
        rlNext.setAlpha(0.4f);
        llRemove.setClickable(false);
        llSlim.setClickable(false);
        llEnhance.setClickable(false);
        llTan.setClickable(false);
        rlNext.setClickable(false);
        // The photo's colour flag stays false for as long as a tool panel holds the controller
        // locked.
        imgSetPicture.isColorChoosed = false;
    }
    /**
     * Reverses disableClickViews. It also enables Next without checking any edit counts, so Next
     * stays enabled until setEditNumber disables it again.
     */
    public void enableClickViews(){
        llEditController.setAlpha(1);
        rlNext.setAlpha(1);
        llRemove.setClickable(true);
        llSlim.setClickable(true);
        llEnhance.setClickable(true);
        llTan.setClickable(true);
        rlNext.setClickable(true);
        rlNext.setEnabled(true);
        // This flag is false while a panel from disableClickViews is open and true once editing
        // returns to the controller.
        imgSetPicture.isColorChoosed = true;
        edCommentEnhance.setVisibility(GONE);
        // For option 2 the comment bar drops by 60 dp and the arrow is hidden. disableClickViews
        // restores the bar's translation when a panel opens again.
        if(getSelectedOptionIndex()==2) {
            rlComment.animate().translationY(Utilitys.convertDpToPx(60, getContext())).setDuration(150);
            rlArrow.setVisibility(GONE);
        }
        edComment.setVisibility(VISIBLE);
        // Restores the cancel icon that the show methods replaced with the tick.
        cancelImg.setImageResource(R.mipmap.cancel_button);
    }

    /**
     * Returns true if any draw on the shared CustomImageView instance has a colour other than 0
     * while the colour bar is hidden. An empty draw list, or an open colour bar, gives false.
     */
    public boolean isNextButtonClickable() {
        for (CustomImageView.Draw draw : CustomImageView.instance.draws) {
            if (draw.getColor() != 0 && colorSeekBar.getVisibility() != VISIBLE) {
                return true;
            }
        }
        return false;
    }

}
