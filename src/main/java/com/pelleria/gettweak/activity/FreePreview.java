/*
 * Shows the free preview of the edited photo with its price and the number of requested tweaks. On
 * Send it logs the chosen tweaks to Amplitude and then moves to the loading screen. Everything
 * shown here comes from static fields set earlier: PictureUtils holds the bitmap, the prices and
 * the tweak count; EditPhoto holds the counts per category; and EditPhotoInit.controllerText holds
 * four comments in the order remove, resize, enhance, color. sendToArtist empties those comments
 * after logging them, so later readers see empty strings. The question mark opens the help screen,
 * and both back buttons close this screen.
 */
package com.pelleria.gettweak.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amplitude.api.Amplitude;
import com.pelleria.gettweak.R;
import com.pelleria.gettweak.ui.EditPhotoInit;
import com.pelleria.gettweak.utilitys.PictureUtils;
import com.pelleria.gettweak.utilitys.PriceToProductConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FreePreview extends Activity {
    @BindView(R.id.imgFreePreview)
    ImageView imgFreePreview;
    EditPhotoInit rlEditPhoto;
    @BindView(R.id.txtFreePreviewPrice)
    TextView txtFreePreviewPrice;
    String tweak = "com.pelleria.com.tweak.gettweak";
    TextView txtFreePreviewContent;
    RelativeLayout rlQuestionMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_preview_screen);
        ButterKnife.bind(this);
        this.rlEditPhoto = (EditPhotoInit) findViewById(R.id.rlEditPhoto);
        // The image is whatever PictureUtils.editedBitmap holds when this screen opens; a null
        // bitmap leaves the view empty.
        this.imgFreePreview.setImageBitmap(PictureUtils.editedBitmap);
        // The local price is shown only once the product list is filled; otherwise
        // PictureUtils.price is shown as stored.
        if (PriceToProductConverter.isProductListFilled) {
            this.txtFreePreviewPrice.setText(PictureUtils.localPrice);
        } else {
            this.txtFreePreviewPrice.setText(PictureUtils.price);
        }
        this.rlQuestionMark = (RelativeLayout) findViewById(R.id.rlQuestionMark);
        this.txtFreePreviewContent = (TextView) findViewById(R.id.txtFreePreviewContent);
        // With one draw the text reads "perform 1 \ntweak and send", because findPlural puts the
        // line break before the word.
        this.txtFreePreviewContent.setText("An artist is going to perform " + findPlural(PictureUtils.numberOfDraws) + " and send you back\na free preview.");
        this.rlQuestionMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpIntent = new Intent(FreePreview.this, HelpActivity.class);
                FreePreview.this.startActivity(helpIntent);
            }
        });
        Log.e("Color Comment", " " + PictureUtils.description_tan);
    }

    @OnClick({R.id.btnSendToArtist})
    public void sendToArtist() {
        JSONObject PhotoSelected = new JSONObject();
        try {
            PhotoSelected.put("Source", PictureUtils.currentPhotoSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("Photo selected", PhotoSelected);
        // The nested checks log one Comment event if any of the four comments is non-empty and
        // none if all are empty. For example, an empty remove comment with a non-empty resize
        // comment logs it once from the second branch. Every entry must be non-null, since
        // length() is called on it.
        if (EditPhotoInit.controllerText[0].length() <= 0) {
            if (EditPhotoInit.controllerText[1].length() <= 0) {
                if (EditPhotoInit.controllerText[2].length() <= 0) {
                    if (EditPhotoInit.controllerText[3].length() > 0) {
                        Amplitude.getInstance().logEvent("Comment");
                    }
                } else {
                    Amplitude.getInstance().logEvent("Comment");
                }
            } else {
                Amplitude.getInstance().logEvent("Comment");
            }
        } else {
            Amplitude.getInstance().logEvent("Comment");
        }
        JSONObject SendToArtist = new JSONObject();
        try {
            SendToArtist.put("Price", PictureUtils.price);
            SendToArtist.put("Source", PictureUtils.currentPhotoSource);
            SendToArtist.put("Remove", EditPhoto.removeTweak);
            SendToArtist.put("Resize", EditPhoto.resizeTweak);
            SendToArtist.put("Enhance", EditPhoto.enhanceTweak);
            SendToArtist.put("Color", EditPhoto.colorTweak);
            SendToArtist.put("Remove Comment", EditPhotoInit.controllerText[0]);
            SendToArtist.put("Resize Comment", EditPhotoInit.controllerText[1]);
            SendToArtist.put("Enhance Comment", EditPhotoInit.controllerText[2]);
            SendToArtist.put("Color Comment", EditPhotoInit.controllerText[3]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("Send To Artist", SendToArtist);
        // Each category object replaces the one stored earlier in EditPhoto's static fields and is
        // logged as its own event below.
        EditPhoto.jsonRemoveObj = new JSONObject();
        try {
            EditPhoto.jsonRemoveObj.put("# of tweaks", EditPhoto.removeTweak);
            EditPhoto.jsonRemoveObj.put("Comment", EditPhotoInit.controllerText[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EditPhoto.jsonResizeObj = new JSONObject();
        try {
            EditPhoto.jsonResizeObj.put("# of tweaks", EditPhoto.resizeTweak);
            EditPhoto.jsonResizeObj.put("Comment", EditPhotoInit.controllerText[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EditPhoto.jsonEnhanceObj = new JSONObject();
        try {
            EditPhoto.jsonEnhanceObj.put("# of tweaks", EditPhoto.enhanceTweak);
            EditPhoto.jsonEnhanceObj.put("Comment", EditPhotoInit.controllerText[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EditPhoto.jsonColorObj = new JSONObject();
        try {
            EditPhoto.jsonColorObj.put("# of tweaks", EditPhoto.colorTweak);
            EditPhoto.jsonColorObj.put("Comment", EditPhotoInit.controllerText[3]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("Remove Tweak", EditPhoto.jsonRemoveObj);
        Amplitude.getInstance().logEvent("Resize Tweak", EditPhoto.jsonResizeObj);
        Amplitude.getInstance().logEvent("Enhance Tweak", EditPhoto.jsonEnhanceObj);
        Amplitude.getInstance().logEvent("Color Tweak", EditPhoto.jsonColorObj);
        // The comments are cleared only after every event has read them; clearing them earlier
        // would log empty comments.
        EditPhotoInit.controllerText[0] = "";
        EditPhotoInit.controllerText[1] = "";
        EditPhotoInit.controllerText[2] = "";
        EditPhotoInit.controllerText[3] = "";
        Intent intent = new Intent(this, Loading.class);
        startActivity(intent);
        // finish takes this screen off the back stack, so Back from the loading screen does not
        // come back here.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @OnClick({R.id.rlBack})
    public void backToPreviewActivity() {
        // Going through onBackPressed applies the fade transition, whereas btnBackToEdit below
        // only calls finish.
        onBackPressed();
    }

    @OnClick({R.id.btnBackToEdit})
    public void backToPreviewActivityEdit() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Only counts above 1 are plural, so 0 or a negative number reads "tweak"; 3 gives "3
     * \ntweaks".
     */
    public String findPlural(int tweakNumber) {
        if (tweakNumber > 1) {
            return String.valueOf(tweakNumber) + " \ntweaks";
        }
        return String.valueOf(tweakNumber) + " \ntweak";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SS");
        sdf.format(cal.getTime());
    }
}
