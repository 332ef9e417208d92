// Stand-in for the chat SDK's (com.easemob) EMGroup: a chat group; its user name is the group id.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
    private String groupName;
    private String description;
    private String owner;
    private boolean isPublic;
    private int maxUsers;
    private final List<String> members = new ArrayList<String>();

    public EMGroup(String groupId) {
        super(groupId);
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
        this.nick = groupName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
    }

    public List<String> getMembers() {
        return members;
    }

    public int getAffiliationsCount() {
        return members.size();
    }
}
