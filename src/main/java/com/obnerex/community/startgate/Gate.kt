/*
 * Names the lifecycle events of the gate and main activities and the two actions the gate can
 * take. GateEvents keeps a synchronized log of events, and its latest entry is the state that both
 * activities read.
 */
package com.obnerex.community.startgate

import com.obnerex.community.app.GlobalServices

enum class GateEvent {
    ON_GATE_CREATE,
    ON_GATE_RESUME,
    ON_GATE_REFRESH,
    ON_GATE_BACK_PRESSED,
    ON_MAIN_CREATE,
    ON_MAIN_HALT_CREATE,
    ON_MAIN_RESUME,
}

sealed class Action {
    object SelectCommunity : Action()
    data class ShowCommunity(val wasRefreshed: Boolean) : Action()
}

/**
 * Records each gate event in order; the state is the last one.
 */
class GateEvents : GateLifecycle {
    val events = mutableListOf<GateEvent>()

    @Synchronized
    override fun getState(): GateEvent? = events.lastOrNull()

    @Synchronized
    override fun setState(state: GateEvent) {
        // Appended before logging, so getState already returns this event.
        events += state
        GlobalServices.logger.i("Gate event: $state")
    }
}
