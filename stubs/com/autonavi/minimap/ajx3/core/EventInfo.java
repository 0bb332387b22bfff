// Stand-in for the script engine's node event (AJX3): an event name, the node it is for and its
// content, as native code sends them to a page.
package com.autonavi.minimap.ajx3.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventInfo {
    public final String eventName;
    public final long nodeId;
    public final Map<String, Object> content;

    EventInfo(String eventName, long nodeId, Map<String, Object> content) {
        this.eventName = eventName;
        this.nodeId = nodeId;
        this.content = content;
    }

    public static class Builder {
        private String eventName;
        private long nodeId;
        private final Map<String, Object> content = new LinkedHashMap<>();

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setNodeId(long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder addContent(String key, Object value) {
            content.put(key, value);
            return this;
        }

        public EventInfo build() {
            return new EventInfo(eventName, nodeId, content);
        }
    }
}
