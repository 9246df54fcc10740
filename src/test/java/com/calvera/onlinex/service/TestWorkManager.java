package com.calvera.onlinex.service;

import android.content.Context;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * Gives each test its own WorkManager, found by WorkManager.getInstance: WorkManager.initialize works
 * once a process and would keep the first test's worker factory.
 */
final class TestWorkManager {
    private TestWorkManager() {
    }

    static void install(Context context, Configuration configuration) {
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(
                context, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }
}
