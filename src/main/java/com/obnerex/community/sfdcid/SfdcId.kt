package com.obnerex.community.sfdcid

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import java.util.regex.Pattern

/**
 * An object that represents an 18 character Salesforce ID.
 *
 * @property id The 18 character ID.
 */
@JsonDeserialize(using = SfdcIdDeserializer::class)
@JsonSerialize(using = SfdcIdSerializer::class)
class SfdcId private constructor(val id: String) : CharSequence by id {
    /**
     * The comparison is case-sensitive and uses the normalized 18-character form. A 15-character
     * ID therefore equals its 18-character equivalent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SfdcId

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return id
    }

    companion object {
        /**
         * The sixth character must be '0', followed by 9 or 12 more characters, giving a total of
         * 15 or 18.
         */
        private val VALID_ID = Pattern.compile("^[0-9A-Za-z]{5}0([0-9A-Za-z]{12}|[0-9A-Za-z]{9})$")
        /**
         * This expands to "000000000000000AAA": with no uppercase letters, every block value is 0,
         * which maps to 'A'.
         */
        private val EMPTY = from("000000000000000")

        /**
         * Returns an SfdcId with a placeholder value that represents an empty Salesforce ID. Use this
         * function instead of creating a new instance for your empty IDs.
         */
        @JvmStatic
        fun empty(): SfdcId = EMPTY

        /**
         * Returns an SfdcId instance when a non-null value is given. Otherwise, returns null.
         */
        @JvmStatic
        fun fromNullable(text: CharSequence?): SfdcId? = text?.let { from(it) }

        /**
         * Returns a valid SfdcId instance for the given value or fails.
         *
         * If the value contains trailing or leading whitespace, it's trimmed.
         *
         * @throws IllegalArgumentException If the value isn't 15 or 18 characters as expected or contains an invalid
         * character.
         */
        @JvmStatic
        fun from(text: CharSequence): SfdcId {
            // Whitespace is trimmed before the length check, so " 001...  " with padding is still
            // accepted.
            val id = text.toString().trim()

            // Make sure the value is either 15 or 18 characters long and has a valid format.
            require((id.length == 15 || id.length == 18) && VALID_ID.matcher(id).matches()) {
                "Invalid id: $id"
            }

            // Use the first 15 characters of an 18 character ID.
            val id15 = if (id.length == 18) id.subSequence(0, 15) else id

            // Create the 18 character ID.
            val id18 = buildString(18) {
                append(id15)
                // Each block of 5 characters gives a 5-bit value, where bit i is set if character
                // i is uppercase A–Z. For example, "ABcde" gives 1+2 = 3.
                for (block in 0 until 3) {
                    var triplet = 0
                    for (bit in 0 until 5) {
                        val c = id15[block * 5 + bit]
                        triplet += (if (c in 'A'..'Z') 1 shl bit else 0)
                    }
                    // Values 0–25 map to 'A'–'Z' and 26–31 map to '0'–'5'. For example, 3 gives
                    // 'D' and 26 gives '0'.
                    when (triplet) {
                        in 0..25 -> append('A' + triplet)
                        in 26..31 -> append('0' + (triplet - 26))
                    }
                }
            }

            // Check the given 18 character ID (if it is one) against the generated one.
            require(id.length == 15 || id == id18) {
                "Invalid id: $id"
            }

            return SfdcId(id18)
        }
    }
}
