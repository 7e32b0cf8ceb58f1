/*
 * Gson data classes model a JSON response whose "_embedded" object holds an "entries" list of
 * topics. Each topic's "_links" points to its articles, self and translations resources as
 * class/href pairs, and @SerializedName maps each JSON key to its Kotlin property.
 */
package co.zalvovia.buzzworker.data.pojos

import co.zalvovia.utils.bases.BasePOJO

import com.google.gson.annotations.SerializedName

data class SalesforceTopicsPOJO (
    @SerializedName("_embedded")
    var embedded: Embed? = null
) : BasePOJO() {

    data class Embed (
        @SerializedName("entries")
        var entries: List<Topic>? = null
    )

    /**
     * allowQuestions, inSupportCenter and position have no defaults, so Kotlin code that builds a
     * Topic must pass all three.
     */
    data class Topic (
        @SerializedName("_links")
        var links: Links? = null,
        @SerializedName("allow_questions")
        var allowQuestions: Boolean,
        @SerializedName("created_at")
        var createdAt: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("id")
        var id: Int? = null,
        @SerializedName("in_support_center")
        var inSupportCenter: Boolean,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("position")
        var position: Int,
        @SerializedName("updated_at")
        var updatedAt: String? = null
    )

    data class Articles (
        @SerializedName("class")
        var _class: String? = null,
        @SerializedName("count")
        var count: Int? = null,
        @SerializedName("href")
        var href: String? = null
    )

    /**
     * Only the articles link also carries a count.
     */
    data class Links (
        @SerializedName("articles")
        var articles: Articles? = null,
        @SerializedName("self")
        var self: Self? = null,
        @SerializedName("translations")
        var translations: Translations? = null
    )

    data class Self (
        @SerializedName("class")
        var _class: String? = null,
        @SerializedName("href")
        var href: String? = null
    )

    data class Translations (
        @SerializedName("class")
        var _class: String? = null,
        @SerializedName("href")
        var href: String? = null
    )
}
