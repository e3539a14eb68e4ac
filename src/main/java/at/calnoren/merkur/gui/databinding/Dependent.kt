package at.calnoren.merkur.gui.databinding

/**
 *
 * Contains BR values which represent the properties of a ViewModel, in which the current
 * function depends on. DependecyViewModelProcessor will watch the properties and reprocess this
 * function again, if any dependent value changes. BR values will be generated automatically when
 * using android data binding.
 *
 * Function Annotation @Dependent
 *
 * Used for extension functions on templates, which reference other properties. Add the BR
 * fieldId values of all properties that are referenced in this method, if any of the properties
 * are updated, the method will be reprocessed.
 * Example:
    @get:Bindable
    var firstName by observable(true)

    @get:Bindable
    var lastName by observable(1)

    @Dependent(BR.firstName, BR.lastName)
    @get:Bindable
    val fullName: String
        get() = "${firstName} ${lastName}"

    After initialization firstName = true, lastName = 1
    Initial call of getFullName() = "true 1"

    If the value of lastname changes to 2 -> output will be changed to "true 2"
 *
 *
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Dependent(vararg val value: Int)
