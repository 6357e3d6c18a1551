// Stand-in for the Nimbus platform's result of a plug-in's enablement check.
package com.salesforce.nimbus.platform

class ServiceAccessException(val kind: ExceptionKind, cause: Throwable?) : Exception(cause) {
    enum class ExceptionKind { UNEXPECTED }
}

class EnablementCheckResult private constructor(val isEnabled: Boolean, val exception: ServiceAccessException?) {
    companion object {
        fun success() = EnablementCheckResult(true, null)

        fun failure(cause: Throwable, kind: ServiceAccessException.ExceptionKind) =
            EnablementCheckResult(false, ServiceAccessException(kind, cause))
    }
}
