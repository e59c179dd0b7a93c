/*
 * Shows a two-button confirmation dialog. Only the positive button reaches the caller's callback;
 * cancel just closes the dialog.
 */
package com.ralnevio.lehuishenzhou.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnevio.lehuishenzhou.callback.DialogCallBack;

public class DialogUtils {
    public static class ComfirmDialog {
        /** 确认框，确定时回调 callBack.a() */
        public static void b(Context context, String msg, final DialogCallBack callBack) {
            // The negative button has a null listener, so it only dismisses. callBack is used only
            // inside the positive button's listener.
            new AlertDialog.Builder(context).setMessage(msg).setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.a();
                        }
                    }).show();
        }
    }
}
