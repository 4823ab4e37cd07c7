/*
 * Declares the backend endpoints as Retrofit methods whose paths resolve against BASE_URL. Three
 * request styles appear: GET with query parameters, form-url-encoded POST with fields, and
 * multipart POST carrying a file part plus plain-text parts. Every method returns an unstarted
 * Call whose JSON body Gson converts into the declared model. Only get_all_designers returns the
 * raw ResponseBody. ApiMethods drives checkImageStatus, get_all_designers, uploadEditedPhoto and
 * postImage.
 */
package com.pelleria.gettweak.backend;

import com.pelleria.gettweak.backend.models.DesignerDetails;
import com.pelleria.gettweak.backend.models.EditedPhotoResponse;
import com.pelleria.gettweak.backend.models.GetEditedPhoto;
import com.pelleria.gettweak.backend.models.ImageUploadResponse;
import com.pelleria.gettweak.backend.models.JobDone;
import com.pelleria.gettweak.backend.models.ProcessingJobs;
import com.pelleria.gettweak.backend.models.RejectJob;
import com.pelleria.gettweak.backend.models.SendToken;
import com.pelleria.gettweak.backend.models.StatusResponse;
import com.pelleria.gettweak.backend.models.UserReject;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface TweakService {

    /**
     * Both values go into the URL query string, as check_status?job_id=...&timezone=....
     */
    @GET("check_status")
    Call<StatusResponse> checkImageStatus(@Query("job_id") String job_id,@Query("timezone") String timezone);

    @FormUrlEncoded
    @POST("get_edited_photo")
    Call<GetEditedPhoto> getPhotoForPreview(@Field("job_id") String job_id);

    /**
     * Returns the unconverted body, so no model class constrains what the server sends.
     */
    @GET("get_all_designers")
    Call<ResponseBody> get_all_designers();

    @FormUrlEncoded
    @POST("get_designer_details")
    Call<DesignerDetails> getDesignerDetails(@Field("job_id") String job_id);
    /**
     * Takes the same fields as userReject but posts to a different endpoint.
     */
    @FormUrlEncoded
    @POST("job_rejected_designer")
    Call<RejectJob> rejectJob(@Field("job_id") String job_id,
                              @Field("description") String description);
    @FormUrlEncoded
    @POST("user_reject")
    Call<UserReject> userReject(@Field("job_id") String job_id,
                              @Field("description") String description);
    @FormUrlEncoded
    @POST("job_is_done")
    Call<JobDone> finishJob(@Field("job_id") String job_id);

    @FormUrlEncoded
    @POST("send_token")
    Call<SendToken> sendToken(@Field("job_id") String job_id, @Field("token") String token, @Field("device_type") String device);

    /**
     * Gson expects a top-level JSON array here and fails conversion on an object.
     */
    @FormUrlEncoded
    @POST("jobs_in_process")
    Call<ArrayList<ProcessingJobs>> getProcessJobs(@Field("client_id") String client_id, @Field("timezone") String timezone);

    /**
     * The unnamed MultipartBody.Part carries its own form name, which ApiMethods sets to
     * "editing_photo". Each named RequestBody part takes its name from the annotation.
     */
    @Multipart
    @POST("upload_editing_photo")
    Call<EditedPhotoResponse> uploadEditedPhoto(@Part MultipartBody.Part file, @Part("job_id") RequestBody job_id, @Part("description_remove")RequestBody description_remove,
                                                @Part("description_slim") RequestBody description_slim, @Part("description_enhance")RequestBody description_enhance, @Part("description_tan")RequestBody description_tan, @Part("price")RequestBody price);

    /**
     * The image part's form name comes from the caller, which is "original_picture" in ApiMethods.
     */
    @Multipart
    @POST("upload_original_photo")
    Call<ImageUploadResponse> postImage(@Part MultipartBody.Part image, @Part("client_id") RequestBody client_id);

}
