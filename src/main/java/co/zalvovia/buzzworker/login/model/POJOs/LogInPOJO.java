/*
 * Gson model for the login reply, where the token and user type sit under "content" next to a
 * shared "meta" block.
 */
package co.zalvovia.buzzworker.login.model.POJOs;

import co.zalvovia.utils.data.MetaPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogInPOJO
{
    @SerializedName("content")
    @Expose
    public Content content;
    @SerializedName("meta")
    @Expose
    public MetaPOJO meta;

    public class Content
    {
        @SerializedName("token")
        @Expose
        public String token;
        @SerializedName("user_type")
        @Expose
        public String userType;
    }
}
