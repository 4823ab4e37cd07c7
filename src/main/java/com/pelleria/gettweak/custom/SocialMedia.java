/*
 * Runs three social sign-in flows and reports each outcome to a callback object supplied by the
 * caller. The constructor only stores the SDK pieces, the activity and the context, and each
 * LogInWith method starts one provider's flow. LinkedIn sign-in first logs the app's signature
 * hashes, then opens a session with basic-profile scope and, once authenticated, fetches the
 * profile fields named in topCardUrl. Facebook sign-in starts the login and, on success, asks the
 * Graph API for the user's picture before calling back. The Facebook cancel and error paths also
 * write to a static field of WalkthroughFive.
 */
package com.pelleria.gettweak.custom;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.linkedin.platform.APIHelper;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.pelleria.gettweak.callback.FaceBookCallBack;
import com.pelleria.gettweak.callback.LinkedinCallBack;
import com.pelleria.gettweak.callback.TwitterCallBack;
import com.pelleria.gettweak.fragment.WalkthroughFive;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class SocialMedia {
    Activity activity;
    Context context;
    /**
     * LogInWithFaceBook registers its result callback against this manager, so Facebook login
     * results reach that callback only through it.
     */
    CallbackManager callbackManager;
    FaceBookCallBack faceBookCallBack;
    /**
     * LogInWithTwitter attaches its callback to this button and then clicks it in code, so the
     * button never needs to be shown or tapped by the user.
     */
    TwitterLoginButton twitterLoginButton;
    TwitterCallBack twitterCallBack;
    LinkedinCallBack linkedinCallBack;

    String host = "api.linkedin.com";
    // use the url below to define topcard fields
    String topCardUrl = "https://" + host + "/v1/people/~:(email-address,formatted-name,phone-numbers,public-profile-url,picture-url,picture-urls::(original))";


    /**
     * Only stores the references; no SDK call happens until one of the LogInWith methods runs.
     */
    public SocialMedia(CallbackManager callbackManager, FaceBookCallBack faceBookCallBack, TwitterLoginButton twitterLoginButton, TwitterCallBack twitterCallBack, LinkedinCallBack linkedinCallBack, Activity activity, Context context) {
        this.callbackManager = callbackManager;
        this.faceBookCallBack = faceBookCallBack;
        this.twitterLoginButton = twitterLoginButton;
        this.twitterCallBack = twitterCallBack;
        this.linkedinCallBack = linkedinCallBack;
        this.activity = activity;
        this.context = context;
    }

    /**
     * Logs the signature hashes, then asks the LinkedIn session manager to authenticate with the
     * scope from buildScope. After authentication it issues a GET for topCardUrl and hands the
     * JSON body to linkedinCallBack; API failures pass the LIApiError on, and authentication
     * failures call onApiError with null.
     */
    public void LogInWithLinkedin() {
        Log.e("SocialMedia","LogInWithLinkedin");
        generateHashkey();
        LISessionManager.getInstance(context).init(activity, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                Log.e("SocialMedia","onAuthSuccess Linkedin");
                // authentication succeeded, you can now perform calls to the rest api
                String accessToken = LISessionManager.getInstance(context).getSession().getAccessToken().toString();
                APIHelper apiHelper = APIHelper.getInstance(context);
                // The profile data comes back through the listener below rather than as a return
                // value, so onAuthSuccess returns before either branch runs.
                apiHelper.getRequest(activity, topCardUrl, new ApiListener() {
                    @Override
                    public void onApiSuccess(ApiResponse apiResponse) {
                        // Success!
                        if (apiResponse == null || linkedinCallBack == null) {
                            return;
                        }
                        Log.e("SocialMedia","Linkedin onApiSuccess+ apiResponse: " + apiResponse.getResponseDataAsJson());
                        linkedinCallBack.onApiSuccess(apiResponse.getResponseDataAsJson());
                    }

                    @Override
                    public void onApiError(LIApiError liApiError) {
                        // Error making GET request!
                        if (liApiError == null || linkedinCallBack == null) {
                            return;
                        }
                        Log.e("SocialMedia","Linkedin onApiError");
                        linkedinCallBack.onApiError(liApiError);
                    }
                });

            }

            @Override
            public void onAuthError(LIAuthError error) {
                Log.e("SocialMedia","onAuthError Linkedin: " + error.toString());
                if (error == null || linkedinCallBack == null) {
                    return;
                }
                // Authentication failures reuse onApiError with a null argument, which is how the
                // receiver tells them apart from failed API requests.
                linkedinCallBack.onApiError(null);
            }
        }, true);
    }

    /**
     * Requests only the basic-profile permission; topCardUrl asks for fields that depend on what
     * this scope grants.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_BASICPROFILE);
    }

    /**
     * The callback is set before callOnClick so that the login the click starts reports its result
     * here.
     */
    public void LogInWithTwitter() {
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.e("SocialMedia","LogInWithTwitrer");
                // A null result is not forwarded, so the receiver never sees a null session.
                if (result == null || twitterCallBack == null) {
                    return;
                }
                Log.e("SocialMedia","LoginTwiterOnSucces");
                twitterCallBack.onSuccess(result);
            }

            @Override
            public void failure(TwitterException exception) {
                if (exception != null && twitterCallBack != null) {
                    Log.e("SocialMedia","LoginTwiterOnFailure: " + exception.getMessage());
                }
                twitterCallBack.onFailure(exception);

            }
        });
        twitterLoginButton.callOnClick();
    }

    /**
     * Starts a read-permission login for public_profile, then registers the callback on the same
     * LoginManager singleton; that callback receives the result later, when callbackManager
     * delivers it.
     */
    public void LogInWithFaceBook() {
        Log.e("SocialMedia","LogInWithFacebook");
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        Log.e("SocialMedia","LogInWithFacebook onSuccess");
                        // Captured for the inner Graph callback, which passes it on together with
                        // the picture response.
                        String accessToken = loginResult.getAccessToken().getToken();
                        Log.e("SocialMedia","loginResult.getAccessToken().getUserId():"+loginResult.getAccessToken().getUserId());

                        //Create a new request for FB Graph API for getting the profile picture
                        Bundle params = new Bundle();
                        // redirect=false asks the picture endpoint to return JSON describing the
                        // image instead of the image bytes.
                        params.putBoolean("redirect", false);
                        params.putString("height", "9999");
                        params.putString("width", "9999");
                        // The path is built from the user id in the login result, for example
                        // "/123/picture" for user 123, and the request is authorised with the
                        // SDK's current token.
                        new GraphRequest(
                                AccessToken.getCurrentAccessToken(),
                                "/" + loginResult.getAccessToken().getUserId() + "/picture",
                                params,
                                HttpMethod.GET,
                                new GraphRequest.Callback() {
                                    @Override
                                    public void onCompleted(GraphResponse response) {
                                        // Runs for successful and failed Graph requests alike; the
                                        // whole response is passed so the receiver can check its
                                        // error itself.
                                        faceBookCallBack.onSuccess(response.getJSONObject(), response,accessToken);
                                    }
                                }
                        ).executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        Log.e("SocialMedia","LogInWithFacebook onCancel");
                        if (faceBookCallBack != null) {
                            faceBookCallBack.onCancel();
                        }

                        // Sets the walkthrough screen's flag back to true through its static
                        // instance; the cancel and error paths do this, while the success path
                        // leaves the flag unchanged.
                        WalkthroughFive.walkthroughFive.isFacebookButtonEnabled = true;

                    }

                    @Override
                    public void onError(FacebookException error) {
                        WalkthroughFive.walkthroughFive.isFacebookButtonEnabled = true;
                        Log.e("SocialMedia","LogInWithFacebook onError"+ error.getMessage());
                        if (error != null && faceBookCallBack != null) {
                            faceBookCallBack.onError(error);

                        }
                    }
                });
    }

    /**
     * For each signing certificate of the package, logs the SHA-1 digest of its bytes as Base64 on
     * a single line. A missing package or digest algorithm is only logged at debug level, and the
     * LinkedIn flow carries on either way.
     */
    public void generateHashkey() {
        // Prints out the key hash of each app signature
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.pelleria.gettweak",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("SocialMedia", "Hash key: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("SocialMedia", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("SocialMedia", e.getMessage(), e);
        }
    }

}
