package listeners;

import java.util.concurrent.Executor;

/**
 * Registration of event listeners.
 */
public interface ListenerRegistry {

    /**
     * Registers default listener
     * @param eventType type of event the listener is interested in
     * @param listener the listener to register
     */
    void subscribeDefault(Class eventType, Subscriber listener);

    /**
     * Registers listener
     * @param eventType type of event the listener is interested in
     * @param executor executor passed along with the listener
     * @param listener the listener to register
     */
    void subscribe(Class eventType, Executor executor, Subscriber listener);

    /**
     * Unregisters listener
     * @param eventType type of event the listener is interested in
     * @param listener the listener to unregister
     */
    void unsubscribe(Class eventType, Subscriber listener);
}
