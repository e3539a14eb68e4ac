/*
 * Converts between threeten date types and java.util.Date. Local dates and times are placed in, or
 * read from, the device's default time zone, while an OffsetDateTime keeps its own offset.
 */
package at.calnoren.merkur.extensions

import java.util.Date
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

/**
 * The resulting Date is local midnight at the start of that day.
 */
fun LocalDate.toJavaDate(): Date {
    return DateTimeUtils
        .toDate(Instant.from(this.atStartOfDay(ZoneId.systemDefault())))
}

fun Date.toLocalDate(): LocalDate {
    return Instant.ofEpochMilli(this.time)
        .atZone(ZoneId.systemDefault())
        .toLocalDate()
}

fun LocalDateTime.toJavaDate(): Date {
    return DateTimeUtils.toDate(this.atZone(ZoneId.systemDefault()).toInstant())
}

fun Date.toLocalDateTime(): LocalDateTime {
    return Instant.ofEpochMilli(this.time)
        .atZone(ZoneId.systemDefault())
        .toLocalDateTime()
}

fun OffsetDateTime.toJavaDate(): Date {
    return DateTimeUtils.toDate(this.toInstant())
}
