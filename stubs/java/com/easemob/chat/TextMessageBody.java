// Stand-in for the chat SDK's (com.easemob) TextMessageBody: the text of a chat message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
