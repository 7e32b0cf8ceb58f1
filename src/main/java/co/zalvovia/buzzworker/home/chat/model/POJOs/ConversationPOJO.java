/*
 * Holds one chat conversation as read from JSON by Gson, with the counterpart's details in one of
 * three nullable objects: an agency, a client or a freelancer. getType works out the counterpart's
 * kind from whichever of those objects is present. The display getters (company name, first, last
 * and full name, image, detail id) all branch on that result, so each reads only the object
 * getType chose. The type and isDivider fields have no Gson annotations, so their values come from
 * the app rather than the parsed JSON.
 */
package co.zalvovia.buzzworker.home.chat.model.POJOs;

import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.jobs.model.POJOs.ClientFull;
import co.zalvovia.buzzworker.login.model.POJOs.AgencyPOJO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConversationPOJO {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("updated")
    @Expose
    private String updated;
    @SerializedName("last_message")
    @Expose
    private String lastMessage;
    @SerializedName("latest_job")
    @Expose
    private String latestJob;
    @SerializedName("last_message_timestamp")
    @Expose
    private String lastMessageTimestamp;
    @SerializedName("is_unread")
    @Expose
    private Boolean isUnread;
    /**
     * Which of these three detail objects is non-null decides the conversation kind in getType.
     */
    @SerializedName("freelancer_detail")
    @Expose
    private FreelancerPOJO.Content freelancerDetail;
    @SerializedName("client_detail")
    @Expose
    private ClientFull clientDetail;
    @SerializedName("agency_detail")
    @Expose
    private AgencyPOJO agencyDetail;
    @SerializedName("client")
    @Expose
    private Integer client;
    @SerializedName("messaging_channel")
    @Expose
    private MessagingChannelPOJO messagingChannel;
    private String type;
    private boolean isDivider;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageTimestamp() {
        return lastMessageTimestamp;
    }

    public void setLastMessageTimestamp(String lastMessageTimestamp) {
        this.lastMessageTimestamp = lastMessageTimestamp;
    }

    public Boolean getIsUnread() {
        return isUnread;
    }

    public void setIsUnread(Boolean isUnread) {
        this.isUnread = isUnread;
    }

    public Integer getClient() {
        return client;
    }

    public void setClient(Integer client) {
        this.client = client;
    }

    public ClientFull getClientDetail() {
        return clientDetail;
    }

    public void setClientDetail(ClientFull clientDetail) {
        this.clientDetail = clientDetail;
    }

    public AgencyPOJO getAgencyDetail() {
        return agencyDetail;
    }

    public void setAgencyDetail(AgencyPOJO agencyDetail) {
        this.agencyDetail = agencyDetail;
    }

    public FreelancerPOJO.Content getFreelancerDetail() {
        return freelancerDetail;
    }

    public void setFreelancerDetail(FreelancerPOJO.Content freelancerDetail) {
        this.freelancerDetail = freelancerDetail;
    }

    public MessagingChannelPOJO getMessagingChannel() {
        return messagingChannel;
    }

    public void setMessagingChannel(MessagingChannelPOJO messagingChannel) {
        this.messagingChannel = messagingChannel;
    }

    public String getLatestJob() {
        return latestJob;
    }

    public void setLatestJob(String latestJob) {
        this.latestJob = latestJob;
    }

    /**
     * Agencies and clients supply a company name; freelancers get an empty string rather than
     * null, as does a conversation whose getType matches none of the three kinds.
     */
    public String getCompanyName() {
        if (getType().equals(ChatModel.TYPES.CLIENTS.value))
            return getClientDetail().getCompanyName();
        else if (getType().equals(ChatModel.TYPES.AGENCIES.value))
            return getAgencyDetail().getCompanyName();
        else if (getType().equals(ChatModel.TYPES.FREELANCERS.value))
            return "";

        return "";
    }

    /**
     * Clients and freelancers supply a first name; agencies get an empty string, as does any
     * conversation whose getType matches none of the three kinds.
     */
    public String getFirstName() {
        if (getType().equals(ChatModel.TYPES.CLIENTS.value))
            return getClientDetail().getFirstName();
        else if (getType().equals(ChatModel.TYPES.AGENCIES.value))
            return "";
        else if (getType().equals(ChatModel.TYPES.FREELANCERS.value))
            return getFreelancerDetail().getFirstName();

        return "";
    }

    /**
     * Branches the same way as getFirstName, returning the last name.
     */
    public String getLastName() {
        if (getType().equals(ChatModel.TYPES.CLIENTS.value))
            return getClientDetail().getLastName();
        else if (getType().equals(ChatModel.TYPES.AGENCIES.value))
            return "";
        else if (getType().equals(ChatModel.TYPES.FREELANCERS.value))
            return getFreelancerDetail().getLastName();

        return "";
    }

    /**
     * For clients the name is built here from the first and last name with one space, so "Ana" and
     * "Ruiz" give "Ana Ruiz". Freelancers use their own full name, and agencies get an empty
     * string.
     */
    public String getFullName() {
        if (getType().equals(ChatModel.TYPES.CLIENTS.value))
            return getClientDetail().getFirstName() + " " + getClientDetail().getLastName();
        else if (getType().equals(ChatModel.TYPES.AGENCIES.value))
            return "";
        else if (getType().equals(ChatModel.TYPES.FREELANCERS.value))
            return getFreelancerDetail().getFullName();

        return "";
    }

    /**
     * Unlike the name getters, this returns null rather than an empty string when getType matches
     * no kind. Freelancers supply their medium thumbnail photo, and clients and agencies their
     * logo.
     */
    public String getImage() {
        if (getType().equals(ChatModel.TYPES.CLIENTS.value))
            return getClientDetail().getLogo();
        else if (getType().equals(ChatModel.TYPES.AGENCIES.value))
            return getAgencyDetail().getLogo();
        else if (getType().equals(ChatModel.TYPES.FREELANCERS.value))
            return getFreelancerDetail().getPhotoThumbnailMedium();

        return null;
    }


    /**
     * The agency is checked first, so a conversation carrying both an agency and a client detail
     * counts as an agency. With none of the three set, the result is an empty string.
     */
    public String getType() {
        if (getAgencyDetail() != null)
            return ChatModel.TYPES.AGENCIES.value;
        else if (getClientDetail() != null)
            return ChatModel.TYPES.CLIENTS.value;
        else if (getFreelancerDetail() != null)
            return ChatModel.TYPES.FREELANCERS.value;

        return "";
    }

    /**
     * Returns the id of the detail object getType chose, or 0 when getType matches none of the
     * three kinds.
     */
    public int getDetailObjId() {
        if (getType().equals(ChatModel.TYPES.CLIENTS.value))
            return getClientDetail().getId();
        else if (getType().equals(ChatModel.TYPES.AGENCIES.value))
            return getAgencyDetail().getId();
        else if (getType().equals(ChatModel.TYPES.FREELANCERS.value))
            return getFreelancerDetail().getId();

        return 0;
    }


    /**
     * Not read from JSON; false until setDivider stores another value.
     */
    public boolean isDivider() {
        return isDivider;
    }

    public void setDivider(boolean divider) {
        isDivider = divider;
    }
}
