/*
 * Download result event carrying a progress int and an APK path alongside the shared success flag
 * and error message.
 */
package com.customer.enjoybeauty.events;

public class DownloadEvent extends BaseEvent {

    public int progress;
    public String apkPath;
    /**
     * The constructor never sets this flag, so it stays false unless the caller assigns it after
     * construction.
     */
    public boolean isBackgroundDownload=false;

    public DownloadEvent(boolean isSuccess, String errMsg, int progress,String path) {
        super(isSuccess, errMsg);
            this.progress=progress;
            this.apkPath=path;
    }
}
