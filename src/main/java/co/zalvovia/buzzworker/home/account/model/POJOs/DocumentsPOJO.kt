/*
 * Holds a JSON response that Gson reads by the SerializedName keys. The top-level "content" array
 * becomes a list of UploadedDocument entries, each with its files, type, subtype, expiry,
 * validity, label, account fields and rejection reason.
 */
package co.zalvovia.buzzworker.home.account.model.POJOs

import co.zalvovia.utils.bases.BasePOJO
import com.google.gson.annotations.SerializedName

/**
 * Extends BasePOJO. content stays null when the key is absent, so callers must handle null as well
 * as an empty list.
 */
data class DocumentsPOJO(
    @SerializedName("content")
    var content: List<UploadedDocument>? = null

) : BasePOJO() {

    /**
     * Every property defaults to null, so Gson leaves absent keys null. The Any-typed fields take
     * whatever JSON shape arrives, such as a number as a Double or an object as a map, so readers
     * must check the type before casting.
     */
    data class UploadedDocument(@SerializedName("file")
                                  var file: Any? = null,

                                 @SerializedName("file2")
                                  var file2: Any? = null,
                                  @SerializedName("type")
                                  var type: String? =  null,

                                  @SerializedName("subtype")
                                  var subtype: String? =  null,

                                 @SerializedName("expiry")
                                  var expiry: String? =  null,

                                 @SerializedName("expires_soon")
                                  var expiresSoon: Boolean? =  null,

                                  @SerializedName("is_valid")
                                  var isValid: Boolean? =  null,


                                  @SerializedName("label")
                                  var label: String? =  null,

                                 @SerializedName("account_number")
                                  var accountNumber: Any? = null,

                                 @SerializedName("sort_code")
                                  var sortCode: Any? = null,

                                 @SerializedName("rejection_reason")
                                  var rejectionReason: String? = null
                                  )
}
