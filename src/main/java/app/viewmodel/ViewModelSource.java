package app.viewmodel;

/**
 * Implementations return a view model looked up by the given name.
 */
public interface ViewModelSource {
    androidx.lifecycle.c0_2 getViewModel(String name);
}
