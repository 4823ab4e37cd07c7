/*
 * Wraps the backend's Retrofit service in a lazily created shared object whose methods send
 * requests asynchronously and hand results back through callbacks. The constructor builds a
 * TweakService over OkHttp with Gson conversion, reading BASE_URL only at that moment, so changing
 * BASE_URL after the shared instance exists does not redirect it. uploadFile reports only through
 * the static fields PictureUtils.isOriginalImageUploaded and lastImageUploadedResponse.
 * uploadEditedPhoto and checkImageStatus report through the nested listener interfaces. Every
 * method returns before its request finishes, and Retrofit calls exactly one of onResponse or
 * onFailure for each enqueued call.
 */
package com.pelleria.gettweak.backend;

import android.content.Context;
import android.util.Log;

import com.pelleria.gettweak.backend.models.EditedPhotoResponse;
import com.pelleria.gettweak.backend.models.ImageUploadResponse;
import com.pelleria.gettweak.backend.models.StatusResponse;
import com.pelleria.gettweak.utilitys.PictureUtils;

import java.io.File;
import java.io.IOException;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiMethods {

    /** The backend's base URL, used by every caller; set it before the first call to point the app elsewhere. */
    public static String BASE_URL = "https://panel.photo-service.example/";
    /**
     * Stays null until the first getInstance call; later calls reuse it.
     */
    private static ApiMethods instance = null;
    /**
     * Built once per ApiMethods object; every request method enqueues its calls on it.
     */
    private TweakService service;

    /**
     * Both timeouts are 3600 seconds (one hour), so a slow upload or reply can hold a request open
     * that long before onFailure runs. Retrofit rejects a base URL that does not end in "/", so
     * BASE_URL must keep its trailing slash.
     */
    public ApiMethods() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(3600, TimeUnit.SECONDS)
                .connectTimeout(3600, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        // Retrofit generates the implementation of TweakService from its annotations; each method
        // call returns a fresh Call that still has to be enqueued.
        service = retrofit.create(TweakService.class);
    }

    /**
     * The constructor is public too, so objects created directly do not share this instance or its
     * service.
     */
    public static ApiMethods getInstance(){
        if(instance == null){
            instance = new ApiMethods();
        }
        return instance;
    }

    /**
     * Sends GET get_all_designers. A successful body is neither read nor passed on, and a failure
     * is only logged.
     */
    public void getAllDesigners() {
        Call<ResponseBody> call = service.get_all_designers();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("asda");
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("Error", t.getMessage());
            }
        });
    }

    public void uploadFile(Context context, String client_id, File file) {
        Log.e("ApiMethods","u thirr uploadFile brenda ApiMethods ");
        Log.e("ApiMethods"," File n'UploadFile: "+file);
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file );
        MultipartBody.Part body = MultipartBody.Part.createFormData("original_picture", file.getName(), reqFile);
        RequestBody clientIdPart = RequestBody.create(MediaType.parse("text/plain"), client_id);
        Call<ImageUploadResponse> req = service.postImage( body, clientIdPart);
        req.enqueue(new Callback<ImageUploadResponse>() {
            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                // Runs for every HTTP reply, including error statuses. A non-2xx status counts as
                // a failure, as in onFailure: the flag is false and any earlier response stays.
                Log.e("ApiMethods","upload "+"ORIGINAL"+" File lastImageUploadedResponse: "+response.message());
                System.out.println("Asd");
                PictureUtils.isOriginalImageUploaded = response.isSuccessful();
                if (response.isSuccessful())
                    PictureUtils.lastImageUploadedResponse = response.body();
            }

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                Log.e("ApiMethods","Deshtoj response per uploadFile "+"ORIGINAL"+"(): "+  t.getMessage());
                PictureUtils.isOriginalImageUploaded = false;
                t.printStackTrace();
            }
        });
    }

    /**
     * Every string argument must be non-null: price.replace throws on null before any request is
     * built. The listener receives exactly one callback per call.
     */
    public void uploadEditedPhoto(String job_id, File file, String description_remove, String description_slim, String description_enhance,
                                  String description_tan, String price, final UploadedImageListener listener) {
        RequestBody reqFile = RequestBody.create(MediaType.parse("image/*"), file );
        MultipartBody.Part body = MultipartBody.Part.createFormData("editing_photo", file.getName(), reqFile);
        RequestBody jobIdPart = RequestBody.create(MediaType.parse("text/plain"), job_id);
        RequestBody description_rem = RequestBody.create(MediaType.parse("text/plain"), description_remove);
        RequestBody description_sli = RequestBody.create(MediaType.parse("text/plain"),description_slim);
        RequestBody description_enhan = RequestBody.create(MediaType.parse("text/plain"), description_enhance);
        RequestBody description_ta = RequestBody.create(MediaType.parse("text/plain"),description_tan);
        // Removes every "$", so "$12.50" is sent as "12.50"; other characters pass through
        // unchanged.
        RequestBody pric = RequestBody.create(MediaType.parse("text/plain"),price.replace("$",""));
        Log.e("ApiMethods","Price prej APIMethods RequestBody pric: "+bodyToString(pric)+" String price: "+price+" description_sli "+description_sli);
        Call<EditedPhotoResponse> req = service.uploadEditedPhoto( body, jobIdPart, description_rem, description_sli, description_enhan, description_ta, pric);
        req.enqueue(new Callback<EditedPhotoResponse>() {
            @Override
            public void onResponse(Call<EditedPhotoResponse> call, Response<EditedPhotoResponse> response) {
                System.out.println("Asd");
                // Runs for any HTTP status. On a non-2xx reply response.body() is null, so the
                // listener must accept null here.
                listener.onImageUploaded(response.body());

            }

            @Override
            public void onFailure(Call<EditedPhotoResponse> call, Throwable t) {
                // Reached when no HTTP reply was obtained or the reply could not be converted, not
                // for error statuses.
                listener.onFailUpload();
                t.printStackTrace();
            }
        });
    }

    /**
     * Writes the body into an in-memory okio Buffer and reads it back as UTF-8 text, only for
     * logging. If writing throws IOException, it returns the fixed message instead.
     */
    private static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            copy.writeTo(buffer);
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Sends the job id with the device's default time zone ID, for example "Europe/Berlin", so the
     * server can interpret times for the device's zone.
     */
    public void checkImageStatus(String job_id, final CheckStatusInterface checkStatusInterface){
        Call<StatusResponse> req = service.checkImageStatus(job_id,TimeZone.getDefault().getID());
        req.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                // Guards against a null body, which occurs on non-2xx replies, so that logging
                // cannot throw.
                Log.e("ApiMethods","checkImageStatus() response: "+ (response.body() != null ? response.body().getStatus() : null));
                // Passes the body as is, so statusChecked may receive null.
                checkStatusInterface.statusChecked(response.body());
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                checkStatusInterface.statusCheckFailed();
                t.printStackTrace();
            }
        });
    }

    /**
     * On Android, Retrofit delivers these callbacks on the main thread. statusChecked covers every
     * HTTP reply, and statusCheckFailed covers transport or conversion failure.
     */
    public interface CheckStatusInterface{
        void statusChecked(StatusResponse statusResponse);
        void statusCheckFailed();
    }

    /**
     * onImageUploaded receives the parsed body, or null for a non-2xx status. onFailUpload fires
     * only when no usable reply arrived.
     */
    public interface UploadedImageListener{
        void onImageUploaded(EditedPhotoResponse editedPhotoResponse);
        void onFailUpload();
    }
}
