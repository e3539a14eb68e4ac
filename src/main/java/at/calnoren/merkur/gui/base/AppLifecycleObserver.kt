/*
 * Turns lifecycle start and stop events into a foreground flag: ON_START pushes true and ON_STOP
 * pushes false. New subscribers to isForeground get the latest value at once, which is false
 * before any start.
 */
package at.calnoren.merkur.gui.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable

class AppLifecycleObserver : LifecycleObserver{

    private val _isForeground = BehaviorRelay.createDefault(false)
    val isForeground: Observable<Boolean> = _isForeground

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        _isForeground.accept(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        _isForeground.accept(false)
    }
}
