/*
 * Retrofit interface for the community endpoints: leaderboards, the user's own rank, freelancer
 * search, network connections and points. Each method returns a Retrofit Call, which the caller
 * must enqueue or execute. Every method takes the Authorization header as an explicit argument.
 * The search path is declared four times: once with a JSON body and three times with form-encoded
 * fields, so the request encoding depends on which method is called.
 */
package co.zalvovia.buzzworker.home.community.model;

import co.zalvovia.buzzworker.home.community.model.POJOs.ConnectionPOJO;
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardMyRankPOJO;
import co.zalvovia.buzzworker.home.community.model.POJOs.LeaderboardPOJO;
import co.zalvovia.buzzworker.home.community.model.POJOs.NetworkPOJO;
import co.zalvovia.buzzworker.home.community.model.POJOs.PointsPOJO;
import co.zalvovia.buzzworker.home.community.model.POJOs.SearchFreelancerBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ICommunity {

    /**
     * The page parameter is a primitive int, so it is always sent. A null vehicleType or role is
     * left out of the query string.
     */
    @GET("api/v2/leaderboards/")
    Call<LeaderboardPOJO> getLeaderboards(@Header("Authorization") String auth, @Query("vehicle_type") String vehicleType,
                                          @Query("role") String role, @Query("page") int page);

    /**
     * The body is serialized by whatever converter the Retrofit instance was built with. The three
     * form-encoded methods below post to this same path.
     */
    @POST("api/v2/freelancers/search/")
    Call<LeaderboardPOJO> getFreelancersByMobile(@Header("Authorization") String auth, @Body SearchFreelancerBody searchFreelancerBody);

    @GET("api/v2/leaderboards/me/")
    Call<LeaderboardMyRankPOJO> getMyPosition(@Header("Authorization") String auth, @Query("vehicle_type") String vehicleType,
                                              @Query("role") String role);

    /**
     * As a form-encoded request, a null email, mobile or job is omitted from the form. receiverID
     * is a primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/{id}/network/")
    Call<ConnectionPOJO> addConnection(@Header("Authorization") String auth, @Path("id") String id,
                                       @Field("freelancer") int receiverID, @Field("email") String email,
                                       @Field("mobile") String mobileNo, @Field("job") String jobId);

    @DELETE("api/v2/freelancers/{id}/network/{connectionId}/")
    Call<JSONObject> removeConnection(@Header("Authorization") String auth, @Path("id") String id, @Path("connectionId") int connectionId);

    /**
     * If after is null, Retrofit drops it from the query. nonZero is an int and is always present.
     */
    @GET("api/v2/freelancers/{id}/points/")
    Call<PointsPOJO> getPoints(@Header("Authorization") String auth, @Path("id") String id, @Query("after") String after, @Query("non_zero") int nonZero);

    /**
     * The same network path is also requested by getEligibleBuzzWorkersForJob below, with the
     * extra eligible_for_job query.
     */
    @GET("api/v2/freelancers/{id}/network/")
    Call<NetworkPOJO> getFreelancersInNetwork(@Header("Authorization") String auth, @Path("id") String id);

    //returns the BuzzWorkers eligible for the given job
    @GET("api/v2/freelancers/{id}/network/")
    Call<NetworkPOJO> getEligibleBuzzWorkersForJob(@Header("Authorization") String auth, @Path("id") String id, @Query("eligible_for_job") int jobId);

    /**
     * jobID is a primitive int, so every request carries the job field.
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/search/")
    Call<LeaderboardPOJO> getJobCoworkers(@Header("Authorization") String Authorization, @Field("job") int jobID);

    /**
     * exclude is boxed: when it is null, the network field is left out of the form entirely.
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/search/")
    Call<LeaderboardPOJO> getFreelancerByEmail(@Header("Authorization") String auth, @Field("email") String email, @Field("network") Integer exclude);

    /**
     * This mirrors the email search, sending mobile instead of email. A null exclude omits the
     * network field.
     */
    @FormUrlEncoded
    @POST("api/v2/freelancers/search/")
    Call<LeaderboardPOJO> getFreelancerByMobile(@Header("Authorization") String auth, @Field("mobile") String mobile, @Field("network") Integer exclude);
}
