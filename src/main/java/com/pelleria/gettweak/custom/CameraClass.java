package com.pelleria.gettweak.custom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

import com.pelleria.gettweak.utilitys.PictureUtils;

/**
 * Runs the camera for MainActivity: the preview on a TextureViewPortrait, switching between the
 * back (id 0) and the front (id 1) camera, and taking the photo that goes to the editor.
 */
public class CameraClass implements TextureView.SurfaceTextureListener {

    public Camera mCamera;
    private int mCameraID = 0;
    // How the open camera is mounted, read as it opens.
    private Camera.CameraInfo info;
    private final TextureViewPortrait textureView;
    private final Activity activity;

    public CameraClass(TextureViewPortrait textureView, Activity activity) {
        this.textureView = textureView;
        this.activity = activity;
    }

    public int getmCameraID() {
        return mCameraID;
    }

    /** Opens the camera now if the preview surface is there, or as soon as it becomes available. */
    public void onResume() {
        if (textureView.isAvailable()) {
            openCamera(textureView.getSurfaceTexture());
        } else {
            textureView.setSurfaceTextureListener(this);
        }
    }

    public void onPause() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void switchCamera() {
        onPause();
        mCameraID = mCameraID == 0 ? 1 : 0;
        onResume();
    }

    // MainActivity resumes the camera both from its delayed setup and from onResume, so an open
    // camera is kept.
    private void openCamera(SurfaceTexture surfaceTexture) {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraID);
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraID, info);
            // The front camera's preview is mirrored, so it turns the other way.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mCamera.setDisplayOrientation((360 - info.orientation) % 360);
            } else {
                mCamera.setDisplayOrientation(info.orientation);
            }
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            textureView.setPreviewSize(size.width, size.height);
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e("CameraClass", "Camera " + mCameraID + " could not be opened: " + e);
        }
    }

    /**
     * Takes a JPEG, turns it upright for the portrait screen (mirrored like the preview on the
     * front camera), scales it and hands it on, which caches it, uploads it and opens the editor.
     */
    public void takePictureFromCamera() {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (photo == null) {
                    Log.e("CameraClass", "The camera gave no picture");
                    return;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(info.orientation);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    matrix.postScale(-1, 1);
                }
                Bitmap upright = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                camera.startPreview();
                PictureUtils.saveToCacheFile(PictureUtils.scaleBitmap(upright), activity, false, false, false);
            }
        });
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        onPause();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
