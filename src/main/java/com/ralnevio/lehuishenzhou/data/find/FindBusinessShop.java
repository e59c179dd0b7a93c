/*
 * Serializable merchant record passed whole as the "merchant_data" extra. Every field type must be
 * serializable too, as DeductEntity and WifiInfo are, or writing the object fails. Coordinates,
 * times and collect_flag are kept as strings, not parsed values.
 */
package com.ralnevio.lehuishenzhou.data.find;

import java.io.Serializable;
import java.util.List;

/** 商户信息，由商户列表传给详情界面 */
public class FindBusinessShop implements Serializable {
    public String shopid;
    public String userid;
    public String nickname;
    public String logoImage;
    public String[] images;
    public String collect_flag;
    public String from_time;
    public String to_time;
    public String rest_from;
    public String rest_to;
    public String address;
    public String latitude;
    public String longitude;
    public String phone;
    public String description;
    public int outid;
    public int outprod_count;
    public int clerk_cnt;
    public int wifi;
    public List<WifiInfo> wifilist;
    public MerchantLucksAndRedEnitity coupons;
    public MerchantLucksAndRedEnitity lucks;
    public List<DeductEntity> deduct;
    public List<GiveEntity> give;
    public List<ReturnEntity> mreturn;

    public static class WifiInfo implements Serializable {
        public String ssid;
        public String password;
    }
}
