/*
 * Shows a list of conversation entries in a RecyclerView, one inflated row per list item, and
 * opens a new conversation when a row is tapped. The adapter holds the caller's list by reference
 * and reads it on every bind, so changes to that list appear only after the caller notifies the
 * adapter. Holders are recycled, so each bind resets every view it touches. Tapping a row starts
 * ConversationActivity with the entry's details and the create flag set.
 */
package co.zalvovia.buzzworker.home.chat.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.DateUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChatCreateRecyclerAdapter extends RecyclerView.Adapter<ChatCreateRecyclerAdapter.ViewHolder> {

    private Context context;
    private ShortCuts shortCuts = new ShortCuts();
    private ArrayList<ConversationPOJO> list;


    /**
     * The list is stored, not copied, so the row count and contents follow whatever the caller
     * later puts in it.
     */
    public ChatCreateRecyclerAdapter(Context context, ArrayList<ConversationPOJO> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_drawer, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConversationPOJO item = list.get(position);

        // divider items show the name of their category above the item
        if (item.isDivider()) {
            // Visibility is set in both branches because a recycled holder may last have shown
            // either a divider or a plain row.
            holder.dividerText.setVisibility(View.VISIBLE);
            // Any type other than agencies or clients falls back to the Connections label.
            if (item.getType().equals(ChatModel.TYPES.AGENCIES.value))
                holder.dividerText.setText("Agencies");
            else if (item.getType().equals(ChatModel.TYPES.CLIENTS.value))
                holder.dividerText.setText("Clients");
            else
                holder.dividerText.setText("Connections");
        } else {
            holder.dividerText.setVisibility(View.GONE);
        }

        // The literal text "null" counts as a missing image, so such entries get the placeholder.
        if (item.getImage() != null && !item.getImage().equals("null")) {
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.logo.setBackgroundColor(Color.TRANSPARENT);
            Picasso.get().load(item.getImage()).into(holder.logo);
        } else {
            // Cancels any load still pending for this view from its previous item so it cannot
            // later replace the placeholder; scale type and background are reset for the same
            // reason.
            Picasso.get().cancelRequest(holder.logo);
            holder.logo.setScaleType(ImageView.ScaleType.CENTER);
            holder.logo.setBackgroundResource(R.drawable.company_placeholder_background);
            holder.logo.setImageResource(R.drawable.ic_company_placeholder);

        }

        // The company name is set and the person line is cleared first. Freelancers then overwrite
        // the company slot with their full name. Others show the full name in parentheses, for
        // example "(Sam)", and only when it is non-empty.
        holder.company.setText(item.getCompanyName());
        holder.person.setText("");
        if (item.getType().equals(ChatModel.TYPES.FREELANCERS.value))
            holder.company.setText(item.getFullName());
        else if (!item.getFullName().isEmpty())
            holder.person.setText("(" + item.getFullName() + ")");


        // The latest job time is converted to local time before it is formatted as month name and
        // day. With no job, the whole container is hidden.
        if (item.getLatestJob() != null && !item.getLatestJob().isEmpty()) {
            holder.lastMessageContainer.setVisibility(View.VISIBLE);
            holder.lastBooking.setText("Latest booking on " +
                    DateUtils.INSTANCE.convertIsoToSimpleDate(DateUtils.INSTANCE.dateToLocal(item.getLatestJob()), "MMMM d"));
        } else {
            holder.lastMessageContainer.setVisibility(View.GONE);
        }


        // set on click listener
        holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is attached on every bind and captures this bind's item, so a
                // recycled row always opens its current entry. Extras carry create as true and the
                // entry's detail object id as userID.
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("type", item.getType());
                intent.putExtra("personName", item.getFullName());
                intent.putExtra("companyName", item.getCompanyName());
                intent.putExtra("clientLogo", item.getImage());
                intent.putExtra("create", true);
                intent.putExtra("userID", item.getDetailObjId());
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        // The count is read live from the shared list.
        return list.size();
    }


    /**
     * Looks up each child view once per inflated row so that binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dividerText;
        RelativeLayout clickableLayout;
        TextView company;
        TextView person;
        TextView lastBooking;
        ImageView logo;
        RelativeLayout lastMessageContainer;

        private ViewHolder(View itemView) {
            super(itemView);
            dividerText = itemView.findViewById(R.id.chatListItemDividerText);
            clickableLayout = itemView.findViewById(R.id.chatListItemClickableLayout);
            company = itemView.findViewById(R.id.chatCompanyName);
            person = itemView.findViewById(R.id.chatCompanyPersonName);
            lastBooking = itemView.findViewById(R.id.chatListLastMessage);
            logo = itemView.findViewById(R.id.chatItemImage);
            lastMessageContainer = itemView.findViewById(R.id.chatListLastMessageContainer);
        }
    }


}
