/*
 * Application subclass that exposes itself through a static getter and builds one JobManager at
 * startup for the activities to share. onCreate stores the instance before configuring the job
 * queue. getInstance returns null until then, and getJobManager returns null until configuration
 * ends.
 */
package com.torsalio.mobile.free.ui;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;

public class TorsaLioApplication extends Application {
    private static final String TAG = "TorsaLioApplication";
    private static TorsaLioApplication torsaLioApplication;
    private JobManager jobManager;

    public static TorsaLioApplication getInstance() {
        return torsaLioApplication;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        torsaLioApplication = this;
        configureJobManager();
    }

    private void configureJobManager() {
        Log.d(TAG, "configureJobManager START");
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    public boolean isDebugEnabled() {
                        return true;
                    }
                    public void d(String text, Object... args) {
                        Log.d(TAG, String.format(text, args));
                    }
                    public void e(Throwable t, String text, Object... args) {
                        Log.e(TAG, String.format(text, args), t);
                    }
                    public void e(String text, Object... args) {
                        Log.e(TAG, String.format(text, args));
                    }
                })
                .minConsumerCount(5)//always keep at least 5 consumers alive
                .maxConsumerCount(10)//up to 10 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minute
                .build();
        jobManager = new JobManager(this, configuration);

        Log.d(TAG, "configureJobManager END");
    }

    public JobManager getJobManager() {
        return jobManager;
    }
    /**
     * Runs before onCreate. Installing MultiDex here lets classes in secondary dex files load on
     * platforms without native multidex support.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }
}
