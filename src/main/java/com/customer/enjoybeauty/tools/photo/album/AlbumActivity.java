/*
 * Lets the user pick up to three images from the device's media store, or take a new photo, and
 * hands the chosen paths back to the calling activity. initData reads the intent extras and
 * attaches an AlbumAdapter over mAdatperImgs. It then starts getImages, which scans on a worker
 * thread, fills totleImgs and mImageFloders, and messages mHandler. The handler then fills the
 * grid and builds the folder popup on the UI thread. The adapter reports selection changes through
 * selectedChange. Submit, single mode or the camera result then set the result and finish.
 */
package com.customer.enjoybeauty.tools.photo.album;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.utils.ImageUtils;
import com.customer.enjoybeauty.utils.T;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class AlbumActivity extends BaseActivity implements ListImageDirPopupWindow.OnImageDirSelected, AlbumAdapter.IImageSelectedListener, View.OnClickListener {
    /**
     * Used both as the camera request code and, in onActivityResult, as the result code sent back
     * to the caller.
     */
    public static final int TAKE_PHOTO = 300;
    public static final String EXTRA_DATA_STR = "dataString";
    public static final String EXTRA_DATA_LIST = "dataList";
    public static final String EXTRA_ISPUBLISH = "isGotoPublish";
    public static final String EXTRA_SINGLE = "single";

    /**
     * Shared with AlbumAdapter, which sets it just before starting the camera; onActivityResult
     * reads it once the photo is taken.
     */
    public static Uri imageFileUri = null;
    private ProgressDialog mProgressDialog;
    /**
     * The same list instance is given to the adapter, so it is only ever refilled in place and
     * followed by notifyDataSetChanged.
     */
    private List<String> mAdatperImgs = new ArrayList<>();

    private GridView mGirdView;
    private AlbumAdapter mAdapter;
    private List<String> totleImgs = new ArrayList<>();   // 所有图片的路径
    /**
     * Index 0 holds the total folder and each later entry one distinct directory; the popup
     * receives this same list instance.
     */
    private List<ImageFloder> mImageFloders = new ArrayList<>();
    /**
     * The activity's copy of the selection; the adapter keeps its own list and each change is
     * copied back in selectedChange.
     */
    private ArrayList<String> mSelectedImages = new ArrayList<>();
    private RelativeLayout mBottomLy;
    private Button okButton;
    private TextView mChooseDir;
    private TextView mChooseCount;
    private int mScreenHeight = 0;
    private boolean isGotoPublish = false;
    private boolean isSingle = false;

    private ListImageDirPopupWindow mListImageDirPopupWindow;

    /**
     * Built while the activity is constructed, so handleMessage runs on the UI thread; msg.what is
     * never read, and the scan thread is the only sender.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // mProgressDialog is shown in getImages before the worker starts, so it is set by the
            // time this message arrives.
            mProgressDialog.dismiss();
            // 为View绑定数据
            data2View();
            // 初始化展示文件夹的popupWindw
            initListDirPopupWindw();
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.tools_album_activity;
    }

    @Override
    protected void initView() {
        setActionTitle("图片");
        setOnClick(new int[]{
                R.id.imgbtn_action_back,
                R.id.btn_submit,
                R.id.id_choose_dir,
                R.id.tv_selected_count,
        });
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        okButton = findView(R.id.btn_submit);
        mBottomLy = findView(R.id.id_bottom_ly);
        mGirdView = findView(R.id.id_gridView);
        mChooseDir = findView(R.id.id_choose_dir);
        mChooseCount = findView(R.id.tv_selected_count);
    }

    @Override
    protected void initData() {
        // Neither flag is required; both default to false, which means multi-select returning its
        // result through submit.
        isGotoPublish = getIntent().getBooleanExtra(EXTRA_ISPUBLISH, false);
        isSingle = getIntent().getBooleanExtra(EXTRA_SINGLE, false);
        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_DATA_LIST);
        if (list != null) {
            // Paths chosen earlier are preselected; changeButtonText needs okButton and
            // mChooseCount already looked up in initView.
            mSelectedImages.addAll(list);
            changeButtonText();
        }
        mAdapter = new AlbumAdapter(this, mAdatperImgs, R.layout.tools_album_item, mSelectedImages);
        mAdapter.setSelectedListener(this);
        mGirdView.setAdapter(mAdapter);
        // Runs last so the adapter exists when the scan's handler calls data2View.
        getImages();
    }

    @Override
    public void onClick(View view) {
        // tv_selected_count is registered for clicks but falls to default, so tapping it does
        // nothing here.
        switch (view.getId()) {
            case R.id.imgbtn_action_back:
                finish();
                break;
            case R.id.id_choose_dir:
                // The popup is assigned when there is no storage to scan, or after the scan has
                // finished and the handler has run.
                mListImageDirPopupWindow.setAnimationStyle(R.style.tools_album_anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);
                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // The window is dimmed while the popup is open; the popup's onDismiss listener
                // sets alpha back to 1.
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
                break;

            case R.id.btn_submit:
                // In single mode submit does nothing, because selectedChange already returns the
                // first pick.
                if (!isSingle) {
                    // In publish mode the activity finishes without setting any result.
                    if (!isGotoPublish) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList(EXTRA_DATA_LIST, mSelectedImages);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中，完成所有图片的扫描
     */
    private void getImages() {
        // 判断手机SD卡是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            T.showShort("暂无外部存储");
            // The popup is still built, over an empty folder list, so choosing a folder later
            // finds it set; the grid stays empty.
            initListDirPopupWindw();
            return;
        }
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Local to this thread; it only records which directories already have an entry.
                HashSet<String> mDirPaths = new HashSet<>();
                ImageFloder totleFloder = new ImageFloder();
                totleFloder.setName("所有图片");
                // The shared lists are refilled here on the worker thread; the UI thread reads
                // them only after the handler message.
                totleImgs.clear();
                mImageFloders.clear();
                mImageFloders.add(totleFloder);

                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = AlbumActivity.this.getContentResolver();
                // Rows come sorted by modification time, oldest first; reading from the last row
                // backwards puts the newest image first in totleImgs.
                Cursor mCursor = mContentResolver.query(mImageUri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
                try {
                    if (mCursor.moveToLast()) {
                        do {
                            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            // A row without a file path is no image to show.
                            if (path == null) {
                                continue;
                            }
                            totleImgs.add(path);
                            if (firstImage == null) {
                                firstImage = path;
                                // The newest image becomes the cover of the total folder.
                                totleFloder.setFirstImagePath(firstImage);
                            }
                            // 获取该图片的父路径名
                            File parentFile = new File(path).getParentFile();
                            if (parentFile == null) {
                                continue;
                            }
                            String dirPath = parentFile.getAbsolutePath();
                            ImageFloder imageFloder;
                            // 利用一个HashSet防止多次扫描同一个文件夹
                            if (mDirPaths.contains(dirPath)) {
                                continue;
                            } else {
                                mDirPaths.add(dirPath);
                                // 初始化imageFloder
                                imageFloder = new ImageFloder();
                                imageFloder.setDir(dirPath);
                                imageFloder.setFirstImagePath(path);
                            }
                            int picSize = 0;
                            // The count comes from listing the directory on disk by file
                            // extension, not from cursor rows, so it can differ from how many rows
                            // point into it.
                            String[] list = parentFile.list(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String filename) {
                                    // The extension test is case-sensitive, so a file ending in
                                    // ".JPG" is not counted.
                                    if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg") || filename.endsWith(".gif") || filename.endsWith(".bmp")) {
                                        return true;
                                    }
                                    return false;
                                }
                            });

                            // list() returns null when the directory cannot be read; such a folder
                            // gets count 0.
                            if (list == null) {
                                picSize = 0;
                            } else {
                                picSize = list.length;
                            }
                            imageFloder.setCount(picSize);
                            // The total is the sum of the folder counts; for example, folders
                            // holding 5 and 3 matching files give a total of 8.
                            totleFloder.setCount(totleFloder.getCount() + picSize);
                            mImageFloders.add(imageFloder);
                        } while (mCursor.moveToPrevious());
                    }
                } catch (Exception e) {
                    // A failing row ends the scan; what was read so far is still shown.
                } finally {
                    mCursor.close();
                }
                // Sorts by count, highest first. The total folder's count is a sum of non-negative
                // counts, so no folder has more. Collections.sort is stable, and the total folder
                // was added first, so it stays at index 0.
                Collections.sort(mImageFloders, new Comparator<ImageFloder>() {
                    @Override
                    public int compare(ImageFloder lhs, ImageFloder rhs) {
                        return lhs.getCount() < rhs.getCount() ? 1 : lhs.getCount() > rhs.getCount() ? -1 : 0;
                    }
                });
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();
    }

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // With no images the grid is left unchanged, so even the camera tile is not shown.
        if (totleImgs.size() == 0) {
            T.showShort("没有图片");
            return;
        }
        mAdatperImgs.clear();
        // The camera tile always comes first in the "all images" view; the adapter draws this
        // entry as a button rather than as a photo.
        mAdatperImgs.add(AlbumAdapter.TAKE_CAMERA);
        mAdatperImgs.addAll(totleImgs);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // The popup is 70% of the screen's height; on a 1920-pixel-high screen that is (int)(1920
        // × 0.7) = 1344.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImageFloders,
                LayoutInflater.from(getApplicationContext()).inflate(R.layout.tools_album, null));
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复背景亮度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    @Override
    public void selectedChange(List<String> selectedImages) {
        // The adapter's list is copied, not kept, so later adapter changes reach the activity only
        // through this callback.
        mSelectedImages.clear();
        mSelectedImages.addAll(selectedImages);
        changeButtonText();
        // In single mode any change, the first tap included, returns the current selection at once
        // and closes the activity.
        if (isSingle) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(EXTRA_DATA_LIST, mSelectedImages);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void changeButtonText() {
        // For two selected images both labels end in "(2)"; at zero, the preview label is greyed
        // and cannot be clicked.
        int size = mSelectedImages.size();
        mChooseCount.setText("预览(" + size + ")");
        okButton.setText("完成(" + size + ")");
        if (size == 0) {
            mChooseCount.setTextColor(getResources().getColor(R.color.gray));
            mChooseCount.setEnabled(false);
            mChooseCount.setClickable(false);
        } else {
            mChooseCount.setTextColor(getResources().getColor(R.color.white));
            mChooseCount.setEnabled(true);
            mChooseCount.setClickable(true);
        }
    }

    /**
     * Walks a directory recursively: matching image files are added with their full path and
     * subfolders are searched in turn. An unreadable directory gives an empty list, and the order
     * is whatever File.list returns.
     */
    private ArrayList<String> getAllImg4Dir(String path) {
        ArrayList<String> allImgs = new ArrayList<>();
        File file = new File(path);
        String[] files = file.list(imgFilter);
        if (files == null) {
            return allImgs;
        }
        List<String> dirs = Arrays.asList(files);
        for (String tmp : dirs) {
            String tmpPath = path + File.separator + tmp;
            // The filter lets both image files and folders through, so each name is checked again
            // to tell which it is.
            if (new File(tmpPath).isFile()) {
                allImgs.add(tmpPath);
            } else {
                allImgs.addAll(getAllImg4Dir(tmpPath));
            }
        }
        return allImgs;
    }

    @Override
    public void selected(ImageFloder floder) {
        mAdatperImgs.clear();
        // The total folder is recognised by the name getImages gave it, since it has no directory;
        // only this view gets the camera tile.
        if (floder.getName().equals("所有图片")) {
            mAdatperImgs.add(AlbumAdapter.TAKE_CAMERA);
            mAdatperImgs.addAll(totleImgs);
        } else {
            // A single folder is read from disk, so images in its subfolders are shown as well,
            // not only rows from the media store.
            mAdatperImgs.addAll(getAllImg4Dir(floder.getDir()));
        }
        mAdapter.notifyDataSetChanged();
        mChooseDir.setText(floder.getName());
        // Dismissing also runs the popup's onDismiss listener, which brightens the window again.
        mListImageDirPopupWindow.dismiss();
    }

    /**
     * Accepts fewer extensions than the scan's count filter, which also takes ".gif" and ".bmp",
     * so a folder's grid can show fewer images than its count.
     */
    FilenameFilter imgFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // dir is the directory being listed. A file passes when it is an image; a folder when
            // its name does not start with ".".
            if (new File(dir, filename).isFile()) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg")) {
                    return true;
                }
            } else {
                if (filename.startsWith(".")) {
                    return false;
                } else {
                    return true;
                }
            }
            // Reached only by a file whose extension did not match.
            return false;
        }
    };

    /**
     * imageFileUri is kept in the saved state too, as the static field is lost when the process is
     * ended while the camera app is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "imageFileUri"; onRestoreInstanceState reads it back under the same
        // key.
        outState.putParcelable("imageFileUri", imageFileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageFileUri = savedInstanceState.getParcelable("imageFileUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照返回
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                // Each step depends on the one before it; an exception from any of them is caught,
                // and the code still goes on to return a result and finish.
                Bitmap uploadBitmap = ImageUtils.createThumbnailBitmap(this, imageFileUri, 512);
                // From here on, imageFileUri holds whatever WriteImageToLocal returned, and the
                // compress and scan steps use that.
                imageFileUri = ImageUtils.WriteImageToLocal(imageFileUri.getPath(), uploadBitmap);
                uploadBitmap.recycle();
                ImageUtils.CompressImage(imageFileUri.getPath(), 640, 480);
                ImageUtils.saveToScanFile(this, imageFileUri);
            } catch (Exception e) {
            }
            // In publish mode no result is set and imageFileUri keeps its value.
            if (!isGotoPublish) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATA_STR, imageFileUri.getPath());
                // The caller gets TAKE_PHOTO as the result code, not RESULT_OK, with the photo's
                // path under EXTRA_DATA_STR.
                setResult(TAKE_PHOTO, intent);
                imageFileUri = null;
            }
            finish();
        }
    }
}
