/*
 * Retrofit interface describing the login and password-reset endpoints. Each method only builds a
 * Call, and nothing is sent until a caller runs execute or enqueue on it. Paths are resolved
 * against the base URL of the Retrofit instance that created the proxy.
 */
package co.zalvovia.buzzworker.login.model;

import co.zalvovia.buzzworker.login.model.POJOs.LogInPOJO;
import co.zalvovia.buzzworker.login.model.POJOs.SetPasswordPOJO;
import co.zalvovia.buzzworker.login.model.POJOs.UserPOJO;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ILogIn
{
    @FormUrlEncoded
    @POST("api/v2/user/login/")
    Call<LogInPOJO> postLogIn(@Field("username") String _email, @Field("password") String _pass);

    @FormUrlEncoded
    @POST("api/v2/user/reset-password/")
    Call<JSONObject> resetPassword(@Field("email") String _email);

    @GET("api/v2/user/")
    Call<UserPOJO> getUser(@Query("email")String _email, @Query("token")String _token);

    @FormUrlEncoded
    @POST("api/v2/user/reset-password/confirm/")
    Call<SetPasswordPOJO> resetPasswordSubmit(@Field(value = "email", encoded = false) String _email,
                                              @Field("new_password") String _password,
                                              @Field("token") String _token);
}
