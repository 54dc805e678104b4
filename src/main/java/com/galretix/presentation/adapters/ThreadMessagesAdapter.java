/*
 * Renders a chat thread's messages, date rows and join or leave notices in a RecyclerView. Two
 * values on each message drive its row: its viewType, returned by getItemViewType, chooses the
 * layout and holder class in onCreateViewHolder, while getType chooses which fields
 * onBindViewHolder fills. Types 1, 2 and 3 are cast to ThreadMessageViewHolder and the other
 * handled types to ThreadInfoViewHolder, so the two values on one message must agree. New messages
 * go in at index 0, and the list is the caller's own, shared rather than copied.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.utils.GalretixApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.annotation.Nullable;

import timber.log.Timber;

public class ThreadMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = ThreadMessagesAdapter.class.getSimpleName();
    /**
     * Replaced by the constructor and by updateAdapter; later insertions and replacements then
     * change the caller's list.
     */
    private ArrayList<ThreadMessagesResponse.Message> mMessages = new ArrayList<>();
    private OnListItemClickListener onListItemClickListener;
    private final Context mContext;
    private final boolean mIsLogin;
    private final static SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm", Locale.US);

    public ThreadMessagesAdapter(ArrayList<ThreadMessagesResponse.Message> messages, Context context, boolean isLogin) {
        this.mMessages = messages;
        this.mContext = context;
        this.mIsLogin = isLogin;
        Timber.tag(TAG);
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    public void updateAdapterSingleItem(final ThreadMessagesResponse.Message message) {
        // Index 0 holds the newest message; notifyItemInserted updates just that row and shifts
        // the others down by one.
        mMessages.add(0, message);
        notifyItemInserted(0);
    }

    public void updateAdapterAtPosition(ThreadMessagesResponse.Message message, int position) {
        // position must be between 0 and size − 1, or ArrayList.set throws
        // IndexOutOfBoundsException.
        mMessages.set(position, message);
        notifyItemChanged(position);
    }

    public void updateAdapter(final ArrayList<ThreadMessagesResponse.Message> messages) {
        this.mMessages = messages;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10001 to 10004 select the outgoing, incoming, earlier outgoing and earlier incoming
        // bubble layouts, all bound by ThreadMessageViewHolder; 1001 is the date row and any other
        // value the info row, both bound by ThreadInfoViewHolder.
        if (viewType == 10001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_out, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 10002) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_in, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 10003) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_previous_out, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 10004) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_previous_in, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 1001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_date, parent, false);
            return new ThreadInfoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_info, parent, false);
            return new ThreadInfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ThreadMessagesResponse.Message aMessage = mMessages.get(position);
        // A new 24-hour pattern is created on each bind, so five past two in the afternoon shows
        // as 14:05, in the default locale and time zone.
        String time = new SimpleDateFormat("HH:mm").format(aMessage.date);

        // Message types: 1, 2 full message; 3 clustered message; 1001 date; 101-104 user join/leave info.
        final int messageViewType = aMessage.getType();
        switch (messageViewType) {
            case 1:
            case 2: {

                // Throws ClassCastException if this message's viewType inflated an info row.
                final ThreadMessageViewHolder threadMessageViewHolder = (ThreadMessageViewHolder) holder;

                if (threadMessageViewHolder != null) {
                    Typeface customFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf");
                    Typeface customBoldFont = Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Black.ttf");
                    threadMessageViewHolder.mUserMessageTextView.setTypeface(customFont);
                    threadMessageViewHolder.mTimeTextView.setTypeface(customFont);
                    threadMessageViewHolder.mUsernameTextView.setTypeface(customBoldFont);
                    threadMessageViewHolder.mTimeTextView.setText(time);
                    threadMessageViewHolder.mUserMessageTextView.setText(aMessage.getMessageBody());
                    //MESSAGE LAYOUT
                    if (aMessage.isFirst) {
                        threadMessageViewHolder.mUsernameTextView.setVisibility(View.VISIBLE);
                    } else {
                        threadMessageViewHolder.mUsernameTextView.setVisibility(View.GONE);
                    }
                    //show username
                    threadMessageViewHolder.mUsernameTextView.setText(aMessage.isIncoming ? aMessage.getSenderUsername() : "You");
                    // The bubble background is tinted by MULTIPLY with the other-user or own
                    // color, chosen by whether the message is incoming.
                    threadMessageViewHolder.mContainerMessage.getBackground().setColorFilter(GalretixApplication.getContext().getResources().getColor(aMessage.isIncoming ? R.color.messageBubbleColorOther : R.color.messageBubbleColorMe), PorterDuff.Mode.MULTIPLY);

                    //AVATAR LAYOUT
                    if (threadMessageViewHolder.mMessageUserAvatar != null) {
                        // Only the last message of a run loads the avatar; the others hide it with
                        // INVISIBLE, which keeps the space so bubbles stay aligned.
                        if (aMessage.isLast) {
                            threadMessageViewHolder.mMessageUserAvatar.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(aMessage.getImageUrl())
                                    .asBitmap()
                                    .error(R.drawable.ic_profile_placeholder)
                                    .placeholder(R.drawable.ic_profile_placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(threadMessageViewHolder.mMessageUserAvatar);
                        } else {
                            threadMessageViewHolder.mMessageUserAvatar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            }
            case 3: {
                // Clustered messages only refresh their text; fonts, time and username keep
                // whatever the layout or an earlier bind left.
                final ThreadMessageViewHolder threadMessageViewHolder = (ThreadMessageViewHolder) holder;
                if (threadMessageViewHolder != null) {
                    threadMessageViewHolder.mUserMessageTextView.setText(aMessage.getMessageBody());
                }
                break;
            }
            case 1001: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    // Date rows show the message body as it is.
                    threadInfoViewHolder.mUserMessageTextView.setText(aMessage.getMessageBody());
                }
                break;
            }
            case 101: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    // String.format puts the message body into the joined template; 102 to 104 do
                    // the same with the left, several-joined and several-left templates.
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_user_joined), aMessage.getMessageBody()));
                }
                break;
            }
            case 102: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_user_left), aMessage.getMessageBody()));
                }
                break;
            }
            case 103: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_users_joined), aMessage.getMessageBody()));
                }
                break;
            }
            case 104: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_users_left), aMessage.getMessageBody()));
                }
                break;
            }
            // Any other type leaves the recycled row's earlier contents in place.
            default:
                break;
        }
    }

    private boolean isConversation(int position) {
        // True for the last position, or for an earlier one when isNextConversation agrees; as
        // written isNextConversation returns false, so only the last position qualifies.
        return (position < getItemCount() - 1 && isNextConversation(position)) ||
                position == getItemCount() - 1;
    }

    private boolean isNextConversation(int position) {
        return false;
    }

    private boolean isMyMessage(int position) {
        // Compares the viewType, not getType, treating 0 as the marker for own messages.
        return getItemViewType(position) == 0;
    }

    private boolean canClusterWithPreviousMessage(int position) {
        // Neighbouring rows cluster when their view types are equal; position 0 has no predecessor
        // and returns false.
        return position > 0 && getItemViewType(position - 1) == getItemViewType(position);
    }

    private boolean canClusterWithNextMessage(int position) {
        // Mirrors the previous check: the last position has no successor and returns false.
        return position < getItemCount() - 1 && getItemViewType(position + 1) == getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Feeds onCreateViewHolder, and the RecyclerView only reuses holders between rows with the
        // same value.
        return mMessages.get(position).viewType;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after an insert at 0 every existing row's id moves up by one.
        return position;
    }

    private void showOtherUserPic(ThreadMessageViewHolder holder, int position) {
    }

    /**
     * Holds the views of a message bubble; ButterKnife.bind fills these fields through
     * ThreadMessagesAdapter$ThreadMessageViewHolder_ViewBinding.
     */
    class ThreadMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textview_message)
        TextView mUserMessageTextView;

        @BindView(R.id.textview_time)
        TextView mTimeTextView;

        /**
         * Nullable because only some bubble layouts contain an avatar view.
         */
        @Nullable
        @BindView(R.id.message_user_avatar)
        ImageView mMessageUserAvatar;

        @BindView(R.id.textview_username)
        TextView mUsernameTextView;

        @BindView(R.id.container_message)
        View mContainerMessage;

        ThreadMessageViewHolder(View itemView) {
            super(itemView);
            itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) { }

    }

    /**
     * Serves date rows and join or leave notices, which need only one text view.
     */
    class ThreadInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textview_message)
        TextView mUserMessageTextView;

        ThreadInfoViewHolder(View itemView) {
            super(itemView);

            itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) { }

    }

}
