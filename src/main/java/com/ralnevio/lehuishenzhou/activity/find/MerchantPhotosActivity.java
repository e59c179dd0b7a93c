/*
 * Shows MERCHANT_PHOTOS one per page in a ViewPager built in code; a missing extra becomes an
 * empty array, giving zero pages.
 */
package com.ralnevio.lehuishenzhou.activity.find;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralnevio.lehuishenzhou.adapter.find.FindShopsDetailsAdapter;

/** 商户的全部图片（MERCHANT_PHOTOS），一页一张 */
public class MerchantPhotosActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // Fragment pager adapters add their pages into the container by id, so the pager needs
        // one.
        pager.setId(View.generateViewId());
        setContentView(pager);
        String[] photos = getIntent().getStringArrayExtra("MERCHANT_PHOTOS");
        pager.setAdapter(new FindShopsDetailsAdapter(getSupportFragmentManager(), photos != null ? photos : new String[0]));
    }
}
