/*
 * Shows a car model screen: a banner carousel with page dots, two tab-like buttons of which one is
 * selected at a time, and a list of seven fixed car models drawn by CarDetailModelAdapter. The
 * compare button asks the adapter for the positions it has recorded and sends the matching models
 * to CarCompareActivity under the "dataEntityFilter" extra, the key that screen reads.
 * setCountText shows or hides a count label and is public so code outside this class can drive it.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.BannerPagerAdapter;
import com.briralin.carspiner.adapter.CarDetailModelAdapter;
import com.briralin.carspiner.entity.CarDetailModel;

import java.util.ArrayList;

public class CarDetailModelActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton ibBack;
	private Button btnCompare;
	private ListView myListView;
	private TextView tvCount;
	private CarDetailModelAdapter listAdapter;
	private Button[] btnArray = new Button[2];
	private ScrollView scrollView;
	/**
	 * Tab chosen by the latest click; only the two tab buttons set it before onClick moves the
	 * selection.
	 */
	private int selectedBtnIndex;
	ArrayList<String> data = null;
	ArrayList<CarDetailModel> dataEntity;
	/**
	 * Tab currently shown as selected; starts at 0, so button0 is selected when the screen opens.
	 */
	private int currentBtnIndex = 0;
	private LinearLayout indicatorLayout;
	private ViewPager viewPagerImg;
	private int[] banners = { R.drawable.delete_car_1, R.drawable.delete_car,
			R.drawable.delete_find_banner, R.drawable.delete_car };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_detail_model);
		data = new ArrayList<String>();
		for (int i = 100; i < 112; i++) {
			data.add(String.valueOf(i));
		}
		dataEntity = new ArrayList<CarDetailModel>();
		// Fixed sample models; their list order is the position order that the adapter and the
		// compare step share.
		CarDetailModel entity1 = new CarDetailModel("2.1升 涡轮升压 183马力",
				"2014款  250Li 经济型", "43.56万", "42.56万起");
		CarDetailModel entity2 = new CarDetailModel("2.2升 涡轮升压 184马力",
				"2015款  250Li 典雅型", "43.56万", "42.56万起");
		CarDetailModel entity3 = new CarDetailModel("2.3升 涡轮升压 185马力",
				"2016款  250Li 豪华型", "63.56万", "42.56万起");
		CarDetailModel entity4 = new CarDetailModel("2.4升 涡轮升压 186马力",
				"2012款  250Li 适用型", "43.56万", "42.56万起");
		CarDetailModel entity5 = new CarDetailModel("2.5升 涡轮升压 187马力",
				"2013款  250Li 紧凑型", "83.56万", "72.56万起");
		CarDetailModel entity6 = new CarDetailModel("2.6升 涡轮升压 188马力",
				"2011款  250Li 紧凑型", "99.56万", "82.56万起");
		CarDetailModel entity7 = new CarDetailModel("2.7升 涡轮升压 189马力",
				"2010款  250Li 紧凑型", "183.56万", "172.56万起");
		dataEntity.add(entity1);
		dataEntity.add(entity2);
		dataEntity.add(entity3);
		dataEntity.add(entity4);
		dataEntity.add(entity5);
		dataEntity.add(entity6);
		dataEntity.add(entity7);

		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		btnCompare = (Button) findViewById(R.id.button_compare);
		tvCount = (TextView) findViewById(R.id.textView_count);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 0);
		myListView = (ListView) findViewById(R.id.listView);
		listAdapter = new CarDetailModelAdapter(CarDetailModelActivity.this,
				dataEntity);
		myListView.setAdapter(listAdapter);
		btnArray[0] = (Button) findViewById(R.id.button0);
		btnArray[1] = (Button) findViewById(R.id.button1);
		// Marks the starting tab from currentBtnIndex so the selected button and the index begin
		// in step.
		btnArray[currentBtnIndex].setSelected(true);
		viewPagerImg = (ViewPager) findViewById(R.id.viewPager);
		// Pages come from the same banners array that sizes the dot row, keeping page and dot
		// counts equal.
		viewPagerImg.setAdapter(new BannerPagerAdapter(this, banners));
		setBannerIndicator();
	}

	private void setBannerIndicator() {
		indicatorLayout = (LinearLayout) findViewById(R.id.pageIndicatorLayout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.rightMargin = 5;
		for (int i = 0; i < banners.length; i++) {
			View v = new View(this);
			v.setBackground(getResources().getDrawable(
					R.drawable.selector_car_detail_indicator));
			v.setLayoutParams(params);
			indicatorLayout.addView(v);
		}
		// Page 0's dot starts disabled; the page listener moves this state as pages change.
		indicatorLayout.getChildAt(0).setEnabled(false);
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnCompare.setOnClickListener(this);
		for (Button button : btnArray) {
			button.setOnClickListener(this);
		}
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}

		});

		viewPagerImg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			int prePosition = 0;

			@Override
			public void onPageSelected(int position) {
				// Re-enables the previous dot and disables the new one, e.g. going from page 0 to
				// page 3 leaves only dot 3 disabled.
				indicatorLayout.getChildAt(prePosition).setEnabled(true);
				indicatorLayout.getChildAt(position).setEnabled(false);
				prePosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			// Back and compare return early so the tab selection code below runs only for the two
			// tab buttons.
			return;
		case R.id.button0:
			selectedBtnIndex = 0;
			break;
		case R.id.button1:
			selectedBtnIndex = 1;
			break;
		case R.id.button_compare:
			// Positions come from the adapter, which keeps the marking state for rows.
			ArrayList<Integer> posCount = listAdapter.getPosCount();
			ArrayList<CarDetailModel> dataEntityFilter = new ArrayList<>();
			// Filtered in dataEntity order, so recorded positions 4 and 1 yield models 1 then 4.
			for (int i = 0; i < dataEntity.size(); i++) {
				if (posCount.contains(i)) {
					dataEntityFilter.add(dataEntity.get(i));
				}
			}
			Intent intent = new Intent(CarDetailModelActivity.this,
					CarCompareActivity.class);
			intent.putExtra("dataEntityFilter", dataEntityFilter);
			startActivity(intent);
			return;
		}

		// Clears the old tab before setting the new one; tapping the already selected tab clears
		// and resets the same button, leaving it selected.
		btnArray[currentBtnIndex].setSelected(false);
		btnArray[selectedBtnIndex].setSelected(true);
		currentBtnIndex = selectedBtnIndex;
	}

	public void setCountText(int count) {
		// Zero hides the label entirely; any other value, such as 3, shows it as the text "3".
		if (count != 0) {
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText("" + count);
		} else {
			tvCount.setVisibility(View.GONE);
		}
	}
}
