/*
 * Checks SfdcId through Jackson and directly. IDs are written in their 18-character form, and
 * reading accepts the 15- or 18-character form with surrounding spaces. Wrong suffixes, bad
 * characters and bad lengths are refused, and RedactedSfdcId is compared only by its text.
 */
package com.obnerex.community.sfdcid

import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SfdcIdTest {
    /**
     * Wraps an id so it is serialized as a JSON field.
     */
    data class Record(val id: SfdcId)

    private val mapper = jacksonObjectMapper()

    @Test
    fun idsGoThroughJacksonInTheir18CharacterForm() {
        /**
         * A 15-character id is written with its 3-character suffix added.
         */
        val json = mapper.writeValueAsString(Record(SfdcId.from("001D000000IqhSL")))
        assertEquals("""{"id":"001D000000IqhSLIAZ"}""", json)
        assertEquals(Record(SfdcId.from("001D000000IqhSLIAZ")), mapper.readValue<Record>(json))
        /**
         * The spaces around the id are trimmed before it is parsed.
         */
        assertEquals("001D000000IqhSLIAZ", mapper.readValue<Record>("""{"id":" 001D000000IqhSL "}""").id.id)
    }

    @Test
    fun wrongChecksumsBadCharactersAndLengthsAreRefused() {
        // Through Jackson the refusal surfaces as a JsonMappingException, and calling from()
        // directly throws IllegalArgumentException.
        assertThrows(JsonMappingException::class.java) { mapper.readValue<Record>("""{"id":"001D000000IqhSLIAA"}""") }
        assertThrows(IllegalArgumentException::class.java) { SfdcId.from("001D000000Iqh-L") }
        assertThrows(IllegalArgumentException::class.java) { SfdcId.from("001D000000IqhS") }
        assertThrows(IllegalArgumentException::class.java) { SfdcId.from("001D010000IqhSL") }
    }

    @Test
    fun redactedIdsCompareByTheirTextOnly() {
        val a = RedactedSfdcId(SfdcId.from("001D000000IqhSL"), "001D…")
        // Holds a different id from a but the same text, and the two still compare equal.
        val b = RedactedSfdcId(SfdcId.empty(), "001D…")
        assertEquals(a, b)
        assertEquals("001D…", a.toString())
    }
}
