// Stand-in for the SDK's SalesforceAnalyticsManager: one analytics manager per user and community,
// and one for guests; logged events go into its event store.
package com.salesforce.androidsdk.analytics;

import com.salesforce.androidsdk.accounts.UserAccount;
import com.salesforce.androidsdk.analytics.manager.AnalyticsManager;
import com.salesforce.androidsdk.analytics.model.InstrumentationEvent;

import java.util.HashMap;
import java.util.Map;

public class SalesforceAnalyticsManager {
    private static final Map<String, SalesforceAnalyticsManager> INSTANCES = new HashMap<>();

    private final AnalyticsManager analyticsManager = new AnalyticsManager();

    public static synchronized SalesforceAnalyticsManager getInstance(UserAccount account, String communityId) {
        return INSTANCES.computeIfAbsent(account.getUsername() + "/" + communityId, key -> new SalesforceAnalyticsManager());
    }

    public static synchronized SalesforceAnalyticsManager getUnauthenticatedInstance() {
        return INSTANCES.computeIfAbsent("", key -> new SalesforceAnalyticsManager());
    }

    public AnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public void logEvent(InstrumentationEvent event) {
        if (event != null) {
            analyticsManager.getEventStoreManager().storeEvent(event);
        }
    }
}
