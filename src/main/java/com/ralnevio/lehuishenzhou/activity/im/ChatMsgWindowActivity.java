package com.ralnevio.lehuishenzhou.activity.im;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 即时聊天的替身（聊天服务不在本工程）：显示 KEY_CHATGROUPMSGENTITY 中的聊天对象 */
public class ChatMsgWindowActivity extends ExtrasActivity {
}
