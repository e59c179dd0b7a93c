/*
 * launcher starts this screen with the text under "description", which ExtrasActivity then prints
 * as a JSON string.
 */
package com.ralnevio.lehuishenzhou.activity.find;

import android.content.Context;
import android.content.Intent;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 商户简介界面：显示收到的简介 */
public class FindMerchantShortIntroduceActivity extends ExtrasActivity {
    public static void launcher(Context context, String description) {
        context.startActivity(new Intent(context, FindMerchantShortIntroduceActivity.class)
                .putExtra("description", description));
    }
}
