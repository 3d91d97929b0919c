/*
 * Lets the user pick a service city. initData queues one job for the service-city list and one
 * that turns the stored coordinates into an address whose city is shown as the current location.
 * Tapping a row stores that Area in DataCenter, posts CityChangeEvent and closes the activity.
 */
package com.customer.enjoybeauty.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.customer.enjoybeauty.DataCenter;
import com.customer.enjoybeauty.EnjoyBeautyApplication;
import com.customer.enjoybeauty.R;
import com.customer.enjoybeauty.adapter.CommonAdapter;
import com.customer.enjoybeauty.adapter.ViewHolder;
import com.customer.enjoybeauty.entity.Area;
import com.customer.enjoybeauty.events.CityChangeEvent;
import com.customer.enjoybeauty.events.ParseAddressEvent;
import com.customer.enjoybeauty.events.ServiceCityEvent;
import com.customer.enjoybeauty.jobs.CityListServiceJob;
import com.customer.enjoybeauty.jobs.ParseAddressJob;
import com.customer.enjoybeauty.tools.JobManager;
import com.customer.enjoybeauty.view.MyListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	private static final String TITLE = "选择城市";
	private TextView localCity;
	private MyListView cityList;
	private CommonAdapter<Area> mAdapter = null;
	/**
	 * Given to the adapter and read by the click handler by position, so it is refilled in place
	 * rather than replaced.
	 */
	private List<Area> dataList = new ArrayList<Area>();

	@Override
	protected int initLayout() {
		return R.layout.activity_select_city;
	}

	@Override
	protected void initView() {
		setOnClick(new int[] { R.id.btn_back });
		localCity = findView(R.id.tv_city);
		// 数据
		cityList = findView(R.id.my_listView);
		mAdapter = new CommonAdapter<Area>(this, dataList, R.layout.item_city) {
			@Override
			public void convert(ViewHolder helper, Area item) {
				helper.setText(R.id.tv_item_city, item.getAreaName());
			}
		};
		cityList.setAdapter(mAdapter);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Area area = dataList.get(position);
				DataCenter.getInstance().setCity(area);
				// The city is saved before the event is posted, so listeners reading DataCenter
				// see the new one.
				EventBus.getDefault().post(new CityChangeEvent());
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		setActionTitle(TITLE);
		// 获取服务城市列表
		JobManager.addJob(new CityListServiceJob());
		JobManager.addJob(new ParseAddressJob(EnjoyBeautyApplication.latitude, EnjoyBeautyApplication.longitude, 0));
	}

	public void onEventMainThread(ParseAddressEvent event) {
		// A failed lookup leaves the current-city text unchanged.
		if (event.isSuccess) {
			localCity.setText(event.address.getCity());
		}
	}

	public void onEventMainThread(ServiceCityEvent event) {
		if (event.isSuccess) {
			// Clearing before adding replaces the whole list, so a repeated result never
			// duplicates rows; a failed result keeps the old rows.
			dataList.clear();
			dataList.addAll(event.areaList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		}

	}

}
