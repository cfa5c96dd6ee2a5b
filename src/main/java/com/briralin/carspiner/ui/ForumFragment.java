/*
 * Hosts a four-page forum screen in which a row of four buttons and a ViewPager stay in step, plus
 * a menu button that opens a popup offering three ways to post. Button clicks go through
 * setSelectedFragment, which moves the pager, and the pager's onPageSelected is the one place that
 * records the new page in currentFragmentIndex, so both paths end on a single highlighted button.
 * Popup items 0 and 1 start a posting screen directly, while item 2 opens the system gallery and
 * waits in onActivityResult. A receiver registered in onCreateView and unregistered in onDestroy
 * lets a "selectedForumQuestionFragment" broadcast switch the host activity's tab and this pager
 * to page 1.
 */
package com.briralin.carspiner.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.PostAskActivity;
import com.briralin.carspiner.R;

import java.util.ArrayList;

/**
 * 茶余茶谈页面
 */
public class ForumFragment extends Fragment implements View.OnClickListener {
	// 定义Button数组
	private Button[] btnArray = new Button[4];
	// 定义Fragment数组
	private Fragment[] fragmentArray = new Fragment[4];
	/**
	 * Pager holding the four child fragments, in the same order as the buttons in btnArray.
	 */
	private ViewPager vp;
	private View view;
	/** 记录当前Fragment的索引值 */
	private int currentFragmentIndex = 0;
	/** 记录选择了那个Fragment的索引值 */
	private int selectedFragmentIndex;
	// 弹出菜单
	private ListPopupWindow popupMenu;
	// 弹出菜单的按钮
	private ImageButton ibMenu;
	// 弹出菜单背后遮罩层
	private ImageView ivBackground;
	/**
	 * Page list read by MyPagerAdapter; list index equals page index and button index.
	 */
	private ArrayList<Fragment> fragments;
	private MyPagerAdapter adapt;
	private ForumForumFragment forumForumFragment;
	private ForumQuestionFragment forumQuestionFragment;
	private ForumBeautyImgFragment forumBeautyImgFragment;
	private ForumPeopleFragment forumPeopleFragment;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that registerBroad registered.
	 */
	private MyBroadcastReceiver br;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_CANCELED is treated as a picked image, so data is expected
		// to be non-null here.
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 matches the gallery pick started from popup item 2; the picked picture
		// opens PostActivity, already in its picture grid.
		if (requestCode == 200 && resultCode != Activity.RESULT_CANCELED) {
			startActivity(new Intent(getActivity(), PostActivity.class).setData(data.getData()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_forum, null);
		// 初始化Views
		initViews();
		// 设置监听
		setListener();
		// 注册广播
		registerBroad();
		return view;
	}

	private void registerBroad() {
		// Only broadcasts with exactly this action string reach MyBroadcastReceiver.
		IntentFilter filter = new IntentFilter("selectedForumQuestionFragment");
		br = new MyBroadcastReceiver();
		getActivity().registerReceiver(br, filter);
	}

	// 初始化组件Views
	private void initViews() {
		vp = (ViewPager) view.findViewById(R.id.viewPager);
		ibMenu = (ImageButton) view.findViewById(R.id.imageButton_menu);
		// 弹出菜单背后遮罩层
		ivBackground = (ImageView) view.findViewById(R.id.overlay);

		// The four pages are created once per view creation and handed to the pager through the
		// fragments list, not looked up by tag.
		forumForumFragment = new ForumForumFragment();
		forumQuestionFragment = new ForumQuestionFragment();
		forumBeautyImgFragment = new ForumBeautyImgFragment();
		forumPeopleFragment = new ForumPeopleFragment();
		
		fragments = new ArrayList<Fragment>();
		fragments.add(forumForumFragment);
		fragments.add(forumQuestionFragment);
		fragments.add(forumBeautyImgFragment);
		fragments.add(forumPeopleFragment);
		
		// The child fragment manager is used because the pages are nested inside this fragment.
		adapt = new MyPagerAdapter(getChildFragmentManager());
		vp.setAdapter(adapt);
		
		btnArray[0] = (Button) view.findViewById(R.id.buttonOne);
		btnArray[1] = (Button) view.findViewById(R.id.buttonTwo);
		btnArray[2] = (Button) view.findViewById(R.id.buttonThree);
		btnArray[3] = (Button) view.findViewById(R.id.buttonFour);
		// 设置默认按钮为选中状态
		btnArray[currentFragmentIndex].setSelected(true);

		popupMenu = new ListPopupWindow(getActivity());
		popupMenu.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.popu_menu_background));
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in physical pixels, e.g. 1080 on a 1080-pixel-wide screen, which gives a popup 360
		// pixels wide below.
		int screenWidth = dm.widthPixels;
		// 设置Popu的宽为屏幕宽度三分之一
		int layoutWidth = screenWidth / 3;
		popupMenu.setWidth(layoutWidth);
		// 设置自适应高度
		popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置数据来源
		popupMenu.setAdapter(new popupAdapter());
	}

	// 设置监听
	private void setListener() {
		ibMenu.setOnClickListener(this);
		ivBackground.setOnClickListener(this);
		// 发帖菜单Item点击监听
		popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 only set a target class and fall through to the shared
				// startActivity below; position 2 builds a pick intent instead.
				Intent intent = new Intent();
				switch (position) {
				case 0:
					intent.setClass(getActivity(), PostActivity.class);
					break;
				case 1:
					intent.setClass(getActivity(), PostAskActivity.class);
					break;
				case 2:
					intent.setAction(Intent.ACTION_PICK);
					// 打开系统相册
					intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// 等待回调
					startActivityForResult(intent, 200);

					// Item 2 does its own cleanup and returns early so the pick intent is not also
					// sent through startActivity below.
					ivBackground.setVisibility(View.GONE);
					popupMenu.dismiss();
					return;
				default:
					break;
				}

				startActivity(intent);

				// The overlay and the popup are both closed after leaving for a posting screen.
				ivBackground.setVisibility(View.GONE);
				popupMenu.dismiss();
			}
		});
		View.OnClickListener btnListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id outside the four buttons keeps the previous selectedFragmentIndex, so that
				// page is simply re-selected.
				switch (v.getId()) {
				case R.id.buttonOne:
					selectedFragmentIndex = 0;
					break;
				case R.id.buttonTwo:
					selectedFragmentIndex = 1;
					break;
				case R.id.buttonThree:
					selectedFragmentIndex = 2;
					break;
				case R.id.buttonFour:
					selectedFragmentIndex = 3;
					break;
				default:
					break;
				}
				setSelectedFragment(selectedFragmentIndex);
			}
		};

		// One shared listener serves all four buttons and tells them apart by view id.
		for (Button btn : btnArray) {
			btn.setOnClickListener(btnListener);
		}

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The button highlight moves from the previously recorded page to the new one,
				// then the new page becomes current, e.g. swiping from 0 to 2 unselects button 0,
				// selects button 2 and stores 2.
				selectedFragmentIndex = position;
				btnArray[currentFragmentIndex].setSelected(false);
				btnArray[selectedFragmentIndex].setSelected(true);
				currentFragmentIndex = selectedFragmentIndex;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
	}

	/** 设置选中哪个Fragment */
	public void setSelectedFragment(int selectedFragmentIndex) {
		// Indexes other than 0 to 3 are stored but change nothing visible. currentFragmentIndex is
		// left for onPageSelected to update once the pager actually changes page; choosing the
		// page already shown unselects and reselects the same button.
		this.selectedFragmentIndex = selectedFragmentIndex;
		if (this.selectedFragmentIndex == 0) {
			btnArray[currentFragmentIndex].setSelected(false);
			btnArray[selectedFragmentIndex].setSelected(true);
			vp.setCurrentItem(0);
		} else if (this.selectedFragmentIndex == 1) {
			btnArray[currentFragmentIndex].setSelected(false);
			btnArray[selectedFragmentIndex].setSelected(true);
			vp.setCurrentItem(1);
		} else if (this.selectedFragmentIndex == 2) {
			btnArray[currentFragmentIndex].setSelected(false);
			btnArray[selectedFragmentIndex].setSelected(true);
			vp.setCurrentItem(2);
		} else if (this.selectedFragmentIndex == 3) {
			btnArray[currentFragmentIndex].setSelected(false);
			btnArray[selectedFragmentIndex].setSelected(true);
			vp.setCurrentItem(3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 弹出式菜单
		case R.id.imageButton_menu:
			// Toggles the popup: shows it if hidden, dismisses it if showing.
			popupMenu();
			break;
		// 弹出式菜单背后遮罩层点击事件
		case R.id.overlay:
			// 遮罩层背景隐藏
			ivBackground.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView; the host activity must still be attached at
		// this point.
		getActivity().unregisterReceiver(br);
	}

	class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instance for each position rather than creating a new page.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}

	/**
	 * Asks the host activity (MainActivity) for its index 3, then shows the question page here.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			((MainActivity)getActivity()).setSelectedFragment(3);
			setSelectedFragment(1);
		}

	}
	
	// 弹出菜单选择发帖事件
	private void popupMenu() {
		if (popupMenu.isShowing()) {
			popupMenu.dismiss();
		} else {
			// Offsets are in pixels: the popup opens 10 below and 100 to the right of the menu
			// button's anchor position.
			popupMenu.setAnchorView(ibMenu);
			popupMenu.setVerticalOffset(10);
			popupMenu.setHorizontalOffset(100);
			popupMenu.show();
			// 设置遮罩层背景显示
			ivBackground.setVisibility(View.VISIBLE);

		}
	}

	// 弹出菜单Adapter
	class popupAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Fixed at three entries, matching the three cases in the popup item listener.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every call; convertView is not reused.
			View v = View.inflate(getActivity(),
					R.layout.adapter_popup_menu, null);
			ImageView img = (ImageView) v.findViewById(R.id.imageView);
			TextView txt = (TextView) v.findViewById(R.id.textView);
			View line = v.findViewById(R.id.line);

			int iconResId = 0;
			String menuText = "";
			switch (position) {
			case 0:
				iconResId = R.drawable.popup_menu_fatie;
				menuText = "我要发帖";
				break;
			case 1:
				iconResId = R.drawable.popup_menu_tiwen;
				menuText = "我要提问";
				break;
			case 2:
				iconResId = R.drawable.popup_menu_meitu;
				menuText = "晒晒美图";
				// The last entry hides its divider line so none is drawn under the final item.
				line.setVisibility(View.GONE);
				break;
			default:
				break;
			}

			// Icon id stays 0 only for positions outside 0 to 2, which the count of 3 never
			// produces.
			img.setImageDrawable(getActivity().getResources().getDrawable(iconResId));
			txt.setText(menuText);
			return v;
		}

	}	
}
