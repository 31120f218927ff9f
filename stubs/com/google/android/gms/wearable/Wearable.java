/*
 * Stand-in for Google Play services' Wearable entry point: its message and node APIs.
 */
package com.google.android.gms.wearable;

public class Wearable {
    public static final MessageApi MessageApi = new MessageApi();
    public static final NodeApi NodeApi = new NodeApi();
}
