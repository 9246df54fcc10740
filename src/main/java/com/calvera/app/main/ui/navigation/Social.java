/*
 * Enumerates social network entries, each holding one URL string set in its constructor and
 * returned unchanged by getUrl.
 */
package com.calvera.app.main.ui.navigation;

/**
 * Социальные сети
 */
public enum Social {

    VK_COMPANY("http://vk.com/AcmeLegal.Group"),
    OK_COMPANY("http://www.odnoklassniki.ru/AcmeLegal.Group"),
    ZEN("https://dzen.ru/acmelegal"),
    TELEGRAM("https://t.me/acme_legal"),
    VK_EDU("http://vk.com/eduacmelegal"),
    TELEGRAM_EDU("https://t.me/edu_acmelegal");

    /**
     * Wraps values() as a read-only list of the constants in declaration order.
     */
    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String url;

    Social(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
