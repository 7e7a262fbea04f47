/*
 * Holds one process-wide Config for the image component, reached through the static field or
 * getConfig. Its context falls back to the application instance until one is set, and its executor
 * is made on first request.
 */
package com.ixlefen.component.imageloader;

import android.content.Context;

import com.aldatra.xinling.base.main.BaseApplication;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片组件的全局配置：应用 Context、后台任务线程池、是否统计加载结果。
 */
public class YWImageComponent {

    public static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    public static class Config {

        /** 是否统计图片加载结果 */
        public boolean analysisImgLoad = false;

        private Context context;

        private ExecutorService executor;

        /** 未设置时使用应用的 Context */
        public Context getContext() {
            return context != null ? context : BaseApplication.app;
        }

        public void setContext(Context context) {
            this.context = context.getApplicationContext();
        }

        /** 保存、取图等后台任务的线程池 */
        public synchronized Executor getExecutor() {
            if (executor == null) {
                // Created lazily under the method's lock, so threads asking at once share a single
                // two-thread pool; once made it is not replaced.
                executor = Executors.newFixedThreadPool(2);
            }
            return executor;
        }
    }
}
