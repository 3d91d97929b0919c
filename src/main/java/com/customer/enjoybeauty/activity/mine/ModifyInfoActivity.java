/*
 * Profile editor: shows the cached user from DataCenter at once, then asks the server for fresh
 * data through GetUserInfoJob. Each row opens a child page for a result; onActivityResult turns
 * the result into an upload job, and the matching success event triggers another GetUserInfoJob
 * whose GetUserInfoEvent redraws the rows. Avatar changes go album, then square crop, then
 * SetHeadImageJob.
 */
package com.customer.enjoybeauty.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.Navigation;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.GetUserInfoEvent;
import com.customer.enjoybeauty.events.SetHeadImageEvent;
import com.customer.enjoybeauty.events.SetUserInfoEvent;
import com.customer.enjoybeauty.jobs.GetUserInfoJob;
import com.customer.enjoybeauty.jobs.SetHeadImageJob;
import com.customer.enjoybeauty.jobs.SetUserInfoJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.tools.photo.album.AlbumActivity;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.CircleImageView;
import com.customer.enjoybeauty.view.CropImageActivity.Crop;

import java.io.File;
import java.util.ArrayList;

/**
 * 修改个人资料：头像、昵称、姓名、性别，每项修改后立即保存
 */
public class ModifyInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes tell onActivityResult which child page returned; the crop result arrives under
     * Crop.REQUEST_CROP instead.
     */
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_NICKNAME = 2;
    private static final int REQUEST_NAME = 3;
    private static final int REQUEST_SEX = 4;

    private CircleImageView headerImg;
    private TextView nicknameTv, nameTv, sexTv;

    @Override
    protected int initLayout() {
        return R.layout.activity_modify_info;
    }

    @Override
    protected void initView() {
        setOnClick(R.id.btn_back, R.id.rl_header, R.id.rl_nickname, R.id.rl_name, R.id.rl_sex);
        headerImg = findView(R.id.img_header);
        nicknameTv = findView(R.id.tv_nickname);
        nameTv = findView(R.id.tv_name);
        sexTv = findView(R.id.tv_sex);
    }

    @Override
    protected void initData() {
        setActionTitle("个人资料");
        // getUserInfo gives null when logged out (user ID 0), leaving the rows empty until the
        // server answers.
        User user = DataCenter.getInstance().getUserInfo();
        if (user != null) {
            showUser(user);
        }
        // Runs even when a cached user was shown, so stale cached values get replaced.
        JobManager.addJob(new GetUserInfoJob());
    }

    private void showUser(User user) {
        ImageLoaderMgr.displayImage(headerImg, user.getHeadImageUrl());
        nicknameTv.setText(user.getNickname());
        nameTv.setText(user.getTrueName());
        sexTv.setText(user.getSex());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_header:
                Navigation.goAlbumPage4Single(this, REQUEST_ALBUM);
                break;
            case R.id.rl_nickname:
                edit(EditActivity.PAGE_TYPE_NICKNAME, nicknameTv, REQUEST_NICKNAME);
                break;
            case R.id.rl_name:
                edit(EditActivity.PAGE_TYPE_NAME, nameTv, REQUEST_NAME);
                break;
            case R.id.rl_sex:
                Intent intent = new Intent(this, SelectorActivity.class);
                intent.putExtra(SelectorActivity.EXTRA_PAGE_TYPE, SelectorActivity.TYPE_SEX);
                intent.putExtra(SelectorActivity.EXTRA_DEFAULT, sexTv.getText().toString());
                startActivityForResult(intent, REQUEST_SEX);
                break;
        }
    }

    private void edit(String pageType, TextView current, int requestCode) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra(EditActivity.EXTRA_PAGE_TYPE, pageType);
        // The current text goes along so the edit page starts from the shown value.
        intent.putExtra(EditActivity.EXTRA_CONTENT, current.getText().toString());
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album picks return a path list and only the first path is cropped; a photo taken from
        // the album page returns a single path under EXTRA_DATA_STR instead, with the TAKE_PHOTO
        // result code.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra(AlbumActivity.EXTRA_DATA_LIST);
            if (paths != null && !paths.isEmpty()) {
                beginCrop(paths.get(0));
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == AlbumActivity.TAKE_PHOTO) {
            beginCrop(data.getStringExtra(AlbumActivity.EXTRA_DATA_STR));
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri uri = Crop.getOutput(data);
            // The loading dialog stays until SetHeadImageEvent arrives and stopLoading runs.
            startLoading(null);
            JobManager.addJob(new SetHeadImageJob(new File(uri.getPath())));
        } else if (resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra(EditActivity.EXTRA_CONTENT);
            // The field name sent to the server follows the request code: REQUEST_NICKNAME gives
            // Nickname, REQUEST_NAME gives TrueName, and any other code, in practice REQUEST_SEX,
            // gives Sex; all three read the new value from EditActivity.EXTRA_CONTENT.
            String field = requestCode == REQUEST_NICKNAME ? "Nickname"
                    : requestCode == REQUEST_NAME ? "TrueName" : "Sex";
            startLoading(null);
            JobManager.addJob(new SetUserInfoJob(field, content));
        }
    }

    private void beginCrop(String path) {
        // Every crop writes to the same cropped.jpg in the cache directory, overwriting the
        // previous one before it is uploaded.
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        new Crop(Uri.fromFile(new File(path))).output(outputUri).asSquare().start(this);
    }

    public void onEventMainThread(SetUserInfoEvent event) {
        stopLoading();
        if (event.isSuccess) {
            // On success the profile is reloaded rather than patched locally, so the rows show
            // what the server stored.
            JobManager.addJob(new GetUserInfoJob());
        } else {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(SetHeadImageEvent event) {
        stopLoading();
        if (event.isSuccess) {
            JobManager.addJob(new GetUserInfoJob());
        } else {
            T.showShort(event.errMsg);
        }
    }

    public void onEventMainThread(GetUserInfoEvent event) {
        if (event.isSuccess) {
            // Failures are ignored here, so the rows keep their last values.
            showUser(event.user);
        }
    }
}
