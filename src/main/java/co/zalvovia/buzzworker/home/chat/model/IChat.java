/*
 * Retrofit interface for the messages API. Each method maps to one HTTP call under
 * api/v2/messages, sends the caller's auth string as the Authorization header and returns a Call
 * that ChatModel enqueues. Counters, token and single-conversation requests are plain GETs, the
 * list calls take a type query, and creating a conversation posts a form.
 */
package co.zalvovia.buzzworker.home.chat.model;

import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationCreatedPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.MessagesCountersPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.TwilioTokenPOJO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IChat {
    @GET("api/v2/messages/counters/")
    Call<MessagesCountersPOJO> getCounters(
            @Header("Authorization") String auth
    );

    @GET("api/v2/messages/")
    Call<ConversationsPOJO> getConversations(
            @Header("Authorization") String auth,
            @Query("type") String type
    );

    /**
     * id fills the {id} path segment, so 42 requests api/v2/messages/42/.
     */
    @GET("api/v2/messages/{id}/")
    Call<JSONObject> reFetchConversation(
            @Header("Authorization") String auth,
            @Path("id") int id
    );

    /**
     * Form-encoded POST; any of the three ids left null is left out of the body, so callers set
     * only the party the conversation is with.
     */
    @FormUrlEncoded
    @POST("api/v2/messages/")
    Call<ConversationCreatedPOJO> createConversation(
            @Header("Authorization") String auth,
            @Field("client") Integer client,
            @Field("agency") Integer agency,
            @Field("freelancer") Integer freelancer
    );

    @GET("api/v2/messages/token/")
    Call<TwilioTokenPOJO> getTwilioToken(@Header("Authorization") String auth);

    @GET("api/v2/messages/recipients/")
    Call<ConversationsPOJO> getRecipients(
            @Header("Authorization") String auth,
            @Query("type") String type
    );
}
