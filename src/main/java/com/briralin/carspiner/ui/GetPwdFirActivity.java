/*
 * Collects a phone number and an on-screen image code, checks both locally, then asks the server
 * whether the number is registered before requesting a code for it. Clicks arrive through onClick,
 * and the two network replies arrive on handler, routed by msg.what. The second reply opens
 * GetPwdSecActivity with request code 200. strPhoneNum is shared between the click step and the
 * handler, so both the follow-up code request and the extra passed forward use the number entered
 * at click time. If the next screen returns result 300, this screen closes too.
 */
package com.briralin.carspiner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.AndroidUtil;
import com.briralin.carspiner.util.Constants;
import com.briralin.carspiner.util.Util;
import com.briralin.carspiner.view.Code;

/**
 * 用于找回密码
 */
public class GetPwdFirActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private ImageButton ibBack;
    private Button btnNext;
    private EditText etPhone, etCode;
    private ImageView ivCode;

    /**
     * Assigned on every Next click before validation; the handler callbacks read it later, so a
     * reply always uses the number most recently entered.
     */
    String strPhoneNum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd_fir);
        initViews();
        setListener();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        btnNext = (Button) findViewById(R.id.button_next);
        etPhone = (EditText) findViewById(R.id.editText1);
        etCode = (EditText) findViewById(R.id.et_code);
        ivCode = (ImageView) findViewById(R.id.iv_image_code);
        ivCode.setImageBitmap(Code.getInstance().getBitmap());    // 获取验证码
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;

            case R.id.button_next:
                strPhoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhoneNum)) {
                    Util.showToast(this, "请输入手机号码");
                    return;
                } else if (!AndroidUtil.isPhoneNum(strPhoneNum)) {
                    Util.showToast(this, "请输入正确的手机号码");
                    return;
                }

                // Compared with String.equals, which is exact and case-sensitive, so an entry of
                // "ab12" does not match an expected "AB12".
                String imageCode = Code.getInstance().getCode();
                String enteredCode = etCode.getText().toString().trim();
                if (enteredCode != null && !enteredCode.equals("")) {
                    if (!enteredCode.equals(imageCode)) {
                        Util.showToast(this, "验证码错误");
                        return;
                    }
                } else {
                    Util.showToast(this, "请填写验证码");
                    return;
                }
                // Reached only when both the number format and the image code pass; the flag
                // passed here is the value handler switches on to route the reply.
                HttpRequestUtils.forgetPassword(strPhoneNum, handler, Constants.FORGET_PASSWORD_URL_FLAG, this);
                break;

            case R.id.iv_image_code:
                ivCode.setImageBitmap(Code.getInstance().getBitmap());    // 获取验证码
                break;
        }
    }

    // 用于判断是否需要返回主界面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 200:            // 结束本界面
                // GetPwdSecActivity sets 300 when its own child finishes with 300, so a finished
                // recovery closes this screen as well instead of returning the user to it.
                if (resultCode == 300) {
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
                // Reply to the registration check: 0 means not registered, and 1 starts the code
                // request for the same strPhoneNum with a new flag.
                case Constants.FORGET_PASSWORD_URL_FLAG:
                    type = getMessage(msg.obj.toString());
                    if (type == 0) {
                        showToast("该手机号未注册！");
                    } else if (type == 1) {
                        showToast("正在获取验证码....");
                        HttpRequestUtils.getCode(strPhoneNum, handler, Constants.GETCODE_URL_FLAG,
                                GetPwdFirActivity.this);
                    } else {
                        showToast("未知错误");
                    }
                    break;
                // Only a result of 1 moves on; any other value leaves the user on this screen with
                // no toast.
                case Constants.GETCODE_URL_FLAG:
                    type = getMessage(msg.obj.toString());
                    if (type == 1) {
                        Intent intent = new Intent(GetPwdFirActivity.this,
                                GetPwdSecActivity.class);
                        intent.putExtra("strPhoneNum", strPhoneNum);
                        // Request code 200 is the value onActivityResult checks before deciding
                        // whether to finish.
                        startActivityForResult(intent, 200);
                    }
                    break;
            }
        }
    };
}
