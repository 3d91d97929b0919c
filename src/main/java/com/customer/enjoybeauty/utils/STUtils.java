/*
 * Passes the Application to the crash handler, DataCenter, T, the image loader manager and
 * JobManager in that order, as one-time startup setup.
 */
package com.customer.enjoybeauty.utils;

import android.app.Application;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;

public class STUtils {

    public static void init(Application app) {
        CrashHandler.getInstance().init(app);
        DataCenter.getInstance().setAppContext(app);
        T.init(app);
        ImageLoaderMgr.initImageLoader(app);
        JobManager.configureJobManager(app);
    }
}
