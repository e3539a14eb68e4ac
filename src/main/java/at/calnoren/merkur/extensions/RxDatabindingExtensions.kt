package at.calnoren.merkur.extensions

import androidx.databinding.ObservableList
import io.reactivex.Observable

/**
 * This will create an [Observable] that emits the id of
 * the property whenever a change occurs.
 */
fun androidx.databinding.Observable.observe(): Observable<Int> {
    // The callback is removed on dispose, so the observed object keeps no reference to a disposed
    // subscriber.
    return Observable.create<Int> { emitter ->
        val callback = object: androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                emitter.onNext(propertyId)
            }
        }

        // The cancellable is set before the callback is added, so a dispose that races with
        // registration still removes it.
        emitter.setCancellable {
            removeOnPropertyChangedCallback(callback)
        }

        addOnPropertyChangedCallback(callback)
    }
}

/**
 * This will create an [Observable] that emits the new value of
 * the property whenever a change occurs.
 *
 * @param propertyId The id of the property to observe
 * @param getter A function that will return the value of the given property
 * @param triggerFirst If true, the first element will be emitted regardless of changes
 */
fun <T> androidx.databinding.Observable.observe(propertyId: Int, getter: (Int) -> T, triggerFirst: Boolean = false): Observable<T> {
    return Observable.create<T> { emitter ->
        val callback = object: androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, id: Int) {
                // Changes to other properties are ignored; the getter is only called for the
                // watched id.
                if(propertyId == id) emitter.onNext(getter(id))
            }
        }

        emitter.setCancellable {
            removeOnPropertyChangedCallback(callback)
        }

        addOnPropertyChangedCallback(callback)

        // The current value is emitted after registering, so a change in between cannot be missed,
        // though it may arrive twice.
        if(triggerFirst) emitter.onNext(getter(propertyId))
    }
}

/**
 * This will create an [Observable] that emits
 * the size of the list whenever a change occurs.
 */
fun <T> ObservableList<T>.observeSize(): Observable<Int> {
    return Observable.create<Int> { emitter ->
        val callback = object: ObservableList.OnListChangedCallback<ObservableList<T>>() {
            // onChanged, inserts and removals can alter the size; range changes and moves cannot,
            // so they emit nothing.
            override fun onChanged(sender: ObservableList<T>) {
                emitter.onNext(sender.size)
            }
            override fun onItemRangeRemoved(
                sender: ObservableList<T>,
                positionStart: Int,
                itemCount: Int
            ) {
                emitter.onNext(sender.size)
            }
            override fun onItemRangeInserted(
                sender: ObservableList<T>,
                positionStart: Int,
                itemCount: Int
            ) {
                emitter.onNext(sender.size)
            }
            override fun onItemRangeChanged(
                sender: ObservableList<T>,
                positionStart: Int,
                itemCount: Int
            ) {}
            override fun onItemRangeMoved(
                sender: ObservableList<T>,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {}
        }

        emitter.setCancellable {
            removeOnListChangedCallback(callback)
        }

        addOnListChangedCallback(callback)
    }
}
