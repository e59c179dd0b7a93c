package com.ralnevio.lehuishenzhou.activity.takeaway;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 外卖店铺界面（IntentUtils 交来的店铺和商品数）：显示收到的内容 */
public class TakeAwayShopActivity extends ExtrasActivity {
}
