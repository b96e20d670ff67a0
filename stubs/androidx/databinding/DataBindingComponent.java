/*
 * Stand-in for the class that Android's Gradle plugin generates for data binding (this Maven build has no such
 * step): the component interface, empty because the app's layouts use no binding adapters.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
