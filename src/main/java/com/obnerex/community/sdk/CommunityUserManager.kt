/*
 * Keeps the app's view of who is signed in: a cached user, REST client and analytics manager, all
 * rebuilt from the SDK's current account. refresh, refreshSession and logout each queue their work
 * on one single-thread executor and wait for it on the background coroutine context, so these
 * updates never interleave. Each refresh first clears both flows through invalidateAll. Then
 * refreshUnsafe reads the current account and publishes a matching set through updateAll. It falls
 * back to the guest and unauthenticated instances when there is no account or when building the
 * logged-in pair throws. sendSync waits on the restClient flow, so requests issued during that gap
 * wait until a client is set again.
 */
package com.obnerex.community.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import com.obnerex.community.app.AppScope
import com.obnerex.community.app.BackgroundScope
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.accounts.UserAccount
import com.salesforce.androidsdk.analytics.SalesforceAnalyticsManager
import com.salesforce.androidsdk.app.SalesforceSDKManager
import com.salesforce.androidsdk.rest.RestClient
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response

/**
 * An implementation of [UserManager] using some Community SDK.
 */
internal class CommunityUserManager(
    private val sdkManager: CommunitySDKManager
) : UserManager {

    /**
     * All calls to set users within one process are single-threaded.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Holds the current User. It starts empty from init and is written only by updateAll, which is
     * reached only from callables run on the executor; readers on any thread see the last value
     * set.
     */
    private val atomicUser: AtomicReference<User>

    @Deprecated(
        message = "This method is intended for limited internal usage; do not use it to access a REST client!"
    )
    /**
     * Null between invalidateAll and the next updateAll, and sendSync suspends while it is null.
     * tryEmit on a MutableStateFlow always succeeds, so the writes in this class never drop a
     * value.
     */
    override val restClient: MutableStateFlow<RestClient?> = MutableStateFlow(value = null)

    @Deprecated(
        message = "This method is intended for limited internal usage; do not use it to access an analytics manager!"
    )
    override val analyticsManager: MutableStateFlow<SalesforceAnalyticsManager?> =
        MutableStateFlow(value = null)

    override val user: User
        get() {
            return atomicUser.get()
        }

    /**
     * LoggingOut takes priority over the cached user, so during logout this reports LoggingOut
     * even while the user is still LoggedIn. Otherwise LoggedIn maps to IsLoggedIn and Guest maps
     * to NotLoggedIn.
     */
    override val authState: AuthState
        get() {
            return when {
                sdkManager.isLoggingOut -> {
                    AuthState.LoggingOut
                }
                else -> {
                    when (atomicUser.get()) {
                        is User.LoggedIn -> {
                            AuthState.IsLoggedIn
                        }
                        is User.Guest -> {
                            AuthState.NotLoggedIn
                        }
                    }
                }
            }
        }

    init {
        atomicUser = AtomicReference()
    }

    /**
     * Tries to get current user or [User.Guest] at least.
     */
    @WorkerThread
    private fun refreshUnsafe() {
        // Reads the SDK's account at call time. A null account means no one is signed in, so the
        // guest path is taken.
        val currentUser: UserAccount? = sdkManager.userAccountManager.currentUser
        if (currentUser == null) {
            val restClient = sdkManager.clientManager.peekUnauthenticatedRestClient()
            val analyticsManager = SalesforceAnalyticsManager.getUnauthenticatedInstance()
            updateAll(
                restClient = restClient,
                analyticsManager = analyticsManager,
                user = User.Guest
            )
        } else {
            // If looking up the client or the analytics instance for the account throws, the
            // failure is swallowed and the state is set as if no one were signed in, rather than
            // leaving the flows null.
            try {
                val restClient = sdkManager.clientManager.peekRestClient(currentUser)
                val analyticsManager =
                    SalesforceAnalyticsManager.getInstance(
                        currentUser,
                        currentUser.communityId,
                    )
                updateAll(
                    restClient = restClient,
                    analyticsManager = analyticsManager,
                    user = User.LoggedIn(userAccount = currentUser)
                )
            } catch (tr: Throwable) {
                val restClient = sdkManager.clientManager.peekUnauthenticatedRestClient()
                val analyticsManager = SalesforceAnalyticsManager.getUnauthenticatedInstance()
                updateAll(
                    restClient = restClient,
                    analyticsManager = analyticsManager,
                    user = User.Guest
                )
            }
        }
    }

    /**
     * Builds an analytics manager straight from the SDK's current account without touching the
     * cached flows or the executor. It uses the same fallback as refreshUnsafe: no account, or a
     * throw, gives the unauthenticated instance.
     */
    override fun retrieveAnalyticsManager(): SalesforceAnalyticsManager {
        val currentUser: UserAccount? = sdkManager.userAccountManager.currentUser
        return if (currentUser == null) {
            SalesforceAnalyticsManager.getUnauthenticatedInstance()
        } else {
            try {
                SalesforceAnalyticsManager.getInstance(currentUser, currentUser.communityId)
            } catch (tr: Throwable) {
                SalesforceAnalyticsManager.getUnauthenticatedInstance()
            }
        }
    }

    /**
     * Builds the request with block against the latest client and runs it with a blocking OkHttp
     * execute. A null client emits null, which filterNotNull drops, so the call waits until a
     * client is published; first() returns the first response.
     */
    override suspend fun sendSync(block: suspend (RestClient) -> Request): Response {
        return restClient
            .flatMapLatest { value ->
                flow {
                    emit(value?.let { client -> client.okHttpClient.newCall(block(client)).execute() })
                }
            }
            .filterNotNull()
            .first()
    }

    override suspend fun refresh() {
        withContext(BackgroundScope.coroutineContext) {
            // invalidateAll must run before refreshUnsafe, so callers of sendSync wait instead of
            // using the old client while the new one is chosen.
            val future = executor.submit(
                Callable {
                    invalidateAll()
                    refreshUnsafe()
                }
            )
            GlobalServices.logger.i(message = "Refreshing users")
            // Blocks a background thread until the queued refresh, and any work queued before it,
            // has finished. An exception thrown inside the callable is rethrown here wrapped by
            // the future.
            future.get()
            GlobalServices.logger.i(message = "Finished refreshing users")
        }
    }

    override suspend fun refreshSession() = withContext(BackgroundScope.coroutineContext) {
        executor.submit(
            Callable {
                invalidateAll()

                // authState reads the cached user, which still holds its value from before
                // invalidateAll because that method clears only the two flows. A guest, or a
                // logout in progress, skips the token refresh.
                if (authState == AuthState.IsLoggedIn) {
                    GlobalServices.logger.i(
                        message = "The session refresh is about to start.",
                    )
                    sdkManager.userAccountManager.refreshToken(
                        sdkManager.userAccountManager.currentUser,
                    )
                    GlobalServices.logger.i(
                        message = "The session refresh is complete.",
                    )
                } else {
                    GlobalServices.logger.i(
                        message = "The session refresh was not performed; no user is logged in.",
                    )
                }

                // Runs after the token refresh so that the client and analytics manager are
                // rebuilt for the account as it now stands.
                refreshUnsafe()
            }
        ).get()

    }

    override suspend fun logout(frontActivity: Activity?, showLoginPage: Boolean) {
        // Queued on the same executor, so it runs after any pending refresh. As in refresh, get()
        // blocks a background thread, not the caller, until sdkManager.logout returns.
        executor.submit(
            Callable {
                GlobalServices.logger.i(message = "The user is about to be logged out.")
                sdkManager.logout(frontActivity = frontActivity, showLoginPage = showLoginPage)
                GlobalServices.logger.i(
                    message = "The user is logged out. They may see the login activity now."
                )
            }
        ).also {
            withContext(BackgroundScope.coroutineContext) { it.get() }
        }
    }

    override fun login(context: Context) {
        GlobalServices.logger.i(message = "The login activity is about to be started.")

        // login returns before this block runs, so the activity is started later and any failure
        // here does not reach the caller.
        AppScope.launch {
            val loginOptionsBundle = sdkManager.loginOptions.asBundle()

            val intent = Intent(context, SalesforceSDKManager.getInstance().loginActivityClass)
            // Reuses a login activity already in the task instead of stacking a second one.
            // The default context is the application's, which needs a new task.
            intent.flags = (
                      Intent.FLAG_ACTIVITY_NEW_TASK or
                      Intent.FLAG_ACTIVITY_CLEAR_TOP or
                      Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    )
            intent.putExtras(loginOptionsBundle)
            context.startActivity(intent)
            GlobalServices.logger.i(message = "The login activity should be starting.")
        }
    }

    /**
     * Clears only the client and analytics flows. The cached user, and so authState, keep their
     * previous value until updateAll runs.
     */
    @WorkerThread
    private fun invalidateAll() {
        restClient.tryEmit(null)
        GlobalServices.logger.i(
            message = "The cached REST client was invalidated. No network requests should start" +
                " until a valid one is set.",
        )
        analyticsManager.tryEmit(null)
    }

    @WorkerThread
    private fun updateAll(
        restClient: RestClient,
        analyticsManager: SalesforceAnalyticsManager,
        user: User,
    ) {
        // The client is published before the user is set, so a reader may briefly see the new
        // client together with the old user.
        this.restClient.tryEmit(value = restClient)
        GlobalServices.logger.i(
            message = "The cached REST client was updated.",
        )
        this.analyticsManager.tryEmit(value = analyticsManager)
        GlobalServices.logger.i(message = "The cached analytics manager was updated.")
        atomicUser.set(user)
        GlobalServices.logger.i(
            message = "The cached user has been updated to ${user::class.simpleName}."
        )
    }
}
