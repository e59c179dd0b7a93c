package com.ralnevio.lehuishenzhou.activity.coupon;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 领取优惠券界面（shop_id_coupons）：显示收到的商户 */
public class CouponGetActivity extends ExtrasActivity {
}
