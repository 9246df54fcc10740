/*
 * Contract for looking up an AndroidX ViewModel by its string name.
 */
package app.viewmodel;

public interface ViewModelSource {
    androidx.lifecycle.ViewModel getViewModel(String name);
}
