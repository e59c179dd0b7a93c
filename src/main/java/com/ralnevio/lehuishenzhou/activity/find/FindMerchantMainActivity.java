/*
 * Hosts one merchant detail fragment, built from the launching intent's "merchant_id" and
 * "merchant_data" extras, under a title bar whose background fades in with scrolling. It also
 * shows a cart count that others set through setCartNum.
 */
package com.ralnevio.lehuishenzhou.activity.find;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.lehuishenzhou.R;
import com.ralnevio.lehuishenzhou.core.utils.DensityUtils;
import com.ralnevio.lehuishenzhou.data.find.FindBusinessShop;

/** 商户主界面：标题栏和购物车数量，内容为商户详情 fragment */
public class FindMerchantMainActivity extends FragmentActivity {
    private View titleBar;
    private TextView cartNumTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_merchant_main);
        titleBar = findViewById(R.id.title_bar_layout);
        cartNumTv = (TextView) findViewById(R.id.cart_num_tv);
        // Starts fully transparent; titleBar must be found before this call.
        changeTitleBarTransluneAlpha(0);
        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // first create avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.merchant_content,
                    FindMerchantDetailDLKFragment.newInstance(getIntent().getStringExtra("merchant_id"),
                            (FindBusinessShop) getIntent().getSerializableExtra("merchant_data"))).commit();
        }
    }

    /** 标题栏背景随滚动距离渐显，滚动 200dp 后不透明 */
    public void changeTitleBarTransluneAlpha(int scrollY) {
        // With density 2 the limit is 400 px, so scrollY 200 gives 51000/400 = 127 by integer
        // division; negative values clamp to 0 and anything past 400 clamps to 255.
        int alpha = Math.max(0, Math.min(255, scrollY * 255 / DensityUtils.a(this, 200)));
        titleBar.getBackground().mutate().setAlpha(alpha);
    }

    public void setCartNum(int num) {
        cartNumTv.setText(String.valueOf(num));
    }
}
