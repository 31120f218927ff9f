/*
 * Stand-in for Google Play services' wearable MessageApi: a message sent to a node connected to
 * the client reaches that node; a send to any other node fails.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        Node node = client.getConnectedNode(nodeId);
        if (node == null) {
            return new PendingResult<>(new SendMessageResult(new Status(Status.TARGET_NODE_NOT_CONNECTED)));
        }
        // Delivery here is a direct call on the sender's thread, done before sendMessage returns,
        // whereas Play services delivers to the remote device's listeners asynchronously.
        node.onMessageReceived(new MessageEvent(path, data));
        return new PendingResult<>(new SendMessageResult(new Status(Status.SUCCESS)));
    }

    public static class SendMessageResult {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }
}
