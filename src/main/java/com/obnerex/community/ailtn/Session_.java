/*
 * Describes the Session entity to ObjectBox: its names, entity id 1, id getter, cursor factory and
 * the four properties. SessionManager queries endTimeMs equal to 0 to find open sessions, and
 * orders by startTimeMs descending to take the newest one.
 */
package com.obnerex.community.ailtn;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Session". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Session_ implements EntityInfo<Session> {

    public static final String __ENTITY_NAME = "Session";

    public static final int __ENTITY_ID = 1;

    public static final Class<Session> __ENTITY_CLASS = Session.class;

    public static final String __DB_NAME = "Session";

    public static final CursorFactory<Session> __CURSOR_FACTORY = new SessionCursor.Factory();

    static final SessionIdGetter __ID_GETTER = new SessionIdGetter();

    /**
     * Built before the properties, which each take this instance; static fields are initialised in
     * the order written.
     */
    public static final Session_ __INSTANCE = new Session_();

    /**
     * Property ids 1 to 4 here match the ids the Session entity gets in MyObjectBox's model.
     */
    public static final Property<Session> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<Session> sessionId = new Property<>(__INSTANCE, 1, 2, String.class, "sessionId");

    public static final Property<Session> startTimeMs = new Property<>(__INSTANCE, 2, 3, long.class, "startTimeMs");

    /**
     * Stored as NOT_NULL in the model, so an open session holds 0 rather than null.
     */
    public static final Property<Session> endTimeMs = new Property<>(__INSTANCE, 3, 4, long.class, "endTimeMs");

    /**
     * The array is set after the four properties, so none of its entries is null.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Session>[] __ALL_PROPERTIES = new Property[]{id, sessionId, startTimeMs, endTimeMs};

    public static final Property<Session> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Session> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Session>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Session> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Session> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Session> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class SessionIdGetter implements IdGetter<Session> {
        @Override
        public long getId(Session object) {
            return object.getId();
        }
    }
}
