/*
 * Binds a product list to a RecyclerView in one of two layouts, and the current mode doubles as
 * the view type of every row. Switching with d rebinds all rows, and clicks report the row
 * position to the listener set with a. The list is held by reference, so callers who change it
 * must notify the adapter themselves.
 */
package com.ralnevio.lehuishenzhou.adapter.find;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.lehuishenzhou.R;
import com.ralnevio.lehuishenzhou.data.find.FindProdListBean;
import com.ralnevio.lehuishenzhou.listener.OnItemClickListener;
import com.ralnevio.lehuishenzhou.utils.MathExtendUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/** 商户商品列表：mode 0 两列大图，1 单列小图 */
public class MerchantProductScreenAdapter extends RecyclerView.Adapter<MerchantProductScreenAdapter.Holder> {
    private final Context context;
    private final List<FindProdListBean> list;
    private int mode;
    private OnItemClickListener listener;

    /** lng、lat 为用户位置，列表不显示距离 */
    public MerchantProductScreenAdapter(Context context, int mode, List<FindProdListBean> list, double lng, double lat) {
        this.context = context;
        this.mode = mode;
        this.list = list;
    }

    public void a(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** 切换显示模式 */
    public void d(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * Every row gets the same type, so after d changes mode the RecyclerView cannot reuse holders
     * of the old layout and inflates new ones.
     */
    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only mode 0 picks the big layout; 1 and any other value pick the small one.
        return new Holder(LayoutInflater.from(context).inflate(viewType == 0
                ? R.layout.item_merchant_product_big : R.layout.item_merchant_product_small, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        FindProdListBean bean = list.get(position);
        holder.nameTv.setText(bean.name);
        holder.priceTv.setText("¥" + MathExtendUtil.a(String.valueOf(bean.price)));
        Picasso.with(context).load(bean.image).into(holder.iconIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; before that, clicks are ignored.
                if (listener != null) {
                    listener.a(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both layouts must contain the three ids looked up here, or these fields end up null.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView nameTv;
        final TextView priceTv;

        Holder(View view) {
            super(view);
            iconIv = (ImageView) view.findViewById(R.id.product_iv);
            nameTv = (TextView) view.findViewById(R.id.product_name_tv);
            priceTv = (TextView) view.findViewById(R.id.product_price_tv);
        }
    }
}
