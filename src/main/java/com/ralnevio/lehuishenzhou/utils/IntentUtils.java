/*
 * Starts activities through three overloads of a. The first is a plain start from a context with
 * an optional bundle. The second is a start-for-result from a fragment, whose result returns to
 * that fragment. The third opens the takeaway shop screen with the shop, product count and origin
 * as extras.
 */
package com.ralnevio.lehuishenzhou.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralnevio.lehuishenzhou.activity.takeaway.TakeAwayShopActivity;
import com.ralnevio.lehuishenzhou.data.takeaway.TakeAwayOutShopBean;

public class IntentUtils {
    public static void a(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle just skips the extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** 从 fragment 打开界面并等待结果 */
    public static void a(Fragment fragment, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting from the fragment routes the result to that fragment under requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 打开外卖店铺 */
    public static void a(Context context, TakeAwayOutShopBean shop, int prodCount, int from) {
        Intent intent = new Intent(context, TakeAwayShopActivity.class);
        // The shop travels as a Serializable under takeaway_shop.
        intent.putExtra("takeaway_shop", shop);
        intent.putExtra("prod_count", prodCount);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
