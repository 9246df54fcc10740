package com.calvera.onlinex.service;

import android.content.Context;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives each test its own WorkManager, found by WorkManager.getInstance: WorkManager.initialize works
 * once a process and would keep the first test's worker factory. The configurations stay held, so
 * that an earlier test's executor is not finalised (shut down) while its WorkManager still has
 * callbacks queued on the main looper, which a later test runs.
 */
final class TestWorkManager {
    private static final List<Configuration> installed = new ArrayList<>();

    private TestWorkManager() {
    }

    static void install(Context context, Configuration configuration) {
        installed.add(configuration);
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(
                context, configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
    }
}
