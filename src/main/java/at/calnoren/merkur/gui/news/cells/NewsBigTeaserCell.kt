/*
 * Shows a news entry as a large teaser by loading its preview image through the shared image
 * loader and setting the button label, whose visibility is passed to the binding adapter along
 * with that same label.
 */
package at.calnoren.merkur.gui.news.cells

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import at.calnoren.merkur.business.model.News
import at.calnoren.merkur.gui.databinding.CustomBindingAdapter
import com.joooonho.SelectableRoundedImageView
import com.nostra13.universalimageloader.core.ImageLoader

open class NewsBigTeaserCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), NewsEntryCell {

    protected lateinit var image: SelectableRoundedImageView
    protected lateinit var buttonText: TextView

    /**
     * Process-wide loader singleton, shared with every other cell that displays through it.
     */
    private val imageLoader = ImageLoader.getInstance()

    override fun setNewsEntry(newsEntry: News, spanIndex: Int) {
        // A null preview URI clears the image, so a recycled cell does not keep the image it showed last.
        val previewImageUri = newsEntry.previewImageUri
        if (previewImageUri != null) {
            imageLoader.displayImage(previewImageUri, image)
        } else {
            // Cancelling first stops an earlier, still-running load from filling the view after it
            // has been cleared.
            imageLoader.cancelDisplayTask(image)
            image.setImageDrawable(null)
        }

        buttonText.text = newsEntry.buttonText
        // Visibility is derived from the label value just set, so the label text and its
        // visibility always come from the same entry.
        CustomBindingAdapter.objectVisibility(buttonText, newsEntry.buttonText)
    }

}
