/*
 * Turns server text into display text, bitmaps and threeten dates. Each date parser tries a fixed
 * list of patterns in order and takes the first one that fits. It returns null instead of throwing
 * when the input is null or no pattern fits. toOffsetDateTime builds on toLocalDateTime, so text
 * without an offset is read as local time in Europe/Vienna.
 */
package at.calnoren.merkur.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException
import timber.log.Timber

/**
 * Entities are decoded before tags are stripped, so an escaped "&lt;b&gt;" becomes "<b>" and is
 * then removed as a tag. "&amp;" is decoded first, so "&amp;lt;" ends up as "<".
 */
fun String.replaceHTMLEncoding() =
    this
    .replace("&amp;", "&")
    .replace("&nbsp;", " ")
    .replace("&szlig;", "ß")
    .replace("&Uuml;", "Ü")
    .replace("&uuml;", "ü")
    .replace("&Ouml;", "Ö")
    .replace("&ouml;", "ö")
    .replace("&Auml;", "Ä")
    .replace("&auml;", "ä")
    .replace("&lt;", "<")
    .replace("&gt;", ">")
    .replace(Regex("<br\\s?/?>"), "\n")
    .replace(Regex("<.*?>"), "")


fun String.escapePercent(): String {
    return String.format(this) // formatting without arguments turns "%%" into "%"
}

/**
 * BitmapFactory returns null when the decoded bytes are not an image it can read.
 */
fun String?.toBitmap(): Bitmap? {
    val source = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(source, 0, source.size)
}

/**
 * Tries day-first patterns with a four-digit year, in order; the first that parses wins, otherwise
 * the result is null.
 */
fun String?.toLocalDate(): LocalDate? {
    if(this == null) return null
    val formats = listOf("dd.MM.yyyy", "dd/MM/yyyy", "dd-MM-yyyy")
    for(format in formats){
        try {
            return LocalDate.parse(this.trim(), DateTimeFormatter.ofPattern(format))
        } catch (ex: DateTimeParseException){
            //Nothing to do here, just parse with the next format
        }
    }

    return null
}

/**
 * With the second default pattern the offset must be present but is dropped, so the wall-clock
 * time is kept as written.
 */
fun String?.toLocalDateTime(
    patterns: List<String> = listOf("dd.MM.yyyy HH:mm:ss", "dd.MM.yy HH:mm:ss XXX")
): LocalDateTime?{
    if(this == null) return null

    // The pattern is chosen by a trial parse, and the text is parsed again with it below.
    val matchingPattern = patterns.firstOrNull { pattern ->
        try {
            LocalDateTime.parse(this.trim(), DateTimeFormatter.ofPattern(pattern, Locale.GERMAN))
            return@firstOrNull true
        } catch (ex: DateTimeParseException){
            return@firstOrNull false
        }
    } ?: run {
        Timber.e("Could not parse date-string '$this' to LocalDateTime with the following patterns: " +
            "$patterns.")

        // Returns from toLocalDateTime itself, not just from run.
        return null
    }

    return try {
        LocalDateTime.parse(this.trim(), DateTimeFormatter.ofPattern(matchingPattern, Locale.GERMAN))
    } catch (ex: DateTimeParseException){
        Timber.e(ex, "Error while parsing date-string: $this")
        null
    }
}

fun String?.toOffsetDateTime(): OffsetDateTime?{
    if(this == null) return null

    val dateFormats = listOf(
        "dd.MM.yy HH:mm:ss Z",
        "dd.MM.yy HH:mm:ss XXX"
    )
    // The "Z" form expects an offset like +0100, and the "XXX" form one like +01:00.
    for(format in dateFormats){
        val formatter = DateTimeFormatter.ofPattern(format, Locale.GERMAN).withZone(ZoneId.of("Europe/Vienna"))
        try {
            return OffsetDateTime.parse(this.trim(), formatter)
        } catch (exception: DateTimeParseException) {
            // keep searching for the format that might work
        }
    }

    Timber.w("Could not parse date-string '$this' to OffsetDateTime with the following patterns: " +
        "$dateFormats. Will now try to use fallback-parsing with default timezone.")

    // Text without an offset, such as the four-digit-year form of toLocalDateTime, gets the offset
    // Europe/Vienna has at that local time. The warning above is logged even when this succeeds.
    return this.toLocalDateTime()
        ?.atZone(ZoneId.of("Europe/Vienna"))
        ?.toOffsetDateTime()
        ?: run {
            Timber.e("Could not parse date-string '$this' to OffsetDateTime by using " +
                "default/fallback time-zone.")
            null
        }
}
