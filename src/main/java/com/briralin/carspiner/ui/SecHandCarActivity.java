/*
 * Shows four ListViews as pages of a ViewPager, with four buttons above that act as tabs, every
 * list filled from the same twelve placeholder strings. Tapping a button moves the pager to that
 * page, and swiping marks the matching button. Both paths move the selected state from the button
 * at currentBtnIndex to the one at selectedBtnIndex. Only the first list opens CarDetailActivity
 * when a row is tapped.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;

import java.util.ArrayList;

public class SecHandCarActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibBack;

	/**
	 * Built in code rather than from the layout; they become pages 0 to 3 in this order.
	 */
	ListView v1, v2, v3, v4;
	private ViewPager viewPager;
	private ArrayList<ListView> lvViews;
	/**
	 * Button i stands for pager page i, for i from 0 to 3.
	 */
	private Button[] btnArray = new Button[4];
	/**
	 * Index of the button shown as selected; starts at 0 to match the pager's first page.
	 */
	private int currentBtnIndex = 0;
	private int selectedBtnIndex;
	ArrayList<String> data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sec_hand_car);
		data = new ArrayList<String>();
		// 假数据
		for (int i = 100; i < 112; i++) {
			data.add(String.valueOf(i));
		}
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		// 初始化滑动布局
		v1 = new ListView(this);
		v2 = new ListView(this);
		v3 = new ListView(this);
		v4 = new ListView(this);
		// 初始化界面
		v1.setAdapter(new CommonAdapter<String>(this, data, R.layout.adapter_listview_sec_hand_car) {

			@Override
			public void convert(ViewHolder holder, String t) {
				holder.setText(R.id.textView_carType, t);
			}
		});
		v2.setAdapter(new CommonAdapter<String>(this, data, R.layout.adapter_listview_sec_hand_car) {

			@Override
			public void convert(ViewHolder holder, String t) {
				holder.setText(R.id.textView_carType, t);
			}
		});
		v3.setAdapter(new CommonAdapter<String>(this, data, R.layout.adapter_listview_sec_hand_car) {

			@Override
			public void convert(ViewHolder holder, String t) {
				holder.setText(R.id.textView_carType, t);
			}
		});
		v4.setAdapter(new CommonAdapter<String>(this, data, R.layout.adapter_listview_sec_hand_car) {

			@Override
			public void convert(ViewHolder holder, String t) {
				holder.setText(R.id.textView_carType, t);
			}
		});

		// 填充ViewPager所需的集合
		lvViews = new ArrayList<ListView>();
		lvViews.add(v1);
		lvViews.add(v2);
		lvViews.add(v3);
		lvViews.add(v4);

		btnArray[0] = (Button) findViewById(R.id.button0);
		btnArray[1] = (Button) findViewById(R.id.button1);
		btnArray[2] = (Button) findViewById(R.id.button2);
		btnArray[3] = (Button) findViewById(R.id.button3);
		// Marks button0 before the pager is set up, matching page 0 that it opens on.
		btnArray[currentBtnIndex].setSelected(true);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		for (Button button : btnArray) {
			button.setOnClickListener(this);
		}
		// Only v1 gets an item listener; rows in v2 to v4 do nothing when tapped.
		v1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SecHandCarActivity.this, CarDetailActivity.class);
				startActivity(intent);
			}
		});
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			this.finish();
			// return rather than break, so a back tap skips the pager and button update below.
			return;
		case R.id.button0:
			selectedBtnIndex = 0;
			break;
		case R.id.button1:
			selectedBtnIndex = 1;
			break;
		case R.id.button2:
			selectedBtnIndex = 2;
			break;
		case R.id.button3:
			selectedBtnIndex = 3;
			break;
		// An unknown id keeps the last selectedBtnIndex, so the lines below reselect the same page
		// and button.
		default:
			break;
		}

		viewPager.setCurrentItem(selectedBtnIndex);
		// Deselecting before selecting means that when both indexes are equal, as after
		// onPageSelected has already moved currentBtnIndex, the button still ends selected.
		// Example: on page 0, tapping button2 moves the pager to 2, clears button0, marks button2
		// and stores 2.
		btnArray[currentBtnIndex].setSelected(false);
		btnArray[selectedBtnIndex].setSelected(true);
		currentBtnIndex = selectedBtnIndex;
	}

	// 定义通常ViewPager适配器
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Always 4, the lists added in initViews.
			return lvViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ListView itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page reuses its single ListView; destroyItem takes it out of the container, so
			// a later call can add the same instance back.
			container.addView(lvViews.get(position));
			return lvViews.get(position);
		}
	}

	// 自定义ViewPager页面切换监听器
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// The pager has four pages, so only 0 to 3 arrive; the default branch would keep the
			// previous index.
			switch (position) {
			case 0:
				selectedBtnIndex = 0;
				break;
			case 1:
				selectedBtnIndex = 1;
				break;
			case 2:
				selectedBtnIndex = 2;
				break;
			case 3:
				selectedBtnIndex = 3;
				break;
			default:
				break;
			}

			btnArray[currentBtnIndex].setSelected(false);
			btnArray[selectedBtnIndex].setSelected(true);
			currentBtnIndex = selectedBtnIndex;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
