// Stand-in for the facade library's Marketing Cloud feature: the push service's settings per key.
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

data class MarketingCloud(val appId: String, val accessToken: String)

data class MarketingCloudItem(val key: String, val value: MarketingCloud)

data class MarketingCloudItems(val items: List<MarketingCloudItem>?)
