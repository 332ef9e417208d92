// Stand-in for the chat SDK's (com.easemob) EMContactManager: the signed-in user's contacts and
// blacklist, kept in memory. A friend request has no server to go to.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static EMContactManager instance;

    private final List<String> contacts = new ArrayList<String>();
    private final List<String> blackList = new ArrayList<String>();

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    public synchronized List<String> getContactUserNames() {
        return new ArrayList<String>(contacts);
    }

    /** Sends a friend request; the contact is added when the other side accepts. */
    public void addContact(String username, String reason) throws EaseMobException {
    }

    public synchronized void deleteContact(String username) throws EaseMobException {
        contacts.remove(username);
    }

    synchronized void addLocalContact(String username) {
        if (!contacts.contains(username)) {
            contacts.add(username);
        }
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws EaseMobException {
        if (!blackList.contains(username)) {
            blackList.add(username);
        }
    }

    public synchronized void deleteUserFromBlackList(String username) throws EaseMobException {
        blackList.remove(username);
    }

    synchronized void clear() {
        contacts.clear();
        blackList.clear();
    }
}
