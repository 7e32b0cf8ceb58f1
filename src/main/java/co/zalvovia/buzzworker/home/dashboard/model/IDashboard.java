/*
 * Retrofit declarations for three freelancer endpoints under api/v2/freelancers/{id}. Each method
 * takes the Authorization header value and puts the freelancer id into the path.
 */
package co.zalvovia.buzzworker.home.dashboard.model;

import co.zalvovia.buzzworker.home.dashboard.model.POJOs.EarningsPOJO;
import co.zalvovia.buzzworker.home.dashboard.model.POJOs.ReferralPOJO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IDashboard {

    @GET("api/v2/freelancers/{id}/leads/")
    Call<ReferralPOJO> getReferrals(@Header("Authorization") String auth, @Path("id") String freelancerId);

    @GET("api/v2/freelancers/{id}/earnings/")
    Call<EarningsPOJO> getEarnings(@Header("Authorization") String auth, @Path("id") String freelancerId);

    @FormUrlEncoded
    @POST("api/v2/freelancers/{id}/leads/")
    Call<JSONObject> inviteFriend(@Header("Authorization") String auth, @Path("id") String freelancerId, @Field("email") String email, @Field("first_name") String firstName, @Field("last_name") String lastName);
}
