/*
 * Cell with a single text view that shows either a news entry's title or text set directly by the
 * caller.
 */
package at.calnoren.merkur.gui.news.cells

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import at.calnoren.merkur.business.model.News

open class NewsHeadlineCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), NewsEntryCell {

    protected lateinit var headline: TextView

    override fun setNewsEntry(newsEntry: News, spanIndex: Int) {
        headline.text = newsEntry.title
    }

    /**
     * Writes to the same view as setNewsEntry, so whichever of the two is called last decides the
     * text shown.
     */
    fun setHeadline(text: String) {
        headline.text = text
    }

}
