/*
 * Shows an app update prompt built from a VersionLog, with a title, a release day, a numbered
 * change log, and cancel and confirm buttons. For version type 2 the dialog can't be dismissed by
 * back or an outside touch, and cancelling posts an ExitEvent. Confirming with that type downloads
 * in the foreground: the dialog registers on EventBus and tracks progress in onEventMainThread
 * until it opens the installer. Other types dismiss at once and hand the download to the
 * background. Before any download, confirm checks that the target path (cache directory plus
 * package name) resolves inside the cache directory.
 */
package com.customer.enjoybeauty.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.entity.VersionLog;
import com.customer.enjoybeauty.events.DownloadEvent;
import com.customer.enjoybeauty.events.ExitEvent;
import com.customer.enjoybeauty.utils.MulitThreadDownloadHelper;
import com.customer.enjoybeauty.utils.StorageUtil;
import com.customer.enjoybeauty.utils.T;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;

public class UpdateDialog extends Dialog{
    private VersionLog vl;
    private View btnOk;
    private View btnCancel;
    private String filePath;

    private ProgressBar progressBar;
    /**
     * This is the progress bar scale; download progress of 0 to 100 is stretched to 0 to 1000.
     */
    private int max = 1000;
    private Context context;
    public UpdateDialog(Context context, VersionLog vl) {
        super(context, R.style.CustomerDialogTheme);
        this.vl = vl;
        this.context = context;

        // Version type 2 blocks back-press and outside-touch dismissal, so only the buttons close
        // the dialog.
        if (vl.getVersionType() == 2) {
            this.setCancelable(false);
            this.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_layout);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvLog = (TextView) findViewById(R.id.tv_update_log);
        TextView tvReleaseDate = (TextView) findViewById(R.id.tv_release_date);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        //设置更新标题：应用名称＋版本号＋诚邀您体验
        String appName = context.getResources().getString(R.string.app_name);
        String title = String.format("%s%s诚邀您体验", appName, vl.getVersionName());
        tvTitle.setText(title);

        // Keeps the text before the last space, so "day time" becomes "day"; a release date with
        // no space makes substring get -1 and throw.
        String date = vl.getReleaseDate().substring(0, vl.getReleaseDate().lastIndexOf(" "));
        String releaseDate = String.format("欢迎使用%s最新版", date);
        tvReleaseDate.setText(releaseDate);


        if (!TextUtils.isEmpty(vl.getChangeLog())) {
            String changeLog;
            if (vl.getChangeLog().contains("|")) {
                // split takes a regex, hence the escaped bar. "a|b" becomes "1.a\r\n2.b", and
                // split drops trailing empty pieces.
                String[] logs = vl.getChangeLog().split("\\|");

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < logs.length; i++) {
                    sb.append(i + 1).append(".").append(logs[i]);
                    if (i < logs.length - 1) {
                        sb.append("\r\n");
                    }
                }

                changeLog = sb.toString();
            } else {
                changeLog = vl.getChangeLog();
            }
            tvLog.setText(changeLog);
        }

        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // The ExitEvent is posted after dismissing, and only for version type 2.
                if (vl.getVersionType() == 2) {
                    EventBus.getDefault().post(new ExitEvent());
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = StorageUtil.getCacheDirectory(context) + "/" + vl.getPackageName();
                // A path that resolves outside the cache directory makes the tap do nothing,
                // leaving both buttons enabled.
                if (!isInsideCacheDir(path)) {
                    return;
                }

                // Disabling both buttons keeps a second download from starting while one runs;
                // onEventMainThread re-enables them on failure.
                btnOk.setEnabled(false);
                btnCancel.setEnabled(false);

                filePath = path;

                DownloadEvent event = new DownloadEvent(false, null, 0, filePath);

                if (vl.getVersionType() == 2) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(max);
                    progressBar.setProgress(0);
                    // a retry after a failed download must not register twice
                    if (!EventBus.getDefault().isRegistered(UpdateDialog.this)) {
                        EventBus.getDefault().register(UpdateDialog.this);
                    }
                    new MulitThreadDownloadHelper(event, vl.getDownloadUrl(), filePath).startDownload();
                } else {
                    dismiss();
                    // This branch dismisses before starting and never registers, so no progress
                    // events reach this dialog.
                    event.isBackgroundDownload = true;
                    new MulitThreadDownloadHelper(event, vl.getDownloadUrl(), filePath).startDownload();
                }
            }
        });
    }

    private boolean isInsideCacheDir(String path) {
        try {
            // Canonical paths resolve ".." segments and symbolic links before the comparison.
            String base = new File(String.valueOf(StorageUtil.getCacheDirectory(context))).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Appending the separator makes a sibling such as "cache2" fail against the base
            // "cache"; the base directory itself also fails.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * EventBus calls a method with this name on the main thread, so the views can be touched
     * directly; only the foreground branch registers for it.
     */
    public void onEventMainThread(DownloadEvent event) {
        if (event.isSuccess) {
            // 50 percent maps to 500 of 1000, and only 100 percent reaches 1000 and finishes.
            int progress = (int) (event.progress / 100f * max);
            progressBar.setProgress(progress);

            if (progress == max) {
                // Unregistering before dismissing stops later events from reaching a closed
                // dialog.
                EventBus.getDefault().unregister(this);
                dismiss();
                Navigation.goInstallPage(context, filePath);
            }
        } else {
            // After a failure the dialog stays registered, so a retry keeps receiving progress.
            T.showShort(event.errMsg);
            btnOk.setEnabled(true);
            btnCancel.setEnabled(true);
        }
    }
}
