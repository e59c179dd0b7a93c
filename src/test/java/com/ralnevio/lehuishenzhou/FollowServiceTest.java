package com.ralnevio.lehuishenzhou;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.lehuishenzhou.activity.LoginActivity;
import com.ralnevio.lehuishenzhou.activity.find.FindMerchantMainActivity;
import com.ralnevio.lehuishenzhou.activity.im.ChatMsgWindowActivity;
import com.ralnevio.lehuishenzhou.core.utils.UserPreference;
import com.ralnevio.lehuishenzhou.data.LoginBean;
import com.ralnevio.lehuishenzhou.data.im.ChatGroupMsgEntity;
import com.ralnevio.lehuishenzhou.view.dialog.ConnWifiDialog;
import com.ralnevio.lehuishenzhou.view.dialog.KeFuDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class FollowServiceTest extends AppTestBase {
    @Test
    public void followAsksForLoginThenFlipsWithTheServer() {
        FindMerchantMainActivity a = open(shop("{'collect_flag':'1'}"));
        a.findViewById(R.id.focus_tv).performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode & 0xffff);
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) loginActivity.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("u1");
        form.getChildAt(1).performClick();
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, shadowOf(loginActivity).getResultIntent());
        // 服务器上 u1 未关注，购物车 5 件
        waitFor(() -> text(a, R.id.cart_num_tv).equals("5") && text(a, R.id.focus_tv).equals("+关注"));
        TextView focus = (TextView) a.findViewById(R.id.focus_tv);
        focus.performClick();
        waitFor(() -> text(a, R.id.focus_tv).equals("已关注"));
        assertEquals(a.getResources().getColor(R.color.gray_999999), focus.getCurrentTextColor());
        focus.performClick();
        waitFor(() -> text(a, R.id.focus_tv).equals("+关注"));
        assertEquals(Color.WHITE, focus.getCurrentTextColor());
    }

    @Test
    public void customerServiceOpensClerksOrTheOwnersChat() {
        LoginBean user = new LoginBean();
        user.id = "u1";
        new UserPreference(RuntimeEnvironment.getApplication()).a("APP_USER_KEY", user);
        FindMerchantMainActivity a = open(shop("{}"));
        a.findViewById(R.id.call_service_layout).performClick();
        ListView clerks = listOf(ShadowDialog.getLatestDialog());
        assertEquals(KeFuDialog.class, ShadowDialog.getLatestDialog().getClass());
        waitFor(() -> clerks.getAdapter().getCount() == 2);
        clerks.performItemClick(null, 1, 1);
        assertEquals("c102", chatPeer(a).getSenderId());

        FindMerchantMainActivity b = open(shop("{'clerk_cnt':0}"));
        b.findViewById(R.id.call_service_layout).performClick();
        ChatGroupMsgEntity owner = chatPeer(b);
        assertEquals("owner1", owner.getSenderId());
        assertEquals("乐惠小店", owner.getSenderName());
    }

    @Test
    public void wifiConnectsOrPhoneCallsAfterConfirm() {
        FindMerchantMainActivity a = open(shop("{'wifi':1}"));
        a.findViewById(R.id.wifi_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ConnWifiDialog.class, dialog.getClass());
        ListView networks = listOf(dialog);
        assertEquals("guest", networks.getAdapter().getItem(1));
        networks.performItemClick(null, 0, 0);
        WifiManager wifi = (WifiManager) a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        assertEquals("\"shop-wifi\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals("\"12345678\"", wifi.getConfiguredNetworks().get(0).preSharedKey);
        assertFalse(dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        FindMerchantMainActivity b = open(shop("{}"));
        b.findViewById(R.id.wifi_layout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("075512345678", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        Intent call = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075512345678", call.getDataString());
    }

    private static ListView listOf(Dialog dialog) {
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ChatGroupMsgEntity chatPeer(Activity a) {
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatMsgWindowActivity.class.getName(), chat.getComponent().getClassName());
        return (ChatGroupMsgEntity) chat.getSerializableExtra("KEY_CHATGROUPMSGENTITY");
    }
}
