/*
 * Lets the user pick one value from a short list and returns that value to the activity that
 * opened it. The caller chooses the list with EXTRA_PAGE_TYPE (only TYPE_SEX fills it here) and
 * can pre-check a value with EXTRA_DEFAULT. Tapping a row puts the chosen string under
 * EXTRA_CONTENT, sets RESULT_OK and finishes. The back button finishes without setting a result in
 * this code.
 */
package com.customer.enjoybeauty.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.activity.BaseActivity;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;

import java.util.ArrayList;

public class SelectorActivity extends BaseActivity implements View.OnClickListener {


    public static final String EXTRA_PAGE_TYPE = "pageType";
    public static final String EXTRA_DEFAULT = "default";
    public static final String EXTRA_CONTENT = "content";

    public static final String TYPE_SEX = "sex"; // 性别

    private TextView title;
    private ListView mListView;
    private CommonAdapter<String> mAdapter;
    private ArrayList<String> dataList = new ArrayList<String>();

    private TextView noteTv;
    /**
     * The RadioButton that is checked now; convert records the one matching defaultContent, and a
     * tap unchecks it before checking the new row.
     */
    private RadioButton oldBtn;

    private String defaultContent = "";


    @Override
    protected int initLayout() {
        return R.layout.activity_selector;
    }

    @Override
    protected void initView() {
        setOnClick(R.id.imgbtn_action_back);
        title = findView(R.id.tv_action_title);
        mListView = findView(R.id.listview);
        noteTv = findView(R.id.tv_note);


        // The adapter starts out over an empty dataList; initData fills the list afterwards and
        // notifies the adapter.
        mAdapter = new CommonAdapter<String>(this, dataList, R.layout.item_selector) {

            @Override
            public void convert(ViewHolder helper, String item) {
                RadioButton rbtn = helper.getView(R.id.rb_state);
                // Each time a row view is bound, it is compared with defaultContent, so the
                // preselected value stays checked even in a reused view.
                if (defaultContent.equals(item)) {
                    oldBtn = rbtn;
                    rbtn.setChecked(true);
                } else {
                    rbtn.setChecked(false);
                }
                helper.setText(R.id.tv_title, item);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Unchecks the earlier choice first, so only one radio button shows as checked.
                if (oldBtn != null) {
                    oldBtn.setChecked(false);
                }
                RadioButton rbtn = (RadioButton) view.findViewById(R.id.rb_state);
                rbtn.setChecked(true);
                oldBtn = rbtn;

                // No header views are added to mListView, so position maps straight into dataList.
                String model = dataList.get(position);

                Intent data = new Intent();
                data.putExtra(EXTRA_CONTENT, model);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        String pageType = getIntent().getStringExtra(EXTRA_PAGE_TYPE);
        defaultContent = getIntent().getStringExtra(EXTRA_DEFAULT); // 默认选择的值


        // Any other or missing page type leaves the title unchanged and the list empty.
        if (TYPE_SEX.equals(pageType)) {
            title.setText("性别");
            dataList.add("男");
            dataList.add("女");
        }
        // Needed because the rows were added after the adapter was attached to the ListView.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_action_back:
                finish();
                break;
        }

    }
}
