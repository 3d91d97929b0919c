/*
 * Downloads one URL into a local file with two threads. startDownload launches InitThread, which
 * reads the content length, preallocates the file at that size, splits it in half and starts one
 * DownloadThread per half. Each DownloadThread requests its byte range, writes at its own offset
 * through a RandomAccessFile and adds to its own counter; progress is the sum of both counters
 * over mFileSize. Progress, completion and errors go to an optional Handler and to an optional
 * DownloadEvent posted on EventBus. The shared isNeedStop flag lets one thread's failure end the
 * other thread's read loop.
 */
package com.customer.enjoybeauty.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.customer.enjoybeauty.events.DownloadEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class MulitThreadDownloadHelper {
    /**
     * Message.what for progress; the final message also carries the saved path in its data bundle
     * under save_file_key.
     */
    public final static int HANDLER_WHAT_DOWNLOAD_RESOURCE = 1;
    /**
     * Message.what sent when either thread fails; it carries no arguments.
     */
    public final static int HANDLER_WHAT_DOWNLOAD_RESOURCE_EXCEPTION = 2;

    /**
     * The array length sets the completion count and the sum in getCompleteSize, but InitThread
     * fills exactly two slots by halving the file, so both must change together.
     */
    private DownloadThread[] threads = new DownloadThread[2]; //以两线程下载为例
    private String mUrl;
    private String mSaveFile;
    private long mFileSize;
    private int count = 0;
    /**
     * volatile so a stop set on one thread is seen by the other thread's read loop.
     */
    private volatile boolean isNeedStop = false;
    private Handler mHandler;//下载进度回调
    /**
     * One event object is changed and posted again for every update, so subscribers should copy
     * its fields rather than keep the instance.
     */
    private DownloadEvent event;

    public MulitThreadDownloadHelper(String url, String saveFile) {
        this.mUrl = url;
        this.mSaveFile = saveFile;
    }

    public MulitThreadDownloadHelper(Handler handler, String url, String saveFile) {
        this(url, saveFile);
        this.mHandler = handler;
    }

    public MulitThreadDownloadHelper(DownloadEvent event, String url, String saveFile) {
        this(url, saveFile);
        this.event = event;
    }

    private void sendMessage() {//发送消息
        // Multiplying before dividing keeps integer precision: 1500 of 3000 bytes gives 150000 /
        // 3000 = 50.
        int progress = (int) (getCompleteSize() * 100 / mFileSize);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_WHAT_DOWNLOAD_RESOURCE;
            msg.arg1 = progress;
            msg.sendToTarget();
        }

        if (event != null) {
            event.progress = progress;
            event.isSuccess = true;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * synchronized because both DownloadThreads call it and count++ is not atomic; only the call
     * that brings count up to threads.length reports.
     */
    private synchronized void sendFinishMessage() {
        count++;//统计完成线程个数
        if (count == threads.length) {
            //因为下载的时候是按照线程数均分的，所以不能按照完成线程数来计算完成进度
            int progress = (int) (getCompleteSize() * 100 / mFileSize);
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = HANDLER_WHAT_DOWNLOAD_RESOURCE;
                msg.arg1 = progress;
                Bundle bundle = new Bundle();
                bundle.putString("save_file_key", mSaveFile);
                msg.setData(bundle);
                msg.sendToTarget();
            }

            if (event != null) {
                event.progress = progress;
                event.isSuccess = true;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Both slots start null, so this must not run before InitThread has filled the array.
     */
    public long getCompleteSize() {//获得所有线程的完成下载的记录总和
        long completeSize = 0;
        for (int i = 0; i < threads.length; i++) {
            completeSize += threads[i].getCompleteSize();
        }
        return completeSize;
    }


    /**
     * Zero until InitThread has read the content length.
     */
    public long getFileSize() {
        return mFileSize;
    }

    /**
     * Returns at once; the size request and the download both run on background threads.
     */
    public void startDownload() {//开始下载
        InitThread initThread = new InitThread();
        initThread.start();
    }

    /**
     * @描述:Thread
     * @功能: 调用HTTP接口获取对应文件大小，在本地创建相应大小的临时文件
     */
    private class InitThread extends Thread {
        @Override
        public void run() {
            try {
                URL url = new URL(mUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                // getContentLength returns an int, which is -1 when the server sends no length.
                mFileSize = conn.getContentLength();//获得文件大小
                File file = new File(mSaveFile);
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Setting the length first lets both threads seek to their own region and write in
                // any order; "rwd" writes content to the device synchronously.
                RandomAccessFile raf = new RandomAccessFile(file, "rwd");//给文件设定大小，这样就有了本地的临时文件
                raf.setLength(mFileSize);
                raf.close();
                conn.disconnect();
                // For 1001 bytes: range is 500, so the first thread gets 0..499 and the second
                // starts at 500 and runs to the end.
                long range = mFileSize / 2;
                threads[0] = new DownloadThread(0, range);
                // The second thread's end equals mFileSize, which makes it request an open-ended
                // range.
                threads[1] = new DownloadThread(range, mFileSize);
                threads[0].start();
                threads[1].start();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure here reports an error and sets isNeedStop before any DownloadThread
                // exists, so nothing is downloaded.
                handleDownloadException(e);
            }
        }
    }

    /**
     * @描述:Thread
     * @功能: 向服务器发送请求，请求指定线程的range头，读取数据，写入本地区域
     */
    private class DownloadThread extends Thread {
        private long startPos;//当前线程的下载位置
        /**
         * Exclusive end, so the Range header uses endPos - 1.
         */
        private long endPos;//当前线程的终点
        /**
         * Written only by this thread and read by the others through getCompleteSize.
         */
        private long completeSize;//已完成下载的记录数

        public DownloadThread(long startPos, long endPos) {
            this.startPos = startPos;
            this.endPos = endPos;
        }

        public long getCompleteSize() {
            return completeSize;
        }

        @Override
        public void run() {
            InputStream inStream = null;
            RandomAccessFile randomAccessFile = null;
            HttpURLConnection conn = null;
            try {
                URL url = new URL(mUrl);
                conn = (HttpURLConnection) url.openConnection();//创建链接
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                /**
                 设置当前线程下载的起点，结束位置
                 如果结束位置等于文件总大小，就没必要再分段下载
                 否则就需要设置范围
                 */
                if (endPos == mFileSize) {
                    conn.setRequestProperty("Range", "bytes=" + startPos + "-");
                } else {
                    // HTTP range ends are inclusive, so a first half of 0..499 becomes
                    // bytes=0-499.
                    conn.setRequestProperty("Range", "bytes=" + startPos + "-"
                            + (endPos - 1));
                }
                randomAccessFile = new RandomAccessFile(mSaveFile, "rwd");//获取临时文件
                randomAccessFile.seek(startPos);//指定开始写的位置
                inStream = conn.getInputStream();
                // A server that ignores the range sends the whole file, which would not fit here.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("服务器不支持分段下载");
                }
                byte[] buffer = new byte[1024 * 4];//4K的缓存
                int len;
                // i counts reads, not bytes; with a 4 KB buffer a progress update goes out after
                // every 30 reads, at most 120 KB.
                int i = 0;//每读取30次进行进度回调
                while ((len = inStream.read(buffer)) != -1) {
                    // Checked only after a read returns, so a stop takes effect at the next read.
                    if (isNeedStop) {
                        break;
                    }
                    randomAccessFile.write(buffer, 0, len);//写入数据
                    completeSize += len;//统计本条线程的有效下载量
                    Log.d("zq", "len " + completeSize);

                    i++;
                    if (i == 30) {//发送消息，通知进度
                        sendMessage();
                        i = 0;
                    }
                }
                // Reached both at end of stream and after a break for isNeedStop.
                sendFinishMessage();
            } catch (Exception e) {
                e.printStackTrace();
                // A failure here skips sendFinishMessage, so count never reaches threads.length
                // and no completion message follows the error.
                handleDownloadException(e);
            } finally {
                try {
                    if (inStream != null) inStream.close();
                    if (randomAccessFile != null) randomAccessFile.close();
                    if (conn != null) conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Can run once for each failing thread, so a subscriber may get more than one error; errMsg is
     * the exception message, which may be null.
     */
    private void handleDownloadException(Exception e) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = HANDLER_WHAT_DOWNLOAD_RESOURCE_EXCEPTION;
            msg.sendToTarget();
        }
        if (event != null) {
            event.isSuccess = false;
            event.errMsg = e.getMessage();
            EventBus.getDefault().post(event);
        }

        isNeedStop = true;
    }

}
