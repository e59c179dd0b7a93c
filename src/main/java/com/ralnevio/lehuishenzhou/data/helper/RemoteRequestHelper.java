/*
 * Two SOAP queries for a fragment: whether a shop is followed, parsed into FocusBean, and the cart
 * item count, parsed into ShopCartBean. Each reply comes back through onNetResponse with its own
 * request code, 17 or 16.
 */
package com.ralnevio.lehuishenzhou.data.helper;

import com.ralnevio.lehuishenzhou.base.BaseFragment;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.data.FocusBean;
import com.ralnevio.lehuishenzhou.data.ShopCartBean;

public class RemoteRequestHelper {
    /** 是否已关注 */
    public static void getFocusFlag(BaseFragment fragment, String userId, String shopId, int type) {
        Param param = new Param("getfocusflag").add("userid", userId).add("shopid", shopId).add("type", type);
        HttpHelper.send(fragment, fragment.getActivity(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), FocusBean.class, false, 17, null);
    }

    /** 购物车商品数量 */
    public static void getCartCnt(BaseFragment fragment, String userId) {
        Param param = new Param("getcartcnt").add("userid", userId);
        // A single object, not a list, is expected in data.
        HttpHelper.send(fragment, fragment.getActivity(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), ShopCartBean.class, false, 16, null);
    }
}
