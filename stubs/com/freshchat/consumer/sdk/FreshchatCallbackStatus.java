// Stand-in for the Freshchat SDK (not served): outcome of an asynchronous Freshchat call.
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
    STATUS_SUCCESS
}
