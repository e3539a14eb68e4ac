package at.calnoren.merkur.business.rest.oauth2

import android.content.SharedPreferences

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

/**
 * Keeps one token of type T in memory and as JSON in SharedPreferences under the given key. Every
 * change is published on tokenChanged.
 */
class TokenStorage<T : Any>(
    private val classInfo: Class<T>,
    preferenceKey: String,
    preferences: SharedPreferences
) {
    private val gson: Gson = Gson()

    private val tokenPreference: Preference<String> =
        RxSharedPreferences.create(preferences).getString(preferenceKey)

    var token: T? = null
        set (value) {
            // Setting the same value again does nothing. It is not written again and not published
            // again.
            if (field != value) {
                field = value
                if (value != null) {
                    tokenPreference.set(gson.toJson(value))
                    tokenChangedSubject.accept(TokenInfo.Available(value))
                } else {
                    // Deleting the preference produces an empty string, which the init filter
                    // drops. So clearing the token never loops back through the setter.
                    tokenPreference.delete()
                    tokenChangedSubject.accept(TokenInfo.None())
                }
            }
        }

    /**
     * A BehaviorRelay replays the latest TokenInfo to new subscribers. Nothing is replayed until
     * the first change.
     */
    private val tokenChangedSubject: BehaviorRelay<TokenInfo<T>> = BehaviorRelay.create<TokenInfo<T>>()
    val tokenChanged: Observable<TokenInfo<T>> = tokenChangedSubject

    init {
        // Loads the stored token and follows outside changes to the preference. The setter's own
        // writes come back equal, so they stop at the inequality check. Clearing the preferences
        // (logout) reports a null key from API 30 on, which ends the stream with an error.
        tokenPreference.asObservable()
            .subscribeOn(Schedulers.io()).filter { it.isNotEmpty() }.map { gson.fromJson(it, classInfo) }
            .subscribe({
                token = it
            }, { Timber.w(it, "Stopped following the stored token.") })
    }

    abstract class TokenInfo<T> private constructor() {
        class Available<T>(result: T): TokenInfo<T>()
        class None<T> : TokenInfo<T>()
    }
}
