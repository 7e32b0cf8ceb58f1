/*
 * Renders one conversation's messages as chat bubbles in a RecyclerView. Messages flagged as from
 * the client sit beside the client logo passed to the constructor. The rest align to the right
 * edge and show a delivery status taken from their status code. The adapter reads the caller's
 * list by reference. Tapping a failed message's error text calls back into the hosting
 * ConversationActivity to send it again, so the context passed in must be that activity.
 */
package co.zalvovia.buzzworker.home.chat.presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.zalvovia.buzzworker.R;
import co.zalvovia.buzzworker.home.chat.model.POJOs.ConversationMessagePOJO;
import co.zalvovia.buzzworker.home.chat.view.ConversationActivity;
import co.zalvovia.buzzworker.utils.ShortCuts;
import co.zalvovia.utils.DateUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ConversationRecyclerAdapter extends RecyclerView.Adapter<ConversationRecyclerAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied; rows and count follow its current contents.
     */
    private ArrayList<ConversationMessagePOJO> messagesList;
    /**
     * Cast to ConversationActivity when a retry is tapped, so it must be that activity.
     */
    private Context mContext;
    /**
     * Logo URL used for every client bubble; null or the text "null" selects the placeholder
     * instead.
     */
    private String clientLogo = null;
    private ShortCuts shortCuts = new ShortCuts();


    public ConversationRecyclerAdapter(Context context, ArrayList<ConversationMessagePOJO> _messagesList, String _clientLogo) {
        this.messagesList = _messagesList;
        this.mContext = context;
        this.clientLogo = _clientLogo;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.conversation_message_buble, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads the item by the position argument, which stays valid while adapter updates are
        // pending.
        final ConversationMessagePOJO messageItem = messagesList.get(position);
        // The bubble's existing params are edited in place and reapplied further down with
        // setLayoutParams, so the new margins and rules take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bubble.getLayoutParams();


        if (messageItem.isFromClient()) {
            // Client bubbles get 8dp start and 42dp end margins and sit right of the logo. The
            // opposite alignment rule is removed because a recycled holder may still carry it from
            // a non-client message, and the two rules would conflict.
            params.setMargins(shortCuts.getDP(8, mContext), shortCuts.getDP(0, mContext), shortCuts.getDP(42, mContext), shortCuts.getDP(2, mContext));
            params.addRule(RelativeLayout.RIGHT_OF, R.id.chatBubbleClientLogo);
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            holder.bubble.setBackgroundResource(R.drawable.conversation_bubble_client_background);
            holder.body.setTextColor(Color.parseColor("#434343"));


            // Picasso loads the logo asynchronously; otherwise the placeholder image and its
            // background are set directly.
            if (clientLogo != null && !clientLogo.equals("null"))
                Picasso.get().load(clientLogo).into(holder.logo);
            else {
                holder.logo.setImageResource(R.drawable.ic_company_placeholder);
                holder.logo.setBackgroundResource(R.drawable.company_placeholder_background);
            }


            holder.logo.setVisibility(View.VISIBLE);
        } else {
            // Other messages mirror the margins with 42dp start and 8dp end, align to the parent's
            // right edge and hide the logo. The logo rule is removed for the same recycling
            // reason.
            params.setMargins(shortCuts.getDP(42, mContext), shortCuts.getDP(0, mContext), shortCuts.getDP(8, mContext), shortCuts.getDP(2, mContext));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.removeRule(RelativeLayout.RIGHT_OF);

            holder.bubble.setBackgroundResource(R.drawable.conversation_bubble_freelancer_background);
            holder.logo.setVisibility(View.GONE);
        }


        // Timestamp and body are set for every message, and the params are committed only after
        // either branch has changed them.
        holder.timeStamp.setText(DateUtils.INSTANCE.formatTimeStamp(messageItem.getTimeStamp(), false));
        holder.body.setText(messageItem.getBody());
        holder.bubble.setLayoutParams(params);


        // Only non-client messages show a status: 0 shows an uploading icon, 1 a check, and 2 an
        // alert with the tappable error text. Any other code changes neither view, so both keep
        // what this holder last showed.
        if (!messageItem.isFromClient()) {

            switch (messageItem.getStatus()) {
                case 0:
                    holder.timeStampStatusIcon.setImageResource(R.drawable.ic_uploading_small);
                    holder.errorText.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.timeStampStatusIcon.setImageResource(R.drawable.ic_check_small);
                    holder.errorText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.timeStampStatusIcon.setImageResource(R.drawable.ic_alert_small);
                    holder.errorText.setVisibility(View.VISIBLE);

                    // show the error text and resend the message on click
                    holder.errorText.setOnClickListener(new View.OnClickListener() {
                        // The retry sends the text currently shown in the bubble with the original
                        // sender flag and timestamp, plus the holder's adapter position read at
                        // click time, not bind time.
                        @Override
                        public void onClick(View view) {                   // retry sending the message
                            ((ConversationActivity) mContext)
                                    .addNewMessage(holder.body.getText().toString(),
                                            messageItem.isFromClient(), messageItem.getTimeStamp(), holder.getAdapterPosition());
                        }
                    });
                    break;
            }
        } else {
            // Client messages clear the status icon with resource 0 and hide the error text,
            // undoing whatever a recycled non-client row left.
            holder.timeStampStatusIcon.setImageResource(0);
            holder.errorText.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {
        return messagesList.size();
    }


    /**
     * Caches the bubble's child views once per inflation so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        LinearLayout bubble;
        TextView body;
        ImageView logo;
        TextView timeStamp;
        ImageView timeStampStatusIcon;
        TextView errorText;


        private ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.chatBubbleRoot);
            bubble = itemView.findViewById(R.id.chatScreenBubble);
            body = itemView.findViewById(R.id.chatBubbleClientText);
            logo = itemView.findViewById(R.id.chatBubbleClientLogo);
            timeStamp = itemView.findViewById(R.id.chatBubbleTimeStamp);
            timeStampStatusIcon = itemView.findViewById(R.id.chatBubbleTimeStampStatusIcon);
            errorText = itemView.findViewById(R.id.chatBubbleErrorText);
        }


    }
}
