// Stand-in for the chat SDK's (com.easemob) EMContact: a chat partner (user or group) by user name.
package com.easemob.chat;

public class EMContact {
    protected String username;
    protected String nick;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public String toString() {
        return getNick();
    }
}
