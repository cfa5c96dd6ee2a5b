/*
 * Shows three grids of fixed labels, each backed by its own FilterGridViewAdapter, and passes the
 * tapped cell's position to the adapter of the grid that was tapped. The activity itself is the
 * back-button listener and the item-click listener for all three grids. It tells the grids apart
 * by view id. Nothing is returned to the caller; back simply finishes the activity.
 */
package com.briralin.carspiner.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.FilterGridViewAdapter;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton ibBack;
	private GridView gvHotService;
	private GridView gvUpkeep;
	private GridView gvService;
	private FilterGridViewAdapter hotServiceAdapter;
	private FilterGridViewAdapter upkeepAdapter;
	private FilterGridViewAdapter serviceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		initViews();
		setListener();
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		
		// Three fixed label lists in display order: 9 for gridView1, 7 for gridView2 and 4 for
		// gridView3.
		ArrayList<String> data1=new ArrayList<>();
		data1.add("救援");
		data1.add("汽车服务");
		data1.add("租车");
		data1.add("代驾服务");
		data1.add("汽车改装");
		data1.add("汽车美容");
		data1.add("汽车维修");
		data1.add("汽车保险");
		data1.add("安装服务");
		ArrayList<String> data2=new ArrayList<>();
		data2.add("轮胎");
		data2.add("电瓶");
		data2.add("打蜡");
		data2.add("镀晶");
		data2.add("隔音");
		data2.add("钣喷");
		data2.add("换玻璃");
		ArrayList<String> data3=new ArrayList<>();
		data3.add("代年检");
		data3.add("代违章");
		data3.add("代上牌");
		data3.add("代理赔");
		
		gvHotService = (GridView) findViewById(R.id.gridView1);
		gvUpkeep = (GridView) findViewById(R.id.gridView2);
		gvService = (GridView) findViewById(R.id.gridView3);
		
		hotServiceAdapter=new FilterGridViewAdapter(this, data1);
		gvHotService.setAdapter(hotServiceAdapter);
		// A transparent selector stops the grid from drawing its own touch highlight, so any
		// marking of the chosen cell comes from the adapter.
		gvHotService.setSelector(new ColorDrawable(Color.TRANSPARENT));
		upkeepAdapter=new FilterGridViewAdapter(this, data2);
		gvUpkeep.setAdapter(upkeepAdapter);
		gvUpkeep.setSelector(new ColorDrawable(Color.TRANSPARENT));
		serviceAdapter=new FilterGridViewAdapter(this, data3);
		gvService.setAdapter(serviceAdapter);
		gvService.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		// All three grids share this activity as listener, and onItemClick routes by the parent
		// grid's id.
		gvHotService.setOnItemClickListener(this);
		gvUpkeep.setOnItemClickListener(this);
		gvService.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the tapped grid's adapter gets the new position, yet all three are told to redraw;
		// the other two keep whatever position they last received.
		switch (parent.getId()) {
		case R.id.gridView1:
			hotServiceAdapter.setSeclection(position);
			hotServiceAdapter.notifyDataSetChanged();
			upkeepAdapter.notifyDataSetChanged();
			serviceAdapter.notifyDataSetChanged();
			break;
		case R.id.gridView2:
			upkeepAdapter.setSeclection(position);
			hotServiceAdapter.notifyDataSetChanged();
			upkeepAdapter.notifyDataSetChanged();
			serviceAdapter.notifyDataSetChanged();
			break;
		case R.id.gridView3:
			serviceAdapter.setSeclection(position);
			hotServiceAdapter.notifyDataSetChanged();
			upkeepAdapter.notifyDataSetChanged();
			serviceAdapter.notifyDataSetChanged();
			break;
		}
		
	}

}
