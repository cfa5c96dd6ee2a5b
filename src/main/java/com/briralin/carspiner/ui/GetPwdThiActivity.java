/*
 * Final step of password recovery. It takes the phone number from the "phone" extra, lets the user
 * type a new password, and sends both to updatePassword. The handler reads the status from the
 * reply. Status 1 shows success, sets result 300 and closes the screen. Any other status shows an
 * error and leaves the screen open for another try.
 */
package com.briralin.carspiner.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.briralin.carspiner.BaseActivity;
import com.briralin.carspiner.R;
import com.briralin.carspiner.http.HttpRequestUtils;
import com.briralin.carspiner.util.Constants;

/**
 * 找回密码：设置新密码
 */
public class GetPwdThiActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private ImageButton ibBack;
    private Button btnFinish;
    private EditText etPassword;

    /**
     * The phone number carried over from the previous step. It identifies the account whose
     * password is replaced and is never edited here.
     */
    private String strPhoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd_thi);
        strPhoneNum = getIntent().getStringExtra("phone");
        initViews();
        setListener();
    }

    private void initViews() {
        ibBack = (ImageButton) findViewById(R.id.imageButton_back);
        btnFinish = (Button) findViewById(R.id.button_finish);
        etPassword = (EditText) findViewById(R.id.et_password);
    }

    private void setListener() {
        ibBack.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;

            case R.id.button_finish:
                String password = etPassword.getText().toString();
                // The password is taken untrimmed, so only a completely empty field is rejected
                // before the request.
                if (password.isEmpty()) {
                    showToast(getString(R.string.error_input_empty_pass));
                    return;
                }
                HttpRequestUtils.updatePassword(strPhoneNum, password, handler, Constants.UPDATEPASSWORD_URL_FLAG, this);
                break;
        }
    }

    // 设置成功后以300结束，前两步随之关闭
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.UPDATEPASSWORD_URL_FLAG:
                    // getMessage turns the reply text into a status code, and only 1 counts as
                    // success.
                    if (getMessage(msg.obj.toString()) == 1) {
                        showToast(getString(R.string.success_update_pwd));
                        setResult(300);
                        finish();
                    } else {
                        showToast(getString(R.string.error_update_pwd));
                    }
                    break;
            }
        }
    };
}
