/*
 * Acts as a property-change callback that re-notifies computed bindable members when a property
 * they depend on changes. On each change it scans the view model's members for a Dependent
 * annotation that lists the changed id. It turns that member's name into a BR field name, reads
 * the id from the generated BR class by reflection and calls notifyPropertyChanged. That call
 * reaches this callback again, so dependents of dependents are refreshed in turn.
 */
package at.calnoren.merkur.gui.databinding

import androidx.databinding.Observable
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.jvmErasure

/**
 * Watches Bindable properties and reprocesses custom functions that are annotated with @Dependent.
 */
class DependecyViewModelProcessor(private val viewModel: BaseViewModel) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(observable: Observable?, propertyId: Int) {
        // An id of 0 from notifyChange matches only a Dependent that lists 0.
        viewModel::class.members.forEach { func ->
            func.annotations.find { it is Dependent }?.let { it as? Dependent }?.let { dependent ->

                // check if @Dependent refers to the currently processed propertyId
                if (dependent.value.contains(propertyId)) {

                    // calculate BR id for the method to be executed
                    val propertyName = stripPrefixFromMethod(func)
                    val br = Class.forName("at.lordenex.merkurapp.BR")
                    val field = br.getDeclaredField(propertyName)
                    // If BR has no field with that name, getDeclaredField throws
                    // NoSuchFieldException out of the callback.
                    val fieldId = field.getInt(null)

                    // trigger bindable method
                    viewModel.notifyPropertyChanged(fieldId)
                }
            }
        }
    }

    private fun isGetter(method: KCallable<*>): Boolean {
        return method is KFunction && method.name.startsWith("get") && method.typeParameters.isEmpty() && method.returnType.jvmErasure != Unit::class
    }

    private fun isSetter(method: KCallable<*>): Boolean {
        return method is KFunction && method.name.startsWith("set") && method.typeParameters.size == 1 && method.returnType.jvmErasure == Unit::class
    }

    private fun isBooleanGetter(method: KCallable<*>): Boolean {
        return method is KFunction && method.name.startsWith("is") && method.typeParameters.isEmpty() && method.returnType.jvmErasure == Boolean::class
    }

    private fun makeBrName(memberName: String, prefixLength: Int): String {
        val nameWithoutPrefix = memberName.substring(prefixLength)
        // For example, getFullName with prefix 3 gives FullName, then fullName; isActive with
        // prefix 2 gives active.
        return "${nameWithoutPrefix[0].toLowerCase()}${nameWithoutPrefix.substring(1)}"
    }

    private fun stripPrefixFromMethod(method: KCallable<*>) = when {
        isGetter(method) || isSetter(method) -> makeBrName(method.name, 3)
        // Property members are not KFunctions, so they fall through to the last branch and keep
        // their own name.
        isBooleanGetter(method) -> makeBrName(method.name, 2)
        else -> method.name
    }
}
