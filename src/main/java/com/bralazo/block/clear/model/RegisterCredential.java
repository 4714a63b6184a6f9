/*
 * Holds a uid and a uuid. The tests show these being parsed from JSON of the form
 * {"uid":...,"uuid":...} and sent as query values of the ad report URL.
 */
package com.bralazo.block.clear.model;

/**
 * The registration the game hands to AccountManager.setRegisterCredential.
 */
public class RegisterCredential {

    private String uid;
    private String uuid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
