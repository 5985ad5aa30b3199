// Stand-in for Adobe's Mobile Core (not served by any registry here): only what this library calls.
package com.adobe.marketing.mobile;

import java.util.Map;
import java.util.UUID;

public final class Event {

    private final String name;
    private final String type;
    private final String source;
    private final String uniqueIdentifier = UUID.randomUUID().toString();
    private Map<String, Object> eventData;

    private Event(String name, String type, String source) {
        this.name = name;
        this.type = type;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public static class Builder {

        private final Event event;

        public Builder(String name, String type, String source) {
            event = new Event(name, type, source);
        }

        public Builder setEventData(Map<String, Object> eventData) {
            // The caller's map is kept by reference in this stub, so later changes to it show
            // through; Adobe's Mobile Core stores a copy instead.
            event.eventData = eventData;
            return this;
        }

        public Event build() {
            return event;
        }
    }
}
