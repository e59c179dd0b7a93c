/*
 * Shows a shop's customer service clerks in a dialog and opens a chat with the one tapped. The
 * constructor builds the list, then requests the clerks with no fragment, so HttpHelper delivers
 * the reply to a main-looper handler. That handler appends each clerk to both clerks and the
 * adapter. A click builds a ChatGroupMsgEntity from the clerk at that position, starts
 * ChatMsgWindowActivity with it and dismisses the dialog.
 */
package com.ralnevio.lehuishenzhou.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralnevio.lehuishenzhou.activity.im.ChatMsgWindowActivity;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.data.find.ClerkBean;
import com.ralnevio.lehuishenzhou.data.helper.HttpHelper;
import com.ralnevio.lehuishenzhou.data.helper.NetStatus;
import com.ralnevio.lehuishenzhou.data.helper.Param;
import com.ralnevio.lehuishenzhou.data.im.ChatGroupMsgEntity;
import com.ralnevio.lehuishenzhou.enums.IMMsgFromType;

import java.util.ArrayList;
import java.util.List;

/** 商户的客服列表，点击客服进入聊天 */
public class KeFuDialog extends Dialog {
    /**
     * Kept in step with the adapter rows, so a row position is also the index of its clerk.
     */
    private final List<ClerkBean> clerks = new ArrayList<>();
    private final ArrayAdapter<String> adapter;

    public KeFuDialog(final Context context, String shopId) {
        super(context);
        setTitle("联系客服");
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClerkBean clerk = clerks.get(position);
                ChatGroupMsgEntity entity = new ChatGroupMsgEntity();
                entity.setSenderId(clerk.userid);
                entity.setSenderIcon(clerk.logo);
                entity.setSenderName(clerk.nickname);
                // The peer is marked with PERSON's code.
                entity.setSenderType(IMMsgFromType.PERSON.b());
                context.startActivity(new Intent(context, ChatMsgWindowActivity.class)
                        .putExtra("KEY_CHATGROUPMSGENTITY", entity));
                dismiss();
            }
        });
        setContentView(listView);
        // Bound to the main looper, so clerks and the adapter change on the UI thread even though
        // the request runs on a background thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                NetStatus status = (NetStatus) msg.obj;
                // Rows are added only for what 1 with code 500 and parsed data. what 2, any other
                // code or null data leaves the list as it is. Checking what first keeps the null
                // status of what 2 from being read.
                if (msg.what == 1 && "500".equals(status.info) && status.object != null) {
                    for (ClerkBean clerk : (List<ClerkBean>) status.object) {
                        clerks.add(clerk);
                        adapter.add(clerk.nickname);
                    }
                }
            }
        };
        // Sent after the views are set up so the reply can fill them. isList makes data a List of
        // ClerkBean.
        HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false,
                new Param("getshopclerks").add("shopid", shopId).getParams(), ClerkBean.class, true, 4129, handler);
    }
}
