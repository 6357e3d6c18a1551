package com.obnerex.community.sfdcid

/**
 * A Salesforce ID paired with its redacted text. As a [CharSequence] it only exposes the [redacted] text.
 */
class RedactedSfdcId internal constructor(
    val sfdcId: SfdcId,
    val redacted: CharSequence
) : CharSequence by redacted {
    /**
     * Equality ignores sfdcId. Two instances with different IDs but the same redacted text are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RedactedSfdcId

        if (redacted != other.redacted) return false

        return true
    }

    /**
     * The hash uses only the redacted text, matching equals.
     */
    override fun hashCode(): Int {
        return redacted.hashCode()
    }

    override fun toString(): String {
        return redacted.toString()
    }
}
