package com.calvera.news.activity;

/**
 * Injects dependencies into a {@link NewsPageActivity}.
 */
public interface NewsActivityInjector {
    /**
     * Called at most once per activity instance from NewsBaseActivity.injectActivity.
     */
    void inject(NewsPageActivity activity);
}
