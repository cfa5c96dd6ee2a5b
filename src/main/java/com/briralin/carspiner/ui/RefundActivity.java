/*
 * Lets the user ask for a refund on one item of an order. The order record and the item index
 * arrive in the intent. initViews shows that item's shop, name, price, quantity and totals.
 * applyRefund posts the reason, the chosen refund type and the item's id along with the login
 * token, and closes the screen unless the server answers "0".
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpXutils;
import com.briralin.carspiner.json.OrderInfo;
import com.briralin.carspiner.json.RecordList1;
import com.briralin.carspiner.util.ImageUtils;
import com.briralin.carspiner.util.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 申请退款
 *
 */
public class RefundActivity extends BaseActivity implements View.OnClickListener {

    private EditText etRefundCause;
    private RadioGroup radioGroup;

    /**
     * Index into data.getOrderInfo(); it is 0 when the extra is missing.
     */
    private int position;
    /**
     * Order record passed in the intent; initViews reads it without a null check, so callers must
     * always supply it.
     */
    private RecordList1 data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        Intent intent = getIntent();
        position = intent.getIntExtra("position",0);
        data = (RecordList1) intent.getSerializableExtra("data");

        initViews();
        setListener();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        etRefundCause = (EditText) findViewById(R.id.editText);

        // The selected item supplies the item fields, and data supplies the order-level ones such
        // as shipping and time. The total is price times quantity parsed as integers: a price of
        // "25" and a quantity of "3" show ￥75.
        OrderInfo orderInfo = data.getOrderInfo().get(position);
        ((TextView) findViewById(R.id.textView_shopName)).setText("" + orderInfo.getShopName());
        ((TextView) findViewById(R.id.tv_car_name)).setText("" + orderInfo.getItemName());
        ((TextView) findViewById(R.id.textView_price)).setText("￥" + orderInfo.getPrice());
        ((TextView) findViewById(R.id.textView_number)).setText("数量：" + orderInfo.getNum());
        // The picture loads only when the item has a path, which is appended to the server base
        // address.
        if (!TextUtils.isEmpty(orderInfo.getItemPic())){
            ImageUtils.loadNetWorkImage(findViewById(R.id.imageView), "http://server.example:8089/" + orderInfo.getItemPic(), null);
        }

        ((TextView) findViewById(R.id.textView_total_money)).setText("交易金额：￥" + Integer.valueOf(orderInfo.getPrice())*Integer.valueOf(orderInfo.getNum()));
        ((TextView) findViewById(R.id.textView_money)).setText("交易金额："+orderInfo.getPrice() + "元");
        ((TextView) findViewById(R.id.textView_shop_name)).setText("商家："+orderInfo.getShopName());
        ((TextView) findViewById(R.id.textView_order_num)).setText("订单编号：" +orderInfo.getItemId());
        ((TextView) findViewById(R.id.textView_kuaidi)).setText("快递：" + data.getPreferentialPrice() + "元");
        ((TextView) findViewById(R.id.textView_time)).setText("申请时间：" + data.getCreatTime());
        ((TextView) findViewById(R.id.textView_price2)).setText("单价："+orderInfo.getPrice() + "元");

    }

    /**
     * Only back and confirm have listeners; the radio group and the reason box are read at submit
     * time.
     */
    private void setListener() {
        findViewById(R.id.imageButton_back).setOnClickListener(this);
        findViewById(R.id.button_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.button_confirm:
                applyRefund();
                break;
            default:
                break;
        }
    }

    private void applyRefund() {
        String refundCause = etRefundCause.getText().toString();
        int checkedId = radioGroup.getCheckedRadioButtonId();

        // Both a reason and a chosen button are required; otherwise a toast is shown and nothing
        // is sent.
        if (TextUtils.isEmpty(refundCause) || checkedId == View.NO_ID) {
            Util.showToast(ctx, "请完善退款信息");
        } else {
            // The type is sent as a text label; a checked id other than the two buttons sends it
            // empty.
            String refundType = "";
            if (checkedId == R.id.radioButton0) {
                refundType = "仅退款";
            } else if (checkedId == R.id.radioButton1) {
                refundType = "退货退款";
            }

            String url = "http://server.example:8089/refundApp/addRefund";
            RequestParams params = new RequestParams();
            params.addBodyParameter("tokenContent", tokenContent);
            params.addBodyParameter("refundCause", refundCause);
            params.addBodyParameter("refundType", refundType);
            // The item sent is the same one shown, chosen by position.
            params.addBodyParameter("orderInfo.id", data.getOrderInfo().get(position).getId());
            HttpXutils.httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only a message of "0" is treated as not logged in; any other value,
                    // including a missing one, counts as success and closes the screen.
                    String result = JSON.parseObject(responseInfo.result).getString("message");
                    if ("0".equals(result)) {
                        Util.showToast(ctx, "暂未登录");
                    } else {
                        Util.showToast(ctx, "成功");
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // On a network failure the screen stays open with its input intact, so the
                    // user can submit again.
                    Util.showToast(ctx,"网络异常");
                }
            });
        }


    }


}
