/*
 * Models a paged answers payload that Gson fills: entries sit under an _embedded object, each
 * mapping JSON subject and body to question and answer.
 */
package co.zalvovia.buzzworker.data.pojos

import co.zalvovia.utils.bases.BasePOJO

import com.google.gson.annotations.SerializedName

data class SalesforceAnswersPOJO(
    @SerializedName("_embedded")
    var embedded: Embed? = null,

    @SerializedName("total_entries")
    var totalEntries: Int
) : BasePOJO() {

    /**
     * Embed mirrors the _embedded wrapper, and entries stays null when that key is absent.
     */
    data class Embed(
        @SerializedName("entries")
        var entries: List<Answer>? = null
    )

    data class Answer(
        @SerializedName("id")
        var id: Int,

        @SerializedName("subject")
        var question: String? = null,

        @SerializedName("body")
        var answer: String? = null,

        @SerializedName("updated_at")
        var updatedAt: String? = null
    )
}
