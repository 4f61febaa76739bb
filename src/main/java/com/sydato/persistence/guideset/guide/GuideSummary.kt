package com.sydato.persistence.guideset.guide

/** What the guide list and the guide's header show of a guide; paths are in its bundle. */
class GuideSummary(
        val coverPath: String?,
        val sharing: Boolean,
        /** The dates line of the header, e.g. "March 3 - 5, 2027". */
        val dates: String?,
        val icons: List<String>,
        val rawIcons: List<String>,
)
