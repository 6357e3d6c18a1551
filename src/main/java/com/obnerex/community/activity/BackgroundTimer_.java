/*
 * Describes the BackgroundTimer entity to ObjectBox: its names, numeric entity id, id getter,
 * cursor factory and the three properties used in queries and by the cursor. Every accessor
 * returns a static field, so all callers share one set of these objects.
 */
package com.obnerex.community.activity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BackgroundTimer". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BackgroundTimer_ implements EntityInfo<BackgroundTimer> {

    public static final String __ENTITY_NAME = "BackgroundTimer";

    /**
     * Matches the entity id 2 given to BackgroundTimer in the model that MyObjectBox builds.
     */
    public static final int __ENTITY_ID = 2;

    public static final Class<BackgroundTimer> __ENTITY_CLASS = BackgroundTimer.class;

    public static final String __DB_NAME = "BackgroundTimer";

    public static final CursorFactory<BackgroundTimer> __CURSOR_FACTORY = new BackgroundTimerCursor.Factory();

    static final BackgroundTimerIdGetter __ID_GETTER = new BackgroundTimerIdGetter();

    /**
     * Created before the properties below, because each Property takes this instance and static
     * fields are set in the order written.
     */
    public static final BackgroundTimer_ __INSTANCE = new BackgroundTimer_();

    /**
     * The third argument is the property id from the model (1 for id, 2 for name, 3 for
     * stopTimeMs). BackgroundTimerCursor reads these ids when it writes a row.
     */
    public static final Property<BackgroundTimer> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final Property<BackgroundTimer> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");

    public static final Property<BackgroundTimer> stopTimeMs = new Property<>(__INSTANCE, 2, 3, long.class, "stopTimeMs");

    /**
     * Listed after the three properties so the array holds them rather than nulls.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BackgroundTimer>[] __ALL_PROPERTIES = new Property[]{id, name, stopTimeMs};

    public static final Property<BackgroundTimer> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<BackgroundTimer> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<BackgroundTimer>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BackgroundTimer> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BackgroundTimer> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BackgroundTimer> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    static final class BackgroundTimerIdGetter implements IdGetter<BackgroundTimer> {
        @Override
        public long getId(BackgroundTimer object) {
            return object.getId();
        }
    }
}
