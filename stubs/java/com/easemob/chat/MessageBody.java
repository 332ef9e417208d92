// Stand-in for the chat SDK's (com.easemob) MessageBody: the content of a chat message.
package com.easemob.chat;

public abstract class MessageBody {
}
