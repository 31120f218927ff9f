/*
 * Stand-in for Google Play services' Status: a status code, 0 for success.
 */
package com.google.android.gms.common.api;

public class Status {
    public static final int SUCCESS = 0;
    /** The target node of a message is not connected. */
    public static final int TARGET_NODE_NOT_CONNECTED = 4000;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
