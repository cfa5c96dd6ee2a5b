/*
 * Adds, edits or deletes a saved car on the server from a form holding plate, engine number, frame
 * number, remark, car type and city. Tapping the city row requests the config, and the handled
 * response fills the plate-prefix spinner and a bottom popup with province and city wheels.
 * Confirming a city sets the engine and frame hints from that city's rules. Every network call
 * posts its response to the shared handler, which switches on the request flag and then shows a
 * toast, closes the screen or refreshes the pickers. When a MyCars extra arrives, the form is
 * prefilled and submitting updates that car instead of adding one.
 */
package com.briralin.carspiner.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.entity.Abbreviation;
import com.briralin.carspiner.entity.City;
import com.briralin.carspiner.entity.MyCars;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ParseUtil;
import com.briralin.carspiner.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class PeccancyQueryActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton ibBack;
	private RelativeLayout rlQueryCity;
	private Button btnQuery,btnDelete,btnConfirm;
	private EditText etCarNum,etEngineNum,etFrameNum,etRemark;
	private ImageView ivBackground;
	/**
	 * Starts with one placeholder entry so the spinner has a row before any config arrives; the
	 * first SpinnerAdapter holds this same array, so onCreate writing element 0 changes what the
	 * spinner shows.
	 */
	private String dataType[] = {"简称"};
	private PopupWindow popBottomMenu;
	private WheelView wheelProvince,wheelCtiy,wheelArea;
	private Spinner spiType;
	private LinearLayout rlPopContain;
	//数据
	List<Abbreviation> data;
	//城市数据
	List<City> citys;
	/**
	 * Login token read once in onCreate and passed to every add, update and delete request.
	 */
	private String tokenContent;
	//车型
	private RelativeLayout rlCarModel;
	/**
	 * Rebuilt on each createDialog call; its positions match the codes chosen in the item click
	 * handler.
	 */
	List<String> dataCarModel;
	private MyCars myCars;
	/**
	 * Car type code sent to the server; "02" matches the first dialog label, so a new car without
	 * a pick is sent as that type.
	 */
	private String carModel = "02";
	/**
	 * True only when a MyCars extra was received; it switches submit to update and makes the
	 * config handler reselect the car's prefix.
	 */
	private Boolean isUpdate = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_peccancy_query);
		tokenContent = Util.readTokenContent(ctx);
		btnDelete = (Button) findViewById(R.id.button_delete);
		// Must run before setListener, because btnConfirm and wheelProvince come from the popup
		// view built here and would still be null otherwise.
		setButtonMenu();
		initViews();
		setListener();
		
		
		myCars = (MyCars)getIntent().getSerializableExtra("myCars");
		if(myCars!=null){
			isUpdate = true;
			btnDelete.setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.textView_title)).setText("修改车辆");
			((Button)findViewById(R.id.button_query)).setText("确认修改");
			
			// The stored plate is split at its first character, e.g. a plate "X1234" puts "X" in
			// the spinner and "1234" in the edit text; submit joins them back the same way.
			dataType[0] = myCars.getHphm().substring(0, 1);
			etCarNum.setText(myCars.getHphm().substring(1));
			etEngineNum.setText(myCars.getEngineno());
			etFrameNum.setText(myCars.getClassno());
			etRemark.setText(myCars.getRemark());
			
			// Only codes "02" and "01" get a label; any other code leaves the label empty, but
			// carModel still takes that code below.
			String strModel = "";
			if("02".equals(myCars.getCarType())){
				strModel = "小型车";
			}else if("01".equals(myCars.getCarType())){
				strModel = "大型车";
			}
			((TextView)findViewById(R.id.textView_car_model)).setText(strModel);
			carModel = myCars.getCarType();
		}
		
	}

	private void initViews() {
		ibBack = (ImageButton)findViewById(R.id.imageButton_back);
		rlQueryCity = (RelativeLayout)findViewById(R.id.relativeLayout_query_city);
		rlCarModel = (RelativeLayout)findViewById(R.id.relativeLayout_car_model);
		btnQuery = (Button)findViewById(R.id.button_query);
		etCarNum = (EditText)findViewById(R.id.editText_car_num);
		etEngineNum = (EditText)findViewById(R.id.editText_engine_num);
		etFrameNum = (EditText)findViewById(R.id.editText_frame_num);
		etRemark = (EditText)findViewById(R.id.editText_remark);
		
		ivBackground = (ImageView)findViewById(R.id.overlay);
		spiType = (Spinner)findViewById(R.id.spinner_type);
		spiType.setAdapter(new SpinnerAdapter(dataType));
	}
	
	private void setListener(){
		ibBack.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
		rlQueryCity.setOnClickListener(this);
		rlCarModel.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		wheelProvince.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updataCity();
			}
		});
	}
	
	//wheel菜单
	private void setButtonMenu(){
		//底部弹窗Menu
		View popView=getLayoutInflater().inflate(R.layout.popup_publish_order3_menu, null);
		rlPopContain = (LinearLayout) popView.findViewById(R.id.relativeLayout_contain);
		
		// The third wheel is hidden below, so only province and city are picked.
		wheelProvince = (WheelView) popView.findViewById(R.id.wheelView1);
		wheelCtiy = (WheelView) popView.findViewById(R.id.wheelView2);
		wheelArea = (WheelView) popView.findViewById(R.id.wheelView3);
		wheelArea.setVisibility(View.GONE);
		
		btnConfirm = (Button) popView.findViewById(R.id.btn_confirm);
		
		popBottomMenu =new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置动画效果
		popBottomMenu.setAnimationStyle(R.style.AnimationPubOrderFade);
		//点击空白处时，隐藏掉pop窗口
		popBottomMenu.setFocusable(true);
		popBottomMenu.setOutsideTouchable(true);
	}
	
	//按钮菜单逻辑
	private void showBottomMenu(){
		ivBackground.setVisibility(View.VISIBLE);
		// The overlay image is shown first so the screen behind the popup is covered;
		// cancelBottomMenu undoes both steps.
		popBottomMenu.showAtLocation((View) findViewById(R.id.relativeLayout_order), Gravity.BOTTOM, 0, 0);
	}
	
	private void cancelBottomMenu(){
		popBottomMenu.dismiss();
		ivBackground.setVisibility(View.GONE);
	}
	
	private void updataCity() {
		int pCurrent = wheelProvince.getCurrentItem();
		// The city wheel and citys are only replaced when the province has cities. Otherwise both
		// keep the previous province's cities.
		List<City> provinceCitys = data.get(pCurrent).getCitys();
		if(provinceCitys.size()>0){
			citys = provinceCitys;
			wheelCtiy.setViewAdapter(new MyWheelAdapter2(getApplicationContext(), citys));
			wheelCtiy.setCurrentItem(0);
		}
	}
	
	/**
	 * Created on the UI thread with the activity, so handleMessage runs there; msg.obj carries the
	 * raw response text and msg.what the flag passed with the request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json;
			String message;
			switch (msg.what) {
			case Constants.GETALLCONFIG_URL_FLAG:
				// Config response. A non-empty list replaces dataType and needs a new
				// SpinnerAdapter, because the old one keeps the old array. An empty list leaves
				// the previous entries in place and opens no picker.
				data = ParseUtil.getAbbreviation(msg.obj.toString());
				int dataSize = data.size();
				if(dataSize==0){
					break;
				}
				if(dataSize>0){
					dataType = new String[dataSize];
					for(int i=0;i<dataSize;i++){
						dataType[i] = data.get(i).getProvince_short_name();
					}
					spiType.setAdapter(new SpinnerAdapter(dataType));
					// An edited car keeps its own province short name selected.
					if(isUpdate){
						spiType.setSelection(Arrays.asList(dataType).indexOf(myCars.getHphm().substring(0, 1)));
					}
				}
				// The province wheel and the spinner are built from the same list, so position i
				// in both names the same province.
				wheelProvince.setViewAdapter(new MyWheelAdapter(getApplicationContext(), data));
				wheelProvince.setCurrentItem(0);
				showBottomMenu();
				// Fills the city wheel for the first province, since the province listener may not
				// have run for this new adapter.
				updataCity();
				
				break;
			case Constants.ADD_CAR_INFO_URL_FLAG:
				try {
					json = new JSONObject(msg.obj.toString());
					// The raw text is checked for "message" before parsing the field; a missing
					// key still throws JSONException, which only goes to Util.handleException.
					// Message values other than those listed show nothing and leave the screen
					// open.
					if (msg.obj.toString().contains("message")) {
						message = json.getString("message");
						if (message.equals("0")) {
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {
							Util.showToast(ctx, "车辆已存在");
						} else if (message.equals("2")) {
							Util.showToast(ctx, "添加成功");
							
							// Result code 300 is set only on this add path; update and delete
							// finish without a result.
							setResult(300);
							finish();
							
						}
					}
				} catch (JSONException e) {
					Util.handleException(e);
				}
				
				break;
			case Constants.DELETE_MY_CAR_URL_FLAG:
				try {
					json = new JSONObject(msg.obj.toString());
					if (msg.obj.toString().contains("message")) {
						message = json.getString("message");
						if (message.equals("0")) {
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {
							// On a successful delete the screen closes; the car list reloads on resume.
							Util.showToast(ctx, "删除成功");
							finish();
						}
					}
				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			case Constants.UPDATE_MY_CAR_URL_FLAG:
				try {
					json = new JSONObject(msg.obj.toString());
					if (msg.obj.toString().contains("message")) {
						message = json.getString("message");
						if (message.equals("0")) {
							Util.showToast(ctx, "暂未登录");
						} else if (message.equals("1")) {
							Util.showToast(ctx, "修改成功");
							finish();
						}
					}
				} catch (JSONException e) {
					Util.handleException(e);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		int provincePos = 0;
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.button_delete:
			// Sends the edited car's id; the response is handled under DELETE_MY_CAR_URL_FLAG.
			HttpRequestUtils.deleteMyCar(tokenContent, myCars.getId(), handler, Constants.DELETE_MY_CAR_URL_FLAG,ctx);
			break;
		case R.id.relativeLayout_query_city:
			// Every tap fetches the config again, and each handled response rebuilds both pickers
			// and reopens the popup.
			HttpRequestUtils.getAllConfig(handler, Constants.GETALLCONFIG_URL_FLAG, ctx);
			break;
		case R.id.relativeLayout_car_model:
			createDialog();
			break;
		case R.id.button_query:
			// The spinner position indexes dataType, so the prefix sent is whatever entry is
			// currently shown.
			provincePos = spiType.getSelectedItemPosition();
			// citys and the city wheel position come from a handled config response; an edited car
			// keeps its own city until one is picked, and a new car needs one. The plate sent is the
			// selected short name plus the typed remainder.
			if(isUpdate){
				HttpRequestUtils.updateMyCar(tokenContent, dataType[provincePos]+etCarNum.getText().toString(), etFrameNum.getText().toString(), 
						etEngineNum.getText().toString(), citys == null ? myCars.getCityId() : citys.get(wheelCtiy.getCurrentItem()).getCity_id(), carModel, myCars.getId(), etRemark.getText().toString(), handler, Constants.UPDATE_MY_CAR_URL_FLAG,ctx);
			}else if(citys == null){
				Util.showToast(ctx, "请选择城市");
			}else{
				HttpRequestUtils.addCarInfo(tokenContent, dataType[provincePos]+etCarNum.getText().toString(), etFrameNum.getText().toString(), 
						etEngineNum.getText().toString(), citys.get(wheelCtiy.getCurrentItem()).getCity_id(), carModel, etRemark.getText().toString(), handler, Constants.ADD_CAR_INFO_URL_FLAG,ctx);
			}
			
			break;
		case R.id.btn_confirm:
			// Shows the chosen city's name, closes the popup and overlay, then sets the hints for
			// that same city.
			String city = citys.get(wheelCtiy.getCurrentItem()).getCity_name();
			((TextView)findViewById(R.id.textView_car_name)).setText(city);
			cancelBottomMenu();
			setEditTextHint();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reads the selected city's engineno and classno: "-1" asks for the full number, "0" says none
	 * is needed, and any other value N asks for the last N characters, e.g. engineno "6" gives a
	 * hint asking for the last 6 digits.
	 */
	private void setEditTextHint(){
		String strEngineHint = "";
		String strFrameNumHint = "";
		
		String engineno = citys.get(wheelCtiy.getCurrentItem()).getEngineno();
		String classno = citys.get(wheelCtiy.getCurrentItem()).getClassno();
		
		if("-1".equals(engineno)){
			strEngineHint = "请输入发动机号";
		}else if("0".equals(engineno)){
			strEngineHint = "您不需要输入发动机号";
		}else{
			strEngineHint = "请输入发动机号后"+engineno+"位";
		}
		
		etEngineNum.setHint(strEngineHint);
		
		if("-1".equals(classno)){
			strFrameNumHint = "请输入车架号";
		}else if("0".equals(classno)){
			strFrameNumHint = "您不需要输入车架号";
		}else{
			strFrameNumHint = "请输入车架号后"+classno+"位";
		}
		
		etFrameNum.setHint(strFrameNumHint);
	}
	
	/**
	 * Province wheel labels: shows the full province name of each Abbreviation, while the spinner
	 * shows the short name of the same entry.
	 */
	private class MyWheelAdapter extends AbstractWheelTextAdapter {
		List<Abbreviation> data;
        protected MyWheelAdapter(Context context,List<Abbreviation> data) {
            super(context);
            this.data = data;
        }

        @Override
        public int getItemsCount() {
        	return data.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
        	Abbreviation abbreviation = data.get(index);
            return abbreviation.getProvince_name();
        }
    }
	
	/**
	 * City wheel labels for the current province's city list; updataCity replaces it whenever that
	 * list changes.
	 */
	private class MyWheelAdapter2 extends AbstractWheelTextAdapter {
		List<City> data;
        protected MyWheelAdapter2(Context context,List<City> data) {
            super(context);
            this.data = data;
        }

        @Override
        public int getItemsCount() {
        	return data.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
        	City city = data.get(index);
            return city.getCity_name();
        }
    }

	
	/**
	 * Keeps the array it was given rather than a copy of it, so a new dataType array needs a new
	 * adapter. getItem and getItemId return fixed values because the activity reads the selection
	 * only by position.
	 */
	class SpinnerAdapter extends BaseAdapter{
		String dataType[];
		
		public SpinnerAdapter(String dataType[]){
			this.dataType=dataType;
		}
		
		
		@Override
		public int getCount() {
			return dataType.length;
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
			// Inflates a fresh row on every call and ignores convertView.
			View view=View.inflate(PeccancyQueryActivity.this, R.layout.adapter_spinner_authentication, null);
			TextView textView = (TextView) view.findViewById(R.id.textView1);
			textView.setText(dataType[position]);
			return view;
		}
		
	}
	
	/**
	 * Opens a fresh car-type dialog on each call; a pick sets carModel and the on-screen label,
	 * and the dialog closes.
	 */
	private void createDialog() {
		
		Dialog dialog=new Dialog(ctx,R.style.dialogOptions);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_style_two);
		((TextView)dialog.findViewById(R.id.textView1)).setText("选择车型");
		
		WindowManager m = ctx.getWindowManager();  
        Display d = m.getDefaultDisplay(); 
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); 
        // The dialog is 70% of the display width, cut to an int, e.g. 1080 px gives 756 px.
        p.width = (int) (d.getWidth() * 0.7);  
        dialog.getWindow().setAttributes(p); 
        
        dataCarModel = new ArrayList<String>();
        dataCarModel.add("小型车");
        dataCarModel.add("大型车");
        ListView listView=(ListView) dialog.findViewById(R.id.listView);
    	listView.setAdapter(new CommonAdapter<String>(ctx,dataCarModel,R.layout.adapter_listview_dialog_two) {
			@Override
			public void convert(ViewHolder holder, final String str) {
				holder.setText(R.id.textView_name,str);
				holder.getView(R.id.textView_end_num).setVisibility(View.GONE);
			}
    	});
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// Position 0 maps to "02" and position 1 to "01", the same codes onCreate maps
				// back to labels.
				if(position==0){
					carModel = "02";
				}else if(position==1){
					carModel = "01";
				}
				((TextView)findViewById(R.id.textView_car_model)).setText(dataCarModel.get(position));
				dialog.dismiss();
			}
		});
    	
		dialog.show();
	}
}
