package com.ralnevio.lehuishenzhou.activity;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 商户红包列表界面（KEY_SHOPID）：显示收到的商户 */
public class RedPacketMainActivity extends ExtrasActivity {
}
