// Stand-in for the Freshchat SDK (not served): the chat user. The restore id is the one the app
// gave to Freshchat.identifyUser (no server makes new ones); the name, email and phone the app sets
// have no reader here and are not kept.
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    private String restoreId;

    public FreshchatUser setFirstName(String firstName) {
        return this;
    }

    public FreshchatUser setLastName(String lastName) {
        return this;
    }

    public FreshchatUser setEmail(String email) {
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        return this;
    }

    public String getRestoreId() {
        return restoreId;
    }

    void setIds(String externalId, String restoreId) {
        this.restoreId = restoreId;
    }
}
