/*
 * Second onboarding page, built like the other GIF pages. A looping GIF is decoded once in
 * onCreate, attached to the image view in onCreateView and recycled in onDestroy. Every view
 * creation sets the Amplitude user id to the device's ANDROID_ID and logs the screen-two event.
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

public class WalkthroughTwo extends Fragment {

    @BindView(R.id.imgLoadGifTwo)
    GifImageView imgLoadGifTwo;

    /**
     * Holds the decoded GIF across view recreations; null if decoding failed.
     */
    GifDrawable gifFromResource;

    /**
     * Creates a new fragment with the page index under "position"; this class does not read it.
     */
    public WalkthroughTwo newInstance(int position) {
        WalkthroughTwo fragment = new WalkthroughTwo();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            gifFromResource = new GifDrawable(getResources(), R.drawable.walkthrough_two);
            // A loop count of 0 means endless repetition.
            gifFromResource.setLoopCount(0);

        } catch (IOException e) {
            // On failure the exception is printed and the page shows no GIF.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.walkthrough_two_screen, container, false);
        ButterKnife.bind(this, view);

        String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Setting the id first ties the following event to this device.
        Amplitude.getInstance().setUserId(androidId);

        Amplitude.getInstance().logEvent("On-board screen 2");

        if (gifFromResource != null)
            imgLoadGifTwo.setImageDrawable(gifFromResource);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the native frames once the fragment is gone; the view was already destroyed before
        // this runs.
        if (gifFromResource != null)
            gifFromResource.recycle();
    }
}
