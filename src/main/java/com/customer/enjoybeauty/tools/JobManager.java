/*
 * Holds one jobqueue JobManager for the whole app; configureJobManager must run before addJob,
 * since the field stays null until then.
 */
package com.customer.enjoybeauty.tools;

import android.content.Context;

import com.path.android.jobqueue.Job;

/**
 * The app's one job queue.
 */
public class JobManager {
    /**
     * Fully qualified because this class shares the library's name.
     */
    private static com.path.android.jobqueue.JobManager jobManager;

    public static void configureJobManager(Context context) {
        jobManager = new com.path.android.jobqueue.JobManager(context);
    }

    public static void addJob(Job job) {
        jobManager.addJobInBackground(job);
    }
}
