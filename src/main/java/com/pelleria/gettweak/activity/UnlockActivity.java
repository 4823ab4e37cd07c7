/*
 * Sells preview packs through in-app billing while a 24-hour wait runs from a stored ban time.
 * onCreate fills the pack labels with prices from PriceToProductConverter, starts a countdown from
 * the result of TimeEstimated, starts billing setup and hooks the row and button taps. Tapping a
 * row highlights it through changeBackGroundRelative. The unlock button then picks the pack by the
 * highlighted row's background colour and launches a purchase. A successful purchase is consumed,
 * saves the reject balance and bought flag in AppPreferences and opens MainActivity; if the
 * countdown ends first, the balance is reset to 5 and MainActivity opens.
 */
package com.pelleria.gettweak.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelleria.gettweak.R;
import com.pelleria.gettweak.util.IabHelper;
import com.pelleria.gettweak.util.IabResult;
import com.pelleria.gettweak.util.Inventory;
import com.pelleria.gettweak.util.Purchase;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class UnlockActivity extends Activity {
    TextView countDown24h, previews5, previews15, previews30, title, paragraf;
    Button unlockbtn;
    RelativeLayout rlPreviews5, rlPreviews15, rlPreviews30;
    String stringFormatForCountDown;
    Date dateFormatFormCountDown;
    CountDownTimer Count;
    IabHelper mHelper;
    /**
     * Set by any row tap; until then the unlock button only shows a toast.
     */
    private boolean isClickedSomebody = false;
    private boolean isFromBuyMore = false;
    /**
     * Set to 1, 2 or 3 for the 5, 15 or 30 pack just before a purchase is launched, and read by
     * the purchase listener to choose the balance; -1 means no purchase has been started.
     */
    int clickIdentifier = -1;


    /**
     * Written only by the setup callbacks; while false, the unlock button offers to retry setup
     * instead of buying.
     */
    public boolean isIABSetUp = false;



    //Product IDs
    static final String ITEM_SKU21 = "com.pelleria.gettweak.previews5";
    static final String ITEM_SKU22 = "com.pelleria.gettweak.previews15";
    static final String ITEM_SKU23 = "com.pelleria.gettweak.previews30";


    /**
     * Runs after handleActivityResult processes the purchase screen's result. On success it
     * consumes the item, so the same SKU can be bought again.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {


        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (result.isFailure()) {
                Log.e("PreviewActivity", " clickIdentifier : " + clickIdentifier);
                Log.e("PreviewActivity", "Failed in IabHelper.OnIabPurchaseFinishedListener " + result.getMessage());
            } else if (result.isSuccess()) {
                consumeItem(info);
                Log.e("PreviewActivity", " clickIdentifier : " + clickIdentifier);
                Log.e("PreviewActivity", "Me sukses ne IabHelper.OnIabPurchaseFinishedListener " + result.getMessage());
                // Stores one more than the pack size, e.g. the 15 pack gives clickIdentifier 2 and
                // a balance of 16.
                if (clickIdentifier == 1) {
                    AppPreferences.putRejectBalance(6);
                    AppPreferences.putArePreviewsBuy(true);
                    startActivityAfterBuy();
                    // Stops the countdown, because CountDownTimer keeps running after finish() and
                    // its onFinish would otherwise reset the balance to 5 and open MainActivity
                    // again.
                    if (Count != null) Count.cancel();
                } else if (clickIdentifier == 2) {
                    AppPreferences.putRejectBalance(16);
                    AppPreferences.putArePreviewsBuy(true);
                    startActivityAfterBuy();
                    if (Count != null) Count.cancel();
                } else if (clickIdentifier == 3) {
                    AppPreferences.putRejectBalance(31);
                    AppPreferences.putArePreviewsBuy(true);
                    startActivityAfterBuy();
                    if (Count != null) Count.cancel();
                }


            }

        }
    };

    /**
     * Consumes any of the three SKUs that are still owned from an earlier session so they can be
     * bought again; this path writes no balance.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInvertoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result.isFailure()) {
                Log.e("PreviewActivity", "Deshtoj ne IabHelper.QueryInventoryFinishedListener " + result.getMessage());

            } else {
                if (inv.hasPurchase(ITEM_SKU21)) {
                    Log.d("UnlockActivity", "already purchased : " + ITEM_SKU21);
                    mHelper.consumeAsync(inv.getPurchase(ITEM_SKU21), mConsumeFinishedListener);
                }
                if (inv.hasPurchase(ITEM_SKU22)) {
                    Log.d("UnlockActivity", "already purchased : " + ITEM_SKU22);
                    mHelper.consumeAsync(inv.getPurchase(ITEM_SKU22), mConsumeFinishedListener);
                }
                if (inv.hasPurchase(ITEM_SKU23)) {
                    Log.d("UnlockActivity", "already purchased : " + ITEM_SKU23);
                    mHelper.consumeAsync(inv.getPurchase(ITEM_SKU23), mConsumeFinishedListener);
                }
            }
        }
    };
    /**
     * Only logs; the consume result is not checked.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.e("PreviewActivity", "IabHelper.OnConsumeFinishedListener");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);

        countDown24h = (TextView) findViewById(R.id.countDown24h);
        previews5 = (TextView) findViewById(R.id.previews5);
        previews15 = (TextView) findViewById(R.id.previews15);
        previews30 = (TextView) findViewById(R.id.previews30);
        title = (TextView) findViewById(R.id.titleTextView);
        paragraf = (TextView) findViewById(R.id.paragrafTextView);
        unlockbtn = (Button) findViewById(R.id.btnUnlock);

        rlPreviews5 = (RelativeLayout) findViewById(R.id.rlPreviews5);
        rlPreviews15 = (RelativeLayout) findViewById(R.id.rlPreviews15);
        rlPreviews30 = (RelativeLayout) findViewById(R.id.rlPreviews30);



        // Decides in onBackPressed whether Back returns to the previous screen or closes the whole
        // task.
        isFromBuyMore = getIntent().getBooleanExtra("isFromBuyMore", false);


        // Requires at least three unlock products once the flag is set, since indexes 0 to 2 are
        // read directly.
        if (PriceToProductConverter.isProductListFilled) {
            Log.e("UnlockActivity", " size" + PriceToProductConverter.productsList.size());
            Log.e("UnlockActivity", " price 0: "
                    + PriceToProductConverter.productsListUnlockProducts.get(0).getPrice()
                    + ", price 1: " + PriceToProductConverter.productsListUnlockProducts.get(1).getPrice()
                    + ", price 2: " + PriceToProductConverter.productsListUnlockProducts.get(2).getPrice());
            // The product list order differs from the pack order: index 2 prices the 5 pack, index
            // 0 the 15 pack and index 1 the 30 pack.
            previews5.setText("+5 previews [" + PriceToProductConverter.productsListUnlockProducts.get(2).getPrice() + "]");
            previews15.setText("+15 previews [" + PriceToProductConverter.productsListUnlockProducts.get(0).getPrice() + "]");
            previews30.setText("+30 previews [" + PriceToProductConverter.productsListUnlockProducts.get(1).getPrice() + "]");
        }

        stringFormatForCountDown = AppPreferences.getBannDate();
        // The stored ban date must use this pattern; if parsing fails the field stays null,
        // TimeEstimated then returns -1 and no countdown starts.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        try {
            dateFormatFormCountDown = df.parse(stringFormatForCountDown);
        } catch (ParseException e) {
            Log.e("UnlockActivity", "Error ne parsimin e stringFormatForCountDown ne dateFormatFormCountDown ");
            e.printStackTrace();
        }
        // Taken at second precision so it matches the precision of the parsed ban date.
        Date currentDate = getCurrentDate();
        long countDownTimeLeftInMilis = TimeEstimated(dateFormatFormCountDown, currentDate);

        // -1 marks a failed calculation. A negative value other than -1, when more than 24 hours
        // have passed, still starts the timer, which ends at once and runs onFinish.
        if (countDownTimeLeftInMilis != -1) {
            Log.e("UnlockActivity", "countDownTimeLeftInMilis! = -1");
            // Ticks once per second and updates the label.
            Count = new CountDownTimer(countDownTimeLeftInMilis, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into hours, minutes and seconds, e.g. 3,723,000 ms
                    // gives 1 h, 62 − 60 = 2 min and 3723 − 3720 = 3 s, shown as 01:02:03.
                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    // Colours the time red through HTML markup that Html.fromHtml turns into
                    // styled text.
                    hms = "<font color=\"#E72A02\"><bold>" + hms + "</bold></font>";
                    countDown24h.setText(Html.fromHtml("" + hms));
                }

                // When the wait ends, preview purchases are cleared and the default balance of 5
                // is restored before returning to MainActivity.
                public void onFinish() {
                    AppPreferences.putRejectBalance(5);
                    AppPreferences.putArePreviewsBuy(false);
                    Intent i = new Intent(UnlockActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }.

                    start();
        } else {
            Log.e("UnlockActivity", "countDownTimeLeftInMilis == -1");
        }

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Setup is asynchronous, so purchases are refused until isIABSetUp is set by the callback.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
// enable debug logging
        mHelper.

                enableDebugLogging(true);

// Start setup. This is asynchronous and the specified listener
// will be called once setup completes.
        mHelper.

                startSetup(new IabHelper.OnIabSetupFinishedListener() {
                               public void onIabSetupFinished(IabResult result) {
                                   if (!result.isSuccess()) {
                                       Log.e("PreviewActivity", "In-ap Billing setup failed: " + result.getMessage());
                                       isIABSetUp = false;
                                   } else {
                                       Log.e("PreviewActivity", "In-ap Billing setup OK");

                                       isIABSetUp = true;
                                       // Once billing is ready, leftover owned items are looked up
                                       // and consumed.
                                       mHelper.queryInventoryAsync(mReceivedInvertoryListener);
                                   }
                               }
                           }

                );
        unlockbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes: billing not ready gives a retry dialog, no row tapped gives a
                // toast, otherwise the highlighted row decides the purchase.
                if (isIABSetUp) {
                    if (isClickedSomebody) {
                        String description;
                        int viewColor = 0;

                        // The row background must be a ColorDrawable, or this cast throws.
                        viewColor = ((ColorDrawable) rlPreviews5.getBackground()).getColor();
                        // Compares with the highlight colour that changeBackGroundRelative
                        // animates a selected row to. The three rows are checked one after
                        // another, and each one that matches launches its own purchase.
                        if (viewColor == Color.parseColor("#ef505e")) {
                            clickIdentifier = 1;
                            description = "+5 previews [$3.99]";
                            Log.e("UnlockActivity", "DESCRIPTION: " + description);
                            Log.e("PreviewActivity", " clickIdentifier : " + clickIdentifier);
                            if (mHelper != null) {
                                // Clears the helper's in-progress flag so that an earlier async
                                // query or consume left open does not block the new purchase flow.
                                mHelper.flagEndAsync();

                            }
                            // launch the purchase UI flow.
                            // We will be notified of completion via mPurchseFinishedListener
                            mHelper.launchPurchaseFlow(UnlockActivity.this, ITEM_SKU21, "inapp", 1000, mPurchseFinishedListener,
                                    "mypurchasetoken");
                        }
                        viewColor = ((ColorDrawable) rlPreviews15.getBackground()).getColor();
                        if (viewColor == Color.parseColor("#ef505e")) {
                            clickIdentifier = 2;
                            description = "+15 previews [$9.99]";
                            Log.e("UnlockActivity", "DESCRIPTION: " + description);
                            Log.e("PreviewActivity", " clickIdentifier : " + clickIdentifier);
                            if (mHelper != null) {
                                mHelper.flagEndAsync();
                            }
                            // Request code 1000 identifies the purchase result that
                            // onActivityResult hands back to the helper.
                            mHelper.launchPurchaseFlow(UnlockActivity.this, ITEM_SKU22, "inapp", 1000, mPurchseFinishedListener,
                                    "mypurchasetoken");
                        }
                        viewColor = ((ColorDrawable) rlPreviews30.getBackground()).getColor();
                        if (viewColor == Color.parseColor("#ef505e")) {
                            clickIdentifier = 3;
                            description = "+30 previews [$15.99]";
                            Log.e("UnlockActivity", "DESCRIPTION: " + description);
                            Log.e("UnlockActivity", " clickIdentifier : " + clickIdentifier);
                            if (mHelper != null) {
                                mHelper.flagEndAsync();
                            }
                            mHelper.launchPurchaseFlow(UnlockActivity.this, ITEM_SKU23, "inapp", 1000, mPurchseFinishedListener,
                                    "mypurchasetoken");
                        }
                    } else {

                        Toast.makeText(UnlockActivity.this, "Please click a product first!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Offers to rerun billing setup; the retry callback does the same work as the
                    // one in onCreate.
                    new AlertDialog.Builder(UnlockActivity.this)
                            .setTitle("Unable to buy!")
                            .setMessage("In-ap Billing setup failed.")
                            .setPositiveButton("Try again", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same helper instance is set up again; success re-enables
                                    // purchases and queries the inventory.
                                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                                           public void onIabSetupFinished(IabResult result) {
                                                               if (!result.isSuccess()) {
                                                                   Log.e("UnlockActivity", "In-ap Billing setup failed: " + result.getMessage());
                                                                   isIABSetUp = false;

                                                               } else {
                                                                   Log.e("UnlockActivity", "In-ap Billing setup OK");
                                                                   isIABSetUp = true;
                                                                   mHelper.queryInventoryAsync(mReceivedInvertoryListener);
                                                               }
                                                           }
                                                       }

                                    );
                                }

                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }

        });

        // Each row passes its index in the shared array order (5, 15, 30) so only that row is
        // highlighted.
        rlPreviews5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickedSomebody = true;
                changeBackGroundRelative(new View[]{rlPreviews5, rlPreviews15, rlPreviews30}, 0);
            }
        });
        rlPreviews15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickedSomebody = true;
                changeBackGroundRelative(new View[]{rlPreviews5, rlPreviews15, rlPreviews30}, 1);
            }
        });
        rlPreviews30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClickedSomebody = true;
                changeBackGroundRelative(new View[]{rlPreviews5, rlPreviews15, rlPreviews30}, 2);
            }
        });

    }

    /**
     * Dims every row except the one at index type, and tags each row so a later tap can tell
     * whether it was deselected.
     */
    private void changeBackGroundRelative(View view[], int type) {
        for (int i = 0; i < view.length; i++) {
            View currentField = view[i];
            // An unselected row jumps to white and its children go to the unselected style; the
            // tag "notClickable" lets it be highlighted when tapped next.
            if (i != type) {
                startBackgroundAnimation(currentField, Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), "backgroundColor");
                getCurrentChild(currentField, false);
                currentField.setTag("notClickable");
            } else {
                // The selected row is animated to the highlight colour only if it was previously
                // deselected; tapping a row already tagged "isClickable" changes nothing.
                Object objTag = currentField.getTag();
                if (objTag != null && objTag.equals("notClickable")) {
                    startBackgroundAnimation(currentField, Color.parseColor("#ffffff"), Color.parseColor("#ef505e"), "backgroundColor");
                    getCurrentChild(currentField, true);
                }
                currentField.setTag("isClickable");
            }

        }
    }

    /**
     * Restyles a row's direct children: tipi true styles them as selected, false as unselected.
     * The row must be a ViewGroup.
     */
    private void getCurrentChild(View currentView, boolean tipi) {
        ViewGroup row = (ViewGroup) currentView;
        for (int j = 0; j < row.getChildCount(); j++) {
            View viewPosition = row.getChildAt(j);
            if (viewPosition instanceof TextView) {
                TextView textView = (TextView) viewPosition;
                // Selected text fades from dark to white; unselected text is set to the dark
                // colour with no visible change.
                if (tipi) {
                    startBackgroundAnimation(textView, Color.parseColor("#0e151b"), Color.parseColor("#ffffff"), "textColor");
                } else {
                    startBackgroundAnimation(textView, Color.parseColor("#0e151b"), Color.parseColor("#0e151b"), "textColor");
                }
            }
            if (viewPosition instanceof ImageView) {
                ImageView imageView = (ImageView) viewPosition;
                Object imgCheck = imageView.getTag();
                // The check icon grows and fades in over 300 ms when selected and shrinks to
                // nothing when deselected.
                if (imgCheck != null && imgCheck.equals("check")) {
                    if (tipi) {
                        imageView.animate().alpha(1.0f).scaleX(1f).scaleY(1f).setDuration(300);
                    } else {
                        imageView.animate().alpha(0.0f).scaleX(0f).scaleY(0f).setDuration(300);
                    }
                } else if (imgCheck != null && imgCheck.equals("divider")) {
                    if (tipi) {
                        imageView.setVisibility(View.INVISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * ObjectAnimator calls the setter named by att through reflection, so "backgroundColor" and
     * "textColor" drive setBackgroundColor and setTextColor. The animation always starts from the
     * from value.
     */
    private void startBackgroundAnimation(View view, int from, int to, String att) {
        ValueAnimator backgroundColorAnimator = ObjectAnimator.ofInt(view, att, from, to);
        backgroundColorAnimator.setDuration(500);
        // ArgbEvaluator blends each colour channel separately, instead of stepping through the raw
        // integer, which would flash unrelated colours.
        backgroundColorAnimator.setEvaluator(new ArgbEvaluator());
        backgroundColorAnimator.start();
    }

    /**
     * Formats the current time and parses it back, which drops the milliseconds. Returns null only
     * if that parse fails.
     */
    public Date getCurrentDate() {

        Date currentDate = null;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        String stringDate = df.format(c.getTime());
        try {
            currentDate = df.parse(stringDate);
        } catch (ParseException e) {
            Log.e("UnlockActivity", "Error ne parsimin e dates ne metoden getCurrentDate()");
            e.printStackTrace();
        }
        return currentDate;
    }

    //Time left until 24 hours after startTime, measured from endTime
    public long TimeEstimated(Date startTime, Date endTime) {
        long diff = -1;
        try {
            // 86,400,000 ms is 24 hours. E.g. ban at 10:00:00 and now 20:00:00 on the same day
            // gives 86,400,000 − 36,000,000 = 50,400,000 ms, which is 14 hours left. A null date
            // throws, is caught, and -1 is returned.
            diff = (startTime.getTime() + 86400000L) - endTime.getTime();
            Log.e("UnlockActivity", " diff : " + diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }


    public void startActivityAfterBuy() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and removes the activities above
        // it instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // Must follow startActivity/finish to replace the default transition with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // When not opened via the buy-more path, Back closes this activity and the ones below it
        // in the task, so the locked screen cannot be left by going back.
        if (isFromBuyMore) {
            super.onBackPressed();
        } else {
            finishAffinity();

        }
    }

    /**
     * Consuming the purchase makes the SKU buyable again; the result arrives in
     * mConsumeFinishedListener.
     */
    private void consumeItem(Purchase p) {
        mHelper.consumeAsync(p, mConsumeFinishedListener);
        Log.e("PreviewActivity", "U thirr consumeItem... ");
    }

    /**
     * The purchase result has to be passed to the helper, or mPurchseFinishedListener is never
     * called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection. The null assignment keeps the existing null checks from
        // using a disposed helper.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        Calendar cal = Calendar.getInstance();
        // This timestamp uses a day-first pattern with fractional seconds, unlike the month-first
        // pattern used for the ban date, so whoever reads it must parse it with this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST", lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }
}
