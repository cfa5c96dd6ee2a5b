/*
 * City picker that requests the city data on create, turns each city into a name plus first-letter
 * key, sorts by that key, and lists the cities under a header showing the located city. Location
 * runs only between onStart and onStop, through the shared LocationService. Typing filters the
 * same list into a second list view, and picking any entry stores the name and closes the screen.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.MyApplication;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.biz.AddressDao;
import com.briralin.carspiner.entity.Address;
import com.briralin.carspiner.entity.City;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.service.LocationService;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.FirstLetterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市：当前定位城市、按首字母排列的城市列表和搜索，选中后写入MyApplication.city
 */
public class ChoiceCityActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private ListView lvResult;
	private TextView tvNoResult;
	private EditText etSearch;
	private View header;
	/**
	 * Sorted by first letter after each reply; both click handling and the letter headers index
	 * into it, so its order must match the adapter's.
	 */
	private List<City> cities = new ArrayList<City>();
	/**
	 * Replaced, not cleared, on every search, and the result list's click handler reads whichever
	 * list was built last.
	 */
	private List<City> results = new ArrayList<City>();
	/**
	 * Stays null until a location with a city arrives, so tapping the header before then does
	 * nothing.
	 */
	private String locateCity;
	private LocationService locationService;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETPCD_URL_FLAG:
				// Cleared first so that a repeated reply does not duplicate cities.
				cities.clear();
				for (Address a : new AddressDao().getCtiy(msg.obj.toString())) {
					cities.add(new City(a.getName(), FirstLetterUtil.getFirstLetter(a.getName())));
				}
				// The sort is stable, so cities sharing a letter keep the order the reply gave
				// them.
				Collections.sort(cities, new Comparator<City>() {
					@Override
					public int compare(City c1, City c2) {
						return c1.getPinyi().compareTo(c2.getPinyi());
					}
				});
				listView.setAdapter(new CommonAdapter<City>(ctx, cities, R.layout.list_item) {
					@Override
					public void convert(ViewHolder holder, City city) {
						int position = holder.getPosition();
						// 每个首字母的第一个城市上显示字母
						boolean first = position == 0
								|| !cities.get(position - 1).getPinyi().equals(city.getPinyi());
						// For keys b, b, c, the rows at positions 0 and 2 show their letter and
						// the row at position 1 hides it; this only works because the list is
						// sorted.
						holder.getView(R.id.alpha).setVisibility(first ? View.VISIBLE : View.GONE);
						holder.setText(R.id.alpha, city.getPinyi().toUpperCase());
						holder.setText(R.id.name, city.getName());
					}
				});
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_city);
		findViewById(R.id.imageButton_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		lvResult = (ListView) findViewById(R.id.search_result);
		tvNoResult = (TextView) findViewById(R.id.tv_noresult);
		etSearch = (EditText) findViewById(R.id.sh);

		header = getLayoutInflater().inflate(R.layout.frist_list_item, listView, false);
		header.findViewById(R.id.lng_city).setOnClickListener(this);
		// The false selectable flag keeps header taps out of the item click listener; the header's
		// city text has its own click handler instead.
		listView.addHeaderView(header, null, false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header, so its count is subtracted: tapping the first city
				// gives position 1 and index 0.
				choose(cities.get(position - listView.getHeaderViewsCount()).getName());
			}
		});
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(results.get(position).getName());
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so text made only of spaces counts as empty and brings back the full
				// list.
				search(s.toString().trim());
			}
		});
		HttpRequestUtils.getPcd(handler, Constants.GETPCD_URL_FLAG, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Looked up in onStart because onStop stops the client each time; registering before start
		// means the listener is already in place when the first result arrives.
		locationService = ((MyApplication) getApplication()).locationService;
		locationService.registerListener(mListener);
		locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		locationService.start();
	}

	@Override
	protected void onStop() {
		locationService.unregisterListener(mListener);
		locationService.stop();
		super.onStop();
	}

	/** 定位结果：显示当前城市 */
	private BDLocationListener mListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			header.findViewById(R.id.pbLocate).setVisibility(View.GONE);
			TextView tvCity = (TextView) header.findViewById(R.id.lng_city);
			// A server error or a missing city both count as failure, and locateCity then keeps
			// any earlier value.
			if (location != null && location.getLocType() != BDLocation.TypeServerError
					&& location.getCity() != null) {
				locateCity = location.getCity();
				tvCity.setText(locateCity);
			} else {
				tvCity.setText("定位失败");
			}
		}
	};

	private void search(String keyword) {
		if (keyword.length() == 0) {
			lvResult.setVisibility(View.GONE);
			tvNoResult.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			return;
		}
		results = new ArrayList<City>();
		for (City city : cities) {
			// Matches a substring of the name or the whole first-letter key, so typing "b" lists
			// every city filed under B plus any whose name contains "b".
			if (city.getName().contains(keyword) || city.getPinyi().equalsIgnoreCase(keyword)) {
				results.add(city);
			}
		}
		listView.setVisibility(View.GONE);
		lvResult.setAdapter(new CommonAdapter<City>(ctx, results, R.layout.item_city) {
			@Override
			public void convert(ViewHolder holder, City city) {
				holder.setText(R.id.city, city.getName());
			}
		});
		// An empty result hides the result list and shows the no-result text instead; the main
		// list stays hidden either way.
		lvResult.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
		tvNoResult.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void choose(String city) {
		// Stores the choice in a static field instead of returning it through setResult.
		MyApplication.city = city;
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.lng_city:
			if (locateCity != null) {
				choose(locateCity);
			}
			break;
		}
	}
}
