// Stand-in for the chat SDK's (com.easemob) EMGroupManager: the signed-in user's groups, kept in memory.
// There is no group server: the groups are those made here (or put in with createOrUpdateLocalGroup).
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMGroupManager {
    /** The SDK's error code for a group id that does not exist. */
    public static final int GROUP_NOT_EXIST = -1017;

    private static EMGroupManager instance;

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    public synchronized List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>(groups.values());
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** With no server, the user's groups are the ones known here. */
    public List<EMGroup> getGroupsFromServer() throws EaseMobException {
        return getAllGroups();
    }

    public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new EaseMobException(GROUP_NOT_EXIST, "group " + groupId + " does not exist");
        }
        return group;
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired)
            throws EaseMobException {
        // needApprovalRequired is ignored in this stub, while the SDK keeps it as the rule that
        // joining the group needs approval.
        return createGroup(groupName, desc, members, true, 200);
    }

    public EMGroup createPublicGroup(String groupName, String desc, String[] members, boolean needApprovalRequired,
            int maxUsers) throws EaseMobException {
        return createGroup(groupName, desc, members, true, maxUsers);
    }

    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite)
            throws EaseMobException {
        // allowInvite is ignored in this stub, while the SDK keeps it as the setting that lets
        // members invite others.
        return createGroup(groupName, desc, members, false, 200);
    }

    public EMGroup createPrivateGroup(String groupName, String desc, String[] members, boolean allowInvite,
            int maxUsers) throws EaseMobException {
        return createGroup(groupName, desc, members, false, maxUsers);
    }

    private EMGroup createGroup(String groupName, String desc, String[] members, boolean isPublic, int maxUsers)
            throws EaseMobException {
        String owner = checkSignedIn();
        // The group id is made up here from random UUID bits, whereas the SDK's group ids are
        // issued by its server.
        EMGroup group = new EMGroup(String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
        group.setGroupName(groupName);
        group.setDescription(desc);
        group.setOwner(owner);
        group.setIsPublic(isPublic);
        group.setMaxUsers(maxUsers);
        group.getMembers().add(owner);
        if (members != null) {
            group.getMembers().addAll(Arrays.asList(members));
        }
        createOrUpdateLocalGroup(group);
        return group;
    }

    private String checkSignedIn() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(EMChatManager.NOT_LOGGED_IN, "not logged in");
        }
        return user;
    }

    synchronized void clear() {
        groups.clear();
    }
}
