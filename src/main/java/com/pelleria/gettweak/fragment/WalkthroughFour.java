/*
 * Fourth onboarding page that shows a looping GIF and a pricing line. The GIF is decoded once in
 * onCreate and attached in onCreateView, so a recreated view reuses the same drawable, and
 * onDestroy recycles it. The price text uses the first entry of
 * PriceToProductConverter.productsList when isProductListFilled is true, and a fixed $0.99
 * otherwise. Each view creation also sets the Amplitude user id to the device's ANDROID_ID and
 * logs the screen event.
 */
package com.pelleria.gettweak.fragment;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WalkthroughFour extends Fragment {

    @BindView(R.id.imgLoadGifFour)
    GifImageView imgLoadGifFour;

    /**
     * Null when decoding failed; onCreateView then sets no drawable.
     */
    GifDrawable gifFromResource;

    /**
     * Looked up by hand instead of through ButterKnife, so the binding class neither sets nor
     * clears it.
     */
    TextView txtWalkthroughFour;

    public WalkthroughFour newInstance(int position) {
        WalkthroughFour fragment = new WalkthroughFour();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            gifFromResource = new GifDrawable(getResources(), R.drawable.walkthrough_four);
            // A loop count of 0 makes the animation repeat without end.
            gifFromResource.setLoopCount(0);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.walkthrough_four_screen, container, false);
        ButterKnife.bind(this, view);

        String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        txtWalkthroughFour = (TextView) view.findViewById(R.id.txtWalkthroughFour);

        // If the first product's price is "$1.99", the text reads "Each Tweak costs $1.99" plus
        // the rest. The list must hold at least one item whenever the flag is true, or get(0)
        // throws.
        if (PriceToProductConverter.isProductListFilled)
            txtWalkthroughFour.setText("Each Tweak costs " + PriceToProductConverter.productsList.get(0).getPrice() + "\n but you only pay if you like it. 100% risk free.");
        else
            txtWalkthroughFour.setText("Each Tweak costs $0.99\n but you only pay if you like it. 100% risk free.");

        // The user id is set before logging, so the event is tied to this device id.
        Amplitude.getInstance().setUserId(androidId);
        Amplitude.getInstance().logEvent("On-board screen 4");

        if (gifFromResource != null)
            imgLoadGifFour.setImageDrawable(gifFromResource);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the decoded frames after the view is gone; the drawable cannot be drawn after
        // this.
        if (gifFromResource != null)
            gifFromResource.recycle();
    }

}
