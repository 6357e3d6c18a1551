/*
 * The two sources of a push notification, as singleton objects.
 */
package com.obnerex.community.push

sealed class NotificationType {
    object Community : NotificationType()
    object MarketingCloud : NotificationType()
}
