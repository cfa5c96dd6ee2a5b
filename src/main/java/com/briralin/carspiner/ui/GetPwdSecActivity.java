/*
 * Second step of password recovery: it shows the phone number received as the "strPhoneNum" extra
 * and lets the user either resend the code or submit the entered code for verification. Both
 * server calls reply through handler and are told apart by msg.what. When verification succeeds,
 * the token from the reply is stored and GetPwdThiActivity is started with request code 200. A
 * result of 300 from that screen is forwarded to the previous screen with setResult(300) before
 * this one finishes.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入验证码
 */
public class GetPwdSecActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private ImageButton ibBack;
    private TextView tvPhone;
    private Button btnNext, btnAgain;
    private EditText etCode;

    private String strPhoneNum, strCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd_sec);
        // Read before initViews because the phone label is built from it; if the extra is absent,
        // string concatenation shows the word "null" in the label.
        strPhoneNum = getIntent().getStringExtra("strPhoneNum");
        initViews();
        setListener();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        btnNext = (Button) findViewById(R.id.button_next);
        btnAgain = (Button) findViewById(R.id.button_positive);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvPhone.setText("验证码已发到" + strPhoneNum + "的手机上");
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;

            case R.id.button_next:
                // Unlike the phone number on the first screen, the code is taken as typed, without
                // trimming.
                strCode = etCode.getText().toString();
                HttpRequestUtils.verification(strPhoneNum, strCode, "1", handler,
                        Constants.VERIFICATION_URL_FLAG, this);
                break;

            case R.id.button_positive:
                // Resend uses the same GETCODE flag as the first screen, but here the reply only
                // produces a success or failure toast.
                HttpRequestUtils.getCode(strPhoneNum, handler, Constants.GETCODE_URL_FLAG, this);
                break;
        }
    }

    // 用于判断是否需要返回前页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 200:            // 结束本界面
                if (resultCode == 300) {
                    // Passing 300 upward makes GetPwdFirActivity finish too, so the user leaves
                    // both recovery screens at once.
                    setResult(300);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            int type;
            switch (msg.what) {
                case Constants.GETCODE_URL_FLAG:
                    type = getMessage(msg.obj.toString());
                    if (type == 1) {
                        showToast("获取成功！");
                    } else {
                        showToast("获取失败！");
                    }
                    break;
                case Constants.VERIFICATION_URL_FLAG:
                    type = getMessage(msg.obj.toString());
                    // The verification reply maps 0 to expired, 1 to a wrong code and 2 to
                    // success; any other value shows nothing.
                    if (type == 0) {
                        showToast("验证码过期");
                    } else if (type == 1) {
                        showToast("验证码错误");
                    } else if (type == 2) {
                        showToast("验证码正确！");
                        // The token is parsed from the same reply text that yielded type 2. If
                        // parsing fails, null is what gets passed on.
                        Util.writeTokenContent(getApplicationContext(),
                                parseTokenContent(msg.obj.toString()));
                        Intent intent = new Intent(GetPwdSecActivity.this,
                                GetPwdThiActivity.class);
                        intent.putExtra("phone", strPhoneNum);
                        startActivityForResult(intent, 200);
                    }
                    break;
            }
        }
    };

    /**
     * Extracts the "tokenContent" string from a JSON reply. A malformed reply or a missing key
     * throws JSONException, which is caught here, so the method returns null instead of failing.
     */
    public String parseTokenContent(String json) {
        String tokenContent = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            tokenContent = jsonObj.getString("tokenContent");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tokenContent;
    }

}
