// Stand-in for the Firebase Cloud Messaging client: a push message and its data payload.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message carrying string key/value data.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /**
     * Returns the data payload; empty if the message has none. It cannot be modified.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * Builds a message addressed to a recipient. The stand-in sends nothing, so only the data is
     * kept.
     */
    public static class Builder {

        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            if (to == null || to.isEmpty()) {
                throw new IllegalArgumentException("Invalid to: " + to);
            }
        }

        /**
         * Replaces the data payload with a copy of data.
         */
        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
