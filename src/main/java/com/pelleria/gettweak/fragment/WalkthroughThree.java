/*
 * Third onboarding page, with the same flow as the other GIF pages. It decodes a looping GIF once
 * per fragment in onCreate, shows it each time the view is created and recycles it in onDestroy.
 * Each view creation sets the Amplitude user id to the device's ANDROID_ID and logs the
 * screen-three event.
 */
package com.pelleria.gettweak.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WalkthroughThree extends Fragment {

    @BindView(R.id.imgLoadGifThree)
    GifImageView imgLoadGifThree;

    /**
     * Stays null if decoding failed, and each later step checks for that.
     */
    GifDrawable gifFromResource;

    /**
     * Puts the page index under "position" in a fresh fragment; nothing here reads it.
     */
    public WalkthroughThree newInstance(int position) {
        WalkthroughThree fragment = new WalkthroughThree();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            gifFromResource = new GifDrawable(getResources(), R.drawable.walkthrough_three);
            // 0 as the loop count keeps the animation looping indefinitely.
            gifFromResource.setLoopCount(0);

        } catch (IOException e) {
            // Decoding errors are only printed, so the page opens with no animation.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.walkthrough_three_screen, container, false);
        ButterKnife.bind(this, view);

        String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The user id must be set before logEvent so the event carries it.
        Amplitude.getInstance().setUserId(androidId);

        Amplitude.getInstance().logEvent("On-board screen 3");

        if (gifFromResource != null)
            imgLoadGifThree.setImageDrawable(gifFromResource);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Recycled only when the whole fragment is destroyed, not when just its view is, because a
        // recreated view reuses this drawable.
        if (gifFromResource != null)
            gifFromResource.recycle();
    }
}
