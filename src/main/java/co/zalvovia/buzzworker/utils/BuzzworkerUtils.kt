/*
 * Reads the stored freelancer and cached conversation lists through StorageUtils, decoding them as
 * JSON with GenericUtils, and holds the fixed code tables for services, roles, skills, vehicles
 * and clocking events. The freelancer getters fall back to placeholder strings when decoding gives
 * null. The conversation lookups first turn a chat type into a storage key with
 * getConversationsPrefsKey, then scan the decoded list for the job's client.
 */
package co.zalvovia.buzzworker.utils

import android.content.Context

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.buzzworker.home.chat.model.ChatModel
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO
import co.zalvovia.buzzworker.home.jobs.model.POJOs.JobPOJO
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.StorageUtils

object BuzzworkerUtils {
    fun getFreelancerId(context: Context): String {
        val freelancerStr = StorageUtils.getString(R.string.freelancer_pojo, GenericUtils.jsonToString(null), context)
        val freelancerPojo = GenericUtils.stringToJson<FreelancerPOJO>(freelancerStr)
        // The "me" fallback covers only a null decoded object; a decoded freelancer whose content
        // or id is null throws at the !! instead.
        return freelancerPojo?.let { it.content!!.id!!.toString() } ?: "me"
    }

    fun getFreelancerEmail(context: Context): String {
        val freelancerStr = StorageUtils.getString(R.string.freelancer_pojo, GenericUtils.jsonToString(null), context)
        val freelancerPojo = GenericUtils.stringToJson<FreelancerPOJO>(freelancerStr)
        return freelancerPojo?.let { it.content!!.email!!.toString() } ?: "no@email.yet"
    }

    enum class Services(var value: String) {
        DELIVERY("driver"),
        HOSPITALITY("hospitality")
    }

    /**
     * value is the short code, displayable the lowercase label and iconRes the drawable;
     * bartender, barista and barback share one icon.
     */
    enum class Roles(var value: String, var displayable: String, var iconRes: Int) {
        KITCHEN_PORTER("KP", "kitchen porter", R.drawable.ic_kitchenporter_light_small),
        WAITER("WA", "waiter", R.drawable.ic_waiting_light_small),
        BARTENDER("BM", "bartender", R.drawable.ic_bar_light_small),
        GENERAL_STAFF("MX", "general staff", R.drawable.ic_generalstaff_light_small),
        BARISTA("BT", "barista", R.drawable.ic_bar_light_small),
        BARBACK("BK", "barback", R.drawable.ic_bar_light_small)
    }

    enum class Skills(var value: String) {
        FOOD_PREPARATION("food_preparation"),
        COCKTAIL_MAKING("cocktail_making"),
        SUPERVISOR("supervisor"),
        HEAVY_LIFTING("heavy_lifting")
    }

    enum class Vehicles(var value: Int, var displayable: String, var iconRes: Int) {
        VAN(1, "van", R.drawable.ic_van_light_small),
        CAR(2, "car", R.drawable.ic_car_light_small),
        SCOOTER(4, "scooter", R.drawable.ic_scooter_light_small)
    }

    enum class ClockingCats(var value: String) {
        CLOCK_IN("CI"),
        DEPARTURE_CONFIRMATION("DC"),
        CLOCK_IN_FORCE("CIF"),
        CLOCK_OUT("CO")
    }

    /**
     * Matches exact strings only: the agencies and clients values get their own keys, and every
     * other string, including an unknown or mistyped type, falls through to the freelancers key.
     */
    fun getConversationsPrefsKey(type: String): Int {
        return if(type == ChatModel.TYPES.AGENCIES.value) {
            R.string.conversations_agencies_pojo
        } else if(type == ChatModel.TYPES.CLIENTS.value) {
            R.string.conversations_clients_pojo
        } else {
            R.string.conversations_freelancers_pojo
        }
    }

    /**
     * Returns the first stored client conversation whose clientDetail id equals the job's
     * clientFull id, or null when nothing is stored, content is absent or no entry matches.
     */
    fun getClientConversation(context: Context, job: JobPOJO): ConversationPOJO? {
        val conversationPojoStr =
            StorageUtils.getString(context.getString(getConversationsPrefsKey(ChatModel.TYPES.CLIENTS.value)), "", context)
        val conversationsPojo = GenericUtils.stringToJson<ConversationsPOJO>(
            conversationPojoStr
        )
        conversationsPojo?.content?.let {
            for (conversationPOJO in it) {
                if (conversationPOJO.clientDetail.id == job.clientFull.id) {
                    return conversationPOJO
                }
            }
        }
        return null
    }

    fun getAgencyConversation(context: Context, job: JobPOJO): ConversationPOJO? {
        val conversationPojoStr = StorageUtils.getString(
            context.getString(getConversationsPrefsKey(
                ChatModel.TYPES.AGENCIES.value
            )),
            "",
            context
        )
        val conversationsPojo = GenericUtils.stringToJson<ConversationsPOJO>(
            conversationPojoStr
        )
        conversationsPojo?.content?.let {
            for (conversationPOJO in it) {
                // Same scan as getClientConversation over the agencies list, but here each
                // conversation's agencyDetail id is compared with the job's clientFull id.
                if (conversationPOJO.agencyDetail.id == job.clientFull.id) {
                    return conversationPOJO
                }
            }
        }
        return null
    }

}
