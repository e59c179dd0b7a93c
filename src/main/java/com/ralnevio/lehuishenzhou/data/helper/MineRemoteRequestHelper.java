/*
 * Sends the remove-collection call through HttpHelper with no bean class. The fragment's callback
 * under request code 1794 therefore gets only the code and message.
 */
package com.ralnevio.lehuishenzhou.data.helper;

import com.ralnevio.lehuishenzhou.base.BaseFragment;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;

public class MineRemoteRequestHelper {
    /** 取消关注（收藏） */
    public static void deteteCollectData(BaseFragment fragment, int type, String shopId, String userId) {
        // shopId is a String here but an int in CommonRequestHelper.collection; String.valueOf
        // writes either as the same text.
        Param param = new Param("deletecollect").add("shopid", shopId).add("type", type).add("userid", userId);
        HttpHelper.send(fragment, fragment.getActivity(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), null, false, 1794, null);
    }
}
