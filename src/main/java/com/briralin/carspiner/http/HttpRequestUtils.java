/*
 * Wraps the app's backend calls so that screens can start a request with one static call. Each
 * public method puts its arguments into a URL query, or into a name-value list for the POST
 * methods. It then hands the result to HttpGetTask or HttpPostEntityTask through requestGet or
 * requestPostEntity, along with the caller's Handler, the which tag and the Context. The static
 * url prefix is the only shared state, and every endpoint except getAllConfig builds on it.
 * httpConnect stands apart from the rest: it performs one blocking GET and returns the body as
 * text.
 */
package com.briralin.carspiner.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.briralin.carspiner.util.Util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http请求相关方法的封装类
 * 
 */
public class HttpRequestUtils {

	/**
	 * 进行联网操作，并返回结果
	 * 
	 * @param url
	 *            地址
	 * @return 结果，失败时为空字符串
	 */
	@SuppressWarnings("deprecation")
	public static String httpConnect(String url) {

		// A fresh DefaultHttpClient is built on every call and never stored. No connection state
		// carries over between calls, and execute below blocks the calling thread until the
		// request finishes or fails.
		HttpClient httpClient = new DefaultHttpClient();
		// HttpGet parses the URL here, outside the try. A string it cannot parse throws from this
		// constructor, and that exception reaches the caller instead of turning into an empty
		// result.
		HttpGet httpGet = new HttpGet(url);
		// Starts empty so that every path that skips the body read returns "". A non-200 status
		// and a caught exception both end this way, so callers cannot tell them apart from a 200
		// reply with an empty body.
		String responseMsgString = "";

		try {

			// Sends the GET and waits for the status line and headers. Network errors and protocol
			// failures surface here as exceptions and jump straight to the catch.
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();

			// Only an exact 200 reads the body. Any other code, such as 404 or 500, leaves the
			// result empty and the entity unread.
			if (statusCode == HttpStatus.SC_OK) {
				// The charset argument is used only when the reply's Content-Type names none. A
				// reply that declares its own charset is decoded with that one. A failure while
				// reading the body also lands in the catch.
				responseMsgString = EntityUtils.toString(response.getEntity(),
						"UTF-8");
			}
			// abort releases this request's connection whether or not the body was consumed.
			// Without it, a non-200 reply with an unread body could hold the connection.
			httpGet.abort();
		} catch (Exception e) {
			// The failure path also aborts, so the request is torn down whichever step threw:
			// execute, the status read or the body read.
			httpGet.abort();
			// Any exception, including one raised halfway through reading the body, ends with an
			// empty result, never partial text.
			responseMsgString = "";
		}
		// Runs after both the success and the failure path. It only closes pooled connections
		// already past their expiry; the client itself is not shut down here.
		httpClient.getConnectionManager().closeExpiredConnections();
		return responseMsgString;
	}

	// 接口地址前缀
	static String url = "http://api.carapp.example:8089/";

	/**
	 * 新建一个HttpGetTask
	 * 
	 * @param url
	 *            地址
	 * @param handler
	 *            Handler
	 * @param which
	 *            标识
	 * @param context
	 *            任务所依附的上下文
	 */
	private static void requestGet(String url, Handler handler, int which,
			Context context) {

		// The GET task gets the finished URL plus the handler, which and context unchanged.
		// Because this helper adds nothing else, the GET endpoints below differ only in the URL
		// they build.
		HttpGetTask httpGetTask = new HttpGetTask(url, handler, which, context);
		// execute is called with no arguments because the URL already went to the constructor.
		// requestPostEntity, by contrast, passes its data to execute.
		httpGetTask.execute();
	}

	/**
	 * 新建一个HttpPostEntityTask
	 * 
	 * @param url
	 *            地址
	 * @param param
	 *            参数
	 * @param handler
	 *            Handler
	 * @param which
	 *            标识
	 * @param context
	 *            任务所依附的上下文
	 */
	private static void requestPostEntity(String url,
			ArrayList<NameValuePair> param, Handler handler, int which,
			Context context) {

		// The POST task is built with the URL, handler, which and context but without the
		// parameters. The name-value list reaches it only through execute below.
		HttpPostEntityTask httpPostEntityTask = new HttpPostEntityTask(url,
				handler, which, context);
		// param is passed on exactly as the caller built it. This includes null if a caller hands
		// in null; no copy or check is made here.
		httpPostEntityTask.execute(param);
	}

	/**
	 * 获取验证码的http请求
	 * 
	 * @param phone
	 */
	public static void getCode(String phone, Handler handler, int which,
			Context context) {

		// Every endpoint URL is the static url prefix plus a path. Since url is a non-final static
		// field, changing it redirects all these methods at once except getAllConfig. The phone
		// value is appended raw, so it must already be URL-safe, as plain digits are.
		String urlString = url + "userApp/getCode?" + "phone=" + phone;
		// Like every GET method below, this returns void. The handler and which go to the task
		// together with the URL.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 忘记密码接口的http请求
	 * 
	 * @param phone
	 */
	public static void forgetPassword(String phone, Handler handler, int which,
			Context context) {

		// Same shape as getCode with a different path: a GET carrying only the phone number in the
		// query.
		String urlString = url + "userApp/forgetPassword?" + "phone=" + phone;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 注册账号
	 * 
	 * @param nickName
	 *            昵称
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param password
	 *            新密码
	 */
	public static void register(String nickName, String phone, String code,
			String password, Handler handler, int which, Context context) {

		// Declared outside the try so that it is still in scope when the request is sent below.
		ArrayList<NameValuePair> param = null;

		// The try guards only the list building. Its catch prints the stack trace and carries on,
		// so the request below is still sent with whatever param holds at that point.
		try {
			param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("nickName", nickName));
			param.add(new BasicNameValuePair("phone", phone));
			param.add(new BasicNameValuePair("code", code));
			// Unlike in the GET methods, these four values never enter the URL. They go to the
			// POST task as a list, in the order added: nickName, phone, code, password.
			param.add(new BasicNameValuePair("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The path has no query part; all data for this call travels in param.
		String urlString = url + "userApp/register";
		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 登陆接口
	 * 
	 * @param phone
	 *            手机号
	 * @param password
	 *            密码
	 * @param longinMark
	 *            用户登录标识
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void login(String phone, String password, String longinMark,
			Handler handler, int which, Context context) {

		ArrayList<NameValuePair> param = null;

		try {
			param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("phone", phone));
			param.add(new BasicNameValuePair("password", password));
			// The field is sent under the key longinMark, spelled exactly as here. Renaming the
			// string changes what the request carries.
			param.add(new BasicNameValuePair("longinMark", longinMark));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String urlString = url + "userApp/login";
		// Same dispatch as register; only the path and the three keys differ.
		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 验证码登陆
	 * 
	 * @param phone
	 *            手机号
	 * @param code
	 *            验证码
	 * @param longinMark
	 *            用户登录标识
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void verification(String phone, String code,
			String longinMark, Handler handler, int which, Context context) {

		ArrayList<NameValuePair> param = null;

		try {
			param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("phone", phone));
			param.add(new BasicNameValuePair("code", code));
			// Same three-field shape as login, with code in place of password, sent to a separate
			// path.
			param.add(new BasicNameValuePair("longinMark", longinMark));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String urlString = url + "userApp/verification";
		// Like login, a POST with no query string; the token-less request relies on phone plus
		// code.
		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 修改密码
	 * 
	 * @param phone
	 *            手机号
	 * @param password
	 *            新密码
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void updatePassword(String phone, String password,
			Handler handler, int which, Context context) {

		ArrayList<NameValuePair> param = null;

		try {
			param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("phone", phone));
			// Only phone and the new password are sent. The request carries no token and no old
			// password.
			param.add(new BasicNameValuePair("password", password));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String urlString = url + "userApp/updatePassword";
		requestPostEntity(urlString, param, handler, which, context);
	}

	// =====================汽车区
	/**
	 * 汽车列表
	 * 
	 * @param itemsCategoryId
	 *            品牌的Id
	 * @param pageNum
	 *            哪一页
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getCarRank(String itemsCategoryId, String pageNum,
			Handler handler, int which, Context context) {

		// Both values are strings concatenated as given. For itemsCategoryId "3" and pageNum "1"
		// the result is url + "itemApp/getItems?itemsCategoryId=3&pageNum=1". A null argument
		// would be appended as the text null.
		String urlString = url + "itemApp/getItems?" + "itemsCategoryId="
				+ itemsCategoryId + "&pageNum=" + pageNum;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 根据id，获取车的详情
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param itemId
	 *            车的id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getItem(String tokenContent, String itemId,
			Handler handler, int which, Context context) {
		// The token and item id go side by side in the query; neither is encoded.
		String urlString = url + "itemApp/getItem?" + "tokenContent="
				+ tokenContent + "&itemId=" + itemId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 车的评价列表
	 * 
	 * @param pageNum
	 *            当前哪一页
	 * @param itemId
	 * @param status
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getEvaluate(String pageNum, String itemId, int status,
			Handler handler, int which, Context context) {

		// status is an int and is written in decimal, so status 2 becomes "&status=2". pageNum and
		// itemId are strings taken as given.
		String urlString = url + "ItemsEvaluateApp/getItemEvaluate?"
				+ "pageNum=" + pageNum + "&itemId=" + itemId + "&status="
				+ status;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取省市区
	 * 
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getPcd(Handler handler, int which, Context context) {
		// No parameters, so every call requests the same fixed URL.
		String urlString = url + "addressApp/getPcd";
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 添加地址
	 * 
	 * @param name
	 *            名字
	 * @param phone
	 *            手机
	 * @param tokenContent
	 *            用户登入凭证
	 * @param province
	 *            省的id
	 * @param city
	 *            市的id
	 * @param district
	 *            区的id
	 * @param code
	 *            邮政号码
	 * @param content
	 *            详细地址
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addAddress(String name, String phone,
			String tokenContent, String province, String city, String district,
			String code, String content, Handler handler, int which,
			Context context) {

		// Only name and content pass through Uri.encode. It percent-encodes everything except
		// letters, digits and -_.!~*'(), so a name "A B" is sent as "A%20B". The phone, token,
		// region ids and code are inserted unchanged. The region ids use dotted keys such as
		// province.id.
		String urlString = url + "addressApp/addAddress?" + "name=" + Uri.encode(name)
				+ "&phone=" + phone + "&tokenContent=" + tokenContent
				+ "&province.id=" + province + "&city.id=" + city
				+ "&district.id=" + district + "&code=" + code + "&content="
				+ Uri.encode(content);
		// Although this creates data, it is sent as a GET with everything in the query.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 根据用户的id，获取所有地址
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getAddressAll(String tokenContent, String pageNum,
			Handler handler, int which, Context context) {

		// Paging here takes only pageNum; no page size is sent.
		String urlString = url + "addressApp/getAddressAll?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 修改收获地址
	 * 
	 * @param name
	 * @param phone
	 * @param tokenContent
	 * @param province
	 * @param city
	 * @param district
	 * @param code
	 * @param content
	 * @param id
	 *            地址的Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void updataAddAddress(String name, String phone,
			String tokenContent, String province, String city, String district,
			String code, String content, String id, Handler handler,
			int which, Context context) {

		// Same query as addAddress with path addressApp/updateAddress and the address id appended
		// last under id. The two key sets must be changed together if the server's fields change.
		String urlString = url + "addressApp/updateAddress?" + "name=" + Uri.encode(name)
				+ "&phone=" + phone + "&tokenContent=" + tokenContent
				+ "&province.id=" + province + "&city.id=" + city
				+ "&district.id=" + district + "&code=" + code + "&content="
				+ Uri.encode(content) + "&id=" + id;
		// Dispatch is identical to addAddress; the handler tells the two replies apart only
		// through which.
		requestGet(urlString, handler, which, context);

	}

	/**
	 * 设置默认地址
	 * 
	 * @param addressId
	 *            地址Id
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void setDefaultAddress(String addressId,
			String tokenContent, Handler handler, int which, Context context) {
		// The address id is sent under addressId here. deleteAddress below sends it under id, and
		// each key must match its own endpoint.
		String urlString = url + "addressApp/setDefaultAddress?"
				+ "addressId=" + addressId + "&tokenContent=" + tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 删除地址
	 * 
	 * @param addressId
	 *            地址Id
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void deleteAddress(String addressId, String tokenContent,
			Handler handler, int which, Context context) {
		// The query starts with id, taken from the addressId parameter, followed by the token.
		String urlString = url + "addressApp/deleteAddress?id=" + addressId
				+ "&tokenContent=" + tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 根据用户的id，获取默认地址
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void defaultAddress(String tokenContent, Handler handler,
			int which, Context context) {
		// Only the token is sent; the server picks the address to return.
		String urlString = url + "addressApp/getDefaultAddress?"
				+ "tokenContent=" + tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取地址的详情
	 * 
	 * @param id
	 *            地址的Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getAddress(String id, Handler handler, int which,
			Context context) {
		// The address is looked up by id alone, with no token in the query.
		String urlString = url + "addressApp/getAddress?addressId=" + id;
		// This is the only endpoint here that passes its URL to Util.showLog before sending.
		Util.showLog(urlString);
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 钱包支付
	 * 
	 * @param tokenContent
	 * @param orderId
	 *            订单id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void banlancePay(String tokenContent, String orderId,
			Handler handler, int which, Context context) {
		// Token and order id only. The amount is not part of the request, so it comes from the
		// order on the server side.
		String urlString = url + "orderApp/balancePay?" + "tokenContent="
				+ tokenContent + "&orderId=" + orderId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 立即购买
	 * 
	 * @param itemId
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void buyNow(String itemId, String tokenContent,
			Handler handler, int which, Context context) {
		// itemId comes first, then the token, unlike most methods here, which lead with
		// tokenContent.
		String urlString = url + "orderApp/buyNow?" + "itemId=" + itemId
				+ "&tokenContent=" + tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 购买一辆车
	 * 
	 * @param tokenContent
	 * @param itemId
	 * @param addressId
	 *            地址id
	 * @param num
	 *            购买的数量
	 * @param message
	 *            留言
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void sumbitOneOrder(String tokenContent, String itemId,
			String addressId, String num, String message, Handler handler,
			int which, Context context) {
		// Only message is encoded. itemId, addressId, num and the token go in as given. num is a
		// String, so "2" is sent as num=2 with no range check here.
		String urlString = url + "orderApp/submitOneOrder?" + "itemId="
				+ itemId + "&tokenContent=" + tokenContent + "&addressId="
				+ addressId + "&num=" + num + "&message=" + Uri.encode(message);
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的订单
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param pageSize
	 * @param status
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myOrder(String tokenContent, String pageNum,
			String pageSize, String status, Handler handler, int which,
			Context context) {
		// All four values are unencoded strings. For pageNum "1", pageSize "10" and status "0" the
		// query ends "&pageNum=1&pageSize=10&status=0".
		String urlString = url + "orderApp/myOrder?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize + "&status=" + status;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取退款列表
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param pageNum
	 *            第一页
	 * @param pageSize
	 *            大小
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getRefund(String tokenContent, String pageNum,
			String pageSize, Handler handler, int which, Context context) {
		// Same paging pair as myOrder, but without a status filter.
		String urlString = url + "refundApp/getRefund?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 取消订单
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param orderId
	 *            订单的Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void canleOrder(String tokenContent, String orderId,
			Handler handler, int which, Context context) {
		// Token and order id, under the same keys as banlancePay and affirmDelivery.
		String urlString = url + "orderApp/cancelOrder?" + "tokenContent="
				+ tokenContent + "&orderId=" + orderId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 添加商品到购物车
	 * 
	 * @param itemId
	 *            商品的Id
	 * @param tokenContent
	 *            用户登入凭证
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addGoodsToCart(String itemId, String tokenContent,
			Handler handler, int which, Context context) {

		// No quantity is sent. addItemNum and reduceItemNum below take a cartItemInfoId rather
		// than an amount.
		String urlString = url + "cartApp/addGoodsToCart?" + "itemId=" + itemId
				+ "&tokenContent=" + tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 增加货物的数量
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param cartItemInfoId
	 *            购物车详情表的id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addItemNum(String tokenContent, String cartItemInfoId,
			Handler handler, int which, Context context) {

		// cartItemInfoId names a cart line, not an item. The same key is shared by reduceItemNum,
		// selectItem and deleteCartItem.
		String urlString = url + "cartApp/addItemNum?" + "tokenContent="
				+ tokenContent + "&cartItemInfoId=" + cartItemInfoId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 购物车减货物
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param cartItemInfoId
	 *            购物车详情表的Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void reduceItemNum(String tokenContent, String cartItemInfoId,
			Handler handler, int which, Context context) {

		// Mirror of addItemNum: same keys, different path.
		String urlString = url + "cartApp/reduceItemNum?" + "tokenContent="
				+ tokenContent + "&cartItemInfoId=" + cartItemInfoId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 选择是否购买，作为标记
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param cartItemInfoId
	 *            购物车详情表的Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void selectItem(String tokenContent, String cartItemInfoId,
			Handler handler, int which, Context context) {

		// Sends the same token and cartItemInfoId pair as the count methods and carries no flag
		// value of its own.
		String urlString = url + "cartApp/selectItem?" + "tokenContent="
				+ tokenContent + "&cartItemInfoId=" + cartItemInfoId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的购物车
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myCart(String tokenContent, Handler handler, int which,
			Context context) {

		String urlString = url + "cartApp/myCart?" + "tokenContent="
				+ tokenContent;
		// The token alone selects the cart; there is no paging.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 删除购物车内商品条目
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param cartItemInfoId
	 *            购物车详情Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void deleteCartItem(String tokenContent,
			String cartItemInfoId, Handler handler, int which, Context context) {

		String urlString = url + "cartApp/deleteCartItem?" + "tokenContent="
				+ tokenContent + "&cartItemInfoId=" + cartItemInfoId;
		// Same key pair as the other cart-line methods; only the path differs.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取银行卡类型
	 * 
	 * @param cardNum
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getBankCardType(String cardNum, Handler handler,
			int which, Context context) {
		// No token: the card number alone is sent in the query.
		String urlString = url + "walletApp/getBankCardType?cardNum=" + cardNum;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 添加银行卡
	 * 
	 * @param tokenContent
	 * @param cardNum
	 * @param personName
	 * @param bankName
	 * @param bankInfo
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addBankCard(String tokenContent, String cardNum,
			String personName, String bankName, String bankInfo,
			Handler handler, int which, Context context) {
		// None of the five values is encoded, so personName, bankName and bankInfo must already be
		// URL-safe as passed.
		String urlString = url + "walletApp/addBankCard?" + "tokenContent="
				+ tokenContent + "&cardNum=" + cardNum + "&personName="
				+ personName + "&bankName=" + bankName + "&bankInfo="
				+ bankInfo;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的银行卡
	 * 
	 * @param tokenContent
	 * @param walletId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myBankCard(String tokenContent, String walletId,
			Handler handler, int which, Context context) {
		// Both the token and a walletId are sent, so the caller needs the wallet id, for example
		// from getWallet.
		String urlString = url + "walletApp/myBankCard?" + "tokenContent="
				+ tokenContent + "&walletId=" + walletId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 验证支付密码
	 * 
	 * @param tokenContent
	 * @param payPassword
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void judgePayPassword(String tokenContent,
			String payPassword, Handler handler, int which, Context context) {
		// POST, so the token and pay password go to the task as a list and the path carries no
		// query.
		String urlString = url + "walletApp/judgePayPassword";

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("tokenContent", tokenContent));
		param.add(new BasicNameValuePair("payPassword", payPassword));

		// No try/catch around the list here, unlike register and login. The keys are literal
		// strings, so BasicNameValuePair has no name to reject.
		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 设置支付密码
	 * 
	 * @param tokenContent
	 * @param password
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void setPayPassword(String tokenContent, String password,
			Handler handler, int which, Context context) {
		String urlString = url + "walletApp/setPayPassword";

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("tokenContent", tokenContent));
		// The password key here is password, whereas judgePayPassword uses payPassword. Each is
		// sent exactly as written.
		param.add(new BasicNameValuePair("password", password));

		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 判断支付密码，如果已经开启返回true，否则返回false
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void judgeSettings(String tokenContent, Handler handler,
			int which, Context context) {
		// A GET with just the token; the answer comes back through the handler, not as a return
		// value.
		String urlString = url + "walletApp/judgeSettings?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取个人钱包信息
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getWallet(String tokenContent, Handler handler,
			int which, Context context) {
		// Token only; no wallet id is needed to read the wallet itself.
		String urlString = url + "walletApp/getWallet?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取地区数据
	 * 
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getAllConfig(Handler handler, int which, Context context) {
		// The only request that does not start from the url prefix. It uses a complete address of
		// its own and takes no arguments, yet still goes through the same GET task.
		String urlString = "http://www.cheshouye.com/api/weizhang/get_all_config";
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 查询车违章信息 传入的参数和数据为(以下格式都可修改) hphm 车牌号 classno 车架号 engineno 发动机号 city_id 车的城市
	 * car_type s 为小车 l为大车
	 * 
	 * @param token
	 * @param hphm
	 * @param classno
	 * @param engineno
	 * @param city_id
	 * @param car_type
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getCarInfo(String token, String hphm, String classno,
			String engineno, String city_id, String car_type, Handler handler,
			int which, Context context) {

		// This overload and the single-argument getCarInfo further down share the path
		// userCarApp/getCarInfo. Java picks between them by argument count: nine here, four there.
		String urlString = url + "userCarApp/getCarInfo?" + "tokenContent="
				+ token + "&" + "phpm=" + hphm + "&classno=" + classno
				+ "&engineno=" + engineno + "&city_id=" + city_id
				+ "&car_type=" + car_type;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 添加我的车
	 * 
	 * @param tokenContent
	 * @param hphm
	 * @param classno
	 * @param engineno
	 * @param carType
	 * @param remark
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addMyCar(String tokenContent, String hphm,
			String classno, String engineno, String carType, String remark,
			Handler handler, int which, Context context) {

		// The type is sent as carType in camel case, where the other car methods use car_type.
		// remark is not encoded here, unlike in addCarInfo.
		String urlString = url + "myCarApp/addMyCar?" + "tokenContent="
				+ tokenContent + "&" + "phpm=" + hphm + "&classno=" + classno
				+ "&engineno=" + engineno + "&carType=" + carType + "&remark="
				+ remark;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的收藏的帖子
	 * 
	 * @param tokenContent
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myTopicCollect(String tokenContent, String cp,
			Handler handler, int which, Context context) {

		// Paging uses a single cp value rather than pageNum and pageSize, appended as given.
		String urlString = url + "myTopicApp/myTopicCollect?"
				+ "tokenContent=" + tokenContent + "&cp=" + cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的帖子
	 * 
	 * @param tokenContent
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myTopicBack(String tokenContent, String cp,
			Handler handler, int which, Context context) {

		String urlString = url + "myTopicApp/myTopicBack?" + "tokenContent="
				+ tokenContent + "&cp=" + cp;
		// Same token and cp pair as myTopicCollect; only the path differs.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 上传用户相册
	 * 
	 * @param tokenContent
	 * @param baseCode
	 * @param type
	 *            1.头像2.个人中心封面3.驾驶证照片4.行驶证照片
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addUserPhoto(String tokenContent, String baseCode,
			String type, Handler handler, int which, Context context) {

		// baseCode and type travel in the POST list. type is a String, so callers pass "1" rather
		// than 1.
		String urlString = url + "userApp/addUserPhoto";

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("tokenContent", tokenContent));
		param.add(new BasicNameValuePair("baseCode", baseCode));
		param.add(new BasicNameValuePair("type", type));

		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 热点列表
	 * 
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopNews(String cp, Handler handler, int which,
			Context context) {

		// Only cp is sent; no token is included.
		String urlString = url + "/newsApp/listTopNews?" + "cp=" + cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 查询轮播图
	 * 
	 * @param cp
	 * @param newsImgId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void viewNewsByNewsImg(String cp, String newsImgId,
			Handler handler, int which, Context context) {

		// The newsImgId parameter is sent under the shorter key niId.
		String urlString = url + "/newsApp/viewNewsByNewsImg?" + "cp=" + cp
				+ "&" + "niId=" + newsImgId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 资讯
	 * 
	 * @param cp
	 * @param ncId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listNews(String cp, String ncId, Handler handler,
			int which, Context context) {

		// The category value ncId is passed through as given beside cp.
		String urlString = url + "/newsApp/listNews?" + "cp=" + cp + "&"
				+ "ncId=" + ncId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 资讯的详细内容
	 * 
	 * @param cp
	 * @param nId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void viewsNews(String cp, String nId, Handler handler,
			int which, Context context) {

		// The article id nId is sent together with cp.
		String urlString = url + "/newsApp/viewsNews?" + "cp=" + cp + "&"
				+ "nId=" + nId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 该商铺首页信息
	 * 
	 * @param shopId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void shopIndex(String shopId, Handler handler, int which,
			Context context) {

		// Anonymous form of the shop page: shopId only.
		String urlString = url + "shopApp/shopIndex?" + "shopId=" + shopId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 用户已经进入过该商铺，返回的数据会多出(该用户是不是该商铺关注的用户,该用户关注的商铺id,没有就是空数组)
	 * 
	 * @param tokenContent
	 * @param shopId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void alreadyShopIndex(String tokenContent, String shopId,
			Handler handler, int which, Context context) {

		// Same path as shopIndex. The only difference is the extra tokenContent pair after shopId.
		String urlString = url + "shopApp/shopIndex?" + "shopId=" + shopId
				+ "&tokenContent=" + tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取商铺车子信息
	 * 
	 * @param pageNum
	 * @param pageSize
	 * @param shopId
	 * @param popularity
	 *            人气排序
	 * @param sales
	 *            销量排序
	 * @param newProduct
	 *            新品优先
	 * @param topPrice
	 *            价格最高
	 * @param newArrival
	 *            最新上架
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getShopItem(String pageNum, String pageSize,
			String shopId, String popularity, String sales, String newProduct,
			String topPrice, String newArrival, Handler handler, int which,
			Context context) {

		// All five sort flags are always appended, even when the caller has nothing to set. A null
		// flag would appear as the text null in the query.
		String urlString = url + "shopApp/getShopItem?" + "pageNum=" + pageNum
				+ "&pageSize=" + pageSize + "&shopId=" + shopId
				+ "&popularity=" + popularity + "&sales=" + sales
				+ "&newProduct=" + newProduct + "&topPrice=" + topPrice
				+ "&newArrival=" + newArrival;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 用户收藏所有商铺
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param pageSize
	 * @param name
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myCollectShop(String tokenContent, String pageNum,
			String pageSize, String name, Handler handler, int which,
			Context context) {

		// name is appended without encoding, unlike the names in the address methods.
		String urlString = url + "userShopApp/myCollectShop?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize + "&name=" + name;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 取消对商铺的关注
	 * 
	 * @param tokenContent
	 * @param shopId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void cancelShop(String tokenContent, String shopId,
			Handler handler, int which, Context context) {

		// Token and shopId; collectShop below sends the same pair to a different path.
		String urlString = url + "userShopApp/cancelShop?" + "tokenContent="
				+ tokenContent + "&shopId=" + shopId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 关注商铺
	 * 
	 * @param tokenContent
	 * @param shopId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void collectShop(String tokenContent, String shopId,
			Handler handler, int which, Context context) {

		String urlString = url + "userShopApp/collectShop?" + "tokenContent="
				+ tokenContent + "&shopId=" + shopId;
		// Mirror of cancelShop.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 查看所有关注的车子
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myCollectItem(String tokenContent, String pageNum,
			Handler handler, int which, Context context) {

		// Paging by pageNum only, like getAddressAll.
		String urlString = url + "userItemApp/myCollectItem?"
				+ "tokenContent=" + tokenContent + "&pageNum=" + pageNum;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 取消关注的车子
	 * 
	 * @param tokenContent
	 * @param id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void cancelItem(String tokenContent, String id,
			Handler handler, int which, Context context) {

		// The car to unfollow is sent under id. collectItem below uses itemId, so the two calls
		// may take different ids.
		String urlString = url + "userItemApp/cancelIitem?" + "tokenContent="
				+ tokenContent + "&id=" + id;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 关注车子
	 * 
	 * @param tokenContent
	 * @param itemId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void collectItem(String tokenContent, String itemId,
			Handler handler, int which, Context context) {

		String urlString = url + "userItemApp/collectItem?" + "tokenContent="
				+ tokenContent + "&itemId=" + itemId;
		// The followed car is named by itemId.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 所有好友
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myFriend(String tokenContent, String pageNum,
			String pageSize, Handler handler, int which, Context context) {

		// Token plus a pageNum/pageSize pair, all unencoded.
		String urlString = url + "userFriendApp/myFriend?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的粉丝
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void friendMy(String tokenContent, String pageNum,
			String pageSize, Handler handler, int which, Context context) {

		String urlString = url + "userFriendApp/friendMy?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize;
		// Same parameters as myFriend; only the path friendMy differs.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 关注用户
	 * 
	 * @param tokenContent
	 * @param userFriendId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void attentionUser(String tokenContent, String userFriendId,
			Handler handler, int which, Context context) {

		// Follow sends the target under the dotted key userFriend.id, while cancelUser below sends
		// it under userFriendId.
		String urlString = url + "userFriendApp/attentionUser?"
				+ "tokenContent=" + tokenContent + "&userFriend.id="
				+ userFriendId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 取消对用户的关注
	 * 
	 * @param tokenContent
	 * @param userFriendId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void cancelUser(String tokenContent, String userFriendId,
			Handler handler, int which, Context context) {

		String urlString = url + "userFriendApp/cancelUser?" + "tokenContent="
				+ tokenContent + "&userFriendId=" + userFriendId;
		// Key is userFriendId here; see attentionUser above for the dotted variant.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 点赞
	 * 
	 * @param tokenContent
	 * @param userPraiseId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void like(String tokenContent, String userPraiseId,
			Handler handler, int which, Context context) {

		// like uses the key userPraise.id, and cancelLike uses userPraiseId: the same split as the
		// follow pair.
		String urlString = url + "userPraiseApp/like?" + "tokenContent="
				+ tokenContent + "&userPraise.id=" + userPraiseId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 取消点赞
	 * 
	 * @param tokenContent
	 * @param userPraiseId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void cancelLike(String tokenContent, String userPraiseId,
			Handler handler, int which, Context context) {

		String urlString = url + "userPraiseApp/cancelLike?"
				+ "tokenContent=" + tokenContent + "&userPraiseId="
				+ userPraiseId;
		// Counterpart of like, with the undotted key.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 确定收单
	 * 
	 * @param tokenContent
	 * @param orderId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void affirmDelivery(String tokenContent, String orderId,
			Handler handler, int which, Context context) {

		String urlString = url + "orderApp/affirmDelivery?" + "tokenContent="
				+ tokenContent + "&orderId=" + orderId;
		// Token and order id under the same keys as cancelling.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 发表话题，baseCodes和types为null时提交空数组
	 * 
	 * @param token
	 * @param title
	 * @param content
	 * @param type
	 * @param muLongitud
	 * @param muLatitude
	 * @param district
	 * @param baseCodes
	 * @param types
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addTopic(String token, String title, String content,
			String type, String muLongitud, String muLatitude, String district,
			String baseCodes, String types, Handler handler, int which,
			Context context) {

		// The seven plain fields are added even when a value is null. BasicNameValuePair accepts a
		// null value, so no substitution happens for these.
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("tokenContent", token));
		param.add(new BasicNameValuePair("title", title));
		param.add(new BasicNameValuePair("content", content));
		param.add(new BasicNameValuePair("type", type));
		param.add(new BasicNameValuePair("muLongitud", muLongitud));
		param.add(new BasicNameValuePair("muLatitude", muLatitude));
		param.add(new BasicNameValuePair("district", district));

		// baseCodes and types are the only fields with a fallback. null becomes the two-character
		// text [], so passing baseCodes null sends baseCodes=[]. An empty string is not null and
		// is sent unchanged.
		if (baseCodes != null) {

			param.add(new BasicNameValuePair("baseCodes", baseCodes));
		} else {

			param.add(new BasicNameValuePair("baseCodes", "[]"));

		}

		// types falls back on its own, independently of baseCodes, so one can be null while the
		// other is not.
		if (types != null) {

			param.add(new BasicNameValuePair("types", types));
		} else {

			param.add(new BasicNameValuePair("types", "[]"));

		}
		// Path only; everything else for this call is in param.
		String urlString = url + "topicApp/addTopic";

		requestPostEntity(urlString, param, handler, which, context);

	}

	/**
	 * 所有帖子
	 * 
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listAllTopics(String cp, Handler handler, int which,
			Context context) {

		// Only cp is sent; there are no filters.
		String urlString = url + "/topicApp/listAllTopics?" + "cp=" + cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 查询所有车带类型
	 * 
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listVehicleTypes(Handler handler, int which,
			Context context) {

		// Takes no arguments, so every call requests the same URL.
		String urlString = url + "/topicApp/listVehicleTypes";
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 查询所有类型
	 * 
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicCategroys(Handler handler, int which,
			Context context) {

		String urlString = url + "/topicApp/listTopicCategorys";
		// Also takes no arguments; the path spelled here is what is requested.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 最新回复
	 * 
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicsByRespondTime(String cp, Handler handler,
			int which, Context context) {

		// Same single cp parameter as listAllTopics, on a different path.
		String urlString = url + "/topicApp/listTopicsByRespondTime?" + "cp="
				+ cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 查询帖子详情
	 * 
	 * @param tokenContent
	 * @param topicId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void viewTopic(String tokenContent, String topicId,
			Handler handler, int which, Context context) {

		// The method is named viewTopic but requests topicApp/getTopic with tokenContent and
		// topicId.
		String urlString = url + "topicApp/getTopic?" + "tokenContent="
				+ tokenContent + "&topicId=" + topicId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 新增点赞或减少
	 * 
	 * @param isP
	 *            true为点赞，其他为取消点赞
	 * @param tId
	 *            帖子ID
	 * @param tokenContent
	 *            为空时不带token提交
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void topicPraiseOperation(boolean isP, String tId,
			String tokenContent, Handler handler, int which, Context context) {

		String urlString;
		// tokenContent must not be null, because isEmpty is called on it; an empty string selects
		// this token-free branch. isP is a boolean and prints as true or false, so for isP true
		// and tId "7" the query is isP=true&tId=7.
		if (tokenContent.isEmpty()) {
			urlString = url + "/topicApp/topicPraiseOperation?" + "isP=" + isP
					+ "&" + "tId=" + tId;
		} else {
			// With a token, it goes last under the key token, not tokenContent. A boolean first
			// argument picks this overload; the String overload near the end sends tokenContent
			// instead.
			urlString = url + "/topicApp/topicPraiseOperation?" + "isP=" + isP
					+ "&" + "tId=" + tId + "&" + "token=" + tokenContent;
		}
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 新增或减少评论条数(在添加评论和删除评论时调用)
	 * 
	 * @param token
	 * @param tId
	 *            帖子ID
	 * @param topicback
	 *            true为添加评论,其他为删除评论
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void topicBackOperation(String token, String tId,
			String topicback, Handler handler, int which, Context context) {

		// topicback is a String here, while topicCollectOperation takes a boolean. The text is
		// sent exactly as passed, so "true" and "True" reach the server as different values.
		String urlString = url + "/topicApp/topicBackOperation?" + "token="
				+ token + "&" + "tId=" + tId + "&" + "topicback=" + topicback;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 筛选车带类型
	 * 
	 * @param cp
	 * @param vtId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicByVehicleType(String cp, String vtId,
			Handler handler, int which, Context context) {

		// The vehicle type id goes under vtId next to cp.
		String urlString = url + "/topicApp/listTopicByVehicleType?" + "cp="
				+ cp + "&" + "vtId=" + vtId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 筛选类别和属性
	 * 
	 * @param cp
	 * @param tcId
	 * @param TopicCategory
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicByTopicCategory(String cp, String tcId,
			String TopicCategory, Handler handler, int which, Context context) {

		// Two filter values besides cp: tcId, and a second one under the capitalised key
		// TopicCategory. Both are unencoded.
		String urlString = url + "/topicApp/listTopicByTopicCategory?" + "cp="
				+ cp + "&" + "tcId=" + tcId + "&" + "TopicCategory="
				+ TopicCategory;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 筛选类型
	 * 
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicByType(String cp, Handler handler, int which,
			Context context) {

		// Only cp is sent; the path alone says what is filtered.
		String urlString = url + "/topicApp/listTopicByType?" + "cp=" + cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 筛选有无图片
	 * 
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicByPic(String cp, Handler handler, int which,
			Context context) {

		// Same single-cp shape; the filter is chosen by the path.
		String urlString = url + "/topicApp/listTopicByPic?" + "cp=" + cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 按用户筛选帖子
	 * 
	 * @param cp
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void listTopicByUser(String cp, Handler handler, int which,
			Context context) {

		// No user id or token is sent, only cp.
		String urlString = url + "/topicApp/listTopicByUser?" + "cp=" + cp;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 收藏帖子
	 * 
	 * @param token
	 * @param tId
	 *            帖子的ID
	 * @param isC
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void topicCollectOperation(String token, String tId,
			boolean isC, Handler handler, int which, Context context) {

		// isC is a boolean, so it appears in the query as isC=true or isC=false.
		String urlString = url + "/topicApp/topicCollectOperation?" + "token="
				+ token + "&" + "tId=" + tId + "&" + "isC=" + isC;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 按车带类型发表带图片的帖子
	 * 
	 * @param title
	 * @param content
	 * @param token
	 * @param baseCodes
	 * @param type
	 * @param vtId
	 * @param status
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addImgTopicByVehicleType(String title, String content,
			String token, String baseCodes, String type, String vtId,
			String status, Handler handler, int which, Context context) {

		// Unlike addTopic, baseCodes has no fallback here, so null goes into the list as is. The
		// token key is token, not tokenContent.
		String urlString = url + "/topicApp/addImgTopicByVehicleType";

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("title", title));
		param.add(new BasicNameValuePair("content", content));
		param.add(new BasicNameValuePair("token", token));
		param.add(new BasicNameValuePair("baseCodes", baseCodes));
		param.add(new BasicNameValuePair("type", type));
		param.add(new BasicNameValuePair("vtId", vtId));
		param.add(new BasicNameValuePair("status", status));

		// All seven fields travel in the POST list; the URL is the bare path.
		requestPostEntity(urlString, param, handler, which, context);
	}

	// =======================登入区

	/**
	 * 根据tokenContent来获取用户的详细信息
	 */
	public static void getUserById(String tokenContent, Handler handler,
			int which, Context context) {

		// Only the token is sent; the method name mentions an id, but the request carries none.
		String urlString = url + "userApp/getUserById?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 退出登录
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void exitLogin(String tokenContent, Handler handler,
			int which, Context context) {

		// Token only; nothing local is cleared by this method.
		String urlString = url + "userApp/exitLogin?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 修改头像
	 * 
	 * @param token
	 * @param baseCode
	 * @param type
	 *            1.头像2.个人中心封面3.驾驶证照片4.行驶证照片
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void updatePic(String token, String baseCode, String type,
			Handler handler, int which, Context context) {

		// Same three fields as addUserPhoto with a different path. The token parameter is sent
		// under tokenContent.
		String urlString = url + "userApp/updatePic";

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("tokenContent", token));
		param.add(new BasicNameValuePair("baseCode", baseCode));
		param.add(new BasicNameValuePair("type", type));

		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 判断是否已经认证个人
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void judgePerson(String tokenContent, Handler handler,
			int which, Context context) {

		// Token only; the answer arrives through the handler.
		String urlString = url + "userApp/judgePerson?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 申请成为个人认证号
	 * 
	 * @param tokenContent
	 * @param name
	 * @param cardNum
	 * @param baseCodes
	 * @param types
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void applyForPerson(String tokenContent, String name,
			String cardNum, String baseCodes, String types, Handler handler,
			int which, Context context) {

		// Here baseCodes and types go into the query string rather than a POST list, and none of
		// the five values is encoded. The caller must supply URL-safe text.
		String urlString = url + "userApp/applyForPerson?" + "tokenContent="
				+ tokenContent + "&" + "name=" + name + "&" + "cardNum="
				+ cardNum + "&" + "baseCodes=" + baseCodes + "&" + "types="
				+ types;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 判断是否已经认证商铺
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void judgeMerchant(String tokenContent, Handler handler,
			int which, Context context) {

		String urlString = url + "userApp/judgeMerchant?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 申请商铺认证
	 * 
	 * @param tokenContent
	 * @param shopName
	 * @param baseCodes
	 * @param types
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void applyForMerchant(String tokenContent, String shopName,
			String baseCodes, String types, Handler handler, int which,
			Context context) {

		// Same shape as applyForPerson minus name and cardNum. shopName is not encoded.
		String urlString = url + "userApp/applyForMerchant?" + "tokenContent="
				+ tokenContent + "&" + "shopName=" + shopName + "&"
				+ "baseCodes=" + baseCodes + "&" + "types=" + types;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 完善信息接口
	 * 
	 * @param tokenContent
	 * @param nikeName
	 *            必填
	 * @param sign
	 * @param sex
	 *            1男,2女
	 * @param birthday
	 *            2016-07-01 提交的格式
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void updateUser(String tokenContent, String nikeName,
			String sign, String sex, String birthday, Handler handler,
			int which, Context context) {

		// Only nikeName and sign are encoded. sex and birthday are appended as given, so they must
		// already be in the format the server takes, for example sex "1".
		String urlString = url + "userApp/updateUser?" + "tokenContent="
				+ tokenContent + "&nikeName=" + Uri.encode(nikeName) + "&sign="
				+ Uri.encode(sign) + "&sex=" + sex + "&birthday=" + birthday;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的首页
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void myIndex(String tokenContent, Handler handler, int which,
			Context context) {

		// Token only; whose page is read follows from the token.
		String urlString = url + "userApp/myIndex?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 他人信息
	 * 
	 * @param tokenContent
	 * @param userId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void heIndex(String tokenContent, String userId,
			Handler handler, int which, Context context) {

		// Both the caller's token and the target userId are sent.
		String urlString = url + "userApp/heIndex?" + "tokenContent="
				+ tokenContent + "&userId=" + userId;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 车辆认证
	 * 
	 * @param tokenContent
	 * @param vehicleTypeId
	 * @param carNumber
	 * @param phone
	 * @param baseCode
	 * @param type
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void carApprove(String tokenContent, String vehicleTypeId,
			String carNumber, String phone, String baseCode, String type,
			Handler handler, int which, Context context) {

		// POST, because baseCode travels with the other fields in a list rather than the URL.
		String urlString = url + "userCarApp/carApprove";

		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("tokenContent", tokenContent));
		// The vehicle type id is sent under the dotted key vehicleType.id.
		param.add(new BasicNameValuePair("vehicleType.id", vehicleTypeId));
		param.add(new BasicNameValuePair("carNumber", carNumber));
		param.add(new BasicNameValuePair("phone", phone));
		param.add(new BasicNameValuePair("baseCode", baseCode));
		param.add(new BasicNameValuePair("type", type));

		requestPostEntity(urlString, param, handler, which, context);
	}

	/**
	 * 获取用户的车辆信息
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getUserCar(String tokenContent, Handler handler,
			int which, Context context) {

		String urlString = url + "userCarApp/getUserCar?" + "tokenContent="
				+ tokenContent;
		// Token only; no car id is needed to read the list.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 判断是否是认证的
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void judgeApprove(String tokenContent, Handler handler,
			int which, Context context) {

		String urlString = url + "userApp/judgeApprove?" + "tokenContent="
				+ tokenContent;
		// Same token-only GET shape as judgePerson and judgeMerchant.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 验证登陆凭证是否过期
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void judgeToken(String tokenContent, Handler handler,
			int which, Context context) {

		String urlString = url + "userApp/judgeToken?" + "tokenContent="
				+ tokenContent;
		// The reply to this token check comes through the handler like every other call; nothing
		// is cached here.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取商户的商店id
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getMerchantIndex(String tokenContent, Handler handler,
			int which, Context context) {

		String urlString = url + "userApp/getMerchantIndex?" + "tokenContent="
				+ tokenContent;
		// Token only, returning the merchant's shop information.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 我的二维码
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getUserCode(String tokenContent, Handler handler,
			int which, Context context) {

		String urlString = url + "userApp/getUserCode?" + "tokenContent="
				+ tokenContent;
		// Token only; the reply is whatever the server returns for the user's code.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 删除车辆信息
	 * 
	 * @param tokenContent
	 * @param userCarId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void deleteUserCar(String tokenContent, String userCarId,
			Handler handler, int which, Context context) {

		String urlString = url + "userCarApp/deleteUserCar?"
				+ "tokenContent=" + tokenContent + "&userCarId=" + userCarId;
		// The car to delete is named by userCarId.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取附近的人
	 * 
	 * @param tokenContent
	 * @param pageNum
	 * @param pageSize
	 * @param lon
	 * @param lat
	 * @param radius
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getNearByPerson(String tokenContent, String pageNum,
			String pageSize, String lon, String lat, String radius,
			Handler handler, int which, Context context) {

		// lon, lat and radius are strings appended as given, so their formatting, such as the
		// number of decimal places, is whatever the caller produced.
		String urlString = url + "userApp/getNearbyPerson?" + "tokenContent="
				+ tokenContent + "&pageNum=" + pageNum + "&pageSize="
				+ pageSize + "&lon=" + lon + "&lat=" + lat + "&radius="
				+ radius;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 意见反馈接口
	 * 
	 * @param tokenContent
	 * @param content
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void feedBack(String tokenContent, String content,
			Handler handler, int which, Context context) {

		String urlString = url + "userApp/feedBack?" + "tokenContent="
				+ tokenContent + "&content=" + Uri.encode(content);
		// content is encoded so that free text stays a single query value; the token is not
		// encoded.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 删除用户图照片
	 * 
	 * @param tokenContent
	 * @param userPhotoId
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void delUserPhoto(String tokenContent, String userPhotoId,
			Handler handler, int which, Context context) {

		String urlString = url + "userApp/delUserPhoto?" + "tokenContent=" + tokenContent + "&"
				+ "userPhotoId=" + userPhotoId;
		// The photo is named by userPhotoId.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取账户交易记录
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param pageNum
	 *            第一页
	 * @param pageSize
	 *            返回大小
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getTransactionRecords(String tokenContent,
			String pageNum, String pageSize, Handler handler, int which,
			Context context) {
		String urlString = url + "walletApp/getTransactionRecords?"
				+ "tokenContent=" + tokenContent + "&pageNum=" + pageNum
				+ "&pageSize=" + pageSize;
		// Same paging pair as getRefund, on the wallet path.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 提现
	 * 
	 * @param tokenContent
	 *            用户登入凭证
	 * @param money
	 *            提现金额
	 * @param bankCardID
	 *            银行卡Id
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addWithdraw(String tokenContent, String money,
			String bankCardID, Handler handler, int which, Context context) {
		// money is a String sent as given, so no rounding or range check happens here. The card id
		// uses the dotted key bankCard.id, while setDefaultBankCard below uses bankCardId.
		String urlString = url + "withdrawApp/addWithdraw?" + "tokenContent="
				+ tokenContent + "&money=" + money + "&bankCard.id="
				+ bankCardID;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 设置银行卡为默认
	 * 
	 * @param tokenContent
	 * @param bankCardID
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void setDefaultBankCard(String tokenContent,
			String bankCardID, Handler handler, int which, Context context) {

		String urlString = url + "bankCardApp/setDefaultBankCard?"
				+ "tokenContent=" + tokenContent + "&bankCardId=" + bankCardID;
		// Note the path prefix bankCardApp, not walletApp as in the other card calls.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 添加车辆
	 * 
	 * @param tokenContent
	 * @param hphm
	 * @param classno
	 * @param engineno
	 * @param city_id
	 * @param car_type
	 * @param remark
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addCarInfo(String tokenContent, String hphm,
			String classno, String engineno, String city_id, String car_type,
			String remark, Handler handler, int which, Context context) {

		// The plate number is sent under hphm, and only remark is encoded.
		String urlString = url + "userCarApp/addCarInfo?" + "tokenContent="
				+ tokenContent + "&" + "hphm=" + hphm + "&classno=" + classno
				+ "&engineno=" + engineno + "&city_id=" + city_id
				+ "&car_type=" + car_type + "&remark=" + Uri.encode(remark);
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取我的车子信息
	 * 
	 * @param tokenContent
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getCarInfo(String tokenContent, Handler handler,
			int which, Context context) {

		// Four-argument overload of getCarInfo: the same path as the nine-argument version, with
		// only the token in the query.
		String urlString = url + "userCarApp/getCarInfo?" + "tokenContent="
				+ tokenContent;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 删除我的车辆
	 * 
	 * @param tokenContent
	 * @param myCarID
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void deleteMyCar(String tokenContent, String myCarID,
			Handler handler, int which, Context context) {

		String urlString = url + "userCarApp/deleteMyCar?" + "tokenContent="
				+ tokenContent + "&myCarId=" + myCarID;
		// The myCarID parameter is sent under the key myCarId.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 修改车的信息
	 * 
	 * @param tokenContent
	 * @param hphm
	 * @param classno
	 * @param engineno
	 * @param city_id
	 * @param car_type
	 * @param myCarID
	 * @param remark
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void updateMyCar(String tokenContent, String hphm,
			String classno, String engineno, String city_id, String car_type,
			String myCarID, String remark, Handler handler, int which,
			Context context) {

		// Same field set as addCarInfo plus myCarId. Only remark is encoded, so the plate, frame
		// and engine numbers must be URL-safe as given.
		String urlString = url + "userCarApp/updateMyCar?" + "tokenContent="
				+ tokenContent + "&" + "hphm=" + hphm + "&" + "classno="
				+ classno + "&" + "engineno=" + engineno + "&" + "city_id="
				+ city_id + "&" + "car_type=" + car_type + "&" + "myCarId="
				+ myCarID + "&remark=" + Uri.encode(remark);
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取单个的车信息
	 * 
	 * @param tokenContent
	 * @param myCarID
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getOneCarInfo(String tokenContent, String myCarID,
			Handler handler, int which, Context context) {

		String urlString = url + "userCarApp/getOneCarInfo?"
				+ "tokenContent=" + tokenContent + "&" + "myCarId=" + myCarID;
		// Token and myCarId, as in deleteMyCar, on the read path.
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 加车牌接口
	 * 
	 * @param tokenContent
	 * @param number
	 * @param name
	 * @param phone
	 * @param address
	 * @param content
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void addPlateNumber(String tokenContent, String number,
			String name, String phone, String address, String content,
			Handler handler, int which, Context context) {

		// number is sent under carNumber. name, address and content are encoded, but phone is not.
		String urlString = url + "vehicleApp/addPlateNumber?" + "tokenContent="
				+ tokenContent + "&" + "carNumber=" + number + "&" + "name="
				+ Uri.encode(name) + "&" + "phone=" + phone + "&" + "address="
				+ Uri.encode(address) + "&" + "content=" + Uri.encode(content);
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 点赞减赞
	 * 
	 * @param tokenContent
	 * @param topicId
	 * @param isP
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void topicPraiseOperation(String tokenContent, String topicId,
			String isP, Handler handler, int which, Context context) {

		// Overload chosen when isP is a String, since a String first argument matches only this
		// signature. It always sends the token, under tokenContent, and puts isP last, exactly as
		// passed.
		String urlString = url + "topicApp/topicPraiseOperation?"
				+ "tokenContent=" + tokenContent + "&" + "tId=" + topicId + "&"
				+ "isP=" + isP;
		requestGet(urlString, handler, which, context);
	}

	/**
	 * 获取帖子评论
	 * 
	 * @param tokenContent
	 * @param topicId
	 * @param pageNum
	 * @param pageSize
	 * @param handler
	 * @param which
	 * @param context
	 */
	public static void getTopicBack(String tokenContent, String topicId,
			String pageNum, String pageSize, Handler handler, int which,
			Context context) {

		// Paging uses pageNum and pageSize here, not the single cp of the topic lists, alongside
		// the token and topicId.
		String urlString = url + "topicApp/getTopicBack?" + "tokenContent="
				+ tokenContent + "&" + "topicId=" + topicId + "&" + "pageNum="
				+ pageNum + "&" + "pageSize=" + pageSize;
		requestGet(urlString, handler, which, context);
	}
}
