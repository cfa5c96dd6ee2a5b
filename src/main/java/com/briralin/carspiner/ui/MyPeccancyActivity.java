/*
 * Shows the traffic violation history of one car, received as the myCarsTemp extra. onCreate reads
 * the token and sends a single car-info request whose reply reaches handler under
 * GET_ONE_CAR_INFO_URL_FLAG. It then shows a progress indicator and binds the views. The handler
 * parses the reply, shows a toast chosen by the status code, fills the summary text and builds the
 * list adapter. Tapping a row opens PeccancyDetailActivity with that Historys entry.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.adapter.CommonAdapter;
import com.briralin.carspiner.adapter.ViewHolder;
import com.briralin.carspiner.bean.Historys;
import com.briralin.carspiner.bean.WeiZhangInfo;
import com.briralin.carspiner.entity.MyCars;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.ParseUtil;
import com.briralin.carspiner.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的违章
 */
public class MyPeccancyActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton ibBack;
    private ListView listView;
    /**
     * This starts empty and is replaced by the parsed list. The item click handler indexes into
     * it, so it must be the same list the adapter displays.
     */
    private List<Historys> historys = new ArrayList<Historys>();
    private CommonAdapter<Historys> adapter;
    private MyCars myCars;
    private WeiZhangInfo weiZhangInfo;
    private String tokenContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_peccancy);
        // The extra must be present, because its id is used right away to build the request.
        myCars = (MyCars) getIntent().getSerializableExtra("myCarsTemp");
        tokenContent = Util.readTokenContent(ctx);
        HttpRequestUtils.getOneCarInfo(tokenContent, myCars.getId(), handler,
                Constants.GET_ONE_CAR_INFO_URL_FLAG, ctx);
        // The indicator stays up until the handler dismisses it after processing the reply.
        showLoadProgress();
        initViews();
        setListener();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        listView = (ListView) findViewById(R.id.listView);
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, PeccancyDetailActivity.class);
                Historys historysTemp = historys.get(position);
                intent.putExtra("historysTemp", historysTemp);
                startActivity(intent);
            }
        });
    }

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the UI thread
     * and can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case Constants.GET_ONE_CAR_INFO_URL_FLAG:
                try {
                    JSONObject json = new JSONObject(msg.obj.toString());
                    // Only replies carrying a message key are handled. A message of "0" shows a
                    // not-signed-in toast, "1" parses the violation data, and any other value is
                    // ignored.
                    if (msg.obj.toString().contains("message")) {
                        String message = json.getString("message");
                        if (("0").equals(message)) {
                            Util.showToast(ctx, "暂未登录");
                        } else if (("1").equals(message)) {
                            weiZhangInfo = ParseUtil.getWeiZhangInfo(msg.obj.toString());
                            String toastInfo = "";
                            // The status string is converted to an int so the switch below can
                            // choose the toast text.
                            int status = Integer.valueOf(weiZhangInfo.getStatus());
                            switch (status) {
                            case 2000: // 查询成功，无违章记录
                                toastInfo = "恭喜您无违章记录";
                                break;
                            case 2001: // 查询成功，有违章记录
                                break;
                            case 5000: // 查询超时
                                toastInfo = "请求超时，请稍后重试";
                                break;
                            case 5001: // 交管局系统连线忙碌中
                                toastInfo = "交管局系统连线忙碌中，请稍后再试";
                                break;
                            case 5002: // 当前城市交管局暂无违章记录
                                toastInfo = "恭喜，当前城市交管局暂无您的违章记录";
                                break;
                            case 5003: // 数据异常
                                toastInfo = "数据异常，请重新查询";
                                break;
                            case 5004: // 系统错误
                                toastInfo = "系统错误，请稍后重试";
                                break;
                            case 5005: // 车辆查询数量超过限制
                                toastInfo = "车辆查询数量超过限制";
                                break;
                            case 5006: // 访问速度过快
                                toastInfo = "你访问的速度过快, 请稍后再试";
                                break;
                            case 5008: // 车辆信息有误
                                toastInfo = "输入的车辆信息有误，请查证后重新输入";
                                break;
                            }
                            // 2001 (records found) is the only status that skips the toast,
                            // because the list itself shows the result.
                            if (status != 2001) {
                                Util.showToast(ctx, toastInfo);
                            }
                            TextView tvHint = (TextView) findViewById(R.id.textView_hint);
                            // The summary is set on every "1" reply, including ones with no
                            // records.
                            tvHint.setText("您有" + weiZhangInfo.getCount() + "起违章，" + weiZhangInfo.getCount()
                                    + "起未处理");
                            // historys is replaced here so the click listener reads the same list
                            // the adapter shows. Unlike the refreshable lists, this plain ListView
                            // has no header row, so position maps straight to the index.
                            historys = weiZhangInfo.getHistorys();
                            // With no records, no adapter is set and the list stays blank.
                            if (historys.size() > 0) {
                                adapter = new CommonAdapter<Historys>(ctx, historys,
                                        R.layout.adapter_listview_mypeccancy) {
                                    @Override
                                    public void convert(ViewHolder holder, Historys history) {
                                        holder.setText(R.id.textView_date, history.getOccur_date());
                                        holder.setText(R.id.textView_area, history.getOccur_area());
                                        holder.setText(R.id.textView_info, history.getInfo());
                                        holder.setText(R.id.textView_fen, history.getFen());
                                        holder.setText(R.id.textView_money, history.getMoney());
                                    }
                                };
                                listView.setAdapter(adapter);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Util.handleException(e);
                }
                // This runs after the try/catch, so the progress indicator closes even when the
                // JSON fails to parse.
                dismissLoadProgress();
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageButton_back:
            finish();
            break;
        }
    }
}
