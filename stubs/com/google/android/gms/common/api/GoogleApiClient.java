/*
 * Stand-in for Google Play services' GoogleApiClient, which needs Play services and a paired
 * watch. It only keeps the wearable nodes that a caller connects to it.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.wearable.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only connectNode adds nodes; the real client has no such method.
 */
public class GoogleApiClient {
    private final Map<String, Node> connectedNodes = new LinkedHashMap<>();

    /** No node is connected until a caller connects one here. */
    public void connectNode(Node node) {
        connectedNodes.put(node.getId(), node);
    }

    public List<Node> getConnectedNodes() {
        return new ArrayList<>(connectedNodes.values());
    }

    /** The connected node with this id, or null. */
    public Node getConnectedNode(String nodeId) {
        return connectedNodes.get(nodeId);
    }
}
