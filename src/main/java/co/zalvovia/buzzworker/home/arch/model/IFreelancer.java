/*
 * Declares the Retrofit HTTP endpoints for the freelancer API: profile reads and partial updates,
 * device registration and removal, position upload, stats and app config. Each method passes the
 * caller's Authorization header value through unchanged. All but sendLocation return a Call that
 * the caller must execute or enqueue. ArchModel uses the profile read, the presentation update,
 * config and stats, with Retrofit's create turning this interface into a working client.
 */
package co.zalvovia.buzzworker.home.arch.model;

import co.zalvovia.buzzworker.home.arch.model.POJOs.ConfigPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.DeviceSinglePOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.DevicesPOJO;
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.StatsPOJO;

import io.reactivex.Observable;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IFreelancer {

    @GET("api/v2/freelancers/me/")
    Call<FreelancerPOJO> getFreelancer(@Header("Authorization") String auth);

    /**
     * The single-field PATCH methods all target the same resource URL and differ only in the one
     * form field they send; each reply is decoded as the full freelancer.
     */
    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> setMobileNumber(@Header("Authorization") String auth,
                                         @Path("id") String id,
                                         @Field("mobile") String mobile);

    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> setPassedPresentation(@Header("Authorization") String auth,
                                               @Path("id") String id,
                                               @Field("passed_presentation") boolean isPassed);

    /**
     * Form fields are sent as strings, and a null value for any of these fields is left out of the
     * request body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/{id}/devices/")
    Call<DeviceSinglePOJO> registerDeviceOnZalvoviaForFirebase(@Header("Authorization") String auth,
                                                               @Path("id") String id,
                                                               @Field("name") String name,
                                                               @Field("application_id") String applicationId,
                                                               @Field("registration_id") String registrationId,
                                                               @Field("device_id") String deviceId);

    /**
     * This path starts with a slash, so Retrofit resolves it against the host root of the base URL
     * instead of appending it to the base path as the other endpoints do. The int device id is
     * formatted as a decimal path segment.
     */
    @DELETE("/api/v2/freelancers/{id}/devices/{deviceId}/")
    Call<Object> unregisterDeviceOnZalvoviaFromFirebase(@Header("Authorization") String auth,
                                                        @Path("id") String id,
                                                        @Path("deviceId") int deviceId);

    /**
     * Each map entry becomes one form field with its value converted to a string; a null key or
     * value makes Retrofit throw instead of sending.
     */
    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> updateFreelancer(@Header("Authorization") String auth,
                                          @Path("id") String id,
                                          @FieldMap HashMap<String, Object> fields);

    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> setAddress(@Header("Authorization") String auth,
                                      @Path("id") String id,
                                      @Field("postcode") String postcode);

    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> setGender(@Header("Authorization") String auth,
                                      @Path("id") String id,
                                     @Field("gender") String gender);

    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> setDob(@Header("Authorization") String auth,
                                      @Path("id") String id,
                                     @Field("birth_date") String birthDate);

    @FormUrlEncoded
    @PATCH("api/v2/freelancers/{id}/")
    Call<FreelancerPOJO> setTravelDistance(@Header("Authorization") String auth,
                                            @Path("id") String id,
                                            @Field("travel_distance") int travelDistance);

    /**
     * Returns an RxJava Observable rather than a Call, which needs an RxJava call adapter on the
     * Retrofit instance. nogps, latitude and longitude are always sent, while a null sync is
     * omitted.
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/{id}/positions/")
    Observable<JSONObject> sendLocation(@Header("Authorization") String auth,
                                        @Path("id") String id,
                                        @Field("nogps") boolean nogps,
                                        @Field("latitude") double latitude,
                                        @Field("longitude") double longitude,
                                        @Field("collection") String collection,
                                        @Field("device_status") String deviceStatus,
                                        @Field("sync") Boolean sync);

    @GET("api/v2/freelancers/{id}/stats/")
    Call<StatsPOJO> getFreelancerStats(@Header("Authorization") String authorization,
                                                             @Path("id") String freelancerId);

    @GET("api/v2/config/")
    Call<ConfigPOJO> callConfig(@Header("Authorization") String auth);

    @GET("api/v2/freelancers/{id}/devices/")
    Call<DevicesPOJO> getDevices(@Header("Authorization") String Auth,
                                 @Path("id") String freelancerId);
}
