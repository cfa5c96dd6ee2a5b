/*
 * Lists the user's delivery addresses and lets them pick one, add or edit one, mark one as
 * default, or delete one. Every server call goes through HttpRequestUtils with the shared handler
 * and a flag constant. The handler parses each reply on the main thread. After a successful
 * set-default or delete it asks for the full list again, so the screen redraws from server data.
 * The initial load, pull refresh and delete are skipped when no token was read. The data field is
 * replaced on every load, and item clicks index into it, so it must match what the adapter shows.
 */
package com.briralin.carspiner.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.biz.AddressesDao;
import com.briralin.carspiner.dialog.DialogTools;
import com.briralin.carspiner.entity.Addresses;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ibBack;
	private Button btnNewAddress;
	private PullToRefreshListView listView;
	/**
	 * Null until the first list reply arrives; after that it is replaced with a new list on each
	 * reply.
	 */
	private List<Addresses> data;
	/**
	 * Receives the network replies dispatched by msg.what; msg.obj holds the raw response text
	 * that the DAO or getMessage parses.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.GETADDRESS_URL_FLAG:
				// Each load builds a fresh adapter over the newly parsed list instead of changing
				// the old one.
				data = new AddressesDao().getAddresses(msg.obj.toString());
				listView.setAdapter(new MyListViewAdapter(data));
				// 数据加载完成后,通知listview改变状态
				listView.onRefreshComplete();
				break;
			case Constants.DEFAULTADDRESS_URL_FLAG:
				// A result of 1 counts as success; any other value shows the failure toast and
				// leaves the list as it was.
				int setDefaultResult = getMessage(msg.obj.toString());
				if (setDefaultResult == 1) {
					showToast("设置成功！");
					// Reloading page "1" picks up the new default flag from the server, which
					// redraws every row's checkbox.
					HttpRequestUtils.getAddressAll(tokenContent, "1", handler, Constants.GETADDRESS_URL_FLAG, AddressManagerActivity.this);
				} else {
					showToast("设置失败！");
				}
				break;
			case Constants.DELETEADDRESS_URL_FLAG:
				int deleteResult = getMessage(msg.obj.toString());
				if (deleteResult == 1) {
					showToast("删除成功！");
					HttpRequestUtils.getAddressAll(tokenContent, "1", handler, Constants.GETADDRESS_URL_FLAG, AddressManagerActivity.this);
				} else {
					showToast("删除失败！");
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Read once in onCreate and reused for every request; null means no token was stored.
	 */
	String tokenContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		initViews();
		setListener();
		tokenContent = Util.readTokenContent(getApplicationContext());
		if (tokenContent != null) {
			HttpRequestUtils.getAddressAll(tokenContent, "1", handler, Constants.GETADDRESS_URL_FLAG, this);
		} 
	}

	private void initViews() {
		ibBack = (ImageButton) findViewById(R.id.imageButton_back);
		btnNewAddress = (Button) findViewById(R.id.button_new_address);
		listView = (PullToRefreshListView) findViewById(R.id.listView);

	}

	private void setListener() {
		ibBack.setOnClickListener(this);
		btnNewAddress.setOnClickListener(this);
		// BOTH lets a pull from either end fire onRefresh, and both ends reload page "1" the same
		// way.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The refresh header takes position 0, so position 1 maps to data index 0. The
				// chosen id goes back to the caller under "id" with result code 10.
				intent.putExtra("id", data.get(position - 1).getId());
				setResult(10, intent);
				finish();

			}
		});
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is captured now, so the dialog acts on this row even if data is replaced
				// while it is open.
				final String addressId = data.get(position - 1).getId();
				final Dialog dialog = DialogTools.createDialog(AddressManagerActivity.this, R.layout.dialog_style_one);
				View.OnClickListener confirmListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (tokenContent != null) {
							HttpRequestUtils.deleteAddress(addressId, tokenContent, handler, Constants.DELETEADDRESS_URL_FLAG,
									AddressManagerActivity.this);
						}
						dialog.dismiss();
					}
				};
				View.OnClickListener cancelListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				};
				DialogTools.DialogStyleOne(AddressManagerActivity.this, dialog, "确定删除收货地址吗？", confirmListener, cancelListener);
				// Returning true consumes the long press, so the ordinary item click does not also
				// fire; that click would return the address and close the screen.
				return true;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (tokenContent != null) {
					HttpRequestUtils.getAddressAll(tokenContent, "1", handler, Constants.GETADDRESS_URL_FLAG, AddressManagerActivity.this);
				}
			}});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.button_new_address:
			Intent intent = new Intent(AddressManagerActivity.this, NewAddressActivity.class);
			// Request code 200 is shared with the edit icon in the adapter, so onActivityResult
			// reloads after either kind of save.
			startActivityForResult(intent, 200);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a save (add or update) reported by NewAddressActivity triggers a reload; backing out
		// of it leaves the list as is.
		if (requestCode == 200 && resultCode == 300) {
			HttpRequestUtils.getAddressAll(tokenContent, "1", handler, Constants.GETADDRESS_URL_FLAG, AddressManagerActivity.this);
		}
	}

	/**
	 * Renders one row per address. Rows are recycled through ViewHolder, so each getView call
	 * rebinds the text, the checkbox state and both click listeners for the current position.
	 */
	class MyListViewAdapter extends BaseAdapter {
		List<Addresses> data;

		public MyListViewAdapter(List<Addresses> data) {
			setData(data);
		}

		private void setData(List<Addresses> data) {
			// A null list becomes an empty one, so getCount returns 0 instead of failing.
			this.data = data == null ? new ArrayList<Addresses>() : data;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;

		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(
						R.layout.adapter_listview_address_manager, null);
				holder = new ViewHolder();
				holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
				holder.tvName = (TextView) convertView.findViewById(R.id.textView_name);
				holder.tvPhone = (TextView) convertView.findViewById(R.id.textView_phone);
				holder.ivAmend = (ImageView) convertView.findViewById(R.id.iv_address_amend);
				holder.cbDefault = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Addresses address = data.get(position);
			// The parts are joined with no separator, so province, city, area and street detail
			// run together as one string.
			holder.tvAddress.setText(address.getProvince() + address.getCity() + address.getArea()
					+ address.getContent());
			holder.tvName.setText(address.getName());
			holder.tvPhone.setText(address.getPhone());
			// Reset on every bind so a recycled row does not keep another address's default state.
			holder.cbDefault.setChecked(address.getFlag());
			// Editing passes the whole Addresses object as a Serializable under "address", with
			// the same request code 200 that the new-address button uses.
			holder.ivAmend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Addresses ad = data.get(position);
					Intent intent = new Intent(AddressManagerActivity.this, NewAddressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("address", ad);
					intent.putExtras(bundle);
					startActivityForResult(intent, 200);
				}
			});
			final String addressId = data.get(position).getId();
			// Tapping the checkbox only asks for confirmation. The request is sent on confirm, and
			// on success the handler's reload sets the checkbox states again from the server.
			holder.cbDefault.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Dialog dialog = DialogTools.createDialog(AddressManagerActivity.this, R.layout.dialog_style_one);
					View.OnClickListener confirmListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							HttpRequestUtils.setDefaultAddress(addressId, tokenContent, handler, Constants.DEFAULTADDRESS_URL_FLAG,
									AddressManagerActivity.this);
							dialog.dismiss();
						}
					};
					View.OnClickListener cancelListener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					};
					DialogTools.DialogStyleOne(AddressManagerActivity.this, dialog, "确定设为默认地址吗？", confirmListener, cancelListener);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView tvAddress, tvName, tvPhone;
			private ImageView ivAmend;
			private CheckBox cbDefault;
		}

	}
}
