package com.obnerex.community.startgate;

/**
 * The state that the gate activity and the main activity share: the last gate event.
 */
public interface GateLifecycle {
    GateEvent getState();

    void setState(GateEvent state);
}
