/*
 * Declares the Retrofit HTTP client for the jobs API. Each method maps to one endpoint under
 * api/v2 and takes the Authorization header value as its first argument. Several endpoints are
 * declared twice: one version returns a Call that the caller must execute or enqueue, and the
 * other returns an RxJava Observable that sends the request only when subscribed.
 */
package co.zalvovia.buzzworker.home.jobs.model

import co.zalvovia.buzzworker.home.jobs.model.POJOs.ClockInResponsePOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.GiveFeedbackPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobsPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.NextShiftPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.SingleJobPOJO

import io.reactivex.Observable

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface IJobs {

    /**
     * The defaults still send every parameter, so after and before go out as empty values. The
     * Kotlin parameter confirmed is sent as the query key booked.
     */
    @GET("api/v2/jobs/")
    fun getJobsRx(
        @Header("Authorization") token:String,
        @Query("invited") invited: Int = 0,
        @Query("applied") applied: Int = 0,
        @Query("booked") confirmed: Int = 0,
        @Query("after") after: String = "",
        @Query("before") before: String = "",
        @Query("page") page: String = "1"
    ): Observable<JobsPOJO>

    /**
     * Each map entry becomes a query parameter, with its value converted through toString.
     * Retrofit rejects null keys or values in a QueryMap.
     */
    @GET("api/v2/jobs/")
    fun getJobs(
        @Header("Authorization") token:String,
        @QueryMap params: MutableMap<String, Any>
    ): Call<JobsPOJO>

    /**
     * This hits the same endpoint as getJobs, so only the entries in params decide which jobs come
     * back.
     */
    @GET("api/v2/jobs/")
    fun getCompletedJobs(
        @Header("Authorization") token:String,
        @QueryMap params: Map<String, Any>
    ): Call<JobsPOJO>

    @GET("api/v2/jobs/{id}/")
    fun getJobDetails(
        @Header("Authorization") token: String,
        @Path("id") jobID: Int
    ): Call<SingleJobPOJO>

    @GET("api/v2/jobs/{id}/")
    fun getJobDetailsRx(
        @Header("Authorization") token: String,
        @Path("id") jobID: Int
    ): Observable<SingleJobPOJO>

    @GET("api/v2/freelancers/{id}/nextshift/")
    fun getNextShift(
        @Header("Authorization") token: String,
        @Path("id") freelancerId: String
    ): Observable<NextShiftPOJO>

    /**
     * Applying uses POST on this path, and cancelApplication withdraws with DELETE on the same
     * path.
     */
    @POST("api/v2/jobs/{id}/apply/")
    fun applyToJob(
        @Header("Authorization") token:String,
        @Path("id") id: Int
    ): Call<SingleJobPOJO>

    /**
     * FormUrlEncoded is needed here because the Field parameters form the request body.
     */
    @FormUrlEncoded
    @POST("api/v2/jobs/{id}/decline/")
    fun rejectJob(
        @Header("Authorization") token:String,
        @Path("id") id: Int,
        @Field("declination_reason") declinationReason: String
    ): Call<SingleJobPOJO>

    @DELETE("api/v2/jobs/{id}/apply/")
    fun cancelApplication(
        @Header("Authorization") token:String,
        @Path("id") id: Int
    ): Call<SingleJobPOJO>

    /**
     * This shares its endpoint with cancelJob and differs only in return style.
     */
    @DELETE("api/v2/jobs/{id}/")
    fun cancelJobRx(
        @Header("Authorization") token:String,
        @Path("id") jobId: Int
    ): Observable<JSONObject>

    @DELETE("api/v2/jobs/{id}/")
    fun cancelJob(
        @Header("Authorization") token:String,
        @Path("id") jobId: Int
    ): Call<JSONObject>

    /**
     * The Body object is serialized by the configured converter rather than sent as form fields.
     */
    @POST("api/v2/jobs/{id}/feedbacks/")
    fun leaveFeedback(
        @Header("Authorization")token: String,
        @Path("id") jobId: Int,
        @Body giveFeedbackPOJO: GiveFeedbackPOJO
    ): Call<JSONObject>

    @FormUrlEncoded
    @POST("api/v2/jobs/{id}/request-delegation/")
    fun delegateShift(
        @Header("Authorization") token: String,
        @Path("id") jobId: Int,
        @Field("freelancer") freelancerId: Int
    ): Call<SingleJobPOJO>

    /**
     * force is sent as true or false, and latitude and longitude as decimal text.
     */
    @FormUrlEncoded
    @POST("api/v2/jobs/{id}/clock-in/")
    fun clockInOut(
        @Header("Authorization") token: String,
        @Path("id") jobId: Int,
        @Field("category") category: String,
        @Field("force") force: Boolean,
        @Field("clocking_time") clockingTime: String,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double
    ): Call<ClockInResponsePOJO>

    /**
     * This shares its endpoint with clockInOut, but clockingTime may be null, and Retrofit then
     * leaves that field out of the form.
     */
    @FormUrlEncoded
    @POST("api/v2/jobs/{id}/clock-in/")
    fun clocking(
        @Header("Authorization") token: String,
        @Path("id") jobId: Int,
        @Field("category") category: String,
        @Field("force") force: Boolean,
        @Field("clocking_time") clockingTime: String?,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double
    ): Observable<ClockInResponsePOJO>
}
