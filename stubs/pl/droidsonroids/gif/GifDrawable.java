// Stand-in for android-gif-drawable (pl.droidsonroids.gif.GifDrawable): its native decoder cannot load on this host,
// so the drawable shows the resource's image (the first frame) without animating.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("cannot decode resource " + id);
        }
        return bitmap;
    }

    public void setLoopCount(int loopCount) {
        // one still frame: nothing loops
    }

    public void recycle() {
        getBitmap().recycle();
    }
}
