/*
 * Launches SplashScreen under Robolectric and follows the activity it starts: Welcome on a first
 * run, and MainActivity once AppPreferences records that the app was used before. The tests check
 * what the first run stores (a first-time date and a reject balance of 5) and that a later run
 * keeps those values. The last test feeds store prices through IabHelper.setPricesForTests and
 * checks when, and in what order, the splash fills the PriceToProductConverter lists. setUp puts
 * the analytics client offline, and tearDown resets the static prices and lists that the splash
 * fills.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.util.IabHelper;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import static com.pelleria.gettweak.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens Welcome on the first run and the camera screen after it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Amplitude is put offline so that no analytics events are uploaded while the tests run.
        Amplitude.getInstance().setOffline(true);
    }

    @After
    public void tearDown() {
        // The price map, both product lists and the flag are static, and would otherwise carry
        // over from one test to the next.
        IabHelper.setPricesForTests(new HashMap<String, String>());
        PriceToProductConverter.productsList.clear();
        PriceToProductConverter.productsListUnlockProducts.clear();
        PriceToProductConverter.isProductListFilled = false;
    }

    private Intent launch() {
        // The splash finishes itself once set up, and the activity it started is the one each test
        // checks.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsWelcomeWhoseLinksAskForPagesAndLetsGoOpensWalkthrough() throws Exception {
        Intent next = launch();
        assertEquals(Welcome.class.getName(), next.getComponent().getClassName());
        // the first-run values the preview and reject rules read
        new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS").parse(AppPreferences.getFirstTimeDate());
        assertEquals(5, AppPreferences.getRejectBalance());

        Welcome welcome = Robolectric.buildActivity(Welcome.class, next).setup().get();
        // Each legal link starts an ACTION_VIEW intent for the URL held in the string resources.
        click(welcome.findViewById(R.id.txtTermsOfServices));
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(welcome.getString(R.string.terms_of_service_url)), page.getData());
        click(welcome.findViewById(R.id.txtPrivacyPolicy));
        assertEquals(Uri.parse(welcome.getString(R.string.privacy_policy_url)),
                shadowOf(welcome).getNextStartedActivity().getData());
        click(welcome.findViewById(R.id.btnLetsGo));
        Intent walkthrough = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Walkthrough.class.getName(), walkthrough.getComponent().getClassName());
        assertTrue(walkthrough.getBooleanExtra("isFromSplash", false));
    }

    @Test
    public void secondRunOpensCameraScreenAndKeepsFirstRunValues() {
        launch();
        String firstTimeDate = AppPreferences.getFirstTimeDate();
        // The first launch stores the first-run values. The balance is then changed so the second
        // launch can be shown not to reset it.
        AppPreferences.putRejectBalance(2);
        AppPreferences.notFirstTimeInApp(true); // what the walkthrough's exit records

        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(firstTimeDate, AppPreferences.getFirstTimeDate());
        assertEquals(2, AppPreferences.getRejectBalance());
    }

    @Test
    public void productListsAreFilledInTheOrderTheirReadersIndexOnlyWhenTheStoreKnowsEveryProduct() {
        launch();
        // With no store prices, the splash leaves the list empty and the flag false.
        assertFalse(PriceToProductConverter.isProductListFilled);
        assertTrue(PriceToProductConverter.productsList.isEmpty());

        Map<String, String> prices = new HashMap<String, String>();
        // Products edit1 to edit20 are priced 0,99 € to 19,99 €, so editN costs N - 1 plus 0,99.
        for (int i = 1; i <= 20; i++) {
            prices.put("com.pelleria.gettweak.edit" + i, (i - 1) + ",99 €");
        }
        IabHelper.setPricesForTests(prices);
        launch();
        assertFalse(PriceToProductConverter.isProductListFilled); // no preview packs yet

        prices.put("com.pelleria.gettweak.previews5", "3,99 €");
        prices.put("com.pelleria.gettweak.previews15", "9,99 €");
        prices.put("com.pelleria.gettweak.previews30", "15,99 €");
        IabHelper.setPricesForTests(prices);
        launch();
        // Once the three preview packs are added as well, the flag is set and the list holds all
        // twenty edit products.
        assertTrue(PriceToProductConverter.isProductListFilled);
        assertEquals(20, PriceToProductConverter.productsList.size());
        // $4.99 maps to the store price of edit5, the product at index 4, since the list follows
        // edit order.
        assertEquals("4,99 €", PriceToProductConverter.priceToLocalPrice("$4.99"));
        assertEquals("com.pelleria.gettweak.edit5", PriceToProductConverter.productsList.get(4).getProductId());
        // UnlockActivity shows index 2 as +5, 0 as +15 and 1 as +30
        assertEquals("3,99 €", PriceToProductConverter.productsListUnlockProducts.get(2).getPrice());
        assertEquals("9,99 €", PriceToProductConverter.productsListUnlockProducts.get(0).getPrice());
        assertEquals("15,99 €", PriceToProductConverter.productsListUnlockProducts.get(1).getPrice());
    }
}
