/*
 * A bean pairing an invite code with a channel. AdsManagerTest shows
 * AdsManager.writePrivateInviteData storing it as JSON with the keys channel and inviteCode.
 */
package com.bralazo.block.clear.model;

public class InviteData {

    private String inviteCode;
    private String channel;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
