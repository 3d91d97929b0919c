/*
 * Shows a popup whose ListView lists album folders, each row with its name, image count and newest
 * image, and passes the tapped folder to a listener that can be set later. The given view must
 * hold the list id_list_dir and becomes the popup's content.
 */
package com.customer.enjoybeauty.tools.photo.album;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;

import java.util.List;

/**
 * The album's folder list (the ListView id_list_dir of the given view); a pick goes to the listener.
 */
public class ListImageDirPopupWindow extends PopupWindow {
    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    private OnImageDirSelected selectedListener;

    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> folders, View convertView) {
        // Focusable, so the popup takes key and touch input while it is shown.
        super(convertView, width, height, true);
        setOutsideTouchable(true);
        // A transparent background, which together with outside touchability lets a touch outside
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        ListView list = (ListView) convertView.findViewById(R.id.id_list_dir);
        list.setAdapter(new CommonAdapter<ImageFloder>(convertView.getContext(), folders, R.layout.album_dir_item) {
            @Override
            public void convert(ViewHolder helper, ImageFloder item) {
                helper.setText(R.id.album_dir_name, item.getName());
                // The count is followed by 张, a counter word for images, e.g. 12张.
                helper.setText(R.id.album_dir_count, item.getCount() + "张");
                // The newest image's local path is turned into a file URI so the image loader can
                // read it.
                ImageLoaderMgr.displayImage(helper.getView(R.id.album_dir_image), "file:///" + item.getFirstImagePath());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so it may be set after construction, and
                // without one taps do nothing. The adapter shows the folders with no header rows,
                // so position indexes the list directly.
                if (selectedListener != null) selectedListener.selected(folders.get(position));
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected listener) {
        selectedListener = listener;
    }
}
