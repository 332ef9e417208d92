// Stand-in for the chat SDK's (com.easemob) EMChatManager: sign-in and the client's conversations.
// The conversations are real in-memory state; there is no chat server: login answers through its
// callback and nothing arrives from a server (importMessage hands an incoming message in).
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.Hashtable;

public class EMChatManager {
    /** The SDK's error code for a missing or wrong user name or password. */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** The SDK's error code for a call made while not signed in. */
    public static final int NOT_LOGGED_IN = -1001;

    private static EMChatManager instance;

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private volatile String currentUser;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /** Answers on the main thread: onSuccess for a non-empty user and password, onError otherwise. */
    public void login(final String username, final String password, final EMCallBack callback) {
        // Any non-empty user and password succeed in this stub, and no password is ever checked,
        // whereas the SDK's login authenticates the pair with its server.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    if (callback != null) {
                        callback.onError(INVALID_PASSWORD_USERNAME, "invalid user or password");
                    }
                    return;
                }
                if (currentUser != null && !username.equals(currentUser)) {
                    clearUserState();
                }
                currentUser = username;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /** Signs out and drops the signed-in user's conversations, groups and lists. */
    public void logout() {
        currentUser = null;
        clearUserState();
    }

    private void clearUserState() {
        conversations.clear();
        EMGroupManager.getInstance().clear();
        EMContactManager.getInstance().clear();
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** The conversation with this user or group, made empty on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            boolean isGroup = EMGroupManager.getInstance().getGroup(username) != null;
            conversation = new EMConversation(username, isGroup);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /** The unread messages of all conversations. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public synchronized boolean deleteConversation(String username) {
        return conversations.remove(username) != null;
    }

    public synchronized boolean clearConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            return false;
        }
        conversation.clear();
        return true;
    }

    /** Stores the message in its conversation and answers through the callback at once. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        if (message.getFrom() == null) {
            message.setFrom(currentUser);
        }
        getConversation(message.conversationId()).addMessage(message);
        if (isConnected()) {
            // Whether the message succeeds depends only on being signed in; the SDK itself
            // delivers the message to its server.
            message.status = EMMessage.Status.SUCCESS;
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(NOT_LOGGED_IN, "not logged in");
            }
        }
    }

    /**
     * Puts a message into its conversation as if it had arrived; an incoming unread message
     * counts as unread there.
     */
    public void importMessage(EMMessage message, boolean addToConversation) {
        if (addToConversation) {
            if (message.direct == EMMessage.Direct.RECEIVE && message.status == EMMessage.Status.CREATE) {
                message.status = EMMessage.Status.SUCCESS;
            }
            getConversation(message.conversationId()).addMessage(message);
        }
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : conversations.values()) {
            EMMessage m = conversation.getMessage(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** Marks a received message as read by the user (the read receipt has no server to go to). */
    public void ackMessageRead(String from, String msgId) throws EaseMobException {
        EMConversation conversation = conversations.get(from);
        EMMessage m = conversation == null ? getMessage(msgId) : conversation.getMessage(msgId);
        if (m != null) {
            m.isAcked = true;
        }
    }

    /** Accepting a friend invitation makes the inviter a contact. */
    public void acceptInvitation(String username) throws EaseMobException {
        EMContactManager.getInstance().addLocalContact(username);
    }

    /**
     * The body is empty in this stub, whereas the SDK sends the refusal to its server.
     */
    public void refuseInvitation(String username) throws EaseMobException {
    }

    /** Tells the SDK a chat screen came to the front (it would reset its notifications). */
    public void activityResumed() {
    }
}
