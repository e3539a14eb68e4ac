/*
 * Holds the news entry for data binding and turns deep-link clicks into URIs that the detail
 * fragment observes and opens in a browser.
 */
package at.calnoren.merkur.gui.news

import androidx.databinding.Bindable

import at.calnoren.merkur.business.model.News
import at.calnoren.merkur.gui.databinding.BaseViewModel

import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable

class NewsDetailViewModel : BaseViewModel() {

    @get:Bindable
    var entry by notifyDelegate<News?>(null)

    // RELAY
    private val _openBrowser = PublishRelay.create<String>()
    /**
     * Exposed as a plain Observable, so subscribers can listen but cannot emit.
     */
    val openBrowser: Observable<String> = _openBrowser

    fun onDeepLinkClicked() {
        entry?.deeplinkUri?.let {
            val deeplinkUri = if (!it.contains("://")) "https://$it" else it
            _openBrowser.accept(deeplinkUri)
        }
    }
}
