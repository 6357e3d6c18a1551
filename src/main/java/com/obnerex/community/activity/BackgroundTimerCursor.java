/*
 * Writes BackgroundTimer rows into the ObjectBox store. The factory creates one cursor per
 * transaction. put packs the entity's fields into a single native collect call, keyed by the
 * property ids from BackgroundTimer_, and copies the id that call returns back onto the entity.
 */
package com.obnerex.community.activity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for working with {@link BackgroundTimer} entities in ObjectBox.
 */
public final class BackgroundTimerCursor extends Cursor<BackgroundTimer> {
    private static final BackgroundTimer_.BackgroundTimerIdGetter ID_GETTER = BackgroundTimer_.__ID_GETTER;

    private static final int __ID_name = BackgroundTimer_.name.id;
    private static final int __ID_stopTimeMs = BackgroundTimer_.stopTimeMs.id;

    public BackgroundTimerCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BackgroundTimer_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BackgroundTimer entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(BackgroundTimer entity) {
        String name = entity.getName();
        // A null name is sent with property id 0, so no string is written for it.
        int __id1 = name != null ? __ID_name : 0;

        long id = collect313311(cursor, entity.getId(), 3, __id1, name, 0, null, 0, null, 0, null,
                __ID_stopTimeMs, entity.getStopTimeMs(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Storing the returned id makes a later put of the same object update its row instead of
        // adding one.
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<BackgroundTimer> {
        @Override
        public Cursor<BackgroundTimer> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BackgroundTimerCursor(tx, cursor, boxStore);
        }
    }
}
