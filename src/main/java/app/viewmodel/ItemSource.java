/*
 * Abstract BaseFilter subclass whose implementations supply a key from createKey and list items
 * for a given key.
 */
package app.viewmodel;

import java.util.List;

public abstract class ItemSource extends BaseFilter {

    public ItemSource(boolean flag) {
        super(flag);
    }

    public abstract Object createKey();

    public abstract List listItems(Object key);
}
