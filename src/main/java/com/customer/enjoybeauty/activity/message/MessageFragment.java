/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh, load-more on scroll,
 * swipe-to-delete and tap-to-mark-read. Every request goes out as a background job built from the
 * user's ID and token. The results return through onEventMainThread methods that edit dataList,
 * which the adapter draws from. pageIndex and isFinish carry the paging state between requests: a
 * refresh resets to page 1, each successful page moves pageIndex on, and a short page stops
 * further loads. Two refresh layouts swap so that an empty result still offers pull-to-refresh.
 */
package com.customer.enjoybeauty.activity.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseFragment;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.MessageModel;
import com.customer.enjoybeauty.entity.User;
import com.customer.enjoybeauty.events.DeleteMessageEvent;
import com.customer.enjoybeauty.events.GetMessageListEvent;
import com.customer.enjoybeauty.events.MessageBindEvent;
import com.customer.enjoybeauty.jobs.DeleteMessageJob;
import com.customer.enjoybeauty.jobs.GetMessageListJob;
import com.customer.enjoybeauty.jobs.SetMessageReadedJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.tools.image.ImageLoaderMgr;
import com.customer.enjoybeauty.utils.T;
import com.customer.enjoybeauty.view.CircleImageView;
import com.customer.enjoybeauty.view.swipemenuListView.SwipeMenu;
import com.customer.enjoybeauty.view.swipemenuListView.SwipeMenuCreator;
import com.customer.enjoybeauty.view.swipemenuListView.SwipeMenuItem;
import com.customer.enjoybeauty.view.swipemenuListView.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment {
    private static final String TITLE = "消息中心";
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Shown in place of mSwipeRefresh when the list is empty, so pulling down still works.
     */
    private SwipeRefreshLayout mSwipeRefreshEmpty;
    private SwipeMenuListView mListView;
    private CommonAdapter<MessageModel.Message> mAdapter = null;
    /**
     * Position just past the last visible row, updated on every scroll. It equals the adapter
     * count when the last row is on screen.
     */
    private int lastVisibleItem;
    /**
     * Rows are looked up here by position on tap and swipe, and changed here before each
     * notifyDataSetChanged.
     */
    private List<MessageModel.Message> dataList = new ArrayList<>();
    /**
     * Next page to request, counted from 1. It points one past the last page loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Set once a page returns fewer than pageSize items, which stops load-more until a later full
     * page clears it.
     */
    private boolean isFinish = false;

    @Override
    protected int initLayout() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        mSwipeRefresh = findView(R.id.swipe_refresh);
        mSwipeRefreshEmpty = findView(R.id.swipe_refresh_empty);
        mListView = findView(R.id.swipe_list);
        setSwipeRefresh(mSwipeRefresh);
        setSwipeRefresh(mSwipeRefreshEmpty);

        mAdapter = new CommonAdapter<MessageModel.Message>(getActivity(),
                dataList, R.layout.item_message) {
            @Override
            public void convert(ViewHolder helper, MessageModel.Message item) {
                if (item != null) {
                    CircleImageView headerImg = helper.getView(R.id.img_header);
                    String headerUrl = null;
                    try {
                        // ExtData is parsed as JSON for its ImageUrl. On a parse error headerUrl
                        // stays null, and a missing key gives an empty string; in both cases no
                        // image is requested.
                        headerUrl = new JSONObject(item.getExtData()).optString("ImageUrl");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(headerUrl)) {
                        ImageLoaderMgr.displayImage(headerImg, headerUrl);
                    }

                    TextView contentTv = helper.getView(R.id.tv_content);
                    // Status 0 is drawn in black, and any other status in gray.
                    if (item.getStatus() == 0) {
                        contentTv.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        contentTv.setTextColor(getResources().getColor(R.color.gray));
                    }
                    helper.setText(R.id.tv_content, item.getContent());
                    // CreateTime must contain a space between its date and time parts, since
                    // time[1] is read. The two halves are shown on separate lines.
                    String[] time = item.getCreateTime().split(" ");
                    helper.setText(R.id.tv_time, time[0] + "\n" + time[1]);
                }
            }
        };
        mListView.setAdapter(mAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                deleteItem
                        .setBackground(new ColorDrawable(Color.rgb(0xF9,
                                0x3F, 0x25)));
                // set item width
                float scale = getActivity().getResources().getDisplayMetrics().density;
                // Converts 60 dp to pixels and rounds. At density 3.0, 60 * 3 + 0.5 = 180.5, which
                // truncates to 180.
                deleteItem.setWidth((int) (60 * scale + 0.5f));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                MessageModel.Message model = dataList.get(position);
                // The menu has a single item, so index 0 is always delete. The row is removed only
                // when the delete result arrives, not here.
                switch (index) {
                    case 0:
                        User user = DataCenter.getInstance().getUser();
                        Map<String, Object> params = new HashMap<>();
                        params.put("UserID", user.getUserID());
                        params.put("Token", user.getToken());
                        params.put("MessageID", model.getID());
                        JobManager.addJob(new DeleteMessageJob(params));
                        break;
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when scrolling stops with the last row visible. For example,
                // a first visible row of 5 plus 5 visible rows gives 10, which equals a count of
                // 10.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItem == mAdapter.getCount()) {
                    // Skipped once the last page is in, or while a refresh is already showing.
                    // This keeps this path to one load at a time.
                    if (!isFinish && !mSwipeRefresh.isRefreshing()) {
                        mSwipeRefresh.setRefreshing(true);
                        httpGetMessageList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageModel.Message model = dataList.get(position);
                // Every tap marks the message read on the server. Only type 1 also posts a bind
                // event; other types do nothing more.
                JobManager.addJob(new SetMessageReadedJob(model.getID()));
                switch (model.getMsgType()) {
                    case 1://绑定技师
                        EventBus.getDefault().post(new MessageBindEvent(true, null));
                        break;
                }
            }
        });
    }

    private void setSwipeRefresh(SwipeRefreshLayout swipeLayout) {
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull on either layout resets to page 1, so the result replaces the list
                // instead of appending to it.
                pageIndex = 1;
                httpGetMessageList();
            }
        });
    }

    @Override
    protected void initData() {
        setActionTitle(TITLE);
        httpGetMessageList();
    }

    /**
     * Sends the current pageIndex. The counter only moves forward when a successful result comes
     * back.
     */
    private void httpGetMessageList() {
        Map<String, Object> params = new HashMap<>();
        User user = DataCenter.getInstance().getUser();
        params.put("UserID", user.getUserID());
        params.put("Token", user.getToken());
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        JobManager.addJob(new GetMessageListJob(params));
    }

    public void onEventMainThread(DeleteMessageEvent event) {
        if (event.isSuccess) {
            T.showShort("删除成功");
            // The row is found by the deleted message's ID, as rows may have moved since the tap.
            for (MessageModel.Message message : dataList) {
                if (event.messageID.equals(message.getID())) {
                    dataList.remove(message);
                    // Breaking right after the remove stops the for-each from stepping on through
                    // a list that has just changed, which would throw.
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(GetMessageListEvent event) {
        // The base class sees the event first.
        super.onEventMainThread(event);
        if (event.isSuccess) {
            // Page 1 means a fresh load, so the old rows are dropped before the new ones are
            // added.
            if (pageIndex == 1) {
                dataList.clear();
            }
            dataList.addAll(event.messageModel.getData());
            if (dataList.size() == 0) {
                mSwipeRefresh.setVisibility(View.GONE);
                mSwipeRefreshEmpty.setVisibility(View.VISIBLE);
            } else {
                mSwipeRefresh.setVisibility(View.VISIBLE);
                mSwipeRefreshEmpty.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
            pageIndex++;
            // For example, 25 messages arrive as pages of 10, 10 and 5. The third page is short,
            // so isFinish is set and pageIndex ends at 4.
            if (event.messageModel.getData().size() < pageSize) {
                isFinish = true;
            } else {
                isFinish = false;
            }
        } else {
            T.showShort(event.errMsg);
        }
        // Both spinners stop on success and failure alike. This also clears the isRefreshing check
        // that load-more tests.
        mSwipeRefresh.setRefreshing(false);
        mSwipeRefreshEmpty.setRefreshing(false);
    }
}
