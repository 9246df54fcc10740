package app.viewmodel;

/**
 * Base of ItemSource; it keeps the flag that its subclass is built with.
 */
public abstract class BaseFilter {
    private final boolean flag;

    public BaseFilter(boolean flag) {
        this.flag = flag;
    }
}
