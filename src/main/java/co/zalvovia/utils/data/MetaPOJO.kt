/*
 * Gson model of response metadata: status text, numeric status code, a detail message, an item
 * count and previous/next links; every field is nullable, so missing JSON keys become null.
 */
package co.zalvovia.utils.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MetaPOJO(
    @Expose
    @SerializedName("status")
    val status: String?,
    @Expose
    @SerializedName("status_code")
    val statusCode: Int?,
    @Expose
    @SerializedName("detail")
    val detail: String?,
    @Expose
    @SerializedName("previous")
    val previous: String?,
    @Expose
    @SerializedName("count")
    val count: Int?,
    @Expose
    @SerializedName("next")
    val next: String?
)
