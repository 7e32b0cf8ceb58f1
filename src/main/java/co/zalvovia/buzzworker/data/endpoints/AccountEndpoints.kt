/*
 * Declares the HTTP calls for sign-up, documents, vehicles, settings and help articles. Retrofit
 * builds the implementation from the annotations. @Field parameters become form-encoded body
 * entries, @Part ones become multipart parts, and @Header values fill the Authorization header.
 * The Call returns are executed or enqueued by callers; the three help calls return Observables
 * instead. Each authenticated call takes the full header value from its caller.
 */
package co.zalvovia.buzzworker.data.endpoints

import co.zalvovia.buzzworker.data.pojos.SalesforceAnswersPOJO
import co.zalvovia.buzzworker.data.pojos.SalesforceTopicsPOJO
import co.zalvovia.buzzworker.home.account.model.POJOs.DocumentsPOJO
import co.zalvovia.buzzworker.home.account.model.POJOs.SettingsPOJO
import co.zalvovia.buzzworker.home.account.model.POJOs.VehicleCreatePOJO
import co.zalvovia.buzzworker.home.account.model.POJOs.VehiclesPOJO
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerOptionsPOJO
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.OPTIONS
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface AccountEndpoints {
    /**
     * A full URL, so this calls the post code service (postcodes.io) instead of the app server.
     */
    @GET
    fun checkIfPostCodeIsValid(
        @Url url: String
    ): Call<JSONObject>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
     * the base URL; paths without a slash are appended to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/v2/user/valid-email/")
    fun checkIfEmailExists(
        @Field("email") email: String
    ): Call<JSONObject>

    /**
     * Every field is sent as a string, and some parameter names differ from the wire names:
     * vehicleType goes out as "vehicle", boxType as "delivery_box" and friendsCode as
     * "referral_code".
     */
    @FormUrlEncoded
    @POST("/api/v2/freelancers/")
    fun signUp(
        @Field("service") service: String,
        @Field("vehicle") vehicleType: String,
        @Field("delivery_box") boxType: String,
        @Field("role") role: String,
        @Field("email") email: String,
        @Field("password") password: String,
        @Field("first_name") first_name: String,
        @Field("last_name") last_name: String,
        @Field("postcode") postcode: String,
        @Field("experience") experience: String,
        @Field("referral_source") referral_source: String,
        @Field("referral_code") friendsCode: String,
        @Field("phone_type") phoneType: String
    ): Call<FreelancerPOJO>

    /**
     * An OPTIONS request to the same path that signUp posts to; the response is parsed as the
     * sign-up options.
     */
    @OPTIONS("api/v2/freelancers/")
    fun getSignupOptions():
        Call<FreelancerOptionsPOJO>

    @Multipart
    @POST("api/v2/documents/")
    fun uploadDocument(
        @Header("Authorization") authorization: String,
        @Part front: MultipartBody.Part,
        @Part back: MultipartBody.Part,
        @Part("type") type: RequestBody,
        @Part("subtype") subType: RequestBody,
        @Part("expiry") expiry: RequestBody,
        @Part("sort_code") sort_code: RequestBody,
        @Part("account_number") account_number: RequestBody

    ): Call<JSONObject>

    @GET("api/v2/documents/")
    fun getUploadedDocuments(
        @Header("Authorization") authorization: String
    ): Call<DocumentsPOJO>

    /**
     * Vehicle type and box are sent as ints here, unlike signUp's strings; own_vehicle is
     * form-encoded as "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/{id}/vehicles/")
    fun addVehicle(
        @Header("Authorization") authorization: String,
        @Path("id") freelancerId: String,
        @Field("vehicle_type") vehicleType: Int,
        @Field("delivery_box") delivery_box: Int,
        @Field("own_vehicle") own_vehicle: Boolean

    ): Call<VehicleCreatePOJO>

    /**
     * The freelancer ID and vehicleId fill the two path segments, and the response body is read as
     * a String.
     */
    @DELETE("api/v2/freelancers/{id}/vehicles/{vehicleId}/")
    fun deleteVehicle(
        @Header("Authorization") authorization: String,
        @Path("id") freelancerId: String,
        @Path("vehicleId") vehicleId: Int
    ): Call<String>


    @GET("api/v2/freelancers/{id}/vehicles/")
    fun getVehicles(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): Call<VehiclesPOJO>

    @GET("api/v2/freelancers/{id}/settings/")
    fun getSettings(
        @Header("Authorization") authorization: String,
        @Path("id") id: String
    ): Call<SettingsPOJO>

    /**
     * A PUT of both muting fields to the settings path; the updated settings come back as
     * SettingsPOJO.
     */
    @FormUrlEncoded
    @PUT("api/v2/freelancers/{id}/settings/")
    fun setVacationModeOn(
        @Header("Authorization") authorization: String,
        @Path("id") id: String,
        @Field("invitation_muted_until") invitation_muted_until: String,
        @Field("invitation_muted_reason") invitation_muted_reason: String
    ): Call<SettingsPOJO>

    /**
     * Paths on the helpdesk, so the Authorization value here is for that host, not the app API.
     * Observable returns need an RxJava call adapter on the Retrofit instance.
     */
    @GET("api/v2/topics")
    fun getSalesforceTopics(
        @Header("Authorization") authorization: String
    ): Observable<SalesforceTopicsPOJO>

    /**
     * The topic id is placed in the path; like the other two help calls, this is an Observable
     * that sends its request when subscribed.
     */
    @GET("api/v2/topics/{id}/articles")
    fun getSalesforceAnswers(
        @Header("Authorization") authorization: String,
        @Path("id") id: Int
    ): Observable<SalesforceAnswersPOJO>

    /**
     * Retrofit URL-encodes term into the query string, so "late pay" becomes text=late%20pay.
     */
    @GET("api/v2/articles/search")
    fun getSalesforceSearch(
        @Header("Authorization") authorization: String,
        @Query("text") term: String
    ): Observable<SalesforceAnswersPOJO>
}
