/*
 * Maps custom layout attributes to static functions that data binding calls whenever a bound
 * expression changes. Each adapter turns one value into view state: visibility from a flag or a
 * null check, an image from a URL or resource, or text from a date, HTML or a resource string. No
 * state is kept apart from the shared date formatter.
 */
package at.calnoren.merkur.gui.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.databinding.BindingAdapter
import com.nostra13.universalimageloader.core.ImageLoader
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

/**
 * The custom attributes for data binding are defined here.
 */
@Suppress("unused")
object CustomBindingAdapter {
    /**
     * Built once and reused; it gives day, month and four-digit year separated by dots.
     */
    private val DATETIME_FORMATTER = DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.GERMAN)

    @BindingAdapter("android:boolean_visibility")
    @JvmStatic
    fun booleanVisibility(view: View, visible: Boolean) {
        // GONE also frees the view's layout space, unlike the INVISIBLE used by booleanInvisible.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @BindingAdapter("android:inverted_boolean_visibility")
    @JvmStatic
    fun invertedBooleanVisibility(view: View, hidden: Boolean) {
        view.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    @BindingAdapter("android:boolean_invisible")
    @JvmStatic
    fun booleanInvisible(view: View, invisible: Boolean) {
        view.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
    }

    @BindingAdapter("android:object_visibility")
    @JvmStatic
    fun objectVisibility(view: View, item: Any?) {
        // Any non-null value, including an empty string or zero, counts as visible.
        view.visibility = if (item != null) View.VISIBLE else View.GONE
    }

    @BindingAdapter("android:inverted_object_visibility")
    @JvmStatic
    fun invertedObjectVisibility(view: View, item: Any?) {
        view.visibility = if (item == null) View.VISIBLE else View.GONE
    }

    @BindingAdapter("image_url")
    @JvmStatic
    fun imageUrl(view: ImageView, url: String?) {
        // Null or blank URLs skip loading, so the view keeps whatever image it already shows.
        if (!url.isNullOrBlank()) {
            ImageLoader.getInstance().displayImage(url, view)
        }
    }

    @BindingAdapter("drawableRes")
    @JvmStatic
    fun setImageResource(imageView: ImageView, resource: Int?) {
        resource?.let {
            // A null resource clears the image instead of leaving the previous one in place.
            imageView.setImageResource(it)
        } ?: imageView.setImageDrawable(null)
    }

    @BindingAdapter("date")
    @JvmStatic
    fun dateString(view: TextView, dateTime: OffsetDateTime?) {
        view.text = dateTime?.format(DATETIME_FORMATTER)
    }

    @BindingAdapter("html")
    @JvmStatic
    fun fromHtml(view: TextView, htmlString: String?) {
        view.text = htmlString?.let {
            HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    }

    @BindingAdapter("resourceWithMonth")
    @JvmStatic
    fun resourceWithMonth(view: TextView, resId: Int?) {
        view.text = resId?.let {
            // The string resource needs a placeholder for the month name. The name is the current
            // month's full standalone German name, read once when the binding runs.
            view.context.getString(resId, OffsetDateTime.now().month.getDisplayName(TextStyle.FULL_STANDALONE, Locale.GERMAN))
        }
    }

    @BindingAdapter("percentText")
    @JvmStatic
    fun percentText(view: TextView, resId: Int?) {
        // A null resource id clears the text.
        view.text = resId?.let {
            String.format(view.context.getString(it))
        }
    }
}
