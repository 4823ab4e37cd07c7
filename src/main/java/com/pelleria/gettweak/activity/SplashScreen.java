package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.object.IAPProduct;
import com.pelleria.gettweak.util.IabHelper;
import com.pelleria.gettweak.util.IabResult;
import com.pelleria.gettweak.util.Inventory;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Launcher: prepares the preferences, the first-run values and the store's product list, then opens Welcome on
 * the first run or the camera screen after it.
 */
public class SplashScreen extends Activity {

    // In the order UnlockActivity reads productsListUnlockProducts: 0 is +15, 1 is +30, 2 is +5.
    static final List<String> UNLOCK_SKUS = Arrays.asList(UnlockActivity.ITEM_SKU22, UnlockActivity.ITEM_SKU23,
            UnlockActivity.ITEM_SKU21);

    IabHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.initSharedPreferences(this);

        // The key is a setting left empty here; without one Amplitude stays uninitialised and logs nothing.
        String amplitudeKey = getString(R.string.amplitude_api_key);
        if (!amplitudeKey.isEmpty()) {
            Amplitude.getInstance().initialize(this, amplitudeKey).enableForegroundTracking(getApplication());
        }

        if (AppPreferences.getFirstTimeDate().isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
            AppPreferences.putFirstTimeDate(sdf.format(Calendar.getInstance().getTime()));
            AppPreferences.putRejectBalance(5);
        }

        // The social import on the walkthrough uploads before the camera screen has ever run, so the client id
        // it sends is set here as the camera screen sets it.
        MainActivity.client_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        loadProducts();

        Intent intent = new Intent(this, AppPreferences.isNotFirstTimeInApp() ? MainActivity.class : Welcome.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Asks the store for the price of every product: productsList gets edit1..edit20 (index n is the product
     * priced n.99), productsListUnlockProducts the three preview packs. The lists count as filled only when the
     * store knows every product, since their readers index them directly.
     */
    private void loadProducts() {
        final List<String> editSkus = new ArrayList<String>();
        for (int i = 1; i <= 20; i++) {
            editSkus.add("com.pelleria.gettweak.edit" + i);
        }
        final List<String> allSkus = new ArrayList<String>(editSkus);
        allSkus.addAll(UNLOCK_SKUS);

        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    return;
                }
                mHelper.queryInventoryAsync(true, allSkus, new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (result.isFailure()) {
                            return;
                        }
                        PriceToProductConverter.productsList.clear();
                        PriceToProductConverter.productsListUnlockProducts.clear();
                        for (String sku : allSkus) {
                            if (inv.hasDetails(sku)) {
                                IAPProduct product = new IAPProduct(sku, inv.getSkuDetails(sku).getPrice());
                                (editSkus.contains(sku) ? PriceToProductConverter.productsList
                                        : PriceToProductConverter.productsListUnlockProducts).add(product);
                            }
                        }
                        PriceToProductConverter.isProductListFilled = PriceToProductConverter.productsList.size() == 20
                                && PriceToProductConverter.productsListUnlockProducts.size() == 3;
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }
}
