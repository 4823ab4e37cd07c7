// Stand-in for EasyImage (pl.aprilapps.easyphotopicker, not served): a small working gallery picker. openGallery asks
// the system for an image; handleActivityResult copies the picked content into a file and reports it.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    public enum ImageSource {
        GALLERY, DOCUMENTS, CAMERA
    }

    public interface Callbacks {
        void onImagePickerError(Exception e, ImageSource source, int type);

        void onImagePicked(File imageFile, ImageSource source, int type);

        void onCanceled(ImageSource source, int type);
    }

    /** The request code of the gallery pick; every other request code is left to the caller. */
    static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3454;
    private static final String KEY_TYPE = "pl.aprilapps.easyphotopicker.type";

    /** type is the caller's own number, handed back with the result (kept in preferences over a restart). */
    public static void openGallery(Activity activity, int type) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQ_PICK_PICTURE_FROM_GALLERY) {
            return;
        }
        int type = PreferenceManager.getDefaultSharedPreferences(activity).getInt(KEY_TYPE, 0);
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, type);
            return;
        }
        try {
            File file = new File(activity.getCacheDir(), "EasyImage_" + System.currentTimeMillis() + ".jpg");
            InputStream in = activity.getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            callbacks.onImagePicked(file, ImageSource.GALLERY, type);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
        }
    }
}
