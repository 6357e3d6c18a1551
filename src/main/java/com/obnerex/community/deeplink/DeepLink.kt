/*
 * Holds a link's source URI; two links are equal when their URIs are equal.
 */
package com.obnerex.community.deeplink

import java.net.URI

data class DeepLink(val source: URI)
