/*
 * Shows a blurred preview of the bitmap held in PictureUtils.originalBitmap and lets the user
 * either buy the edit through in-app billing or reject it. onCreate saves the job id, logs an
 * analytics event, and starts IabHelper setup. When setup succeeds, it sets isIABSetUp and queries
 * the inventory so that edit products still owned are consumed, and the save button launches a
 * purchase only after that flag is set. A successful purchase consumes the item, logs days since
 * first use on the first buy, and opens SharingActivity. The reject button either spends a daily
 * reject balance kept in AppPreferences or sends the user to UnlockActivity.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.custom.SneakPeakAndroid;
import com.pelleria.gettweak.util.IabHelper;
import com.pelleria.gettweak.util.IabResult;
import com.pelleria.gettweak.util.Inventory;
import com.pelleria.gettweak.util.Purchase;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONException;
import org.json.JSONObject;

public class Preview extends Activity {

    @BindView(R.id.btnSaveTweak)
    Button btnSaveTweak;

    @BindView(R.id.preview_image)
    ImageView preview_image;
    @BindView(R.id.view_sneak_peak)
    SneakPeakAndroid view_sneak_peak;
    @BindView(R.id.rlHolderPicture)
    RelativeLayout rlHolderPicture;
    /**
     * Static, so other code can reach the tutorial container without a Preview instance; it is
     * reassigned on each onCreate.
     */
    public static RelativeLayout tutorial_container;
    Calendar c;
    /**
     * Time of onCreate in "MM-dd-yyyy HH:mm:ss"; stored as the ban date when the user runs out of
     * rejects.
     */
    String formattedDate;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * -1 when the launching intent has no "JobId" extra; passed on to SharingActivity after a
     * purchase.
     */
    int jobId;
    IabHelper mHelper;
    /**
     * Stays false until a setup callback reports success; startAnotherActivity checks it to choose
     * between the purchase flow and the retry dialog.
     */
    public boolean isIABSetUp = false;
    /**
     * Copied from PictureUtils.price when the activity is constructed, then stripped in onCreate
     * and used for the button label and the SharingActivity extra.
     */
    String price = PictureUtils.price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is also written to MY_PREFS_NAME; apply() writes in the background, so the value
        // in memory is updated at once.
        jobId = getIntent().getIntExtra("JobId", -1);
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("JobId", jobId);
        editor.apply();

        setContentView(R.layout.preview_screen);

        //amplitude logEvent
        JSONObject UserPreview = new JSONObject();
        try {
            UserPreview.put("Job id ", jobId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Amplitude.getInstance().logEvent("User Preview the Job ", UserPreview);
        // Binding must happen before preview_image is touched below, otherwise the annotated
        // fields are still null.
        ButterKnife.bind(this);
        tutorial_container = findViewById(R.id.tutorial_container);
        // Kept hidden while the bitmap is set and the blur starts, then shown by the nested
        // runnable about 100 ms after onCreate.
        preview_image.setVisibility(View.INVISIBLE);
        preview_image.setImageBitmap(PictureUtils.originalBitmap);

        //blur the preview image after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Blurry captures the view's current content, which is the bitmap set above, blurs
                // it with radius 10 and sampling 2 off the main thread, and writes the result back
                // into the same view.
                Blurry.with(Preview.this).radius(10).sampling(2).async().capture(preview_image).into(preview_image);
                //show the image after another short delay
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preview_image.setVisibility(View.VISIBLE);
                    }
                }, 50);
            }
        }, 50);


        //Get current date
        c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        formattedDate = df.format(c.getTime());


        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // IabHelper needs the app's public key to check purchase signatures; debug logging makes
        // the helper log each billing step.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        // Setup completes asynchronously, so the save button can be tapped before isIABSetUp
        // becomes true; such a tap shows the retry dialog.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    //In-app Billing is not set up successfully
                    isIABSetUp = false;
                } else {
                    //In-app Billing is set up OK
                    isIABSetUp = true;
                    // Querying right after setup lets mReceivedInvertoryListener consume any edit
                    // products still owned from earlier, so they can be bought again.
                    mHelper.queryInventoryAsync(mReceivedInvertoryListener);
                }
            }
        });

        // Removes spaces and dollar signs, for example "$ 2.99" becomes "2.99", so the label below
        // adds exactly one "$".
        price = price.replace(" ", "");
        price = price.replace("$", "");

        // When the product list is filled, the label uses the store's localized price from
        // PictureUtils; otherwise it reads like "Save the Tweak for $2.99".
        if (PriceToProductConverter.isProductListFilled) {
            btnSaveTweak.setText("Save the Tweak for " + PictureUtils.localPrice);
        } else {
            btnSaveTweak.setText("Save the Tweak for $" + price);
        }
    }

    @OnClick(R.id.btnSaveTweak)
    public void startAnotherActivity() {

        // The product id is derived from the unstripped PictureUtils.price. Request code 1000
        // comes back through onActivityResult, and the final string is sent as the purchase
        // payload.
        if (isIABSetUp) {
            mHelper.launchPurchaseFlow(this, PriceToProductConverter.priceToProduct(PictureUtils.price), "inapp", 1000, mPurchseFinishedListener, "mypurchasetoken");
        } else {
            // Without billing, a dialog offers to run setup again. The retry only sets isIABSetUp,
            // so the user must tap save a second time to buy.
            new AlertDialog.Builder(this)
                    .setTitle("Unable to buy!")
                    .setMessage("In-ap Billing setup failed.")
                    .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                @Override
                                public void onIabSetupFinished(IabResult result) {
                                    if (!result.isSuccess()) {
                                        //In-app Billing is not set up successfully
                                        Log.e("PreviewActivity", "In-ap Billing setup failed: " + result.getMessage());
                                        isIABSetUp = false;
                                    } else {
                                        //In-app Billing is set up OK
                                        Log.e("PreviewActivity", "In-ap Billing setup OK");
                                        isIABSetUp = true;
                                        mHelper.queryInventoryAsync(mReceivedInvertoryListener);
                                    }
                                }
                            });
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
        }
    }

    /**
     * The purchase flow returns through this method; mHelper returns true when the request is its
     * own and then calls mPurchseFinishedListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            //Not handled by the helper,so let the parent handle it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            // A failed or cancelled purchase is only logged, so the user stays on the preview and
            // can try again.
            if (result.isFailure()) {
                Log.e("PreviewActivity", "Failed in IabHelper.OnIabPurchaseFinishedListener " + result.getMessage());
            } else if (result.isSuccess()) {
                // Consumed right away so that the same product can be bought again for the next
                // job.
                consumeItem(info);
                // The flag is cleared before logging, so the days-to-first-purchase event is sent
                // once as long as AppPreferences keeps the flag.
                if (AppPreferences.isFirstTimeBuy()) {
                    AppPreferences.putIsFirstTimeBuy(false);
                    JSONObject firstTimeDateBuyJson = new JSONObject();
                    String ddfitfb = dayDifferenceFromInstallToFirstBuy();
                    try {
                        firstTimeDateBuyJson.put("# of days", ddfitfb);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("SplashScreen", "firstTimeDateBuyJson json:" + firstTimeDateBuyJson);
                    Amplitude.getInstance().logEvent("# of days after install for 1st payment", firstTimeDateBuyJson);
                }
                Log.e("PreviewActivity", "Me sukses ne IabHelper.OnIabPurchaseFinishedListener " + result.getMessage());
                // The stripped price and job id go to SharingActivity; the preview is finished so
                // Back does not return to it.
                Intent i = new Intent(Preview.this, SharingActivity.class);
                i.putExtra("Price", price);
                i.putExtra("JobId", jobId);
                startActivity(i);
                Preview.this.finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
    };
    /**
     * Checks each product id from edit1 to edit20 and starts an async consume for every one that
     * is owned, so a purchase left unconsumed in an earlier session does not block buying it
     * again.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInvertoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            // When the inventory query fails, nothing is consumed and only a log line is written.
            if (result.isFailure()) {
                Log.e("PreviewActivity", "Deshtoj ne IabHelper.QueryInventoryFinishedListener " + result.getMessage());
            } else {
                if (inv.hasPurchase("com.pelleria.gettweak.edit1")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit1");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit1"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit2")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit2");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit2"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit3")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit3");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit3"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit4")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit4");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit4"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit5")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit5");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit5"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit6")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit6");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit6"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit7")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit7");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit7"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit8")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit8");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit8"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit9")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit9");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit9"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit10")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit10");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit10"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit11")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit11");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit11"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit12")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit12");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit12"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit13")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit13");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit13"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit14")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit14");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit14"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit15")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit15");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit15"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit16")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit16");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit16"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit17")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit17");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit17"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit18")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit18");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit18"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit19")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit19");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit19"), mConsumeFinishedListener);
                }
                if (inv.hasPurchase("com.pelleria.gettweak.edit20")) {
                    Log.d("Preview", "already purchased : com.pelleria.gettweak.edit20");
                    mHelper.consumeAsync(inv.getPurchase("com.pelleria.gettweak.edit20"), mConsumeFinishedListener);
                }
                Log.e("PreviewActivity", "Me sukses ne IabHelper.QueryInventoryFinishedListener " + result.getMessage());
            }
        }
    };
    static final String ITEM_SKU = "com.pelleria.gettweak.edit1";
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
        }
    };


    /**
     * Starts the consume asynchronously; the log line runs before the consume finishes.
     */
    private void consumeItem(Purchase p) {
        mHelper.consumeAsync(p, mConsumeFinishedListener);
        Log.e("PreviewActivity", "U thirr consumeItem... ");
    }

    /**
     * Releases the billing service connection, then stores the time of leaving in "dd/MM/yyyy
     * HH:mm:ss.SS" as the last access time.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Destroy service for In_app Billing
        if (mHelper != null) mHelper.dispose();
        // Setting mHelper to null makes the null check above skip dispose on any later call.
        mHelper = null;

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST", lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }

    /**
     * Three cases. With a balance above 1, RejectActivity opens and the balance is not changed
     * here. If it is a new calendar day and previews were bought, the balance is reset to 6 first.
     * Otherwise the balance is zeroed, the ban date is saved, and UnlockActivity opens.
     */
    @OnClick(R.id.btnReject)
    public void startRejectActivity() {
        if (AppPreferences.getRejectBalance() > 1) {
            Intent i = new Intent(this, RejectActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else if (isResetRejectsNeeded() && AppPreferences.arePreviewsBuy()) {
            AppPreferences.putRejectBalance(6);
            Intent i = new Intent(this, RejectActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        } else {
            AppPreferences.putRejectBalance(0);
            AppPreferences.putBannDate(formattedDate);
            Intent i = new Intent(this, UnlockActivity.class);
            // Clearing the task makes UnlockActivity the only activity left, so Back cannot lead
            // to earlier screens.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            Preview.this.finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * Formats now and then parses it back with the same pattern as the stored first-use time, so
     * both Date values have the same precision before they are subtracted. Returns whole days as a
     * string.
     */
    public String dayDifferenceFromInstallToFirstBuy() {
        Date currentdateFirstBuyDATE = null;
        Date firstTimeDateDATE = null;
        //get current time on first buy
        Calendar cal = Calendar.getInstance();
        // The stored first-use string is parsed with this pattern too, so it must be in
        // "dd/MM/yyyy HH:mm:ss.SS" form or parse throws ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String currentTimeOfFirstBuy = sdf.format(cal.getTime());
        //get time on first usage of app
        String firstTimeDate = AppPreferences.getFirstTimeDate();

        //parse dates and make them in Date class for calculate day after install To first Buy
        try {
            currentdateFirstBuyDATE = sdf.parse(currentTimeOfFirstBuy);
            firstTimeDateDATE = sdf.parse(firstTimeDate);
            System.out.println(currentdateFirstBuyDATE);
            System.out.println(firstTimeDateDATE);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        //calculate days between two dates
        long ddfifb = currentdateFirstBuyDATE.getTime() - firstTimeDateDATE.getTime();
        Log.e("Preview", "firstTimeDateDATE.getTime(): " + firstTimeDateDATE.getTime());
        Log.e("Preview", "currentdateFirstBuyDATE.getTime(): " + currentdateFirstBuyDATE.getTime());
        Log.e("Preview", "ddfifb: " + ddfifb);
        // The division by 86,400,000 ms truncates, for example a gap of 129,600,000 ms (36 hours)
        // gives 1 day.
        int days = (int) (ddfifb / ((1000 * 60 * 60 * 24)));

        return String.valueOf(days);
    }

    @Override
    public void onBackPressed() {
        // Finishing here, rather than calling super, lets the fade transition apply to Back as
        // well.
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Compares the day of the year of now with that of the stored time. Returns true when nothing
     * is stored yet (0) or the day differs, and in that case stores now so the next call on the
     * same day returns false.
     */
    public boolean isResetRejectsNeeded() {
        Calendar c = Calendar.getInstance();
        int thisDay = c.get(Calendar.DAY_OF_YEAR);
        long todayMillis = c.getTimeInMillis();
        boolean Reset24Needed;
        long last = AppPreferences.get24hChecker();
        c.setTimeInMillis(last);
        int lastDay = c.get(Calendar.DAY_OF_YEAR);

        // The check uses calendar days, not a full 24 hours, so a stored time of 23:50 followed by
        // a call at 00:10 counts as a new day.
        if (last == 0 || lastDay != thisDay) {
            Reset24Needed = true;
            AppPreferences.put24hChecker(todayMillis);
        } else {
            Reset24Needed = false;
        }
        return Reset24Needed;
    }
}
