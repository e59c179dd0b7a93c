/*
 * Asks the server for one page of a shop's products as a SOAP call. HttpHelper parses the data
 * array into a list of FindProdListBean and hands it to the fragment with request code 4128.
 */
package com.ralnevio.lehuishenzhou.data.helper;

import com.ralnevio.lehuishenzhou.base.BaseFragment;
import com.ralnevio.lehuishenzhou.core.http.HttpConfig;
import com.ralnevio.lehuishenzhou.data.find.FindProdListBean;

public class FindRequestHelper {
    /**
     * 商户的商品列表，每页 10 个，page 从 0 开始
     * @param sort 5 热销，8 新品，1 销量，3 价格升序，7 价格降序
     */
    public static void getProdList(BaseFragment fragment, int type, int page, String shopId, int sort,
                                   String keyword, String cateId, String lat, String lng) {
        // Parameters go into the envelope in this order. A null keyword, cateId, lat or lng is
        // still sent, as the text null, because String.valueOf turns a null value into that text.
        Param param = new Param("getshopprodlist").add("type", type).add("page", page).add("shopid", shopId)
                .add("sort", sort).add("keyword", keyword).add("cateid", cateId).add("lat", lat).add("lng", lng);
        HttpHelper.send(fragment, fragment.getActivity(), "", HttpConfig.RequestMode.SOAP, false,
                param.getParams(), FindProdListBean.class, true, 4128, null);
    }
}
