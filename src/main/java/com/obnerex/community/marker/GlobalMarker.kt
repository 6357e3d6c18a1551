/*
 * Extension setters that add named attributes to an InstrumentationEventBuilder, so callers can
 * describe an event before it is built and stored. Each setter turns a domain value into a plain
 * string, boolean, number or URI and passes it to setAttributes. URL values go through redact,
 * which removes a non-blank query string and yields null when the text does not parse as a URI.
 * setDeepLink reads the global marker scope to report whether the ColdStart marker is still
 * pending.
 */
package com.obnerex.community.marker

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.deeplink.DeepLink
import com.obnerex.community.navigation.LoadRequest
import com.obnerex.community.push.NotificationType
import com.obnerex.community.sdk.AuthState
import com.obnerex.community.sdk.UserManager
import com.obnerex.community.uri.Location2
import com.obnerex.community.webview.OverrideUrlLoadingAction
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

import java.net.URI
import java.util.UUID

fun InstrumentationEventBuilder.setPlaygroundUsageSnapshot(
    communityUrl: URI,
    loginUrl: URI,
    urlSource: IsCommunitySelectedUrlSource,
    orgId: String?,
    isUserLoggedIn: Boolean
) = setAttributes(
    "CommunityURL" to communityUrl.toString(),
    "LoginURL" to loginUrl.toString(),
    "OrgID" to (orgId ?: "orgId:not_logged_in"),
    "UrlSource" to urlSource.name,
    "UserLoggedIn" to isUserLoggedIn,
)

fun InstrumentationEventBuilder.setColdStart(wasProcessCreated: Boolean) = setAttributes(
    "wasAppCreated" to wasProcessCreated
)

fun InstrumentationEventBuilder.setAppCenterDiagnosticId(id: UUID) = setAttributes("diagnosticId" to id)

fun InstrumentationEventBuilder.setErrorReason(reason: String) = setAttributes("reason" to reason)

/**
 * When the message is null, the reason falls back to the class's simple name, and it becomes the
 * text "null" for a class without one, such as an anonymous class.
 */
fun InstrumentationEventBuilder.setErrorReason(throwable: Throwable) = setAttributes(
    "reason" to (throwable.message ?: throwable::class.simpleName.toString())
)

/**
 * Only the runtime subclass name is recorded, so no property values of the notification type reach
 * the event.
 */
fun InstrumentationEventBuilder.setPushNotificationType(notificationType: NotificationType) = setAttributes(
    "type" to (notificationType::class.simpleName.toString())
)

fun InstrumentationEventBuilder.setTab(idx: Int) = setAttributes("index" to idx)

fun InstrumentationEventBuilder.setCause(cause: SessionRefreshCause) = setAttributes(
    "cause" to cause.name
)

fun InstrumentationEventBuilder.setAction(action: OverrideUrlLoadingAction, url: String?) {
    // Each action maps to a fixed label, and the nested when is an exhaustive expression, so a new
    // action or location subtype stops compilation until it is given a label here.
    val actionName = when (action) {
        OverrideUrlLoadingAction.ShowErrorToast -> "ShowErrorToast"
        is OverrideUrlLoadingAction.ShowLocation -> when (val location = action.location) {
            Location2.FrontDoor -> "RefreshSessionOrLogin"
            Location2.Logout -> "PerformLogout"
            is Location2.Managed.External -> "ExternalUrl"
            is Location2.Managed.ExternalBrowser -> "ExternalBrowser"
            is Location2.Managed.InAppBrowser -> "InAppBrowser"
            is Location2.Managed.WithinApp -> "WithinApp"
            is Location2.Managed.SharedCookie -> "SharedCookie"
        }
    }
    // A null url is recorded as "(no url)", while a url that fails to parse is recorded as null by
    // redact.
    val redactedUrl = url?.let { redact(it) } ?: "(no url)"
    setAttributes(
        "action" to actionName,
        "url" to redactedUrl
    )
}

fun InstrumentationEventBuilder.setLoadRequest(
    loadRequest: LoadRequest
) {
    when (loadRequest) {
        is LoadRequest.PageRef -> setAttributes(
            "url" to redact(loadRequest.startPage),
            "pageRef" to loadRequest.pageRef
        )
        is LoadRequest.PageUrl -> setAttributes(
            "url" to redact(loadRequest.url)
        )
    }
}

fun InstrumentationEventBuilder.setIsLoggedIn(userManager: UserManager) = setAttributes(
    "isUserLoggedIn" to (userManager.authState == AuthState.IsLoggedIn)
)

/**
 * runCatching turns a URISyntaxException from the URI constructor into a null result, so bad input
 * never throws out of an attribute setter.
 */
private fun redact(value: String): Any? {
    return runCatching { redact(URI(value)) }.getOrNull()
}

// Drops a non-blank query string so its parameters are not recorded.
private fun redact(uri: URI): Any? {
    return uri.query?.takeIf { it.isNotBlank() }?.let {
        URI(uri.scheme, uri.authority, uri.path, null, null).toString() + " (query hidden)"
    } ?: uri
}

/**
 * isColdStart is true only while GlobalMarker.ColdStart has been started and not yet removed by an
 * end call on that scope.
 */
fun InstrumentationEventBuilder.setDeepLink(
    deepLink: DeepLink,
    markerScope: MarkerScope<GlobalMarker> = GlobalServices.markerScope,
) = setAttributes(
    "source" to deepLink.source.toString(),
    "isColdStart" to markerScope.isStarted(GlobalMarker.ColdStart)
)

fun InstrumentationEventBuilder.setIsSuccess(isSuccess: Boolean) = setAttributes(
    "isSuccess" to isSuccess
)
