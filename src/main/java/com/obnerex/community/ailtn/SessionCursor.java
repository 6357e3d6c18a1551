/*
 * Writes Session entities into an ObjectBox store and reads their ids, using property ids taken
 * from Session_ so each value lands in the right column. put flattens the entity into one native
 * collect call, then copies the returned id back onto the entity. Factory lets the store build one
 * of these cursors for a given transaction.
 */
package com.obnerex.community.ailtn;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for working with {@link Session} entities in ObjectBox.
 */
public final class SessionCursor extends Cursor<Session> {
    private static final Session_.SessionIdGetter ID_GETTER = Session_.__ID_GETTER;

    private static final int __ID_sessionId = Session_.sessionId.id;
    private static final int __ID_startTimeMs = Session_.startTimeMs.id;
    private static final int __ID_endTimeMs = Session_.endTimeMs.id;

    public SessionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Session_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Session entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Session entity) {
        String sessionId = entity.getSessionId();
        // A null session id gets property id 0, which tells the collect call to skip that string
        // slot rather than store it.
        int __id1 = sessionId != null ? __ID_sessionId : 0;

        long id = collect313311(cursor, entity.getId(), 3, __id1, sessionId, 0, null, 0, null, 0, null,
                __ID_startTimeMs, entity.getStartTimeMs(),
                __ID_endTimeMs, entity.getEndTimeMs(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(id);
        return id;
    }

    static final class Factory implements CursorFactory<Session> {
        @Override
        public Cursor<Session> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SessionCursor (tx, cursor, boxStore);
        }
    }
}
