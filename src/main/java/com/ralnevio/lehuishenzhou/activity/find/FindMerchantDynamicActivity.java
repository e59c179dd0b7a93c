package com.ralnevio.lehuishenzhou.activity.find;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 商户动态界面（merchant_id）：显示收到的商户 */
public class FindMerchantDynamicActivity extends ExtrasActivity {
}
