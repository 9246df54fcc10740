/*
 * Static shortcut that builds a ViewModelResult by passing the name and observer to
 * ViewModelFactoryImpl.create.
 */
package app.viewmodel;

import functions.Consumer2;

public abstract class ViewModelHelper {

    public static final ViewModelResult createViewModel(String name, Consumer2 observer) {
        return ViewModelFactoryImpl.create(name, observer);
    }
}
