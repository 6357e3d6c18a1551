// Stand-in for the SDK's InstrumentationEventBuilder: builds an event; a name and a schema type
// are required.
package com.salesforce.androidsdk.analytics.model;

import android.content.Context;

import com.salesforce.androidsdk.analytics.manager.AnalyticsManager;

import org.json.JSONObject;

import java.util.UUID;

public class InstrumentationEventBuilder {

    public static class EventBuilderException extends Exception {
        EventBuilderException(String message) {
            super(message);
        }
    }

    private String name;
    private long startTime;
    private long endTime;
    private JSONObject attributes;
    private JSONObject page;
    private String sessionId;
    private InstrumentationEvent.SchemaType schemaType;
    private InstrumentationEvent.EventType eventType;
    private InstrumentationEvent.ErrorType errorType;

    private InstrumentationEventBuilder() {
    }

    /**
     * Both arguments are ignored in this stub, so each call just returns a new empty builder. The
     * SDK's builder keeps the analytics manager and context and adds data from them, such as a
     * sequence number, to each event it builds.
     */
    public static InstrumentationEventBuilder getInstance(AnalyticsManager analyticsManager, Context context) {
        return new InstrumentationEventBuilder();
    }

    public InstrumentationEventBuilder name(String name) { this.name = name; return this; }

    public InstrumentationEventBuilder startTime(long startTime) { this.startTime = startTime; return this; }

    public InstrumentationEventBuilder endTime(long endTime) { this.endTime = endTime; return this; }

    public InstrumentationEventBuilder attributes(JSONObject attributes) { this.attributes = attributes; return this; }

    public JSONObject getAttributes() { return attributes; }

    public InstrumentationEventBuilder page(JSONObject page) { this.page = page; return this; }

    public InstrumentationEventBuilder sessionId(String sessionId) { this.sessionId = sessionId; return this; }

    public InstrumentationEventBuilder schemaType(InstrumentationEvent.SchemaType schemaType) {
        this.schemaType = schemaType;
        return this;
    }

    public InstrumentationEventBuilder eventType(InstrumentationEvent.EventType eventType) {
        this.eventType = eventType;
        return this;
    }

    public InstrumentationEventBuilder errorType(InstrumentationEvent.ErrorType errorType) {
        this.errorType = errorType;
        return this;
    }

    public InstrumentationEvent buildEvent() throws EventBuilderException {
        if (name == null || name.isEmpty()) {
            throw new EventBuilderException("Mandatory field 'name' not set");
        }
        if (schemaType == null) {
            throw new EventBuilderException("Mandatory field 'schema type' not set");
        }
        return new InstrumentationEvent(UUID.randomUUID().toString(), name, startTime, endTime, attributes, page,
                sessionId, schemaType, eventType, errorType);
    }
}
