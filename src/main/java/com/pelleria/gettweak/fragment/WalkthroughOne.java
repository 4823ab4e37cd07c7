/*
 * First onboarding page. It decodes a looping GIF once in onCreate, shows it in onCreateView and
 * recycles it in onDestroy, so a recreated view reuses the same drawable. Each view creation sets
 * the Amplitude user id to the device's ANDROID_ID and logs the screen event.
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

public class WalkthroughOne extends Fragment {

    @BindView(R.id.imgLoadGifOne)
    GifImageView imgLoadGifOne;

    /**
     * Null if decoding failed; onCreateView then leaves the image view without this drawable.
     */
    GifDrawable gifFromResource;

    /**
     * Stores the page index under "position" in the new fragment; this class never reads it back.
     */
    public WalkthroughOne newInstance(int position) {
        WalkthroughOne walkthroughOne = new WalkthroughOne();
        Bundle args = new Bundle();
        args.putInt("position", position);
        walkthroughOne.setArguments(args);
        return walkthroughOne;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            gifFromResource = new GifDrawable(getResources(), R.drawable.walkthrough_one);
            // Loop count 0 means the animation repeats forever.
            gifFromResource.setLoopCount(0);

        } catch (IOException e) {
            // Failure is only printed; the field stays null and the page still opens.
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.walkthrough_one_screen, container, false);
        ButterKnife.bind(this, view);

        String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Set before the event below so that event is tied to this device.
        Amplitude.getInstance().setUserId(androidId);

        Amplitude.getInstance().logEvent("On-board screen 1");

        if (gifFromResource != null)
            imgLoadGifOne.setImageDrawable(gifFromResource);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the decoded frames once the fragment is finished; nothing may draw the drawable
        // afterwards.
        if (gifFromResource != null)
            gifFromResource.recycle();
    }
}
