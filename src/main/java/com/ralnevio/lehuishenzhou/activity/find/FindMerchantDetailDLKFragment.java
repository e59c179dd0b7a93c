/*
 * Shows one merchant's detail page: a header with a photo pager, opening hours, address, offers
 * and a follow button, above a sortable, paged product grid. The shop id and shop object come from
 * the fragment arguments in onAttach. initView builds the header and list, fills the header from
 * that object and starts the first product load. Sort tabs set levelStatus and reload from page 0,
 * scrolling to the end loads the next page, and dispatchNetResponse routes server replies by
 * request code to the list, the cart count or the follow state. Actions that need a login record
 * what to resume in loginOperation, and onActivityResult resumes it when LoginActivity returns for
 * request 1001.
 */
package com.ralnevio.lehuishenzhou.activity.find;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralnevio.lehuishenzhou.R;
import com.ralnevio.lehuishenzhou.activity.BBGMapActivity;
import com.ralnevio.lehuishenzhou.activity.LoginActivity;
import com.ralnevio.lehuishenzhou.activity.MapActivity;
import com.ralnevio.lehuishenzhou.activity.RedPacketMainActivity;
import com.ralnevio.lehuishenzhou.activity.coupon.CouponGetActivity;
import com.ralnevio.lehuishenzhou.activity.im.ChatMsgWindowActivity;
import com.ralnevio.lehuishenzhou.adapter.find.FindShopsDetailsAdapter;
import com.ralnevio.lehuishenzhou.adapter.find.MerchantProductScreenAdapter;
import com.ralnevio.lehuishenzhou.base.BaseApplication;
import com.ralnevio.lehuishenzhou.base.BaseFragment;
import com.ralnevio.lehuishenzhou.callback.DialogCallBack;
import com.ralnevio.lehuishenzhou.config.Constant;
import com.ralnevio.lehuishenzhou.core.ui.ViewInject;
import com.ralnevio.lehuishenzhou.core.utils.DensityUtils;
import com.ralnevio.lehuishenzhou.core.utils.StringUtils;
import com.ralnevio.lehuishenzhou.data.FocusBean;
import com.ralnevio.lehuishenzhou.data.LoginBean;
import com.ralnevio.lehuishenzhou.data.ShopCartBean;
import com.ralnevio.lehuishenzhou.data.find.DeductEntity;
import com.ralnevio.lehuishenzhou.data.find.FindBusinessShop;
import com.ralnevio.lehuishenzhou.data.find.FindProdListBean;
import com.ralnevio.lehuishenzhou.data.find.GiveEntity;
import com.ralnevio.lehuishenzhou.data.find.MerchantLucksAndRedEnitity;
import com.ralnevio.lehuishenzhou.data.find.ReturnEntity;
import com.ralnevio.lehuishenzhou.data.helper.CommonRequestHelper;
import com.ralnevio.lehuishenzhou.data.helper.FindRequestHelper;
import com.ralnevio.lehuishenzhou.data.helper.MineRemoteRequestHelper;
import com.ralnevio.lehuishenzhou.data.helper.RemoteRequestHelper;
import com.ralnevio.lehuishenzhou.data.im.ChatGroupMsgEntity;
import com.ralnevio.lehuishenzhou.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.lehuishenzhou.enums.IMMsgFromType;
import com.ralnevio.lehuishenzhou.listener.OnItemClickListener;
import com.ralnevio.lehuishenzhou.utils.DialogUtils;
import com.ralnevio.lehuishenzhou.utils.IntentUtils;
import com.ralnevio.lehuishenzhou.utils.MathExtendUtil;
import com.ralnevio.lehuishenzhou.utils.ToastUtils;
import com.ralnevio.lehuishenzhou.view.autorefresh.AutoRefreshLayout;
import com.ralnevio.lehuishenzhou.view.dialog.ConnWifiDialog;
import com.ralnevio.lehuishenzhou.view.dialog.KeFuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Used inside FindMerchantMainActivity when the host is one; the title bar fading and the cart
 * badge only work with that host.
 */
public class FindMerchantDetailDLKFragment extends BaseFragment {

    /**
     * Builds the fragment with the shop id under "merchant_id" and the shop object under
     * "merchant_data"; onAttach reads back these same keys, so both sides must change together.
     */
    public static FindMerchantDetailDLKFragment newInstance(String shopId, FindBusinessShop findBusinessShop) {
        FindMerchantDetailDLKFragment fragment = new FindMerchantDetailDLKFragment();
        Bundle args = new Bundle();
        args.putString("merchant_id",shopId);
        args.putSerializable("merchant_data",findBusinessShop);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.call_service_layout)
    LinearLayout callServiceLayout;
    @BindView(R.id.wifi_layout)
    LinearLayout wifiLayout;
    @BindView(R.id.wifi_textView)
    TextView wifiTextView;
    @BindView(R.id.top_bar_fl)
    FrameLayout topBarFL;
    /**
     * Product grid with a header view and load-more paging; the header built by createHeaderView
     * is attached to it in initRecyclerView.
     */
    @BindView(R.id.orderListView)
    AutoRefreshLayout mAutoRefreshLayout;
    /**
     * Created once in initRecyclerView and handed back to mAutoRefreshLayout each time the display
     * mode changes.
     */
    private MerchantProductScreenAdapter productAdapter;

    private  View mView;
    private Unbinder unbinder;
    ViewPager mPhotoViewPager;
    TextView businessTimeTv;
    TextView locationTv;
    FindShopsDetailsAdapter mShopsDeatailsAdapter;
    /**
     * Only read when the adapter is created; later mode switches go through changeMode and
     * productAdapter.d instead.
     */
    private int layoutMode = 0; //为0时 现实默认大图  为1时现实小图
    /**
     * Zero-based page index sent with each product request; pullUp resets it to 0 and setProdData
     * advances it only after a full page.
     */
    private int mPage;
    private  String mShopId; // 商户的ID
    /**
     * Backing list for the grid; it is cleared and appended in place and never reassigned after
     * initRecyclerView, and item clicks index into it by adapter position.
     */
    private List<FindProdListBean> prodBeanList;
    LinearLayout shopGiveLy;
    LinearLayout shopReduceLy;
    LinearLayout shopReturnLy;
    TextView shopReduceTv;
    TextView shopGiveTv;
    TextView shopReturnTv;
    FrameLayout storeImgsLayout;
    View couponInfoLayout;
    FrameLayout headerTopBarFL;
    TextView focusTv; //是否关注的标识
    RelativeLayout couponLayout; //优惠券
    TextView couponDescInfoTv;
    RelativeLayout redpacketLayout; //红包
    TextView redpacketDescInfoTv;
    LinearLayout takeawayLayout;//外卖
    View locationLy;

    /*排序项*/
    LinearLayout screentBarLayout; // 整体的 筛选栏布局
    RelativeLayout hotLayout; // hot
    TextView hotTv;
    View hotView;
    RelativeLayout newProductLayout; //新品
    TextView newProductTv;
    View newProductView;
    RelativeLayout saleNumLayout; //销量
    TextView saleNumTv;
    View saleNumView;
    RelativeLayout pricetevelLayout; //价格
    TextView priceLevelTv;
    View priceLevelView;
    LinearLayout changeModeLayout; //点击更改模式
    ImageView changeModeIv;
    TextView dynamicTv; //动态
    View merchantIntroduceView; //简介
    /**
     * -1 until initRecyclerView selects 0; values 0 to 3 match the hot, new, sales and price tabs
     * and choose the branch in typeItemSelect.
     */
    private int typeItemStatus = -1; // 标识最上面排序分类项的状态
    private int changeMode = 0; // 更改排序模式的标识
    /**
     * Sort value sent to the server: 5, 8 and 1 for the first three tabs, and 3 or 7 for price,
     * which also picks the up or down arrow.
     */
    private int levelStatus; //价格级别
    /**
     * Gap between the price text and its arrow; stays 0 until onAttach sets it to the 5-unit
     * DensityUtils value.
     */
    private int  levelPadding = 0;
    private  LoginBean loginBean;

    /**
     * Filled in asynchronously after the first layout pass; until then it is 0, so any downward
     * scroll before measurement pins the bar.
     */
    private  int popviewTopHeight;//筛选栏距离顶部的高度
    private FindMerchantMainActivity pActivity;
    /**
     * Created on first use and reused, so it keeps the shop id it was built with.
     */
    private KeFuDialog dialog;

    /**
     * Set before each login check so onActivityResult knows which action to repeat once login
     * succeeds; stays at the last value if the user never logs in.
     */
    private  int loginOperation = -1; // 执行登入以后的操作
    private static final int OPERATION_FOCUS = 0x10010;//关注操作
    private static final int OPERATION_CALL_KEFU = 0x10011;//呼叫客服操作

    /**
     * One listener instance shared by every clickable view in the header; it dispatches on the
     * view id.
     */
    private  HeaderOnClickListern headerOnClickListern = new HeaderOnClickListern();
    private  FindBusinessShop findBusinessShop;

    /**
     * Running sum of vertical scroll deltas from the list; it is the only scroll position this
     * fragment tracks, and changLayoutMode zeroes it.
     */
    private int scrollY = 0;

    public FindMerchantDetailDLKFragment() {
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
         // ButterKnife must bind before initView, because initView already uses the bound topBarFL
         // and mAutoRefreshLayout.
         mView =   inflater.inflate(R.layout.fragment_find_merchant_detail_dlk,container, false);
         unbinder = ButterKnife.bind(this, mView);
         // Cached user; isLogined reads it again from preferences before each protected action.
         loginBean = (LoginBean) mUserPreference.c("APP_USER_KEY");
         initView();
        return mView;
    }



    /**
     * initRecyclerView must run first: it creates the header and assigns the view fields that
     * initViewPager, the height line and setData all use.
     */
    private void initView() {
        initRecyclerView(); // 初始化产品列表 及产品列表 筛选头部
        initViewPager();  // 初始化头部轮播图
        // Header photo area is sized to a 640:440 ratio of BaseApplication.a; for example a value
        // of 1080 gives (1080 * 440) / 640 = 742.5, cast down to 742.
        storeImgsLayout.getLayoutParams().height = (int) ((BaseApplication.a * 440f) / 640f);


        // The shop object comes from the arguments; without it the header keeps its layout
        // defaults.
        if(findBusinessShop != null){
            setData();
        }


        //获取筛选栏 距离最顶部的高度
        screentBarLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs in a posted Runnable so the bar has been laid out and getGlobalVisibleRect
                // returns real screen coordinates.
                Rect rect = new Rect();
                screentBarLayout.getGlobalVisibleRect(rect);
                // Threshold that the scroll sum is compared with; for example rect.top 900 with
                // subtracted values of 150 and 60 gives 690.
                popviewTopHeight = rect.top -  DensityUtils.a(mContext, 50) - DensityUtils.c(mContext);
            }
        });

        // With any other host activity pActivity stays null and the scroll listener skips the
        // title bar update.
        if(mActivity instanceof FindMerchantMainActivity)
        {
            pActivity = (FindMerchantMainActivity) mActivity;
        }

    }


    /**
     * With wifi == 1 it opens the network list dialog; any other value goes straight to the phone
     * confirm flow, and nothing happens when no shop data was passed.
     */
    private void wifiOrPhoneShow(){
        if(findBusinessShop != null){
            if(findBusinessShop.wifi == 1){ //有WIFI
                final ConnWifiDialog wifiDialog = new ConnWifiDialog(mContext,findBusinessShop.wifilist);
                  wifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                      @Override
                      public void onDismiss(DialogInterface dialogInterface) {
                          wifiDialog.a(true);
                      }
                  }) ;
                wifiDialog.show();
            }else{ // 电话直接拨号
                callPhone(); //打电话
            }
        }
    }
    /**
     * Shows a confirm dialog with the number, and only the confirm callback reaches the
     * permission-checked call through requestPhonePerssion.
     */
    private  void callPhone(){
        if(!StringUtils.e(findBusinessShop.phone)){
            DialogUtils.ComfirmDialog.b(mContext, findBusinessShop.phone, new DialogCallBack() {
                @Override
                public void a() {
                    requestPhonePerssion(findBusinessShop.phone);
                }
            });

        }
    }


    private void initViewPager(){
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Attaches the header, builds the adapter over prodBeanList, wires scroll, item click and
     * load-more, then selects the hot tab, which fires the first product request.
     */
    private void initRecyclerView(){
        View headerView  = createHeaderView();
        mAutoRefreshLayout.setHeaderView(headerView);
        prodBeanList = new ArrayList<FindProdListBean>();
        // The adapter receives the display mode fixed at creation and the two Constant.Location
        // values; loadData sends the same two values, in the other order, with each request.
        productAdapter = new MerchantProductScreenAdapter(mContext, layoutMode, prodBeanList,Constant.Location.b, Constant.Location.a);
        mAutoRefreshLayout.setItemSpacing(DensityUtils.a(mContext, 5));
        // Mode 0 pairs 5-unit spacing with a last argument of 2, the same pair that
        // changLayoutMode restores when switching back to mode 0.
        mAutoRefreshLayout.a(productAdapter,null, 2);
        mAutoRefreshLayout.setOnScrollListener(new AutoRefreshLayout.OnScrollListener() {

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
               // 检测是否到达 筛选栏  如果到达了 将筛选栏移到顶部栏中
                scrollY += dy;
                // Pins the sort bar once the accumulated scroll passes the measured threshold; for
                // example with a threshold of 690, a sum of 700 moves it into topBarFL and
                // scrolling back to 680 returns it to the header.
                if(scrollY > popviewTopHeight){
                    // Both containers are emptied first because a view can have only one parent,
                    // and addView throws if screentBarLayout is still attached to the other
                    // container.
                    topBarFL.removeAllViews();
                    headerTopBarFL.removeAllViews();
                    topBarFL.addView(screentBarLayout);
                }else{
                    topBarFL.removeAllViews();
                    headerTopBarFL.removeAllViews();
                    headerTopBarFL.addView(screentBarLayout);
                }
                // Passes the raw scroll sum so the host activity can fade its title bar.
                if(pActivity != null){
                    pActivity.changeTitleBarTransluneAlpha(scrollY);
                }

            }

            @Override
            public void a(RecyclerView recyclerView, int newState) {
            }
        });
        // Only the end of the list triggers loading; onRefresh is left empty, so reloads happen
        // only through tab changes.
        mAutoRefreshLayout.setRefreshMode(AutoRefreshLayout.RefreshMode.PULL_FROM_END);

        productAdapter.a(new OnItemClickListener() {
            @Override
            public void a(int position) { // 跳转到商品详情界面
                // The position indexes prodBeanList directly, so the list must stay in the same
                // order the adapter shows.
                ProductDetailsActivity.laucnher(mContext,prodBeanList.get(position).id);
            }
        });


        mAutoRefreshLayout.setOnRefreshListen(new AutoRefreshLayout.RefreshListen() {
            @Override
            public void onRefresh() {
                // 暂时不用去刷新
            }

            @Override
            public void onLoadMore() {
                // Requests whatever mPage holds; setProdData increments it only after a full page,
                // so a short page never leads to a request for the following page.
                loadData();
            }
        });

         // All four tab underlines share one color; which tab is active shows only through
         // visibility, set in setTypeTitleVisible.
         newProductView.setBackgroundResource(R.color.orange_ff5000);
         hotView.setBackgroundResource(R.color.orange_ff5000);
         saleNumView.setBackgroundResource(R.color.orange_ff5000);
         priceLevelView.setBackgroundResource(R.color.orange_ff5000);

        // Selecting tab 0 sets levelStatus to 5 and calls pullUp, which is the first product
        // request of the page.
        typeItemStatus = 0;
        typeItemSelect();
    }

    /**
     * Inflates the header without a parent and stores every header view in a field; all header
     * clicks go to headerOnClickListern.
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.find_merchant_detail_header, null);
        storeImgsLayout = (FrameLayout) view.findViewById(R.id.store_imgs_layout);
        mPhotoViewPager = (ViewPager) view.findViewById(R.id.photo_viewpager);
        focusTv = (TextView) view.findViewById(R.id.focus_tv);
        businessTimeTv = (TextView) view.findViewById(R.id.business_time_tv);
        locationLy = view.findViewById(R.id.location_ly);
        locationTv = (TextView) view.findViewById(R.id.location_tv);
        takeawayLayout = (LinearLayout) view.findViewById(R.id.takeaway_layout);
        couponLayout = (RelativeLayout) view.findViewById(R.id.coupon_layout);
        couponDescInfoTv = (TextView) view.findViewById(R.id.coupon_desc_info_tv);
        redpacketLayout = (RelativeLayout) view.findViewById(R.id.redpacket_layout);
        redpacketDescInfoTv = (TextView) view.findViewById(R.id.redpacket_desc_info_tv);

        couponInfoLayout = view.findViewById(R.id.coupon_info_layout);
        shopGiveLy = (LinearLayout)view.findViewById(R.id.shop_give_ly);
        shopGiveTv = (TextView)view.findViewById(R.id.shop_give_tv);
        shopReduceLy = (LinearLayout)view.findViewById(R.id.shop_reduce_ly);
        shopReduceTv = (TextView)view.findViewById(R.id.shop_reduce_tv);
        shopReturnLy = (LinearLayout)view.findViewById(R.id.shop_return_ly);
        shopReturnTv = (TextView)view.findViewById(R.id.shop_return_tv);


        // 以下是排序条件
        hotView = view.findViewById(R.id.hot_view);
        hotTv = (TextView)view.findViewById(R.id.hot_tv);
        hotLayout = (RelativeLayout)view.findViewById(R.id.hot_layout);

        newProductView = view.findViewById(R.id.new_product_view);
        newProductTv = (TextView)view.findViewById(R.id.new_product_tv);
        newProductLayout = (RelativeLayout)view.findViewById(R.id.new_product_layout);


        saleNumView = view.findViewById(R.id.sale_num_view);
        saleNumTv = (TextView)view.findViewById(R.id.sale_num_tv);
        saleNumLayout = (RelativeLayout)view.findViewById(R.id.sale_num_layout);


        priceLevelView = view.findViewById(R.id.price_level_view);
        priceLevelTv = (TextView)view.findViewById(R.id.price_level_tv);
        pricetevelLayout = (RelativeLayout)view.findViewById(R.id.pricetevel_layout);


        changeModeIv = (ImageView)view.findViewById(R.id.change_mode_iv);
        changeModeLayout  = (LinearLayout)view.findViewById(R.id.change_mode_layout);


        dynamicTv = (TextView)view.findViewById(R.id.dynamic_tv);
        merchantIntroduceView = view.findViewById(R.id.merchant_introduce_view);

        headerTopBarFL = (FrameLayout)view.findViewById(R.id.header_top_bar_fl);
        // Starts inside headerTopBarFL; the scroll listener moves it between that container and
        // topBarFL.
        screentBarLayout = (LinearLayout)view.findViewById(R.id.screent_bar_layout);

        // The photo tap and the next-photo arrow share the same listener as the sort tabs; onClick
        // tells them apart by id.
        view.findViewById(R.id.take_photo).setOnClickListener(headerOnClickListern);
        view.findViewById(R.id.right_iv).setOnClickListener(headerOnClickListern);
        locationLy.setOnClickListener(headerOnClickListern);
        takeawayLayout.setOnClickListener(headerOnClickListern);
        couponLayout.setOnClickListener(headerOnClickListern);
        redpacketLayout.setOnClickListener(headerOnClickListern);
        focusTv.setOnClickListener(headerOnClickListern);
        dynamicTv.setOnClickListener(headerOnClickListern);
        merchantIntroduceView.setOnClickListener(headerOnClickListern);

        hotLayout.setOnClickListener(headerOnClickListern);
        newProductLayout.setOnClickListener(headerOnClickListern);
        saleNumLayout.setOnClickListener(headerOnClickListern);
        pricetevelLayout.setOnClickListener(headerOnClickListern);
        changeModeLayout.setOnClickListener(headerOnClickListern);



        return view;
    }

    // 设置顶部轮播图 和 店铺信息
    private void setData() {
        // 设置轮播图
        displayProductImagesData(findBusinessShop.images);

        // collect_flag 为空时不显示关注按钮
        if(!StringUtils.e(findBusinessShop.collect_flag)){
            // collect_flag must parse as an integer here; "1" draws the followed style and any
            // other number draws the follow style.
            focusTv.setVisibility(View.VISIBLE);
            showFocusBtn(Integer.valueOf(findBusinessShop.collect_flag));// 显示关注按钮
        }else{
            focusTv.setVisibility(View.GONE);
        }

        // 营业时间
        if(!StringUtils.e(findBusinessShop.rest_from) && !StringUtils.e(findBusinessShop.rest_to)){
            // With both rest times present the text shows two ranges; for example from 09:00, rest
            // 12:00 to 14:00 and to 21:00 gives 09:00-12:00 and 14:00-21:00 side by side.
            businessTimeTv.setText("营业时间:  "+ findBusinessShop.from_time + "-" +findBusinessShop.rest_from
                    +"   "+ findBusinessShop.rest_to + "-" + findBusinessShop.to_time);
        }else{
            businessTimeTv.setText("营业时间:  " + findBusinessShop.from_time + "-"+
                    findBusinessShop.to_time);
        }
        if(!StringUtils.e(findBusinessShop.address)){
            locationTv.setText(findBusinessShop.address);
        }
        // The takeaway entry appears only for a positive outid, the same id toTakeawayActivity
        // later sends to the takeaway screen.
        if(findBusinessShop.outid>0){
         takeawayLayout.setVisibility(View.VISIBLE);
        }else{
            takeawayLayout.setVisibility(View.GONE);
        }

        MerchantLucksAndRedEnitity merchantCoupons =  findBusinessShop.coupons; // 优惠券
        // Hidden when the coupon summary is missing or its getT() count is 0; otherwise the row
        // shows the getT(), getG() and getU() counts in that order.
        if(merchantCoupons != null && merchantCoupons.getT() !=0){
            couponLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("已发").append(merchantCoupons.getT()).append("优惠券,")
            .append("已领取").append(merchantCoupons.getG()).append("个,")
            .append("未领取").append(merchantCoupons.getU()).append("个");
            couponDescInfoTv.setText(sb);
        }else{
            couponLayout.setVisibility(View.GONE);
        }

        MerchantLucksAndRedEnitity merchantLucks = findBusinessShop.lucks; //红包
        // Same rule as the coupon row, applied to the red packet summary in lucks.
        if(merchantLucks != null && merchantLucks.getT() != 0){
            StringBuilder sb = new StringBuilder();
            sb.append("已发").append(merchantLucks.getT()).append("红包,")
            .append("已领取").append(merchantLucks.getG()).append("个,")
            .append("未领取").append(merchantLucks.getU()).append("个");
            redpacketLayout.setVisibility(View.VISIBLE);
            redpacketDescInfoTv.setText(sb);
        }else{
            redpacketLayout.setVisibility(View.GONE);
        }

        // wifi文字的前图标
        if(findBusinessShop!=null){
            // With wifi == 1 only the icon changes and the text keeps its layout value; otherwise
            // the phone icon and the call-service string replace both.
            if(findBusinessShop.wifi ==1){
                Drawable drawable=getResources().getDrawable(R.drawable.wifi_green);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                wifiTextView.setCompoundDrawables(drawable, null, null, null);
            }else{
                Drawable drawable=getResources().getDrawable(R.drawable.phone);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                wifiTextView.setCompoundDrawables(drawable, null, null, null);
                wifiTextView.setText( getString(R.string.mercahnt_call_service_text));
            }
        }
       // Offer rows are filled last, from the deduct, give and mreturn lists.
       setDiscountCoupnDesc(); // 设置优惠信息
    }

    //设置 优惠信息
    private  void  setDiscountCoupnDesc(){
        // Hides the whole offer block when all three lists are null or empty; otherwise each row
        // is shown only when its own list is non-empty and its tip text is not rejected by
        // StringUtils.e.
        List<DeductEntity> deductEntityList = findBusinessShop.deduct; // 满减优惠
        List<GiveEntity> giveEntityList = findBusinessShop.give; // 赠送优惠
        List<ReturnEntity> returnEntityList = findBusinessShop.mreturn; //返现优惠

        //  如果三者全部为空 或者 三项的集合大小都为零 优惠Layout 影藏
        if((deductEntityList == null || deductEntityList.size()==0) && (giveEntityList==null || giveEntityList.size()==0)
                && (returnEntityList==null || returnEntityList.size()==0)){
            couponInfoLayout.setVisibility(View.GONE);
        }else{
            couponInfoLayout.setVisibility(View.VISIBLE);
            // 设置 满减优惠对应的 文字
            String reduceStr = getReduceTip(deductEntityList);
            // The list check is repeated here because the whole block is visible as soon as any
            // one list has entries.
            if(deductEntityList!=null && deductEntityList.size()>0 && !StringUtils.e(reduceStr)){
                shopReduceLy.setVisibility(View.VISIBLE);
                shopReduceTv.setText(reduceStr);
            }else{
                shopReduceLy.setVisibility(View.GONE);
            }
            // 设置 赠送优惠对应的 文字
            String giveStr = getGiveTip(giveEntityList);
            if(giveEntityList!=null && giveEntityList.size()>0 && !StringUtils.e(giveStr)){
                shopGiveLy.setVisibility(View.VISIBLE);
                shopGiveTv.setText(giveStr);
            }else{
                shopGiveLy.setVisibility(View.GONE);
            }
            // 设置 返现优惠对应的 文字
            String returnStr = getRetunTip(returnEntityList);
            if(returnEntityList!=null && returnEntityList.size()>0 && !StringUtils.e(returnStr)){
                shopReturnLy.setVisibility(View.VISIBLE);
                shopReturnTv.setText(returnStr);
            }else{
                shopReturnLy.setVisibility(View.GONE);
            }
        }
    }

    //获取满减优惠信息
    private String getReduceTip(List<DeductEntity> deductEntityList) {
        // Builds one line from every threshold/discount pair, each amount passed through
        // MathExtendUtil.a; null or empty input returns null, which hides the row.
        if(deductEntityList!=null && !deductEntityList.isEmpty()){
            StringBuffer sbf = new StringBuffer();

            for(int i=0,size = deductEntityList.size();i<size;i++){
                DeductEntity deductEntity = deductEntityList.get(i);
                sbf.append("满"+ MathExtendUtil.a(String.valueOf(deductEntity.getCost()))+"减"
                        +MathExtendUtil.a(String.valueOf(deductEntity.getMoney())));
                // The separator is skipped after the last entry, so two entries give "A,B" with no
                // trailing comma.
                if(i !=size-1){
                    sbf.append(",");
                }
            }

            return sbf.toString();
        }
        return null;
    }

    //获取送赠优惠信息
    private String getGiveTip(List<GiveEntity> giveEntityList) {
        // Each entry contributes its threshold, the gift name and the count; joined and returned
        // the same way as the discount tip.
        if(giveEntityList!=null && !giveEntityList.isEmpty()){
            StringBuffer sbf = new StringBuffer();
            for(int i=0,size = giveEntityList.size();i<size;i++){
                GiveEntity giveEntity = giveEntityList.get(i);
                sbf.append("满"+ MathExtendUtil.a(String.valueOf(giveEntity.getCost()))+"赠送"
                         +giveEntity.getName() +giveEntity.getCount()+"份");
                if(i!=size-1){
                    sbf.append(",");
                }
            }
            return sbf.toString();
        }
        return null;
    }

    //获取返现优惠信息
    private String getRetunTip(List<ReturnEntity> returnEntityList) {
        // Each entry carries three amounts: the threshold, the amount returned and the cap;
        // entries already contain a comma of their own, so the joining comma follows the cap.
        if(returnEntityList!=null && !returnEntityList.isEmpty()){
            StringBuffer sbf = new StringBuffer();
            for(int i=0,size = returnEntityList.size();i<size;i++){
                ReturnEntity returnEntity = returnEntityList.get(i);
               // 满1元返回0.2元，12.0元封顶
                sbf.append("每满¥"+ MathExtendUtil.a(String.valueOf(returnEntity.getCost()))+"返¥"
                +MathExtendUtil.a(String.valueOf(returnEntity.getMoney())) + ",¥"
                        + MathExtendUtil.a(String.valueOf(returnEntity.getMax_money()))+"封顶");
                if(i!=size-1 ){
                    sbf.append(",");
                }
            }
            return sbf.toString();
        }
        return null;
    }



    /**
     *  显示图片轮播视图
     */
     private void displayProductImagesData(String[] shopPhotoList) {
        // A null or empty array leaves the pager without an adapter and mShopsDeatailsAdapter
        // null, so the next-photo arrow does nothing.
        if(shopPhotoList != null && shopPhotoList.length>0){
            mShopsDeatailsAdapter = new FindShopsDetailsAdapter(getChildFragmentManager(),shopPhotoList);
                mPhotoViewPager.setAdapter(mShopsDeatailsAdapter);
         }
    }


    /**
     *  @param status 1 表示已关注，其他表示未关注
     */
    private void showFocusBtn(int status) {
        // Both branches reload the same background resource and recolor it; the cast requires that
        // resource to load as a GradientDrawable.
        if(status==1){
            focusTv.setPadding(DensityUtils.a(mContext, 10), DensityUtils.a(mContext,5), DensityUtils.a(mContext, 10), DensityUtils.a(mContext,5));
            focusTv.setTextColor(getResources().getColor(R.color.gray_999999));
            focusTv.setText(R.string.merchant_follow_btn_already_txt);
            focusTv.setBackgroundResource(R.drawable.icon_circle_border_more);
            GradientDrawable drawable = (GradientDrawable)focusTv.getBackground();
            drawable.setColor(Color.parseColor("#FFFFFF"));
        }else{
            focusTv.setText(R.string.merchant_follow_btn_no_txt);
            focusTv.setTextColor(getResources().getColor(android.R.color.white));
            focusTv.setPadding(DensityUtils.a(mContext, 10), DensityUtils.a(mContext,5), DensityUtils.a(mContext, 10), DensityUtils.a(mContext,5));
            focusTv.setBackgroundResource(R.drawable.icon_circle_border_more);
            GradientDrawable drawable = (GradientDrawable)focusTv.getBackground();
            drawable.setColor(Color.parseColor("#FF5000"));
        }
    }

    /**
     * Fetches one product page for this shop with the current page and sort value; the reply
     * arrives in dispatchNetResponse under request code 4128.
     */
    private void loadData() {
        FindRequestHelper.getProdList(this,0,mPage,mShopId,levelStatus,"","",String.valueOf(Constant.Location.a),String.valueOf(Constant.Location.b));
    }

    /**
     * Handles taps on header views; most branches need the shop object and do nothing when it is
     * null.
     */
    public class HeaderOnClickListern implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.take_photo:  // 跳转到店的多张图片列表界面
                case R.id.first_iv:
                    if(findBusinessShop != null){
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("MERCHANT_PHOTOS",findBusinessShop.images);
                        IntentUtils.a(mContext, MerchantPhotosActivity.class,bundle);
                    }
                    break;
                case R.id.location_ly:
                    // Opens the map only when the shop object exists; goLBSMap then checks the
                    // coordinates.
                    if(findBusinessShop != null)
                        goLBSMap(findBusinessShop.latitude,findBusinessShop.longitude);
                    break;
                case R.id.takeaway_layout: // 跳转到外卖首页
                    toTakeawayActivity();
                    break;
                case R.id.coupon_layout:
                    goToCoupon(); // 跳转到优惠券详情界面
                    break;
                case R.id.redpacket_layout: // 跳转到红包列表界面
                    goToRedpacket();
                    break;
                case  R.id.right_iv: // 点击切换view pager
                    // Moves forward one photo and clamps at the last; with 3 photos, index 0 goes
                    // to 1 and index 2 stays at 2.
                    int currenTabtIndex = mPhotoViewPager.getCurrentItem();
                    if(mShopsDeatailsAdapter != null){
                       currenTabtIndex = currenTabtIndex + 1 > mShopsDeatailsAdapter.getCount() -1 ? mShopsDeatailsAdapter.getCount()-1:currenTabtIndex + 1 ;
                       mPhotoViewPager.setCurrentItem(currenTabtIndex,true);
                    }
                    break;
                case R.id.focus_tv:
                    onFocusMethod();
                    break;

                case R.id.dynamic_tv:
                case  R.id.dynamic_top_iv:
                // The dynamic list is keyed by the shop id from the arguments, not by the shop
                // object.
                if(!StringUtils.e(mShopId)){
                    Bundle bundle = new Bundle();
                    bundle.putString("merchant_id",mShopId);
                    IntentUtils.a(mContext, FindMerchantDynamicActivity.class,bundle);
                }

                    break;
                case R.id.merchant_introduce_view: // 店铺简介
                    if(findBusinessShop != null)
                        FindMerchantShortIntroduceActivity.launcher(mContext,findBusinessShop.description);
                    break;

                case R.id.hot_layout:
                    // Tapping the active tab does nothing, which avoids a needless reload; the
                    // hot, new and sales tabs all follow this rule.
                    if(typeItemStatus!=0){
                        typeItemStatus = 0;
                        typeItemSelect();
                    }
                    break;

                case R.id.new_product_layout:
                    if(typeItemStatus!=1){
                        typeItemStatus = 1;
                        typeItemSelect();
                    }
                    break;

                case R.id.sale_num_layout:
                    if(typeItemStatus!=2){
                        typeItemStatus = 2;
                        typeItemSelect();
                    }
                    break;

                case R.id.pricetevel_layout:
                    // Price has no such guard, because each tap must flip the sort direction and
                    // reload.
                    typeItemStatus=3;
                    typeItemSelect();
                    break;

                case R.id.change_mode_layout: // 切换展示模式
                    // Flips between 0 and 1; the icon shows the mode the next tap will switch to.
                    changeMode = changeMode == 0? 1 : 0;
                    if(changeMode == 0){
                        changeModeIv.setImageResource(R.drawable.icon_layout_multiple);
                    }else{
                        changeModeIv.setImageResource(R.drawable.icon_layout_single);
                    }
                    changLayoutMode();
                    break;
                case R.id.call_service_layout: // 呼叫客服
                    callServiceShow();
                    break;
                case R.id.wifi_layout :
                    wifiOrPhoneShow();
                    break;
            }
        }
    }

    //跳转到地图导航
    private void goLBSMap(String lat, String lng) {
        // Both strings must parse as doubles; when either is rejected by StringUtils.e a toast is
        // shown instead of opening a map.
        if(!StringUtils.e(lat) && !StringUtils.e(lng)){
            // Constant.a picks between the two map screens; both receive the same extras with the
            // lbs flag set to false.
            if(Constant.a == 61 || Constant.a ==157) {
                Intent intent = new Intent(mContext, BBGMapActivity.class);
                intent.putExtra("csl.map.lat", Double.valueOf(lat));
                intent.putExtra("csl.map.lng", Double.valueOf(lng));
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("csl.map.lat", Double.valueOf(lat));
                intent.putExtra("csl.map.lng", Double.valueOf(lng));
                intent.putExtra("csl.map.lbs", false);
                startActivity(intent);
            }
        }else{
            ToastUtils.b(mContext,getString(R.string.map_navigation_tip));
        }
    }

    // 处理客服服务
    private void callServiceShow() {
        // Recorded before the login check so a successful login reopens this same flow through
        // onActivityResult.
        loginOperation = OPERATION_CALL_KEFU;
        if(isLogined() && findBusinessShop!= null){
            // Shops with clerks get the clerk selection dialog; otherwise a chat opens directly
            // with the shop owner's user id, logo and nickname as the other party.
            if(findBusinessShop.clerk_cnt >0){
                if(dialog == null){
                    dialog = new KeFuDialog(mContext, findBusinessShop.shopid);
                }
                dialog.show();
            }else{
                Intent intent = new Intent(mContext, ChatMsgWindowActivity.class);
                ChatGroupMsgEntity chatGroupMsgEntity = new ChatGroupMsgEntity();
                chatGroupMsgEntity.setSenderId(findBusinessShop.userid);
                chatGroupMsgEntity.setSenderIcon(findBusinessShop.logoImage);
                chatGroupMsgEntity.setSenderName(findBusinessShop.nickname);
                chatGroupMsgEntity.setSenderType(IMMsgFromType.PERSON.b());
                intent.putExtra("KEY_CHATGROUPMSGENTITY", chatGroupMsgEntity);
                startActivity(intent);
            }
        }
    }


    //打开优惠券详细界面
    private void goToCoupon(){
        if(findBusinessShop != null){
            Intent intent = new Intent(mContext, CouponGetActivity.class);
            intent.putExtra("shop_id_coupons",findBusinessShop.shopid);
            startActivity(intent);
        }
    }

   // 跳转到红包列表界面
    private  void  goToRedpacket(){
        if(findBusinessShop != null){
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SHOPID",findBusinessShop.shopid);
            IntentUtils.a(mContext,RedPacketMainActivity.class,bundle);
        }
    }



    /**
     * Only the takeaway shop id and its product count are copied into the bean sent to the
     * takeaway screen.
     */
    private void toTakeawayActivity(){
        if(findBusinessShop!=null){
            TakeAwayOutShopBean bean = new TakeAwayOutShopBean();
            bean.id = findBusinessShop.outid;
            bean.prod_count  =findBusinessShop.outprod_count;
            IntentUtils.a(mContext,bean,findBusinessShop.outprod_count,0);
        }
    }


    // 切换布局模式
    private void changLayoutMode() {
        // The progress dialog stays open until the delayed Runnable below cancels it.
        showProgressDialog("布局切换中...");
        productAdapter.d(changeMode);
        // Mode 1 uses spacing 1 and last argument 1; mode 0 restores 5dp and 2. The adapter is told
        // the new mode before it is set again.
        if(changeMode == 1){
            mAutoRefreshLayout.setItemSpacing(1);
            mAutoRefreshLayout.a(productAdapter,null,1);
        }else{
            mAutoRefreshLayout.setItemSpacing(DensityUtils.a(mContext, 5));
            mAutoRefreshLayout.a(productAdapter,null, 2);
        }

        // After 500 ms the scroll sum is zeroed and mAutoRefreshLayout.d receives the measured bar
        // position, so the pinning test restarts from zero.
        mAutoRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollY = 0;
                mAutoRefreshLayout.d(popviewTopHeight);
                cancelProgressDialog();
            }
        },500);

    }

    /**
     * Sets levelStatus for the selected tab, then highlights it; setTypeTitleVisible also starts
     * the reload, so levelStatus must be set first.
     */
    private void typeItemSelect() {
        switch (typeItemStatus) {
            case 0: // 热销
                levelStatus = 5; // 设价格等级5
                setTypeTitleVisible(newProductView, saleNumView, priceLevelView, hotView);
                setTypeTitleColor(newProductTv, saleNumTv, priceLevelTv, hotTv);
                break;
            case 1: // 新品
                levelStatus = 8; // 设价格等级8
                setTypeTitleVisible(saleNumView, priceLevelView, hotView, newProductView);
                setTypeTitleColor(hotTv, saleNumTv, priceLevelTv, newProductTv);
                break;
            case 2: // 销量
                levelStatus = 1; // 设价格等级1
                setTypeTitleVisible(priceLevelView, newProductView, hotView, saleNumView);
                setTypeTitleColor(newProductTv, hotTv, priceLevelTv, saleNumTv);
                break;
            case 3: //选择价格时
                //先重置，再求升降
                if(levelStatus==7||levelStatus==3){
                	levelStatus = levelStatus==3?7:3; 
                }else{
                	levelStatus =3;
                }
                // Only the argument position matters here: the last view is shown and highlighted,
                // whatever the parameter names say.
                setTypeTitleVisible(newProductView, hotView, saleNumView, priceLevelView);
                setTypeTitleColor(newProductTv, saleNumTv, hotTv, priceLevelTv);
                break;

            default:
                break;
        }

    }

    /**
     *  设置各个标识的颜色，最后一项为选中项
     */
    private void setTypeTitleColor(TextView mHotTv, TextView mBestSellerTv, TextView mPricetevelTv, TextView mNewProductTv) {
        // The last argument gets the orange color and the other three the dark gray, so callers
        // put the selected tab last.
        int selectColor = getResources().getColor(R.color.orange_ff5000);
        int unSelectColor = getResources().getColor(R.color.black_333333);
        mHotTv.setTextColor(unSelectColor);
        mBestSellerTv.setTextColor(unSelectColor);
        mPricetevelTv.setTextColor(unSelectColor);
        mNewProductTv.setTextColor(selectColor);
    }

    /**
     *  设置各个标识的view的显示，最后一项显示，并重新加载数据
     */
    private void setTypeTitleVisible(View mHotView, View mBestSellerView, View mPriceLevelView, View mNewProductView) {
        // Hides the first three underlines and shows the last one.
        mHotView.setVisibility(View.GONE);
        mBestSellerView.setVisibility(View.GONE);
        mPriceLevelView.setVisibility(View.GONE);
        mNewProductView.setVisibility(View.VISIBLE);

        // The arrow follows levelStatus, not the selected tab, so any tab other than price leaves
        // the neutral arrow.
        switch (levelStatus) {
            case 3 : //  价格升序排列
                Drawable upDrawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, upDrawable, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
            case 7: //  价格降序排列
                Drawable downDrawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, downDrawable, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
            default: //  默认图标
                Drawable defaultDrawable = getResources().getDrawable(R.drawable.icon_arrow_defualt);
                defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
                priceLevelTv.setCompoundDrawables(null, null, defaultDrawable, null);
                priceLevelTv.setCompoundDrawablePadding(levelPadding);
                break;
        }
        // Every tab change shows progress and reloads from the first page; dispatchNetResponse
        // closes the dialog.
        showProgressDialog();
        pullUp();

    }

    private void pullUp() {
        // Resetting to page 0 makes setProdData clear the old list before adding the reply.
        mPage = 0;
        loadData();
    }
    @Override
    protected void dispatchNetResponse(String code, int requestCode, String msg, Object content) {

        // Each request code belongs to one call made in this fragment: 4128 product page, 16 cart
        // count, 1795 follow, 1794 unfollow, 17 follow state.
        switch (requestCode){
            case 4128: // 加载 筛选商品列表
               // Runs before any branch so the loading state and progress dialog end whatever the
               // outcome.
               mAutoRefreshLayout.d();
                cancelProgressDialog();
                // "500" is the success code throughout this method; only a List reply is treated
                // as product data.
                if("500".equals(code)){
                    if((content!=null) &&(content instanceof List)){
                         setProdData((List<FindProdListBean>)content);
                    }else{
                        // A success without a list means nothing on the first page, and the end of
                        // the data on later pages.
                        if(mPage==0){
                            ViewInject.toast("暂无数据");
                        }else{
                            // 表示没有更多数据
                            mAutoRefreshLayout.g();
                        }
                    }
                }else if(("-1").equals(code)){
                    // The load-failed toast appears only on the first page; later pages just call
                    // f().
                    if(mPage==0){
                        ViewInject.toast("加载失败");
                    }
                    mAutoRefreshLayout.f();
                }else{
                    // Any other code shows the server text only on the first page and only when
                    // the content is non-empty.
                    if(mPage==0 && content !=null && (!StringUtils.e(content.toString()))){
                        ViewInject.toast(content.toString());
                    }
                    mAutoRefreshLayout.f();
                }

                break;

            case 16: // 获取购物车商品数量
                if("500".equals(code)){
                    if(content != null){
                        setShopCartBean((ShopCartBean)content);
                    }
                }
                break;

            case 1795: //关注商户
                // Re-enabled on every reply, success or not, because onFocusMethod disabled the
                // button while the request was in flight.
                focusTv.setEnabled(true);
                if("500".equals(code))
                   focusMerchant();
                break;
            case 1794://取消关注
                focusTv.setEnabled(true);
                if("500".equals(code))
                    cancelMerchant();
                break;
            case 17:  // 获取关注标识
                if("500".equals(code)){
                    // Flag 0 draws the follow style; any other value counts as already followed.
                    if((content!=null) && (content instanceof FocusBean)){
                        FocusBean focusBean = (FocusBean)content;
                        if(focusBean != null){
                            if(focusBean.getFlag()==0)// 未关注过
                                cancelMerchant();
                             else
                                 focusMerchant();
                        }
                    }
                }
                break;
        }

    }

    /**
     *  设置店铺商品数据
     */
    private void setProdData(List<FindProdListBean> prodBeanList) {
        // Page 0 replaces the list and later pages append; an empty first page shows the no-data
        // toast.
        if(mPage==0){
            this.prodBeanList.clear();
        }
        if(prodBeanList != null && prodBeanList.size()>0){
            this.prodBeanList.addAll(prodBeanList);
        }else{
            if(mPage == 0 ){
                ViewInject.toast("暂无数据");
            }
        }

        // A page of 10 or more items counts as full and advances mPage; for example 10 items on
        // page 0 make the next load-more ask for page 1, while 7 items call g() and stop paging.
        if((prodBeanList!= null) && (prodBeanList.size() >= 10)){
            mPage++;
            mAutoRefreshLayout.e();
        }else{
            mAutoRefreshLayout.g();
        }

       // Called after every page, full or not.
       mAutoRefreshLayout.c();

    }

    //获取购物车商品数量
    private void setShopCartBean(ShopCartBean shopCartBean){
        // The cast assumes FindMerchantMainActivity is the host; that activity shows the count.
        if(shopCartBean != null){
            ((FindMerchantMainActivity)(getActivity())).setCartNum(shopCartBean.getCnt());
        }

    }

    private void onFocusMethod(){
        // Recorded first so that, when isLogined starts the login screen, onActivityResult knows
        // to refresh the follow state.
        loginOperation = OPERATION_FOCUS;
        if(isLogined() && (findBusinessShop != null)){
        // Disabled until the reply (1795 or 1794) re-enables it, which blocks double taps from
        // sending two requests.
        focusTv.setEnabled(false);
        // The current flag decides the direction: "1" sends an unfollow request, anything else a
        // follow request; shopid must parse as an integer for the follow call.
        if(findBusinessShop.collect_flag.equals("1")){//已关注,就取消关注.
            MineRemoteRequestHelper.deteteCollectData(this,4,findBusinessShop.shopid,loginBean.id);
        }else{
            CommonRequestHelper.collection(this,Integer.valueOf(findBusinessShop.shopid), 4,loginBean.id);
        }
        }
    }

    private boolean isLogined(){
        // Reads the stored user again on every call, so a login or logout elsewhere is picked up;
        // with no user it starts LoginActivity for request 1001 and returns false.
        loginBean = (LoginBean) mUserPreference.c("APP_USER_KEY");
        if(loginBean == null){
            IntentUtils.a(this, LoginActivity.class, null, 1001);
            return false;
        }
        return  true;
    }

    //取消关注
    private void cancelMerchant(){
        // Only the local flag and button change here; the server call was already made in
        // onFocusMethod.
        findBusinessShop.collect_flag = "0"; // 取消关注
        showFocusBtn(0);
    }

    //关注商铺
    private void focusMerchant(){
        findBusinessShop.collect_flag = "1"; // 关注
        showFocusBtn( 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login for request 1001 resumes the pending action; a cancelled login
        // leaves loginOperation set but does nothing.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            if(loginOperation ==OPERATION_FOCUS){
                // The follow case needs the returned user in the "logindata" extra; if it is
                // missing no request is sent.
                LoginBean loginBean = (LoginBean)data.getSerializableExtra("logindata");
                if(loginBean!= null){
                    this.loginBean = loginBean;
                    // After login it does not toggle; it fetches the real follow state and cart
                    // count, since the shop object may hold a flag from before login.
                    getFocusFlagThread();
                }
            }else if(loginOperation == OPERATION_CALL_KEFU){
                // The customer service flow runs again from the start, now passing the login
                // check.
                callServiceShow();
            }
        }


    }


    private void getFocusFlagThread() {
        // Two independent requests with the logged-in user id; their replies arrive as codes 17
        // and 16 in dispatchNetResponse.
        RemoteRequestHelper.getFocusFlag(this, loginBean.id,mShopId,4);
        RemoteRequestHelper.getCartCnt(this,loginBean.id);
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments are read here, before inflaterView, so initView can use findBusinessShop and
        // mShopId; without arguments both stay null.
        if(getArguments()!=null){
        mShopId = getArguments().getString("merchant_id");
        findBusinessShop = (FindBusinessShop) getArguments().getSerializable("merchant_data");
        }
        // Computed after super.onAttach(context) has run, and before the tabs first draw their
        // arrows.
        levelPadding = DensityUtils.a(mContext, 5);
    }

    /**
     * ButterKnife routes the two views bound from the fragment layout here; they open the same
     * flows as the matching cases in the header listener.
     */
    @OnClick({R.id.call_service_layout, R.id.wifi_layout})
    @Override
    public void onClick(View view) {
            switch (view.getId()){
                case R.id.call_service_layout:
                    callServiceShow();
                    break;
                case R.id.wifi_layout :
                    wifiOrPhoneShow();
                    break;
            }
    }

    @Override
    public void onDestroyView() {
        // Releases the ButterKnife bindings made in inflaterView before the view is torn down.
        unbinder.unbind();
        super.onDestroyView();
    }


}
