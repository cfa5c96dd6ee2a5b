/*
 * Drives order confirmation for one item, identified by the itemid extra, or a cart checkout when
 * the from extra equals CartActivity. Single-item replies arrive through the handler, keyed by
 * Constants flags, while cart and password calls use inline xUtils callbacks. Payment has three
 * steps: submitting the order stores orderId or orderIds, a pay-password dialog opens, and a
 * verified password triggers the balance charge. Only the balance method (type 3) reaches the
 * server. addressId is shared state, filled from the default address or the picker and sent with
 * every order submission.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.GoodsDetail;
import com.briralin.carspiner.biz.DefaultDao;
import com.briralin.carspiner.biz.GoodsDetailDao;
import com.briralin.carspiner.biz.OrderDao;
import com.briralin.carspiner.dialog.DialogTools;
import com.briralin.carspiner.entity.Address;
import com.briralin.carspiner.entity.Default;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.json.CartItemInfos;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Arrays;
import java.util.List;

/**
 * 订单提交页面
 *
 */
public class GoodsOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only in cart mode, where it binds ciisList to listView.
     */
    CommonAdapter adapter;
    private ImageButton ibBack;
    private RelativeLayout rlWeixin, rlZhifubao, rlYinlian, rlYue, rlAddressManager, rlHaveAddress;
    private CheckBox cb1, cb2, cb3, cb4;
    private Button btnBuy;
    private TextView tvName, tvAddress, tvCarName, tvCarPrice, tvCostPrice, tvNumber;
    private EditText etMessage;
    private GoodsDetail goods;
    /**
     * addressId stays null until a default address arrives or the user picks one in
     * AddressManagerActivity; both order submissions send it as it stands.
     */
    private String itemId, addressId, id;
    private int type = 3;// 3： 余额支付 0： 微信  1： 支付宝 2： 银联
    /**
     * Set from the single-order reply and read by the balance pay call once the password check
     * passes.
     */
    String orderId;
    Default data = null;
    private int price;
    /**
     * Read once in onCreate; when it is null no default address is requested, but the item and
     * buyNow requests still run with it.
     */
    String tokenContent;
    String message = "";
    String from;
    /**
     * Cart total passed in by the caller, 0 when the extra is absent; shown in textView_price1 and
     * sent as the money parameter.
     */
    int totalPrice;
    List<CartItemInfos> ciisList;
    private ListView listView;

    // 购物车结算
    String orderIds;

    /**
     * Receives HttpRequestUtils results, with msg.what holding the Constants flag passed in and
     * msg.obj the response text. It is created during activity construction, so it is bound to the
     * main looper and the view updates below run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                showToast("添加到待付款成功");
                break;
            case Constants.GETDEFAULTADDRESS_URL_FLAG:
                // The default-address reply also fills addressId, so a purchase made without
                // opening the picker still sends an address. A null result leaves the no-address
                // layout visible.
                data = new DefaultDao().getDefault(msg.obj.toString());
                if (data != null) {
                    addressId = data.getId();
                    tvAddress.setText(data.getProvince().getName() + data.getCity().getName()
                            + data.getDistrict().getName());
                    tvName.setText(data.getName());
                    rlAddressManager.setVisibility(View.GONE);
                    rlHaveAddress.setVisibility(View.VISIBLE);
                } else {
                    showToast("没有默认地址");
                }
                break;
            // addressId is not set here because onActivityResult already stored the picked id
            // before requesting these details.
            case Constants.GETADDRESS_URL_FLAG1:
                data = new DefaultDao().getDefault(msg.obj.toString());
                if (data != null) {
                    tvAddress.setText(data.getProvince().getName() + data.getCity().getName()
                            + data.getDistrict().getName());
                    tvName.setText(data.getName());
                    rlAddressManager.setVisibility(View.GONE);
                    rlHaveAddress.setVisibility(View.VISIBLE);
                }
                break;
            case Constants.SUMBITONEORDER_URL_FLAG:
                showLog(msg.obj.toString());
                // The reply is parsed into an Address whose id is the new order id. It must be
                // stored before the dialog opens, since judgePayPassword later hands orderId to
                // banlancePay.
                Address order=new OrderDao().getOrder(msg.obj.toString());
                orderId=order.getId();
                DialogTools.DialogStyleTwo(ctx, "输入支付密码",
                        new DialogTools.OnClickYes() {
                            @Override
                            public void onClickYes(String text) {
                                judgePayPassword(text);
                            }
                        });
                break;
            case Constants.ITEM_URL_FLAG:
                goods = new GoodsDetailDao().getGoodsDetail(msg.obj.toString());
                tvCarName.setText(goods.getTitle());
                tvCarPrice.setText("￥" + goods.getCostPrice());
                tvCostPrice.setText("￥" + goods.getCostPrice());
                // The cost price must be an integer string, or parseInt throws
                // NumberFormatException on the UI thread.
                price = Integer.parseInt(goods.getCostPrice());
                break;
            case Constants.BUYNOW_URL_FLAG:
                // Codes 0 to 2 each close the screen because the item cannot be bought; any other
                // code leaves it open.
                int buyNowResult = getMessage(msg.obj.toString());
                if (buyNowResult == 0) {
                    showToast("未登录！");
                    finish();
                } else if (buyNowResult == 1) {
                    showToast("不能购买自己的商品！");
                    finish();
                } else if (buyNowResult == 2) {
                    showToast("库存不足！");
                    finish();
                }
                break;
            // 付款成功
            case Constants.BANLANCEPAY_URL_FLAG:
                // Only code 2 closes the screen; codes 0 and 1 keep it open so the user can retry.
                int payResult = getMessage(msg.obj.toString());
                if (payResult == 0) {
                    showToast("未登录！");
                } else if (payResult == 1) {
                    showToast("余额不足！");
                } else if (payResult == 2) {
                    showToast("付款成功");
                    finish();
                }
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        // These extras decide the mode: a null itemId skips the item and buyNow requests, and only
        // the exact string CartActivity enables the cart list.
        from = getIntent().getStringExtra("from");
        itemId = getIntent().getStringExtra("itemid");
        initViews();
        setListener();
        tokenContent = Util.readTokenContent(getApplicationContext());
        if (tokenContent != null) {
            HttpRequestUtils.defaultAddress(tokenContent, handler,
                    Constants.GETDEFAULTADDRESS_URL_FLAG, this);
        }
        // getItem and buyNow are sent together and may answer in either order; each reply touches
        // only its own views or closes the screen.
        if (itemId != null) {
            HttpRequestUtils.getItem(tokenContent, itemId, handler,
                    Constants.ITEM_URL_FLAG, this);
            HttpRequestUtils.buyNow(itemId, tokenContent, handler,
                    Constants.BUYNOW_URL_FLAG, this);
        }
        if("CartActivity".equals(from)){
            totalPrice=getIntent().getIntExtra("totalPrice",0);
            // Unchecked cast of the serialized extra. The shop count in submitCartOrder counts
            // runs of equal neighbouring names, so it gives one entry per shop only when each
            // shop's items are adjacent.
            ciisList= (List<CartItemInfos>) getIntent().getSerializableExtra("ciisList");
            listView= (ListView) findViewById(R.id.listView);
            // The single-item shop and goods blocks are hidden and replaced by the list.
            findViewById(R.id.relativeLayout_shop).setVisibility(View.GONE);
            findViewById(R.id.linearLayout_goods).setVisibility(View.GONE);
            ((TextView)findViewById(R.id.textView_price1)).setText("￥"+totalPrice);

            listView.setAdapter(adapter=new CommonAdapter<CartItemInfos>(ctx,ciisList,R.layout.adapter_listview_cart) {
                @Override
                public void convert(ViewHolder holder, CartItemInfos cartInfo) {
                    // A shop header shows only on the first row of each shop. For shops [A, A, B],
                    // getMinPosForSection gives 0 for both A rows and 2 for B, so rows 0 and 2
                    // show headers. The lookup scans the list once for every bound row.
                    int minPos = getMinPosForSection(cartInfo.getShopName(),ciisList);
                    if(holder.getPosition()==minPos){
                        holder.getView(R.id.linearLayout_shop_name).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.linearLayout_shop_name).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_store,cartInfo.getShopName());
                    holder.setText(R.id.textView_title,cartInfo.getItem().getTitle());
                    holder.setText(R.id.textView_price,"￥"+cartInfo.getItem().getPrice());
                    holder.setText(R.id.textView_number,"数量："+cartInfo.getNum());
                    ((TextView)(holder.getView(R.id.textView_number))).setTextColor(getResources().getColor(R.color.text_color_dark_grey));
                    if(!TextUtils.isEmpty(cartInfo.getItem().getPic())){
                        // The picture field is a relative path appended to the server base; an
                        // empty value skips loading.
                        ImageUtils.loadNetWorkImage(holder.getView(R.id.imageView),"http://shop.example:8089/"+cartInfo.getItem().getPic(),null);
                    }
                    // Selection and quantity controls are hidden; plus and minus use INVISIBLE so
                    // their space is kept and the row layout does not shift.
                    holder.getView(R.id.checkBox).setVisibility(View.GONE);
                    holder.getView(R.id.checkBox_shop).setVisibility(View.GONE);
                    holder.getView(R.id.imageView_add).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.imageView_minus).setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    // 返回该店铺第一项的位置，找不到时返回列表长度
    public  int getMinPosForSection(String section, List<CartItemInfos> list) {
        // Starting at list.size() makes an unmatched name return a position that no row has, so no
        // header shows. Example: section C in [A, B] returns 2. section must be non-null because
        // equals is called on it.
        int pos=list.size();
        for (int i = 0; i < list.size(); i++) {
            if (section.equals(list.get(i).getShopName())) {
                pos= i;
                    break;
                }
            }
            return pos;
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        rlAddressManager = (RelativeLayout) findViewById(R.id.rl_address_manager);
        rlHaveAddress = (RelativeLayout) findViewById(R.id.rl_hava_addressid);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCarName = (TextView) findViewById(R.id.tv_car_name);
        tvCarPrice = (TextView) findViewById(R.id.textView_price);
        tvNumber= (TextView) findViewById(R.id.textView_number);
        rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rlZhifubao = (RelativeLayout) findViewById(R.id.rl_zhifubao);
        rlYinlian = (RelativeLayout) findViewById(R.id.rl_yinlian);
        rlYue = (RelativeLayout) findViewById(R.id.rl_yue);
        cb1 = (CheckBox) findViewById(R.id.cb_fangshi1);
        cb2 = (CheckBox) findViewById(R.id.cb_fangshi2);
        cb3 = (CheckBox) findViewById(R.id.cb_fangshi3);
        cb4 = (CheckBox) findViewById(R.id.cb_fangshi4);
        btnBuy = (Button) findViewById(R.id.button_call_buy);
        etMessage= (EditText) findViewById(R.id.editText1);
        tvCostPrice= (TextView) findViewById(R.id.textView_price1);
        rlHaveAddress.setVisibility(View.GONE);

    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        rlAddressManager.setOnClickListener(this);
        rlHaveAddress.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        rlZhifubao.setOnClickListener(this);
        rlYinlian.setOnClickListener(this);
        rlYue.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton_back:
            finish();
            break;
        case R.id.button_call_buy:// 付款
            message = etMessage.getText().toString();
            // Single-item orders always submit a quantity of one.
            String num="1";
            // type selects the payment method; only 3 continues, while the other values just
            // report that the method is not open yet.
            if (type == 0) {
                showToast("微信暂未开通");
            } else if (type == 1) {
                showToast("支付宝暂未开通");
            } else if (type == 2) {
                showToast("银联暂未开通");
            }else if(type==3){
                if("CartActivity".equals(from)){
                    submitCartOrder();
                }else {
                    HttpRequestUtils.sumbitOneOrder(tokenContent, itemId, addressId, num, message, handler,
                            Constants.SUMBITONEORDER_URL_FLAG, this);
                }
            }
            break;
        // Both address rows open the picker with request code 200, which onActivityResult matches.
        case R.id.rl_hava_addressid:
            Intent intent1 = new Intent(this, AddressManagerActivity.class);
            startActivityForResult(intent1, 200);
            break;
        case R.id.rl_address_manager:
            Intent intent = new Intent(this, AddressManagerActivity.class);
            startActivityForResult(intent, 200);
            break;
        // Each payment row checks its own box and clears the others, keeping exactly one box
        // selected and type in step: cb1 gives 0, cb2 gives 1, cb3 gives 2, cb4 gives 3.
        case R.id.rl_yue:
            cb1.setChecked(false);
            cb2.setChecked(false);
            cb3.setChecked(false);
            cb4.setChecked(true);
            type=3;
            break;
        case R.id.rl_weixin:
            cb1.setChecked(true);
            cb2.setChecked(false);
            cb3.setChecked(false);
            cb4.setChecked(false);
            type=0;
            break;
        case R.id.rl_zhifubao:
            cb1.setChecked(false);
            cb2.setChecked(true);
            cb3.setChecked(false);
            cb4.setChecked(false);
            type=1;
            break;
        case R.id.rl_yinlian:
            cb1.setChecked(false);
            cb2.setChecked(false);
            cb3.setChecked(true);
            cb4.setChecked(false);
            type=2;
            break;
        }
    }

    /**
     *
     * listview提交订单
     */
    private  void submitCartOrder(){
        String url="http://shop.example:8089/orderApp/submitOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("tokenContent", tokenContent);
        params.addBodyParameter("addressId", addressId);
        // Counts shops by how often the name changes between neighbouring items. For [A, A, B, A]
        // this gives 3; an empty list gives 0 and sends an empty messages array.
        String lastShopName="";
        int count=0;//店铺数量
        for(int i=0;i<ciisList.size();i++){
            String shopName=ciisList.get(i).getShopName();
            if(!lastShopName.equals(shopName)){
                count++;
            }
            lastShopName=shopName;
        }
        // One message per counted shop, all holding the same etMessage text, sent as a JSON string
        // array, e.g. ["hi","hi"] for two shops.
        String[] messages=new String[count];
        Arrays.fill(messages, etMessage.getText().toString());
        params.addBodyParameter("messages",JSON.toJSONString(messages));
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int message = getMessage(responseInfo.result);

                if (message == 0) {
                    Util.showToast(ctx,"您尚未登录");
                } else if (message == 1) {
                    Util.showToast(ctx,"订单过期");
                } else if (message == 2) {
                    //订单id  解析json
                    String ordersJson=JSON.parseObject(responseInfo.result).getString("orders");
                    // The orders field is parsed as a list of id strings and serialized again into
                    // orderIds, the exact string that carBalancePay sends.
                    List<String> orderIdList= JSON.parseArray(ordersJson,String.class);

                    orderIds=JSON.toJSONString(orderIdList);
                    // The password dialog opens only after orderIds is set, so the cart charge in
                    // judgePayPassword always has ids to send.
                    DialogTools.DialogStyleTwo(ctx, "输入支付密码",
                            new DialogTools.OnClickYes() {
                                @Override
                                public void onClickYes(String text) {
                                    judgePayPassword(text);
                                }
                            });
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures show the shared failMsg text and leave the screen open.
                Util.showToast(ctx,failMsg);
            }
        });
    }

    /**
     * 余额支付
     */
    private void carBalancePay(){
        String url="http://shop.example:8089/orderApp/carBalancePay";
        RequestParams params = new RequestParams();
        params.addBodyParameter("tokenContent", tokenContent);
        // money is the int totalPrice written as decimal text, e.g. 250 gives 250.
        params.addBodyParameter("money", ""+totalPrice);
        params.addBodyParameter("orderIds",orderIds);
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int message = getMessage(responseInfo.result);

                if (message == 0) {
                    Util.showToast(ctx,"您尚未登录");
                } else if (message == 1) {
                    Util.showToast(ctx,"余额不足");
                } else if (message == 2) {
                    Util.showToast(ctx,"支付成功");
                    // Code 2 means the charge succeeded, so the screen closes; the other codes
                    // leave it open for another attempt.
                    finish();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                Util.showToast(ctx,failMsg);
            }
        });
    }

    /**
     * 校验支付密码
     */
    private void judgePayPassword(String pwd){
        String url="http://shop.example:8089/walletApp/judgePayPassword";
        RequestParams params = new RequestParams();
        params.addBodyParameter("tokenContent", tokenContent);
        // The text typed in the dialog is sent unchanged as payPassword.
        params.addBodyParameter("payPassword", pwd);
        HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int message = getMessage(responseInfo.result);

                if (message == 0) {
                    Util.showToast(ctx,"您尚未登录");
                } else if (message == 1) {
                    Util.showToast(ctx,"尚未设置支付密码");
                } else if (message == 2) {
                    Util.showToast(ctx,"密码错误");
                }else if (message == 3) {
                    // Code 3 means the password matched. The mode picks the charge call:
                    // carBalancePay for the cart, or banlancePay with the single orderId, whose
                    // reply reaches the handler as BANLANCEPAY_URL_FLAG.
                    if("CartActivity".equals(from)){
                        carBalancePay();
                    }else {
                        HttpRequestUtils.banlancePay(tokenContent, orderId, handler,
                                Constants.BANLANCEPAY_URL_FLAG, GoodsOrderActivity.this);
                    }
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                Util.showToast(ctx,failMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 10 from request 200 carries a chosen address, and data is read only
        // then. Any other result, such as backing out, keeps the current addressId.
        if (requestCode == 200 && resultCode == 10) {
            id = data.getStringExtra("id");
            // addressId is set before the detail request, so a purchase made before that reply
            // arrives already uses the new address.
            addressId = id;
            HttpRequestUtils.getAddress(id, handler, Constants.GETADDRESS_URL_FLAG1,
                    GoodsOrderActivity.this);
        }
    }

}
