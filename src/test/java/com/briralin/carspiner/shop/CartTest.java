/*
 * Tests the cart screen reached from the Me tab. openCart seeds four adds through the API, which
 * gives three rows over two shops. The tests check the ticks and totals, quantity limits,
 * deleting, a cart refilled while paused, a line already deleted elsewhere, and what checkout
 * hands to the order screen. Rows are read through RecyclerView holders after Shop.frame().
 */
package com.briralin.carspiner.shop;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.shop.Shop.me;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briralin.carspiner.MainActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.json.CartItemInfos;
import com.briralin.carspiner.ui.CartActivity;
import com.briralin.carspiner.ui.GoodsOrderActivity;
import com.briralin.carspiner.util.Util;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My cart (Me tab): goods by shop, ticks and the total, quantities, deleting, checking out. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	/**
	 * Both fields are set by openCart, or by the test itself where it opens the cart another way.
	 */
	private CartActivity cart;
	private RecyclerView rows;

	/** A cart of 高清行车记录仪 ×1 and 车载快充充电器 ×2 (one shop) and 小保养套餐 ×1 (another). */
	private void openCart(String phone) {
		String token = signIn(phone);
		// Item 102 is added twice and becomes a single line with quantity 2, which makes three
		// rows in all.
		for (String item : new String[] { "101", "102", "102", "401" }) {
			call("cartApp/addGoodsToCart", "tokenContent", token, "itemId", item);
		}
		cart = me(R.id.ll_cart, CartActivity.class);
		rows = cart.findViewById(R.id.listView);
		waitFor(() -> rows.getAdapter().getItemCount() == 3);
	}

	/**
	 * findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
	 * Shop.frame() is called before every lookup.
	 */
	private View row(int i) {
		Shop.frame();
		return rows.findViewHolderForAdapterPosition(i).itemView;
	}

	private void tap(int row, int id) {
		row(row).findViewById(id).performClick();
	}

	/**
	 * Joins the money and count labels, e.g. ￥399 共1件.
	 */
	private String total() {
		return text(cart, R.id.textView_total_money) + " " + text(cart, R.id.tv_item_num);
	}

	@Test
	public void ticksOfAnItemAShopAndAllGiveTheTotal() {
		openCart("13600000581");
		assertEquals("车蜘蛛汽车用品旗舰店", text(row(0), R.id.tv_store));
		// Row 1 is in row 0's shop, so its shop header is hidden: only the first row of each shop
		// shows it.
		assertEquals(View.GONE, row(1).findViewById(R.id.linearLayout_shop_name).getVisibility());
		assertEquals("安途汽车救援", text(row(2), R.id.tv_store));
		assertEquals("2", text(row(1), R.id.textView_number));

		// Ticking row 0 gives ￥399 for 1 piece. Ticking row 2's shop adds 380, for ￥779 and 2
		// pieces. Ticking all adds the two chargers at 59 each: ￥897 for 1+2+1 = 4 pieces.
		tap(0, R.id.checkBox);
		assertEquals("￥399 共1件", total());
		tap(2, R.id.checkBox_shop);
		assertEquals("￥779 共2件", total());
		cart.findViewById(R.id.relativeLayout_bottom).findViewById(R.id.checkBox).performClick();
		assertEquals("￥897 共4件", total());
		// A second tap on the all box clears every tick.
		cart.findViewById(R.id.relativeLayout_bottom).findViewById(R.id.checkBox).performClick();
		assertEquals("￥0 共0件", total());
	}

	@Test
	public void quantityGoesUpAndDownButNotBelowOne() {
		openCart("13600000582");
		tap(1, R.id.imageView_add);
		waitFor(() -> text(row(1), R.id.textView_number).equals("3"));
		tap(1, R.id.imageView_minus);
		waitFor(() -> text(row(1), R.id.textView_number).equals("2"));
		// Row 0's quantity is already 1, so minus is refused with a toast and the quantity stays
		// at 1.
		tap(0, R.id.imageView_minus);
		waitToast("已是最小，不能再减");
		assertEquals("1", text(row(0), R.id.textView_number));
	}

	@Test
	public void tickedGoodsAreDeletedUntilTheCartIsEmpty() {
		openCart("13600000583");
		// Ticking row 0's shop ticks both of its lines, so the confirmed delete leaves only the
		// other shop's row.
		tap(0, R.id.checkBox_shop);
		cart.findViewById(R.id.textView_edit).performClick();
		confirm();
		waitToast("删除成功");
		waitFor(() -> rows.getAdapter().getItemCount() == 1);
		assertEquals("小保养套餐", text(row(0), R.id.textView_title));

		tap(0, R.id.checkBox);
		cart.findViewById(R.id.textView_edit).performClick();
		confirm();
		// Deleting the last line empties the list, and the screen shows the empty-cart toast.
		waitToast("购物车还没商品！");
		assertEquals(0, rows.getAdapter().getItemCount());
	}

	@Test
	public void theCheckoutBarComesBackOnceAnEmptyCartHasGoods() {
		signIn("13600000586");
		MainActivity main = meTab();
		main.findViewById(R.id.ll_cart).performClick();
		ActivityController<CartActivity> controller = nextController(main, CartActivity.class);
		cart = controller.get();
		rows = cart.findViewById(R.id.listView);
		// An empty cart shows the empty toast and hides the checkout bar.
		waitToast("购物车还没商品！");
		View bar = cart.findViewById(R.id.relativeLayout_bottom);
		assertEquals(View.GONE, bar.getVisibility());
		// the user leaves the cart, puts an item in it from the item's page and comes back
		controller.pause();
		Shop.item(0).findViewById(R.id.button_price_cart).performClick();
		waitToast("添加成功！");
		// After resuming, the cart loads again and shows the item added while paused, and the bar
		// shows again.
		controller.resume();
		waitFor(() -> rows.getAdapter().getItemCount() == 1);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void aLineNoLongerInMyCartIsNotDeleted() {
		openCart("13600000585");
		List<CartItemInfos> lines = field(cart, "data");
		// on another device the same user has already taken the first line out of the cart
		call("cartApp/deleteCartItem", "tokenContent", Util.readTokenContent(cart), "cartItemInfoId", lines.get(0).getId());
		tap(0, R.id.checkBox);
		cart.findViewById(R.id.textView_edit).performClick();
		confirm();
		// The delete on the screen then shows 您尚未登录, and all three rows remain.
		waitToast("您尚未登录");
		assertEquals(3, rows.getAdapter().getItemCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void checkOutTakesTheTickedGoodsToTheOrder() {
		openCart("13600000584");
		tap(0, R.id.checkBox);
		tap(2, R.id.checkBox);
		cart.findViewById(R.id.button_pay).performClick();
		waitForNext(cart);
		Intent order = started(cart, GoodsOrderActivity.class);
		assertEquals("CartActivity", order.getStringExtra("from"));
		// Rows 0 and 2 are ticked: 399 + 380 = 779, and two cart lines are passed in ciisList.
		assertEquals(779, order.getIntExtra("totalPrice", 0));
		assertEquals(2, ((List<Object>) order.getSerializableExtra("ciisList")).size());
	}
}
