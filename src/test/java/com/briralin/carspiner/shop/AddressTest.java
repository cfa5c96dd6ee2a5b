/*
 * Tests the delivery-address screens, reached from an order's address row. Addresses are added
 * with the province, city and district wheels, edited, made the default and deleted. Tests either
 * seed addresses through the API or add them through the screens. The shared fields are set by
 * openAddresses, which must run before add or any list check. One test swaps the server's place
 * data, restoring it in finally, to cover places with no cities or districts.
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.addAddress;
import static com.briralin.carspiner.shop.Shop.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.AddressManagerActivity;
import com.briralin.carspiner.ui.GoodsDetailActivity;
import com.briralin.carspiner.ui.GoodsOrderActivity;
import com.briralin.carspiner.ui.NewAddressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Delivery addresses, opened from an order's address row: add with the place wheels, edit, make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * Set by openAddresses and then used by add and the tests, so openAddresses must run first.
	 */
	private AddressManagerActivity manager;
	private ListView list;

	/**
	 * Reaches the manager as a buyer would: item 0's buy button, then the order's address row. It
	 * waits until the list shows as many rows as the caller seeded.
	 */
	private void openAddresses(int rows) {
		GoodsDetailActivity item = item(0);
		item.findViewById(R.id.button_call_buy).performClick();
		GoodsOrderActivity order = next(item, GoodsOrderActivity.class);
		order.findViewById(R.id.rl_address_manager).performClick();
		manager = next(order, AddressManagerActivity.class);
		list = ((PullToRefreshListView) manager.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && count(list) == rows);
	}

	/** Adds an address through the new-address screen, the place picked on the three wheels. */
	private void add(String name, int province, int city, int district, String place, String street) {
		manager.findViewById(R.id.button_new_address).performClick();
		NewAddressActivity add = next(manager, NewAddressActivity.class);
		type(add, R.id.et_goods_name, name);
		type(add, R.id.et_goods_phone1, "13912345678");
		type(add, R.id.et_goods_postcode, "315000");
		type(add, R.id.et_goods_detail, street);
		add.findViewById(R.id.et_goods_city).performClick();
		// The picker is the application's latest PopupWindow and may appear only after a delay, so
		// the test waits until it is showing.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View wheels = popup.getContentView();
		((WheelView) wheels.findViewById(R.id.wheelView1)).setCurrentItem(province);
		((WheelView) wheels.findViewById(R.id.wheelView2)).setCurrentItem(city);
		((WheelView) wheels.findViewById(R.id.wheelView3)).setCurrentItem(district);
		wheels.findViewById(R.id.btn_confirm).performClick();
		assertEquals(place, text(add, R.id.et_goods_city));
		add.findViewById(R.id.btn_save).performClick();
		waitToast("添加成功！");
		result(manager, add);
	}

	@Test
	public void addressesAreAddedWithThePlaceWheels() {
		signIn("13600000601");
		openAddresses(0);
		// Wheel positions 1, 1, 1 give 浙江省宁波市江北区.
		add("王小明同学", 1, 1, 1, "浙江省宁波市江北区", "中山路1号");
		waitFor(() -> count(list) == 1);
		// a new province keeps the city wheel on its first city, whose districts it then lists
		add("赵大宝先生", 2, 0, 1, "江苏省南京市鼓楼区", "中山北路2号#3&4室");
		waitFor(() -> count(list) == 2);
		// The address row joins the place and the street as typed, including # and &. The first
		// address added is the default and is ticked; the second is not.
		assertEquals("浙江省宁波市江北区中山路1号", text(list, 0, R.id.tv_address));
		assertEquals("王小明同学", text(list, 0, R.id.textView_name));
		assertTrue(((CheckBox) row(list, 0).findViewById(R.id.checkBox)).isChecked());
		assertEquals("江苏省南京市鼓楼区中山北路2号#3&4室", text(list, 1, R.id.tv_address));
		assertFalse(((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());
	}

	@Test
	public void anAddressIsEditedAndTheListShowsTheChange() {
		String token = signIn("13600000602");
		// Addresses are seeded through the API, with Shop.SHANGHAI and Shop.NINGBO as places.
		addAddress(token, "钱多多先生", Shop.SHANGHAI, "南京东路1号");
		addAddress(token, "孙悟空大圣", Shop.NINGBO, "中山路2号");
		openAddresses(2);
		// Row 1's amend icon opens the same screen in edit mode, titled 修改地址, with its fields
		// already filled.
		row(list, 1).findViewById(R.id.iv_address_amend).performClick();
		NewAddressActivity edit = next(manager, NewAddressActivity.class);
		assertEquals("修改地址", text(edit, R.id.tv_title_address));
		assertEquals("孙悟空大圣", text(edit, R.id.et_goods_name));
		assertEquals("浙江省宁波市江北区", text(edit, R.id.et_goods_city));
		type(edit, R.id.et_goods_name, "孙行者大圣");
		type(edit, R.id.et_goods_detail, "天一广场9号#1201");
		edit.findViewById(R.id.btn_save).performClick();
		waitToast("修改成功！");
		result(manager, edit);
		// After the result, row 1 shows the new name and street while row 0 stays as it was.
		waitFor(() -> text(list, 1, R.id.textView_name).equals("孙行者大圣"));
		assertEquals("浙江省宁波市江北区天一广场9号#1201", text(list, 1, R.id.tv_address));
		assertEquals("钱多多先生", text(list, 0, R.id.textView_name));
	}

	@Test
	public void anotherAddressBecomesDefaultAndAddressesAreDeleted() {
		String token = signIn("13600000603");
		addAddress(token, "周一一一一", Shop.SHANGHAI, "南京东路1号");
		addAddress(token, "吴二二二二", Shop.NINGBO, "中山路2号");
		openAddresses(2);
		// Ticking row 1 asks for confirmation. After it, row 1 is ticked and row 0 is not, so only
		// one address is the default.
		row(list, 1).findViewById(R.id.checkBox).performClick();
		confirm();
		waitToast("设置成功！");
		waitFor(() -> ((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkBox)).isChecked());

		// a long press offers the delete, and only that
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
		// Position 1 reaches the first data row, as the remaining name 吴二二二二 shows, so this
		// deletes 周一一一一 and the manager stays open.
		confirm();
		waitToast("删除成功！");
		waitFor(() -> count(list) == 1);
		assertEquals("吴二二二二", text(list, 0, R.id.textView_name));
		assertFalse(manager.isFinishing());
		// Position 1 again, now the only row, so the list ends empty.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
		confirm();
		waitFor(() -> count(list) == 0);
	}

	@Test
	public void aPlaceWithoutCitiesOrDistrictsIsNotPicked() {
		signIn("13600000604");
		openAddresses(0);
		// the places as the server gives them: 台湾省 has no cities, 舟山市 no districts
		Runnable back = answer("addressApp/getPcd", req -> JSON.parseObject("{'provinces':["
				+ "{'id':'310000','name':'上海市','citys':[{'id':'310100','name':'上海市','districts':[{'id':'310101','name':'黄浦区'}]}]},"
				+ "{'id':'710000','name':'台湾省','citys':[]},"
				+ "{'id':'330000','name':'浙江省','citys':[{'id':'330200','name':'宁波市','districts':[{'id':'330205','name':'江北区'}]},"
				+ "{'id':'330900','name':'舟山市','districts':[]}]}]}"));
		try {
			manager.findViewById(R.id.button_new_address).performClick();
			NewAddressActivity add = next(manager, NewAddressActivity.class);
			add.findViewById(R.id.et_goods_city).performClick();
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
					&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
			View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			WheelView province = wheels.findViewById(R.id.wheelView1);
			WheelView city = wheels.findViewById(R.id.wheelView2);
			// Position 1 is 台湾省, whose city list is empty, so the city wheel has no items and
			// confirm is refused with 省市区不能为空！.
			province.setCurrentItem(1);
			// the city wheel shows no city
			assertEquals(0, ((AbstractWheelTextAdapter) field(city, "viewAdapter")).getItemsCount());
			wheels.findViewById(R.id.btn_confirm).performClick();
			waitToast("省市区不能为空！");
			// Position 2 with city 1 is 舟山市, which has no districts, so confirm is refused again
			// and the city field stays empty.
			province.setCurrentItem(2);
			city.setCurrentItem(1);
			assertEquals(0, ((AbstractWheelTextAdapter) field(wheels.findViewById(R.id.wheelView3), "viewAdapter")).getItemsCount());
			wheels.findViewById(R.id.btn_confirm).performClick();
			waitToast("省市区不能为空！");
			assertEquals("", text(add, R.id.et_goods_city));
			// City 0, 宁波市, has a district, so confirm fills in the whole place.
			city.setCurrentItem(0);
			wheels.findViewById(R.id.btn_confirm).performClick();
			assertEquals("浙江省宁波市江北区", text(add, R.id.et_goods_city));
		} finally {
			back.run();
		}
	}
}
