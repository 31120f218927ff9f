/*
 * Stand-in for Google Play services' wearable Node: a device that messages can be sent to.
 */
package com.google.android.gms.wearable;

/**
 * The real Node has no message callback.
 */
public interface Node {
    String getId();

    /** Where a message sent to this node arrives. */
    void onMessageReceived(MessageEvent messageEvent);
}
