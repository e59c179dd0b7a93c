/*
 * Builds a collection request and sends it through HttpHelper; the fragment gets the reply under
 * request code 1795.
 */
package com.ralnevio.lehuishenzhou.data.helper;

import com.ralnevio.lehuishenzhou.base.BaseFragment;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;

public class CommonRequestHelper {
    /** 关注（收藏）商户 */
    public static void collection(BaseFragment fragment, int shopId, int type, String userId) {
        Param param = new Param("collection").add("shopid", shopId).add("type", type).add("userid", userId);
        // No bean class is passed, so the parsed object stays null and only the code and msg reach
        // the fragment.
        HttpHelper.send(fragment, fragment.getActivity(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), null, false, 1795, null);
    }
}
