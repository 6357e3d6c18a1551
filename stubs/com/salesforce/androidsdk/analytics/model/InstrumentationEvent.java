// Stand-in for the SDK's InstrumentationEvent: one analytics event.
package com.salesforce.androidsdk.analytics.model;

import org.json.JSONException;
import org.json.JSONObject;

public class InstrumentationEvent {
    public enum ErrorType { info, warn, error }

    public enum EventType { user, system, error }

    /**
     * This stub lacks the SDK's LightningPageView schema type.
     */
    public enum SchemaType { LightningInteraction, LightningPerformance, LightningError }

    private final String eventId;
    private final String name;
    private final long startTime;
    private final long endTime;
    private final JSONObject attributes;
    private final JSONObject page;
    private final String sessionId;
    private final SchemaType schemaType;
    private final EventType eventType;
    private final ErrorType errorType;

    InstrumentationEvent(String eventId, String name, long startTime, long endTime, JSONObject attributes,
            JSONObject page, String sessionId, SchemaType schemaType, EventType eventType, ErrorType errorType) {
        this.eventId = eventId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.attributes = attributes;
        this.page = page;
        this.sessionId = sessionId;
        this.schemaType = schemaType;
        this.eventType = eventType;
        this.errorType = errorType;
    }

    public String getName() { return name; }

    public long getDuration() { return endTime - startTime; }

    public JSONObject getAttributes() { return attributes; }

    public String getSessionId() { return sessionId; }

    public SchemaType getSchemaType() { return schemaType; }

    public ErrorType getErrorType() { return errorType; }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("eventId", eventId).put("name", name).put("startTime", startTime)
                .put("endTime", endTime).put("attributes", attributes).put("page", page)
                .put("sessionId", sessionId).put("schemaType", schemaType).put("eventType", eventType)
                .put("errorType", errorType);
    }
}
