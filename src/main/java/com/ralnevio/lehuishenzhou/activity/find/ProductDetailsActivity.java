/*
 * laucnher starts this screen with the product id under "prod_id", which ExtrasActivity then
 * prints as JSON.
 */
package com.ralnevio.lehuishenzhou.activity.find;

import android.content.Context;
import android.content.Intent;

import com.ralnevio.lehuishenzhou.base.ExtrasActivity;

/** 商品详情界面：显示收到的商品 id */
public class ProductDetailsActivity extends ExtrasActivity {
    public static void laucnher(Context context, String prodId) {
        context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("prod_id", prodId));
    }
}
