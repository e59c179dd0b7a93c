package com.ralnevio.lehuishenzhou;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.lehuishenzhou.activity.BBGMapActivity;
import com.ralnevio.lehuishenzhou.activity.MapActivity;
import com.ralnevio.lehuishenzhou.activity.RedPacketMainActivity;
import com.ralnevio.lehuishenzhou.activity.coupon.CouponGetActivity;
import com.ralnevio.lehuishenzhou.activity.find.FindMerchantDynamicActivity;
import com.ralnevio.lehuishenzhou.activity.find.FindMerchantMainActivity;
import com.ralnevio.lehuishenzhou.activity.find.FindMerchantShortIntroduceActivity;
import com.ralnevio.lehuishenzhou.activity.find.MerchantPhotosActivity;
import com.ralnevio.lehuishenzhou.activity.find.ProductDetailsActivity;
import com.ralnevio.lehuishenzhou.activity.takeaway.TakeAwayShopActivity;
import com.ralnevio.lehuishenzhou.config.Constant;
import com.ralnevio.lehuishenzhou.data.takeaway.TakeAwayOutShopBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MerchantHeaderTest extends AppTestBase {
    @Test
    public void headerShowsTheShop() {
        FindMerchantMainActivity a = open(shop("{}"));
        assertEquals("营业时间:  09:00-12:00   13:30-21:00", text(a, R.id.business_time_tv));
        assertEquals("南山区科技园", text(a, R.id.location_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.takeaway_layout).getVisibility());
        assertEquals("已发10优惠券,已领取3个,未领取7个", text(a, R.id.coupon_desc_info_tv));
        assertEquals("已发5红包,已领取2个,未领取3个", text(a, R.id.redpacket_desc_info_tv));
        assertEquals("满100减20,满200.5减50", text(a, R.id.shop_reduce_tv));
        assertEquals("满50赠送可乐1份", text(a, R.id.shop_give_tv));
        assertEquals("每满¥100返¥5,¥20封顶", text(a, R.id.shop_return_tv));
        assertEquals("+关注", text(a, R.id.focus_tv));
        assertEquals("联系商家", text(a, R.id.wifi_textView));
        assertEquals(R.drawable.phone, leftIcon(a));
        assertEquals(3, ((ViewPager) a.findViewById(R.id.photo_viewpager)).getAdapter().getCount());

        a = open(shop("{'rest_to':'','wifi':1,'outid':0,'coupons':{'t':0},'lucks':null,'deduct':[],'give':[],"
                + "'mreturn':[],'collect_flag':'1'}"));
        assertEquals("营业时间:  09:00-21:00", text(a, R.id.business_time_tv));
        for (int id : new int[]{R.id.takeaway_layout, R.id.coupon_layout, R.id.redpacket_layout, R.id.coupon_info_layout}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        assertEquals("已关注", text(a, R.id.focus_tv));
        assertEquals("连接WIFI", text(a, R.id.wifi_textView));
        assertEquals(R.drawable.wifi_green, leftIcon(a));

        a = open(shop("{'deduct':null}"));
        assertEquals(View.GONE, a.findViewById(R.id.shop_reduce_ly).getVisibility());
        assertEquals("满50赠送可乐1份", text(a, R.id.shop_give_tv));
    }

    @Test
    public void locationOpensTheMapOrToasts() {
        FindMerchantMainActivity a = open(shop("{}"));
        Intent map = opened(a, R.id.location_ly, MapActivity.class);
        assertEquals(22.54, map.getDoubleExtra("csl.map.lat", 0), 0);
        assertEquals(113.95, map.getDoubleExtra("csl.map.lng", 0), 0);
        Constant.a = 157;
        try {
            assertEquals(113.95, opened(a, R.id.location_ly, BBGMapActivity.class).getDoubleExtra("csl.map.lng", 0), 0);
        } finally {
            Constant.a = 0;
        }
        a = open(shop("{'latitude':''}"));
        a.findViewById(R.id.location_ly).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.map_navigation_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headerLinksOpenTheirScreens() {
        FindMerchantMainActivity a = open(shop("{}"));
        TakeAwayOutShopBean takeaway = (TakeAwayOutShopBean) opened(a, R.id.takeaway_layout, TakeAwayShopActivity.class)
                .getSerializableExtra("takeaway_shop");
        assertEquals(88, takeaway.id);
        assertEquals(12, takeaway.prod_count);
        assertEquals("1001", opened(a, R.id.coupon_layout, CouponGetActivity.class).getStringExtra("shop_id_coupons"));
        assertEquals("1001", opened(a, R.id.redpacket_layout, RedPacketMainActivity.class).getStringExtra("KEY_SHOPID"));
        assertEquals("1001", opened(a, R.id.dynamic_tv, FindMerchantDynamicActivity.class).getStringExtra("merchant_id"));
        assertEquals("本地特产", opened(a, R.id.merchant_introduce_view, FindMerchantShortIntroduceActivity.class)
                .getStringExtra("description"));
        list(a).scrollToPosition(1);
        waitFor(() -> list(a).findViewHolderForAdapterPosition(1) != null);
        list(a).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2003", next(a, ProductDetailsActivity.class).getStringExtra("prod_id"));
    }

    @Test
    public void galleryOpensPhotosAndPagesForward() {
        FindMerchantMainActivity a = open(shop("{}"));
        Intent photos = opened(a, R.id.take_photo, MerchantPhotosActivity.class);
        assertArrayEquals(shop("{}").images, photos.getStringArrayExtra("MERCHANT_PHOTOS"));
        MerchantPhotosActivity photosActivity = Robolectric.buildActivity(MerchantPhotosActivity.class, photos).setup().get();
        assertEquals(3, ((ViewPager) ((android.view.ViewGroup) photosActivity.findViewById(android.R.id.content))
                .getChildAt(0)).getAdapter().getCount());
        ViewPager pager = (ViewPager) a.findViewById(R.id.photo_viewpager);
        for (int expected : new int[]{1, 2, 2}) {
            a.findViewById(R.id.right_iv).performClick();
            assertEquals(expected, pager.getCurrentItem());
        }
    }

    private static int leftIcon(Activity a) {
        return shadowOf(((TextView) a.findViewById(R.id.wifi_textView)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static Intent opened(Activity a, int id, Class<?> screen) {
        a.findViewById(id).performClick();
        return next(a, screen);
    }

    private static Intent next(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
