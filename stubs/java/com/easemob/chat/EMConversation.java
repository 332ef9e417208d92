// Stand-in for the chat SDK's (com.easemob) EMConversation: the messages exchanged with one user or group,
// with their unread count, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String username;
    private final boolean isGroup;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    public EMConversation(String username, boolean isGroup) {
        this.username = username;
        this.isGroup = isGroup;
    }

    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public synchronized void addMessage(EMMessage message) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                return;
            }
        }
        messages.add(message);
        if (message.direct == EMMessage.Direct.RECEIVE && message.isUnread()) {
            unreadMsgCount++;
        }
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
        unreadMsgCount = 0;
    }

    /** The newest message, or null while the conversation is empty. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(msgId)) {
                return m;
            }
        }
        return null;
    }

    /** The conversation's own list, oldest first. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public synchronized void removeMessage(String msgId) {
        EMMessage m = getMessage(msgId);
        if (m != null) {
            messages.remove(m);
            if (m.direct == EMMessage.Direct.RECEIVE && m.isUnread() && unreadMsgCount > 0) {
                unreadMsgCount--;
            }
        }
    }

    public synchronized void clear() {
        messages.clear();
        unreadMsgCount = 0;
    }
}
