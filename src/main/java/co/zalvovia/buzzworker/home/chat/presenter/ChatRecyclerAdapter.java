package co.zalvovia.buzzworker.home.chat.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.chat.model.ChatModel;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationPOJO;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationsPOJO;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.DateUtils;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists existing conversations of one type. A tap marks the conversation as read in the stored
 * JSON copy, then opens ConversationActivity on its channel.
 */
public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ViewHolder> {

    private Context context;
    private ShortCuts shortCuts = new ShortCuts();
    private List<ConversationPOJO> list;


    public ChatRecyclerAdapter(Context context, List<ConversationPOJO> typeList) {
        this.context = context;
        this.list = typeList;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_drawer, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ConversationPOJO item = list.get(position);

        // divider items show the name of their category above the item
        if (item.isDivider()) {
            // Only agency and client dividers make the label visible and set its text. A divider
            // of any other type does not touch dividerText.
            if (item.getType().equals(ChatModel.TYPES.AGENCIES.value)) {
                holder.dividerText.setVisibility(View.VISIBLE);
                holder.dividerText.setText("Agencies");
            } else if (item.getType().equals(ChatModel.TYPES.CLIENTS.value)) {
                holder.dividerText.setVisibility(View.VISIBLE);
                holder.dividerText.setText("Clients");
            }
        } else {
            holder.dividerText.setVisibility(View.GONE);
        }

        // Both null and the literal string "null" mean no image.
        if (item.getImage() != null && !item.getImage().equals("null")) {
            holder.logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.logo.setBackgroundColor(Color.TRANSPARENT);
            Picasso.get().load(item.getImage()).into(holder.logo);
        } else {
            Picasso.get().cancelRequest(holder.logo);
            holder.logo.setBackgroundResource(R.drawable.company_placeholder_background);
            holder.logo.setImageResource(R.drawable.ic_company_placeholder);
            holder.logo.setScaleType(ImageView.ScaleType.CENTER);
        }

        holder.company.setText(item.getCompanyName());
        holder.person.setText("");

        if (item.getType().equals(ChatModel.TYPES.FREELANCERS.value))
            holder.company.setText(item.getFullName());
        else if (!item.getFullName().isEmpty())
            holder.person.setText("(" + item.getFullName() + ")");

        // A null or "null" last message shows "No messages". The timestamp is only set when a
        // message exists.
        if (item.getLastMessage() != null && !item.getLastMessage().equals("null")) {
            holder.lastMessage.setText(item.getLastMessage());
            holder.lastTimestamp.setText(DateUtils.INSTANCE.formatTimeStamp(item.getLastMessageTimestamp(), true));
        } else {
            holder.lastMessage.setText("No messages");
        }


        // Unread rows colour the timestamp and message with the primary colour and start a looping
        // pulse on the dot. The read branch resets only the timestamp colour.
        if (item.getIsUnread()) {
            holder.lastTimestamp.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.lastMessage.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.newMessageCircle.setVisibility(View.VISIBLE);
            shrinkGrow(holder.newMessageCircle);
        } else {
            holder.lastTimestamp.setTextColor(Color.parseColor("#c5c5c5"));
            holder.newMessageCircle.setVisibility(View.INVISIBLE);
        }


        // set on click listener
        holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("type", item.getType());
                intent.putExtra("personName", item.getFullName());
                intent.putExtra("companyName", item.getCompanyName());
                intent.putExtra("clientLogo", item.getImage());
                intent.putExtra("channelID", item.getMessagingChannel().getChannel());
                // position is captured at bind time, so it is the index when the row was bound.
                intent.putExtra("conversationIndex", position);
                intent.putExtra("conversationID", item.getId());


                // now that user has clicked on item (conversation), mark it as read in sharedPrefs
                ConversationsPOJO conversationsPOJO;
                Gson gson = new Gson();
                // The list for this type must already be stored under its prefs key. With no
                // stored JSON, Gson returns null.
                String json = shortCuts.getPrefs(context)
                        .getString(context.getString(shortCuts.getConversationsPrefsKey(item.getType())), null);
                conversationsPOJO = gson.fromJson(json, ConversationsPOJO.class);

                // Matching is by ID, so only this conversation is marked read. The whole list is
                // rewritten on the match.
                for (ConversationPOJO conversation : conversationsPOJO.getContent()) {
                    if (conversation.getId().equals(item.getId())) {
                        conversation.setIsUnread(false);

                        shortCuts.getPrefs(context).edit()
                                .putString(context.getString(shortCuts.getConversationsPrefsKey(item.getType())),
                                        new Gson().toJson(conversationsPOJO)).apply();

                    }
                }

                // apply() writes asynchronously, so the activity may start before the read flag is
                // on disk.
                context.startActivity(intent);
            }
        });


    }

    /**
     * Pulses the view without end. It grows to 1.8x about its centre over 1200 ms, then shrinks
     * back over 1200 ms, and each end starts the other. One full cycle takes 2.4 s.
     */
    private void shrinkGrow(final View view) {
        final ScaleAnimation scaleGrow = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        final ScaleAnimation scaleShrink = new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        scaleGrow.setDuration(1200);
        scaleShrink.setDuration(1200);
        view.setAnimation(scaleGrow);
        scaleGrow.start();

        // The listener is attached after start(), which still works because onAnimationEnd only
        // fires once the 1200 ms run ends.
        scaleGrow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(scaleShrink);
                scaleShrink.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        scaleShrink.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(scaleGrow);
                scaleGrow.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dividerText;
        RelativeLayout clickableLayout;
        TextView company;
        TextView person;
        TextView lastMessage;
        TextView lastTimestamp;
        ImageView logo;
        ImageView newMessageCircle;


        private ViewHolder(View itemView) {
            super(itemView);
            dividerText = itemView.findViewById(R.id.chatListItemDividerText);
            clickableLayout = itemView.findViewById(R.id.chatListItemClickableLayout);
            company = itemView.findViewById(R.id.chatCompanyName);
            person = itemView.findViewById(R.id.chatCompanyPersonName);
            lastMessage = itemView.findViewById(R.id.chatListLastMessage);
            lastTimestamp = itemView.findViewById(R.id.chatListLastTimeStamp);
            logo = itemView.findViewById(R.id.chatItemImage);
            newMessageCircle = itemView.findViewById(R.id.newMessageCircle);
        }
    }


}
