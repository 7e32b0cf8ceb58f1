/*
 * Retrofit service interface for the induction flow: it lists induction sessions, books one by its
 * id, and fetches the freelancer's scheduled interviews. Each method takes the Authorization
 * header value as its first argument.
 */
package co.zalvovia.buzzworker.unpublished.model;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IUnpublished {
    /*
    * interview
    * */
    @GET("api/v1/induction-sessions/")
    Call<InductionSessionsPOJO> requestInductionSessions(@Header("Authorization") String token);

    /**
     * The id is put into the {sessionID} path segment, and the reply is read as the same type the
     * session list uses.
     */
    @POST("api/v1/induction-sessions/{sessionID}/interviews/")
    Call<InductionSessionsPOJO> scheduleInduction(@Header("Authorization") String token, @Path("sessionID") int id);

    @GET("api/v1/freelancer/interviews/")
    Call<ArrayList<InterviewsPOJO>> requestScheduledInterviews(@Header("Authorization") String token);
}
