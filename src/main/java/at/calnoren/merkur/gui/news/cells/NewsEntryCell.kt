/*
 * Contract for list cells that render one News entry at a given span index.
 */
package at.calnoren.merkur.gui.news.cells

import at.calnoren.merkur.business.model.News

interface NewsEntryCell {

    fun setNewsEntry(newsEntry: News, spanIndex: Int)

}
