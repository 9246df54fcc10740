package com.calvera.app.main.ui.operations;

/**
 * Особенности функций приложения
 */
public interface OperationPolicy {

    /**
     * Доступность функции
     */
    boolean isEnabled();

    /**
     * Видимость функции
     */
    boolean isVisible();

    /**
     * Предопределенные настройки {@link OperationPolicy}.
     */
    abstract class OperationPolicyDefaults {

        /**
         * Видимость функции по умолчанию
         */
        public static boolean isVisibleByDefault(OperationPolicy policy) {
            // Returns false for any policy, so delegating implementations are never visible.
            return false;
        }

        /**
         * Доступность функции по умолчанию
         */
        public static boolean isEnabledByDefault(OperationPolicy policy) {
            // Returns false for any policy, so delegating implementations are never enabled.
            return false;
        }
    }
}
