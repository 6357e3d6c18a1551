/*
 * Outcomes reported by MarketingCloudManager. The four data classes carry the key they concern,
 * while Unknown, Disabled and NotPresent carry none.
 */
package com.obnerex.community.app

sealed class Status {
    object Unknown : Status()
    object Disabled : Status()
    object NotPresent : Status()
    data class NotFound(val key: MarketingCloudKey) : Status()
    data class Enabled(val key: MarketingCloudKey) : Status()
    data class DelayedRegistration(val key: MarketingCloudKey) : Status()
    data class Ready(val key: MarketingCloudKey) : Status()
}
