/*
 * Exposes a news list that is always empty, created anew on each read.
 */
package at.calnoren.merkur.util

import at.calnoren.merkur.business.model.News

object MockDataProvider {

    val news: List<News>
        get() = listOf()
}
