package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.TradeRecordActivity;
import com.briralin.carspiner.ui.TradeRecordDetailActivity;
import com.briralin.carspiner.ui.WalletActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class WalletTradeRecordTest {

	@Test
	public void listsMyShopPaymentAndWithdrawalAndOpensOneInFull() {
		String token = signIn("13800060008");
		ShopApi.deposit(server(), token, 100);
		// a balance payment in the shop: item 102 (车载快充充电器, 59) to a Shanghai address
		call("addressApp/addAddress", "tokenContent", token, "province.id", "310000", "city.id", "310100",
				"district.id", "310101");
		String addressId = call("addressApp/getDefaultAddress", "tokenContent", token).getJSONObject("address")
				.getString("id");
		String orderId = call("orderApp/submitOneOrder", "tokenContent", token, "itemId", "102", "addressId", addressId)
				.getJSONObject("order").getString("id");
		call("orderApp/balancePay", "tokenContent", token, "orderId", orderId);
		WalletScreens.addCard(token, ICBC);
		String cardId = call("walletApp/myBankCard", "tokenContent", token)
				.getJSONArray("bankCards").getJSONObject(0).getString("id");
		call("withdrawApp/addWithdraw", "tokenContent", token, "money", "30", "bankCard.id", cardId);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.button_record).performClick();
		TradeRecordActivity records = next(wallet, TradeRecordActivity.class);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		assertEquals("提现", text(list, 0, R.id.textView_title));
		assertEquals("-30", text(list, 0, R.id.textView_money));
		assertEquals("车载快充充电器", text(list, 1, R.id.textView_title));
		assertEquals("-59", text(list, 1, R.id.textView_money));
		tap(list, 0);
		TradeRecordDetailActivity detail = next(records, TradeRecordDetailActivity.class);
		assertEquals("￥30", text(detail, R.id.textView1));
		assertEquals("中国工商银行", text(detail, R.id.textView3));
	}
}
