/*
 * First-run screen with three actions. Two of them open URLs held in string resources through an
 * ACTION_VIEW intent, and LetsGo opens Walkthrough with the isFromSplash extra set to true.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.pelleria.gettweak.R;

/**
 * First-run screen: the terms and privacy pages open in the browser, Let's go opens the walkthrough.
 */
public class Welcome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_screen);
        ButterKnife.bind(this);
    }

    public void OpenTermsOfServices() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_service_url))));
    }

    public void OpenPrivacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }

    public void LetsGo() {
        Intent intent = new Intent(this, Walkthrough.class);
        intent.putExtra("isFromSplash", true);
        startActivity(intent);
        // Welcome is not finished here, so it stays on the back stack below Walkthrough.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
