/*
 * Builds a one-field login form in code. On tap it trims the entered id and shows a toast, staying
 * on screen, when the id is blank. Otherwise it stores a LoginBean holding that id through
 * UserPreference and hands the same bean back to the caller before closing.
 */
package com.ralnevio.lehuishenzhou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralnevio.lehuishenzhou.core.ui.ViewInject;
import com.ralnevio.lehuishenzhou.core.utils.StringUtils;
import com.ralnevio.lehuishenzhou.core.utils.UserPreference;
import com.ralnevio.lehuishenzhou.data.LoginBean;

/**
 * 登录的替身（登录服务不在本工程）：输入用户 id 即登录，保存为 "APP_USER_KEY"，
 * 并作为 "logindata" 返回 RESULT_OK。
 */
public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 80, 30, 30);
        final EditText userEt = new EditText(this);
        userEt.setHint("用户 id");
        Button loginBtn = new Button(this);
        loginBtn.setText("登录");
        layout.addView(userEt);
        layout.addView(loginBtn);
        setContentView(layout);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = userEt.getText().toString().trim();
                // e is true for null, empty or whitespace-only text, so after trim an input of "
                // " is rejected here.
                if (StringUtils.e(id)) {
                    ViewInject.toast("请输入用户 id");
                    return;
                }
                LoginBean bean = new LoginBean();
                bean.id = id;
                new UserPreference(LoginActivity.this).a("APP_USER_KEY", bean);
                // putExtra returns the launching Intent itself, so the caller also gets back
                // whatever extras it sent, plus "logindata".
                setResult(RESULT_OK, getIntent().putExtra("logindata", bean));
                finish();
            }
        });
    }
}
