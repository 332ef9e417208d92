/*
 * Holds shared string keys: list item identifiers for new friends, groups and chat rooms, a server
 * address, an account-removed flag, and message attribute names that mark voice and video calls.
 */
package com.sydedex.chatuidemo.utils;

public class Constant {
    //新的朋友
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //群聊
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM= "item_chatroom";
    //服务器
    public static final String server_url = "https://msp.alipay.com/x.htm";
    //账号在别处登录
    public static final String ACCOUNT_REMOVED = "account_removed";
    //语音通话消息标识符
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    //视频通话标识符
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
