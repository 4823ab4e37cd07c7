/*
 * Runs the onboarding walkthrough and the social sign-in that can follow it. onCreate binds the
 * views, builds a SocialMedia helper with this activity as its Facebook, Twitter and LinkedIn
 * callback, and sets up the pager. The pager code treats page index 4 as the last page. On that
 * page it hides the Next button and switches the indicator to dark colors. It also slides each
 * page's text for a parallax effect. A successful login yields a profile-picture URL, which
 * getBitmapFromSocialMedia loads with Picasso while toggling the matching progress bar on
 * WalkthroughFive's static instance, then caches the bitmap through PictureUtils. onActivityResult
 * must pass every result to all three SDKs so their login flows can finish.
 */
package com.pelleria.gettweak.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.adapter.WalkthroughFragmentAdapter;
import com.pelleria.gettweak.callback.FaceBookCallBack;
import com.pelleria.gettweak.callback.LinkedinCallBack;
import com.pelleria.gettweak.callback.TwitterCallBack;
import com.pelleria.gettweak.custom.SocialMedia;
import com.pelleria.gettweak.fragment.WalkthroughFive;
import com.pelleria.gettweak.utilitys.AppPreferences;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.Utilitys;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Walkthrough extends FragmentActivity implements FaceBookCallBack,TwitterCallBack,LinkedinCallBack {
    
    /**
     * Bound by ButterKnife, passed into SocialMedia, and given every activity result so the
     * Twitter login can complete.
     */
    @BindView(R.id.twitter_login_button)
    TwitterLoginButton twitter_login_button;

    /**
     * Built in onCreate from the callback manager, the Twitter button and this activity as all
     * three login callbacks.
     */
    public SocialMedia socialMedia;

    @BindView(R.id.btnNext)
    ImageButton btnNext;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    WalkthroughFragmentAdapter walkthroughFragmentAdapter;
    @BindView(R.id.circlePageIndicator)
    CirclePageIndicator circlePageIndicator;

    /**
     * Created in onCreate before SocialMedia is built, and fed every activity result so Facebook
     * login callbacks fire.
     */
    public CallbackManager callbackManager;

    /**
     * Static handle to the most recently created instance, set in onCreate; the login callbacks
     * read isFromSplash through it.
     */
    public static Walkthrough walkthrough;

    /**
     * Filled from the "isFromSplash" intent extra. When true, each successful login calls
     * AppPreferences.notFirstTimeInApp(true), and the flag is also passed to
     * PictureUtils.saveToCacheFile.
     */
    public boolean isFromSplash = false; // true when started from the splash screen

    /**
     * Kept in a field because Picasso holds a Target only weakly, so a target held only in a local
     * could be collected before the bitmap arrives.
     */
    Target target;

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.walkthrough_screen );
        // The Facebook SDK is initialised before the CallbackManager is created.
        FacebookSdk.sdkInitialize(Walkthrough.this);
        callbackManager= CallbackManager.Factory.create();
        walkthrough=this;
        // Binding has to happen before SocialMedia is built and before the pager is set up, since
        // both use the bound views.
        ButterKnife.bind(this);
        // Must run before any page transform, because the parallax reads Utilitys.screenWidth.
        Utilitys.initScreenSize(Walkthrough.this);
        isFromSplash=getIntent().getBooleanExtra("isFromSplash",false);
        
        socialMedia=new SocialMedia(callbackManager,Walkthrough.this,twitter_login_button,this,this,this
                ,getApplicationContext());
        setViewPagerAdapter();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result goes to the Twitter button, the Facebook callback manager and the LinkedIn
        // session manager in turn. The null checks skip a forward when that field is unset.
        super.onActivityResult(requestCode, resultCode, data);
        if(twitter_login_button!=null) {
            twitter_login_button.onActivityResult(requestCode, resultCode, data);
        }
        if(callbackManager!=null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        LISessionManager.getInstance(getApplicationContext()).onActivityResult(this,
                requestCode, resultCode, data);
    }

    private void setViewPagerAdapter() {
        walkthroughFragmentAdapter=new WalkthroughFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(walkthroughFragmentAdapter);
        circlePageIndicator.setViewPager(viewPager);
        // The listener forwards each event to the indicator itself, then picks the indicator
        // colors and the Next button visibility.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                circlePageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                /**
                 * change fill color and page color when in last screen
                 */
               if(position==3 && positionOffset>0.5){
                   circlePageIndicator.setFillColor(Color.parseColor("#0e151b"));
                   circlePageIndicator.setPageColor(Color.parseColor("#b3b3b3"));

                }else if(position!=4){
                   circlePageIndicator.setFillColor(Color.WHITE);
                   circlePageIndicator.setPageColor(Color.parseColor("#70ffffff"));
               }

            }

            @Override
            public void onPageSelected(int position) {
                circlePageIndicator.onPageSelected(position);
                // On the last page the Next button is hidden and the dark scheme is applied; every
                // other page restores white and shows the button.
                if(position==4) {
                    btnNext.setVisibility(View.INVISIBLE);
                    circlePageIndicator.setFillColor(Color.parseColor("#0e151b"));
                    circlePageIndicator.setPageColor(Color.parseColor("#b3b3b3"));
                }else {
                    circlePageIndicator.setPageColor(Color.parseColor("#70ffffff"));
                    circlePageIndicator.setFillColor(Color.WHITE);
                    btnNext.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                circlePageIndicator.onPageScrollStateChanged(state);
            }
        });
        // Parallax: each visible page's text moves by half the screen width times the page offset,
        // making it slide at a different rate from the page.
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                TextView txtWalkthroughOne = (TextView) page.findViewById(R.id.txtWalkthroughOne);
                TextView  txtWalkthroughTwo = (TextView) page.findViewById(R.id.txtWalkthroughTwo);
                TextView txtWalkthroughThree =(TextView) page.findViewById(R.id.txtWalkthroughThree);
                TextView txtWalkthroughFour = (TextView) page.findViewById(R.id.txtWalkthroughFour);
                // Only pages within one page of centre, positions -1 to 1, are moved. With a
                // screen width of 1080, position 0.5 shifts the text 540 * 0.5 = 270 px. Pages
                // without one of these text ids just skip that view.
                if (!(position < -1) && position <= 1) {
                    if (txtWalkthroughOne != null){
                        txtWalkthroughOne.setTranslationX(Utilitys.screenWidth / 2
                                * position);
                    }if(txtWalkthroughTwo != null){
                        txtWalkthroughTwo.setTranslationX(Utilitys.screenWidth / 2
                                * position);
                    }if(txtWalkthroughThree != null){
                    txtWalkthroughThree.setTranslationX(Utilitys.screenWidth / 2
                            * position);
                }if(txtWalkthroughFour != null){
                    txtWalkthroughFour.setTranslationX(Utilitys.screenWidth / 2
                            * position);
                }
                }

            }
        });
    }

    @OnClick(R.id.btnNext)
    public void nextPageViewPager() {
        if(viewPager!=null){
            // Stops at index 4, so pressing Next on the last page does nothing rather than
            // wrapping around.
            if(viewPager.getCurrentItem()<4)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }

    }

    @Override
    public void onSuccess(JSONObject jsonObject, GraphResponse graphResponse, String token) {
        Log.e("Walkthrough","onSuccess JSONobj:"+jsonObject.toString());
        String url="";
        try {
            url = jsonObject.getJSONObject("data").getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getBitmapFromSocialMedia(url,"facebook");
        // Marks the app as already visited only when the walkthrough was launched from the splash
        // screen.
        if(walkthrough.isFromSplash){
            AppPreferences.notFirstTimeInApp(true);
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException e) {
        Utilitys.showToast(getApplicationContext(), "On error has occurred");
        Log.e("Walkthrough","onError exception:"+e.getMessage()+" , cause:"+e.getCause());
    }

    @Override
    public void onSuccess(Result<TwitterSession> session) {
        // The URL is built from the user name of the session manager's active session, not from
        // the session passed in, and asks for the original-size profile image.
        TwitterSession activeSession = Twitter.getInstance().core.getSessionManager().getActiveSession();
        String pictureTwitterUrl = "https://twitter.com/" + activeSession.getUserName() + "/profile_image?size=original";
        getBitmapFromSocialMedia(pictureTwitterUrl,"twitter");
        if(walkthrough.isFromSplash){
            AppPreferences.notFirstTimeInApp(true);
        }
    }

    @Override
    public void onFailure(TwitterException e) {
        Utilitys.showToast(getApplicationContext(), "On error has occurred");
    }

    @Override
    public void onApiSuccess(JSONObject jsonObject) {
        try {
            if (jsonObject != null) {
                // Only the first entry of pictureUrls.values is loaded. The loop sets the same
                // preference on every pass. An empty array or a null object shows a toast, while a
                // missing key throws and is caught and printed without a toast.
                JSONArray pictureArray = jsonObject.getJSONObject("pictureUrls").getJSONArray("values");
                if(pictureArray.length()>0) {
                    for(int i=0;i<pictureArray.length();i++) {
                        if (i == 0) {
                            String pictureUrlLinkedin = pictureArray.get(0).toString();
                            getBitmapFromSocialMedia(pictureUrlLinkedin,"linkedin");
                        }
                        if(walkthrough.isFromSplash){
                            AppPreferences.notFirstTimeInApp(true);
                        }
                    }
                }else{
                    Utilitys.showToast(getApplicationContext(), "On error has occurred");
                }
            } else {
                Utilitys.showToast(getApplicationContext(), "On error has occurred");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onApiError(LIApiError liApiError) {
        // A toast is shown only for a non-null error.
        if(liApiError!=null) {
            Utilitys.showToast(getApplicationContext(), "On error has occurred");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies a fade animation to the activity exit that the super call triggers.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

  

    /**
     * The progress bar for type is shown first. The Target then hides it in both the loaded and
     * failed cases. On load it saves the bitmap to the cache with isFromSplash; on failure it
     * shows a toast. Each call replaces the target field.
     */
    private void getBitmapFromSocialMedia(String url, final String type){
        setVisibilityProgress(true,type);
         target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                setVisibilityProgress(false,type);
                PictureUtils.saveToCacheFile(bitmap,Walkthrough.this,true,isFromSplash,false);
                Log.e("Walkthrough","onBitmapLoaded");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                setVisibilityProgress(false,type);
                Utilitys.showToast(getApplicationContext(), "On error has occurred");
                Log.e("Walkthrough","onBitmapFailed");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Utilitys.logInfo("onPrepareLoad");
                Log.e("Walkthrough","onPrepareLoad");
            }
        };

        Picasso.with(Walkthrough.this)
                .load(url)
                .into(target);
    }

    /**
     * For showing and hiding of progressbar on the social media loading time
     * @param isVisibility - either show or hide
     * @param type - which Social media(facebook,twitter or linkedin)
     */
    private void setVisibilityProgress(boolean isVisibility, String type) {
        // type is matched without regard to case, and an unmatched type changes nothing. Only the
        // Facebook branch also clears isFacebookButtonEnabled while loading and sets it back
        // afterwards.
        if(type.equalsIgnoreCase("facebook")){
            if(isVisibility){
                WalkthroughFive.walkthroughFive.progressBarFaceBook.setVisibility(View.VISIBLE);
                WalkthroughFive.walkthroughFive.isFacebookButtonEnabled=false;
            }else{
                WalkthroughFive.walkthroughFive.progressBarFaceBook.setVisibility(View.GONE);
                WalkthroughFive.walkthroughFive.isFacebookButtonEnabled=true;
            }
        }

        if(type.equalsIgnoreCase("twitter")) {
            if (isVisibility) {
                WalkthroughFive.walkthroughFive.progressBarTwitter.setVisibility(View.VISIBLE);
            } else {
                WalkthroughFive.walkthroughFive.progressBarTwitter.setVisibility(View.GONE);
            }
        }

        if(type.equalsIgnoreCase("linkedin")) {
            if (isVisibility) {
                WalkthroughFive.walkthroughFive.progressBarLinkedin.setVisibility(View.VISIBLE);
            } else {
                WalkthroughFive.walkthroughFive.progressBarLinkedin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the time the activity was destroyed as the last access time. The SS field prints
        // milliseconds padded to at least two digits, so 7 ms becomes "07" and 123 ms "123".
        super.onDestroy();

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        String lastTimeDate = sdf.format(cal.getTime());
        Log.e("TEST",lastTimeDate);
        AppPreferences.putLastAccessTimeDate(lastTimeDate);
    }
}
