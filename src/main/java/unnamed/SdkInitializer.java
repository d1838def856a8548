/*
 * Singleton front end for SdkCore. initialize stores a config once and, if that config is enabled,
 * queues an initial LoadTask. loadData queues another LoadTask that reports to a callback. Both
 * tasks run on the core's TaskRunner executor, not on the calling thread.
 */
package unnamed;

import android.content.Context;

/**
 * SDK 初始化器单例，负责管理 SDK 的初始化和数据加载
 */
public class SdkInitializer {

    public static final SdkInitializer INSTANCE = new SdkInitializer();

    /**
     * 获取 SDK 实例
     *
     * @return SDK 实例
     */
    public static SdkInitializer getInstance() {
        return  INSTANCE;
    }

    public boolean isReady(Context context) {
        return SdkCore.INSTANCE.isReady(context);
    }

    /**
     * 加载数据
     *
     * @param callback 加载完成后的回调函数
     */
    public void loadData(ResultCallback<String> callback) {
        // LoadTask gets false here and true during initialize, and TaskRunnable delivers the
        // outcome to the callback.
        SdkCore core = SdkCore.INSTANCE;
        TaskRunner runner = core.taskRunner;
        LoadTask task = new LoadTask(core, false);
        runner.executor.execute(new TaskRunnable(runner, task, callback));
    }

    /**
     * 初始化 SDK，仅首次调用生效
     *
     * @param context    上下文环境
     */
    public void initialize(Context context, boolean enableLog) {
        SdkCore core = SdkCore.INSTANCE;
        SdkConfig config = new SdkConfig();
        // Keeps the application context instead of the passed one.
        config.context = context.getApplicationContext();
        SdkConfig.configure(config, enableLog);
        boolean shouldLoad;
        // Locking on core means only the first caller's config sticks. Later calls, even with
        // another enableLog value, neither replace it nor start a load.
        synchronized (core) {
            if (core.config == null) {
                core.config = config;
                shouldLoad = config.enabled;
            } else {
                shouldLoad = false;
            }
        }
        // The load is queued after the lock is released.
        if (shouldLoad) {
            TaskRunner runner = core.taskRunner;
            LoadTask task = new LoadTask(core, true);
            runner.executor.execute(new TaskRunnable(runner, task, null));
        }
    }
}
