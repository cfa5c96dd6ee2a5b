/*
 * Checks the transaction list reached from the wallet. A shop balance payment and a withdrawal
 * appear newest first with negative amounts, and a row opens its detail screen. Paging must
 * survive failed requests. All data is made beforehand through the server's own endpoints, and
 * failures are made by swapping the getTransactionRecords reply with answer().
 */
package com.briralin.carspiner.wallet;

import static com.briralin.carspiner.TestSupport.*;
import static com.briralin.carspiner.wallet.WalletScreens.ICBC;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.briralin.carspiner.R;
import com.briralin.carspiner.ui.TradeRecordActivity;
import com.briralin.carspiner.ui.TradeRecordDetailActivity;
import com.briralin.carspiner.ui.WalletActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicBoolean;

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
		// Paying item 102 from the balance of 100 is what produces the -59 entry checked below.
		call("orderApp/balancePay", "tokenContent", token, "orderId", orderId);
		WalletScreens.addCard(token, ICBC);
		String cardId = call("walletApp/myBankCard", "tokenContent", token)
				.getJSONArray("bankCards").getJSONObject(0).getString("id");
		call("withdrawApp/addWithdraw", "tokenContent", token, "money", "30", "bankCard.id", cardId);
		WalletActivity wallet = WalletScreens.openWallet().get();
		wallet.findViewById(R.id.button_record).performClick();
		TradeRecordActivity records = next(wallet, TradeRecordActivity.class);
		// The id names a PullToRefreshListView, so rows are read from the ListView inside it.
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.listView)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null);
		// Newest first: the withdrawal of 30, made last, is row 0, and the payment of 59 is row 1.
		assertEquals("提现", text(list, 0, R.id.textView_title));
		assertEquals("-30", text(list, 0, R.id.textView_money));
		assertEquals("车载快充充电器", text(list, 1, R.id.textView_title));
		assertEquals("-59", text(list, 1, R.id.textView_money));
		tap(list, 0);
		TradeRecordDetailActivity detail = next(records, TradeRecordDetailActivity.class);
		assertEquals("￥30", text(detail, R.id.textView1));
		assertEquals("中国工商银行", text(detail, R.id.textView3));
	}

	@Test
	public void aFailedPageCrashesNothingAndIsAskedForAgain() {
		String token = signIn("13800062006");
		ShopApi.deposit(server(), token, 100);
		WalletScreens.addCard(token, ICBC);
		String cardId = call("walletApp/myBankCard", "tokenContent", token)
				.getJSONArray("bankCards").getJSONObject(0).getString("id");
		// These are eleven withdrawals of 1 to 11. With ten rows to a page, as the count of 10
		// below shows, the oldest, of 1, is alone on page two.
		for (int i = 1; i <= 11; i++) {
			call("withdrawApp/addWithdraw", "tokenContent", token, "money", "" + i, "bankCard.id", cardId);
		}
		WalletActivity wallet = WalletScreens.openWallet().get();
		Runnable back = answer("walletApp/getTransactionRecords", req -> {
			throw new IllegalStateException("down");
		});
		wallet.findViewById(R.id.button_record).performClick();
		TradeRecordActivity records = next(wallet, TradeRecordActivity.class);
		PullToRefreshListView pull = records.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		// The first page is asked for while the handler throws, and the list still gets an
		// adapter.
		waitFor(() -> list.getAdapter() != null);
		back.run();
		pullUp(pull);
		// With the server back, one pull-up gives a single row, the withdrawal of 1, which is the
		// lone record of page two.
		waitFor(() -> count(list) == 1);
		assertEquals("-1", text(list, 0, R.id.textView_money));

		pullDown(pull);
		// A pull-down loads page one again, giving ten rows.
		waitFor(() -> count(list) == 10);
		AtomicBoolean asked = new AtomicBoolean();
		back = answer("walletApp/getTransactionRecords", req -> {
			asked.set(true);
			throw new IllegalStateException("down");
		});
		pullUp(pull);
		waitFor(asked::get);
		back.run();
		pause();
		// The main looper is idled so that the failed reply is handled before the next pull-up.
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(pull);
		// The pull-up after the failure asks for that same page again, so the list reaches 11
		// rows.
		waitFor(() -> count(list) == 11);
	}
}

