package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static com.briralin.carspiner.wallet.WalletScreens.next;
import static com.briralin.carspiner.wallet.WalletScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.TestSupport;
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
		String token = TestSupport.signIn("13800060008");
		ShopApi.deposit(TestSupport.server(), token, 100);
		// a balance payment in the shop: item 102 (车载快充充电器, 59) to a Shanghai address
		String t = "?tokenContent=" + token;
		WalletScreens.get("addressApp/addAddress" + t + "&province.id=310000&city.id=310100&district.id=310101");
		String addressId = WalletScreens.get("addressApp/getDefaultAddress" + t).getJSONObject("address").getString("id");
		String orderId = WalletScreens.get("orderApp/submitOneOrder" + t + "&itemId=102&addressId=" + addressId)
				.getJSONObject("order").getString("id");
		WalletScreens.get("orderApp/balancePay" + t + "&orderId=" + orderId);
		WalletScreens.addCard(token, ICBC);
		String cardId = WalletScreens.get("walletApp/myBankCard" + t)
				.getJSONArray("bankCards").getJSONObject(0).getString("id");
		WalletScreens.get("withdrawApp/addWithdraw" + t + "&money=30&bankCard.id=" + cardId);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.button_record).performClick();
		TradeRecordActivity records = next(wallet, TradeRecordActivity.class).get();
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listView)).getRefreshableView();
		TestSupport.waitFor(() -> list.getAdapter() != null);
		// position 1 is the first record: the pull-to-refresh header is row 0
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("提现", text(first, R.id.textView_title));
		assertEquals("-30", text(first, R.id.textView_money));
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("车载快充充电器", text(second, R.id.textView_title));
		assertEquals("-59", text(second, R.id.textView_money));
		list.performItemClick(first, 1, 0);
		TradeRecordDetailActivity detail = next(records, TradeRecordDetailActivity.class).get();
		assertEquals("￥30", text(detail, R.id.textView1));
		assertEquals("中国工商银行", text(detail, R.id.textView3));
	}
}
