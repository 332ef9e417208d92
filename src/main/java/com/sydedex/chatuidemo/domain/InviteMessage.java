/*
 * Plain bean for one invitation; InviteMessgeDao fills every field from a row, with status taken
 * by ordinal and inviteFromMe from a 0/1 column. Being Serializable, all its fields, the enum
 * included, travel when it is passed in an Intent.
 */
package com.sydedex.chatuidemo.domain;

import java.io.Serializable;

/**
 * A friend or group invitation, one row of the new_friends_msgs table. Passed between screens as
 * the Serializable extra "Msg".
 */
public class InviteMessage implements Serializable {
	/**
	 * Changing it makes previously serialized instances fail to read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The row's id, which InviteMessgeDao.updateMessage uses to pick the row.
	 */
	private int id;
	/**
	 * The inviter's username; InviteMessgeDao.deleteMessage removes all rows with this value.
	 */
	private String from;
	private String groupId;
	private String groupName;
	private String nickname;
	private String photo;
	private String reason;
	/**
	 * Null until set; enums serialize by constant name, so renaming a constant breaks reading old
	 * serialized objects even though the column keeps the ordinal.
	 */
	private InviteMesageStatus status;
	private boolean inviteFromMe;
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public boolean isInviteFromMe() {
		return inviteFromMe;
	}

	public void setInviteFromMe(boolean inviteFromMe) {
		this.inviteFromMe = inviteFromMe;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Stored by its ordinal in the status column, so the order of the constants is the schema.
	 */
	public enum InviteMesageStatus {
		/** 被邀请, 未处理 */
		BEINVITEED,
		/** 已同意 */
		AGREED,
		/** 已拒绝 */
		REFUSED
	}
}
