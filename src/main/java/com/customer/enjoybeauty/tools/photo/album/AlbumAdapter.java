/*
 * Binds image paths to grid cells for AlbumActivity. The TAKE_CAMERA entry becomes a camera button
 * that starts the capture for the activity's result. Every other cell toggles its path in the
 * adapter's own selection list, which is capped at three, and passes that whole list to the
 * listener after each change. Each bind first resets the cell, then applies the selected look if
 * the path is in the list.
 */
package com.customer.enjoybeauty.tools.photo.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.ImageUtils;
import com.customer.enjoybeauty.utils.T;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlbumAdapter extends CommonAdapter<String> {
    /**
     * A marker entry, not a path; any item equal to this string is drawn and handled as the camera
     * button.
     */
    public static final String TAKE_CAMERA = "TakeCamera";
    /**
     * Checked only when a new image is added; paths passed in through chooseList are not counted
     * against it.
     */
    private static final int MAX_IMAGE_SIZE = 3;
    public List<String> mSelectedImage = new LinkedList<>();
    private Activity mContext;

    public AlbumAdapter(Activity context, List<String> mDatas, int itemLayoutId, ArrayList<String> chooseList) {
        super(context, mDatas, itemLayoutId);
        mContext = context;
        if (chooseList != null) {
            mSelectedImage.addAll(chooseList);
        }
    }

    @Override
    public void convert(ViewHolder helper, final String item) {
        // 设置no_pic
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final ImageView mSelect = helper.getView(R.id.id_item_select);
        // The cell is reset to the placeholder and the unselected mark first, so a reused view
        // does not keep another item's state.
        mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.draw_gray));
        mSelect.setImageResource(R.drawable.tools_album_radio_button_unselected);
        if (item.equals(TAKE_CAMERA)) {
            mImageView.setTag(TAKE_CAMERA);
            mImageView.setImageResource(R.drawable.tools_album_photograph_selctor);
            mSelect.setVisibility(View.GONE);
        } else {
            mSelect.setVisibility(View.VISIBLE);
            ImageLoaderMgr.displayImage(mImageView, "file:///" + item);
        }
        mImageView.setColorFilter(null);

        // 设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            // 选择，则将图片变暗，反之则反之
            @Override
            public void onClick(View v) {
                if (item.equals(TAKE_CAMERA)) {
                    Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Stored in the static field before the camera starts, because
                    // AlbumActivity.onActivityResult reads it from there.
                    AlbumActivity.imageFileUri = ImageUtils.getOutputMediaFileUri(202);
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, AlbumActivity.imageFileUri);                                  // 拍照结果写入imageFileUri
                    mContext.startActivityForResult(getImageByCamera, AlbumActivity.TAKE_PHOTO);
                } else {
                    // A tap toggles the path: one already selected is removed and its dimming
                    // cleared; otherwise it is added if there is room.
                    if (mSelectedImage.contains(item)) {
                        mSelectedImage.remove(item);
                        mSelect.setImageResource(R.drawable.tools_album_radio_button_unselected);
                        mImageView.setColorFilter(null);
                    } else {
                        // With three already selected, tapping a fourth only shows the notice and
                        // returns, and the listener is not called.
                        if (mSelectedImage.size() >= MAX_IMAGE_SIZE) {
                            T.showShort("最多可以选择" + MAX_IMAGE_SIZE + "张图片");
                            return;
                        }
                        mSelectedImage.add(item);
                        mSelect.setImageResource(R.drawable.tools_album_radio_button_selected);
                        mImageView.setColorFilter(Color.parseColor("#77000000"));
                    }
                    if (selectedListener != null) {
                        // The adapter's own list is passed; AlbumActivity copies it rather than
                        // keeping it.
                        selectedListener.selectedChange(mSelectedImage);
                    }
                }
            }
        });
        // 设置选择框的image资源
        if (mSelectedImage.contains(item)) {
            mSelect.setImageResource(R.drawable.tools_album_radio_button_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    /**
     * May stay null; taps still toggle the selection but nobody is told.
     */
    private IImageSelectedListener selectedListener;

    public void setSelectedListener(IImageSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface IImageSelectedListener {
        void selectedChange(List<String> mData);
    }
}
