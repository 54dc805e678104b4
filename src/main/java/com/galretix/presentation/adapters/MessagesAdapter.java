/*
 * Binds a list of chat messages to RecyclerView rows, picking the self or incoming layout from
 * each message's upstream value. Each bind compares the row with its neighbours at index - 1 and
 * index + 1. Matching view types choose the bubble background and whether the other user's avatar
 * shows, and the timestamp gap to index + 1 decides whether a conversation header appears. New
 * messages enter at index 0 through updateAdapterSingleItem, which also rebinds the row pushed to
 * index 1 so its neighbour-based styling is recomputed. Taps on the not-sent label are passed to
 * the listener with the row's layout position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.GalretixApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

/**
 * Chat list adapter. A row's view type is Message.getUpStream(): 0 is a message sent by the current
 * user and uses the self layout. Any other value uses the incoming layout. Rows are grouped into
 * clusters by runs of equal view type.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {


    private static final String TAG = MessagesAdapter.class.getSimpleName();
    /**
     * Formats a message time as 12-hour "h:mm" with no AM/PM marker, in the default time zone. For
     * example, 14:05 shows as 2:05. One instance is shared by all rows.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm", Locale.US);
    /**
     * The newest message sits at index 0 (see updateAdapterSingleItem). The caller's list object
     * is stored directly, so changes made to it outside the adapter need a notify call before rows
     * reflect them.
     */
    private ArrayList<Message> mMessages = new ArrayList<>();
    /**
     * URL loaded into the avatar of incoming rows.
     */
    private String mOtherUserPic = "";
    private final Context mContext;
    /**
     * When true, avatars fall back to the user placeholder instead of the profile placeholder, and
     * conversation headers are never shown.
     */
    private final boolean mIsLogin;

    private OnListItemClickListener onListItemClickListener;

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Nothing is checked here. onBindViewHolder leaves every row unbound when the context is null.
     */
    public MessagesAdapter(ArrayList<Message> messages, String otherUserPic, Context context, boolean isLogin) {
        this.mMessages = messages;
        this.mOtherUserPic = otherUserPic;
        this.mContext = context;
        this.mIsLogin = isLogin;
        Timber.tag(TAG);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The incoming layout is inflated for every view type and replaced by the self layout only
        // for type 0, so any non-zero upstream value, not just 1, gets the incoming layout.
        View itemViewTo = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_incomming, parent, false);
        View itemViewBy = itemViewTo;
        // view type 0 is an upstream message sent by the current user
        if (viewType == 0) {
            itemViewBy = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_self, parent, false);
        }
        return new MessageViewHolder(itemViewBy);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        Message message = mMessages.get(position);
        // Rows with a null message are left unbound, and so are all rows when the context is null.
        if (message != null && mContext != null) {
            // These helpers read neighbours through getItemViewType, so mMessages must already
            // hold the final list when any row binds.
            clusterMessages(holder, position);
            showOtherUserPic(holder, position);
            showHeaderTimestamp(holder, position, message.getTimestamp());
            showUpstreamMessageStatus(holder, position, message.getMessageStatus());

            holder.mTimestampTextView.setText(SIMPLE_DATE_FORMAT.format(message.getTimestamp()));
            holder.mUserMessageTextView.setText(message.getText());

            // A new Typeface is created from the asset for each of the three text views on every
            // bind.
            holder.mUserMessageTextView.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),"fonts/Lato-Regular.ttf" ));
            holder.mConversationTimestamp.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),"fonts/Lato-Regular.ttf" ));
            holder.mTimestampTextView.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));
        }
    }

    /**
     * mNotSentError is optional in the holder, and it is only dereferenced for type 0 rows.
     */
    private void showUpstreamMessageStatus(MessageViewHolder holder, int position, int messageStatus) {
        if (getItemViewType(position) == 0) {
            // status 4 marks a message that was not sent
            if(messageStatus == 4) {
                holder.mNotSentError.setVisibility(View.VISIBLE);
            } else {
                holder.mNotSentError.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Chooses one of four bubble backgrounds from whether the row's view type matches index + 1
     * and index - 1. Example with types [0, 0, 1] at positions 0, 1, 2: position 0 matches only
     * its next row and gets message_self_last_bg. Position 1 matches only its previous row and
     * gets message_self_first_bg. Position 2 matches neither and gets message_incoming_single_bg.
     */
    private void clusterMessages(MessageViewHolder holder, int position) {
        if (canClusterWithNextMessage(position) && canClusterWithPreviousMessage(position)) {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_middle_bg :
                    R.drawable.message_incoming_middle_bg);
        } else if (canClusterWithNextMessage(position)) {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_last_bg :
                    R.drawable.message_incoming_last_bg);
        } else if (canClusterWithPreviousMessage(position)) {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_first_bg :
                    R.drawable.message_incoming_first_bg);
        } else {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_single_bg :
                    R.drawable.message_incoming_single_bg);
        }
    }

    /**
     * Only rows of view type 1 are handled. Other non-zero types use the incoming layout but leave
     * the avatar as it was.
     */
    private void showOtherUserPic(MessageViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // The condition reduces to "does not cluster with the previous row": (next and not
            // (next and prev)) is next and not prev, and the second half is not next and not prev.
            // With types [1, 1, 0], the avatar shows at position 0 and is hidden at position 1.
            if ((canClusterWithNextMessage(position) && !(canClusterWithNextMessage(position)  && canClusterWithPreviousMessage(position)))
                    ||  (!canClusterWithNextMessage(position) && !canClusterWithPreviousMessage(position))) {
                holder.mOtherUserAvatar.setVisibility(View.VISIBLE);

                if(mIsLogin) {
                    // Glide keeps no memory or disk copy here, so every bind of an avatar row
                    // loads the picture from its source again.
                    Glide.with(mContext).load(mOtherUserPic).error(R.drawable.ic_user_placeholder).placeholder(R.drawable.ic_user_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(holder.mOtherUserAvatar);

                } else {
                    Glide.with(mContext).load(mOtherUserPic).error(R.drawable.ic_profile_placeholder).placeholder(R.drawable.ic_profile_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(holder.mOtherUserAvatar);


                }
            } else {
                // INVISIBLE rather than GONE keeps the avatar's space in the layout.
                holder.mOtherUserAvatar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The header text comes from DatesUtils using the full timestamp.
     */
    private void showHeaderTimestamp(MessageViewHolder holder, int position, long currentMessageTimestamp) {
        if (isConversation(position) && !mIsLogin) {
            holder.mConversationTimestamp.setVisibility(View.VISIBLE);
            holder.mConversationTimestamp.setText(DatesUtils.getMessageDetailsTimeString(currentMessageTimestamp, mContext));
        } else {
            holder.mConversationTimestamp.setVisibility(View.GONE);
        }
    }

    private boolean isConversation(int position) {
        // True for the last index, which has no row after it, or when the gap to index + 1 is at
        // least an hour. The bounds check runs first so isNextConversation never reads past the
        // end. Example: messages at 10:00 (position 0) and 8:30 (position 1) are 90 minutes apart,
        // so position 0 gets a header, while a 59-minute gap gives none.
        return (position < (getItemCount() - 1) && isNextConversation(position)) || (position == getItemCount() - 1);
    }

    // messages at least one hour apart start a new conversation
    private boolean isNextConversation(int position) {
        // Math.abs makes the check independent of which of the two rows is newer.
        return Math.abs(mMessages.get(position).getTimestamp() - mMessages.get(position + 1).getTimestamp()) >= 3600000L;
    }

    private boolean isMyMessage(int position) {
        return getItemViewType(position) == 0;
    }

    private boolean canClusterWithPreviousMessage(int position) {
        // Position 0 has no previous row, so it never clusters backwards.
        return position > 0 && getItemViewType(position - 1) == getItemViewType(position);
    }

    private boolean canClusterWithNextMessage(int position) {
        // The last position has no next row, so it never clusters forwards.
        return position < getItemCount() - 1 && getItemViewType(position + 1) == getItemViewType(position);
    }

    @Override
    public void onViewRecycled(MessageViewHolder holder) {
        super.onViewRecycled(holder);
        // Resets the background and texts before the holder is reused for another row.
        holder.mContainerMessage.setBackground(null);
        holder.mUserMessageTextView.setText(null);
        holder.mConversationTimestamp.setText(null);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever a message is inserted at index 0.
        return position;
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    public void updateAdapterSingleItem(Message message) {
        // The newest message goes to index 0. The row moved to index 1 is rebound too, as its
        // background and avatar depend on its new neighbour.
        mMessages.add(0, message);
        notifyItemInserted(0);
        if (mMessages.size() > 1)
            notifyItemChanged(1);
    }

    public void updateAdapterAtPosition(Message message, int position) {
        // ArrayList.set throws IndexOutOfBoundsException for a position outside the list. Only
        // this row is rebound, so its neighbours keep backgrounds and avatars computed from the
        // old message's view type.
        mMessages.set(position, message);
        notifyItemChanged(position);
    }

    public void updateAdapter(ArrayList<Message> messages) {
        // Stores the given list itself and rebinds every row.
        this.mMessages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Upstream value, 0 for the current user's messages. Every clustering and avatar helper
        // compares rows through this.
        return mMessages.get(position).getUpStream();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView (R.id.other_user_avatar)
        ImageView mOtherUserAvatar;

        @BindView(R.id.image_view_time)
        TextView mTimestampTextView;

        @BindView(R.id.text_view_user_message)
        TextView mUserMessageTextView;

        @BindView(R.id.container_message)
        View mContainerMessage;

        @BindView (R.id.conversation_timestamp)
        TextView mConversationTimestamp;

        @Nullable
        @BindView(R.id.not_sent_message_textView)
        TextView mNotSentError;


        MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ButterKnife.bind(this, itemView);
            // The label is declared @Nullable, so the click listener is attached only when the
            // inflated layout contains it.
            if (mNotSentError != null) {
                mNotSentError.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // Hides the label at once and reports the layout position. onListItemClickListener is
            // called without a null check, so it must be set before a tap can reach here.
            if(v.getId() == R.id.not_sent_message_textView) {
                mNotSentError.setVisibility(View.GONE);
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
