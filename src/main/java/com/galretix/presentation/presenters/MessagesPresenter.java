/*
 * Presents a one-to-one conversation whose messages live in the default Realm and are read through
 * MessagesRepository, using specifications built by messagesWith. sendMessage writes the message
 * to Realm inside a transaction, shows it, creates or updates the conversation entry, and then
 * calls send. Both send and reSendMessage end in setStatus, which writes the status in a
 * transaction and tells the view which row to redraw. setMessagesRead marks unread received
 * messages as read and refreshes the conversation entry with the last stored message. All Realm
 * writes go through the single mRealm field, and server replies are observed on the main thread,
 * where setStatus then runs.
 */
package com.galretix.presentation.presenters;

import com.galretix.data.local.model.Message;
import com.galretix.data.local.model.MessageThread;
import com.galretix.data.local.repository.MessagesRepository;
import com.galretix.data.local.repository.MessagesThreadsRepository;
import com.galretix.data.local.specification.RealmSpecification;
import com.galretix.data.local.specification.ThreadByUserSpecification;
import com.galretix.data.local.wrapper.SendMessageWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.MessageResponse;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewMessages;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.base.BasePresenter;
import com.galretix.presentation.observables.GetProfileObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The one-to-one chat with a user. Messages are kept in the local store; sending also goes to
 * the server. Message status: 0 sent (or, for a received message, unread), 1 read, 4 not sent.
 */
public class MessagesPresenter extends BasePresenter<IViewMessages> {

    /**
     * The longest message; the view's character counter shows the same limit.
     */
    private static final int MAX_LENGTH = 140;

    private final UserService mUserService = new HeippaRetrofitApi().getUserService();
    private final ChatService mChatService = new HeippaRetrofitApi().getChatService();
    private final MessagesRepository mMessagesRepository = new MessagesRepository();
    private final MessagesThreadsRepository mThreadsRepository = new MessagesThreadsRepository();
    /**
     * Opened when the presenter is built. The Message objects copied into it or queried from it
     * are the ones setStatus later changes, so writes to them must stay on the thread that created
     * this instance.
     */
    private final Realm mRealm = Realm.getDefaultInstance();

    public MessagesPresenter(IViewMessages view) {
        super(view);
    }

    /**
     * Newest first, as the view lists them.
     */
    public void getMessages(String otherUserId) {
        // The query result is copied into an ArrayList so it can be reversed. Reversing the stored
        // order puts the newest message at index 0.
        ArrayList<Message> messages = new ArrayList<>(mMessagesRepository.query(messagesWith(otherUserId, false)));
        Collections.reverse(messages);
        getView().showThread(messages);
    }

    /**
     * The other user's online state comes with their profile.
     */
    public void getUserStatus(String otherUserId) {
        mUserService.getProfile(otherUserId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new GetProfileObserver(getView()));
    }

    /**
     * Received messages from this user become read, and so does the conversation.
     */
    public void setMessagesRead(String otherUserId) {
        // The matches are copied into a plain list first, so the loop works on a fixed set while
        // each status changes to 1.
        final ArrayList<Message> unread = new ArrayList<>(mMessagesRepository.query(messagesWith(otherUserId, true)));
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Message message : unread) {
                    message.setMessageStatus(1);
                }
            }
        });
        // All messages with the user, oldest first, so the last index holds the newest. Its text
        // and timestamp go to changeThreadStatus along with false.
        RealmResults<Message> messages = mMessagesRepository.query(messagesWith(otherUserId, false));
        // With no stored messages there is nothing to preview, and the conversation entry is left
        // untouched.
        if (!messages.isEmpty()) {
            Message last = messages.get(messages.size() - 1);
            mThreadsRepository.changeThreadStatus(otherUserId, last.getText(), false, last.getTimestamp());
        }
    }

    /**
     * The message is stored and shown at once (position 0, the newest), then sent. The
     * conversation is created with the user's name and picture when it does not exist yet.
     */
    public void sendMessage(String otherUserId, String text, String otherUserName, String otherUserPic) {
        // The checks run in this order: an empty text stops with emptyMessageError before the
        // length check. A 141-character text fails with messageTooBig, while exactly 140 passes.
        if (text.isEmpty()) {
            getView().emptyMessageError();
            return;
        }
        if (text.length() > MAX_LENGTH) {
            getView().messageTooBig();
            return;
        }
        long now = System.currentTimeMillis();
        final Message unsaved = new Message(text, otherUserId, 0, 0, now, "", 1);
        // A one-element array lets the anonymous Transaction hand back the managed copy, because a
        // local variable captured by it must be final.
        final Message[] saved = new Message[1];
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealm returns the managed object, and that object, not unsaved, is what
                // later status changes must touch; changes to the unmanaged original would not
                // reach the store.
                saved[0] = realm.copyToRealm(unsaved);
            }
        });
        // Shown before the request so the user sees it at once. The position 0 later passed to
        // send matches where the view put it.
        getView().updateMessageList(saved[0]);
        // The conversation entry is created on the first message to this user; otherwise it is
        // updated with this text and time.
        MessageThread thread = mThreadsRepository.querySingle(new ThreadByUserSpecification(otherUserId));
        if (thread == null) {
            mThreadsRepository.insert(new MessageThread(otherUserName, otherUserId, otherUserPic, false, text, now));
        } else {
            mThreadsRepository.changeThreadStatus(otherUserId, text, false, now);
        }
        send(saved[0], 0, otherUserId);
    }

    /**
     * position is where the view shows the message.
     */
    public void reSendMessage(Message message, int position, String otherUserId) {
        // The status goes back to 0 and the row is redrawn before the new request. A message that
        // failed therefore looks sent again until a reply sets it to 4 once more.
        setStatus(message, 0, position);
        send(message, position, otherUserId);
    }

    /**
     * The request's outcome decides the final status: a reply with isSuccess true keeps 0, and a
     * reply reporting failure or any error sets 4. Either way, setStatus redraws the row at
     * position.
     */
    private void send(final Message message, final int position, String otherUserId) {
        mChatService.sendMessage(new SendMessageWrapper(otherUserId, message.getText()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<MessageResponse, IViewMessages>(getView()) {
                    @Override
                    public void onNext(MessageResponse response) {
                        super.onNext(response);
                        setStatus(message, response.isSuccess() ? 0 : 4, position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        setStatus(message, 4, position);
                    }
                });
    }

    /**
     * Writes the status inside a transaction, since managed Realm objects can only be changed in
     * one, then asks the view to redraw the row at position.
     */
    private void setStatus(final Message message, final int status, int position) {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                message.setMessageStatus(status);
            }
        });
        getView().updateResendStatus(message, position);
    }

    /**
     * The messages exchanged with this user, in the order stored (oldest first); or only the
     * received ones still unread.
     */
    private static RealmSpecification<Message> messagesWith(final String otherUserId,
                                                            final boolean unreadOnly) {
        return new RealmSpecification<Message>() {
            @Override
            public RealmResults<Message> toRealmResults(Realm realm) {
                // Matches only on personUUID, so messages in both directions are included. The
                // unread variant also requires upStream equal to 1 and messageStatus equal to 0.
                RealmQuery<Message> query = realm.where(Message.class).equalTo("personUUID", otherUserId);
                return (unreadOnly ? query.equalTo("upStream", 1).equalTo("messageStatus", 0) : query).findAll();
            }
        };
    }
}
