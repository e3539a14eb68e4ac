package at.calnoren.merkur.util

import android.app.Application
import android.net.NetworkInfo
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Wraps connectivity changes in a relay that keeps the latest value, so late subscribers get the
 * current state after the debounce below; before the first change arrives they get nothing.
 */
class AppNetworkObserver(context: Application) {

    private val disposables = CompositeDisposable()
    private val isNetworkConnected = BehaviorRelay.create<Boolean>()

    init {
        val disposable = ReactiveNetwork.observeNetworkConnectivity(context)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                { connectivity -> isNetworkConnected.accept(connectivity.state() == NetworkInfo.State.CONNECTED) },
                { e -> Timber.e(e, e.localizedMessage) }
            )

        disposables.add(disposable)
    }

    /**
     * Repeated equal states are dropped, then a state must hold for 500 ms before it is emitted,
     * so brief flapping yields only the final value.
     */
    fun isNetworkConnected(): Observable<Boolean> = isNetworkConnected
        .distinctUntilChanged()
        .debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
}
