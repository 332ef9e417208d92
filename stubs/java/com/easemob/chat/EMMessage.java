// Stand-in for the chat SDK's (com.easemob) EMMessage: one chat message (sender, receiver, type, body,
// attributes, time, direction and state), kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    public boolean isDelivered;

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private boolean unread;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    EMMessage(Type type) {
        this.type = type;
    }

    /** A message the signed-in user sends; setReceipt names the receiver. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    /** A message that arrives for the signed-in user; setFrom names the sender. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.RECEIVE;
        message.to = EMChatManager.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    public void setReceipt(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value.toString();
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value == null ? defaultValue : value.toString();
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The conversation this message belongs to: the group, or the other party of a single chat. */
    String conversationId() {
        if (chatType == ChatType.GroupChat || direct == Direct.SEND) {
            return to;
        }
        return from;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
