// Stand-in for the SDK's AnalyticsManager: holds the event store.
package com.salesforce.androidsdk.analytics.manager;

import com.salesforce.androidsdk.analytics.model.InstrumentationEvent;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsManager {

    /** Keeps the stored events, oldest first. */
    public static class EventStoreManager {
        /**
         * Events live only in memory here; the SDK's store writes them to files.
         */
        private final List<InstrumentationEvent> events = new ArrayList<>();

        public synchronized void storeEvent(InstrumentationEvent event) {
            events.add(event);
        }

        public synchronized List<InstrumentationEvent> fetchAllEvents() {
            return new ArrayList<>(events);
        }
    }

    private final EventStoreManager eventStoreManager = new EventStoreManager();

    public EventStoreManager getEventStoreManager() {
        return eventStoreManager;
    }
}
