/*
 * Stores the current build number in global data and, when the stored number differs, emits the
 * old and new numbers as a pair to upgradeSharedFlow subscribers.
 */
package com.obnerex.community.app

import androidx.datastore.core.DataStore
import com.obnerex.community.proto.GlobalData
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class UpgradeManager internal constructor(private val globalData: DataStore<GlobalData>) {

    private val upgrades = MutableSharedFlow<Pair<Int, Int>>()
    val upgradeSharedFlow: SharedFlow<Pair<Int, Int>> = upgrades.asSharedFlow()

    internal suspend fun upgrade() = withContext(AppScope.coroutineContext) {
        globalData.updateData { data ->
            val lastAppVersion = data.lastAppVersionCode
            val builder = data.toBuilder()

            if (lastAppVersion != 10300003) {
                builder.lastAppVersionCode = 10300003
                // With no replay or buffer, emit waits for every current subscriber and is dropped
                // when there are none; because it runs inside updateData, the write waits too.
                upgrades.emit(lastAppVersion to 10300003) //build number
            }
            builder.build()
        }
    }

}
