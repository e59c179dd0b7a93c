/*
 * Serializable description of a chat peer (id, icon, name and sender type) with plain getters and
 * setters. KeFuDialog fills one from a clerk and passes it to the chat screen as an intent extra.
 */
package com.ralnevio.lehuishenzhou.data.im;

import java.io.Serializable;

public class ChatGroupMsgEntity implements Serializable {
    private String senderId;
    private String senderIcon;
    private String senderName;
    private int senderType;

    public String getSenderId() { return senderId; }
    public void setSenderId(String senderId) { this.senderId = senderId; }
    public String getSenderIcon() { return senderIcon; }
    public void setSenderIcon(String senderIcon) { this.senderIcon = senderIcon; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public int getSenderType() { return senderType; }
    public void setSenderType(int senderType) { this.senderType = senderType; }
}
