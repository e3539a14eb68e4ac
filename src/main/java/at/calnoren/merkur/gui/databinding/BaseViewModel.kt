package at.calnoren.merkur.gui.databinding

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseViewModel : ViewModel(), Observable {

    protected val disposables = CompositeDisposable()
    private val dependencyProcessor: DependecyViewModelProcessor = DependecyViewModelProcessor(this)

    @Transient
    private var mCallbacks = PropertyChangeRegistry()

    init {
        // Registered once at construction, so every property change is also passed to the
        // dependency processor, which re-notifies members marked @Dependent.
        addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                dependencyProcessor.onPropertyChanged(sender, propertyId)
            }
        })
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks.remove(callback)
    }

    /**
     * Final because init calls it; an override would run before the subclass is initialised.
     */
    final override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        mCallbacks.add(callback)
    }

    /**
     * Notifies observers that all properties of this instance have changed.
     */
    fun notifyChange() {
        // Id 0 tells data binding that every property changed.
        mCallbacks.notifyCallbacks(this, 0, null)
    }

    /**
     * Notifies observers that a specific property has changed. The getter for the
     * property that changes should be marked with [@Bindable][androidx.databinding.Bindable] to
     * generate a field in `BR` to be used as `fieldId`.

     * @param fieldId The generated BR id for the Bindable field.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        mCallbacks.notifyCallbacks(this, fieldId, null)
    }

    protected fun <T : Any?> notifyDelegate(initialValue: T): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
            val bindable = property.getter.annotations.filterIsInstance<Bindable>().firstOrNull() ?: return

            // The BR field name must equal the Kotlin property name, or getDeclaredField throws
            // NoSuchFieldException.
            val br = Class.forName("at.lordenex.merkurapp.BR")
            val field = br.getDeclaredField(property.name)
            val fieldId = field.getInt(null)
            notifyPropertyChanged(fieldId)
        }
    }

    override fun onCleared() {
        // Disposed before super so subscriptions stop once the view model is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
