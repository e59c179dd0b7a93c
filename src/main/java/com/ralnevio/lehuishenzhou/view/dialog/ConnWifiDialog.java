/*
 * Lists a shop's WiFi networks by SSID in a dialog. On a click it turns WiFi on if needed, adds a
 * network configuration for the chosen entry, enables it and closes. The list given to the
 * constructor backs both the rows and the click lookup, so row positions match list indexes.
 * a(true) drops the WifiManager and the list once the dialog is done.
 */
package com.ralnevio.lehuishenzhou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnevio.lehuishenzhou.core.ui.ViewInject;
import com.ralnevio.lehuishenzhou.core.utils.StringUtils;
import com.ralnevio.lehuishenzhou.data.find.FindBusinessShop;

import java.util.ArrayList;
import java.util.List;

/** 商户的 WIFI 列表，点击连接 */
public class ConnWifiDialog extends Dialog {
    private List<FindBusinessShop.WifiInfo> wifiList;
    private WifiManager wifiManager;

    public ConnWifiDialog(Context context, List<FindBusinessShop.WifiInfo> wifiList) {
        super(context);
        setTitle("连接WIFI");
        // A null list becomes an empty one, so the dialog shows no rows instead of failing.
        this.wifiList = wifiList != null ? wifiList : new ArrayList<FindBusinessShop.WifiInfo>();
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (FindBusinessShop.WifiInfo wifi : this.wifiList) {
            adapter.add(wifi.ssid);
        }
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes wifiList directly because the adapter was filled in the same
                // order.
                connect(ConnWifiDialog.this.wifiList.get(position));
                dismiss();
            }
        });
        setContentView(listView);
    }

    private void connect(FindBusinessShop.WifiInfo wifi) {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        // The surrounding quotes mark the SSID and key as plain text for WifiConfiguration.
        config.SSID = "\"" + wifi.ssid + "\"";
        // An empty or missing password gives an open network with no key management; otherwise the
        // password is set as the pre-shared key.
        if (StringUtils.isEmpty(wifi.password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + wifi.password + "\"";
        }
        // addNetwork returns the new network id. enableNetwork with true then tries to connect to
        // it and disables the others.
        wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
        // The toast reports only that a connection was started; the outcome is not checked here.
        ViewInject.toast("正在连接 " + wifi.ssid);
    }

    /** 关闭时调用，release 为 true 时放开所持有的 WifiManager 和列表 */
    public void a(boolean release) {
        // With false, nothing is released.
        if (release) {
            wifiManager = null;
            wifiList = null;
        }
    }
}
