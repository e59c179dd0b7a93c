package com.ralnevio.lehuishenzhou;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.lehuishenzhou.activity.find.FindMerchantMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class ProductListTest extends AppTestBase {
    @Test
    public void pagesOfTenLoadOnScrollingToTheEnd() {
        FindMerchantMainActivity a = open(shop("{}"));
        assertEquals(11, count(a));
        assertEquals("海南香蕉", name(a, 1));
        for (int expected : new int[]{21, 24, 24}) {
            list(a).scrollToPosition(count(a) - 1);
            waitFor(() -> count(a) == expected);
        }
    }

    @Test
    public void emptyOrFailedFirstPageToasts() {
        open(shop("{'shopid':'1002'}"));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        server.stop();
        open(shop("{}"));
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sortTapsReloadInTheirOrder() {
        FindMerchantMainActivity a = open(shop("{}"));
        sort(a, R.id.new_product_layout, "云南普洱茶");
        sort(a, R.id.sale_num_layout, "宁夏枸杞");
        sort(a, R.id.pricetevel_layout, "山东红富士苹果");
        assertEquals(R.drawable.icon_arrow_up, priceArrow(a));
        sort(a, R.id.pricetevel_layout, "广西百香果");
        assertEquals(R.drawable.icon_arrow_down, priceArrow(a));
        sort(a, R.id.hot_layout, "海南香蕉");
        assertEquals(R.drawable.icon_arrow_defualt, priceArrow(a));
    }

    @Test
    public void modeSwitchChangesColumnsAndIcon() {
        FindMerchantMainActivity a = open(shop("{}"));
        switchMode(a, 1, R.drawable.icon_layout_single);
        switchMode(a, 2, R.drawable.icon_layout_multiple);
    }

    @Test
    public void sortBarPinsUnderTheTitleBarOnScroll() {
        FindMerchantMainActivity a = open(shop("{}"));
        View bar = a.findViewById(R.id.screent_bar_layout);
        View header = a.findViewById(R.id.header_top_bar_fl);
        View titleBar = a.findViewById(R.id.title_bar_layout);
        list(a).scrollBy(0, 2000);
        assertSame(a.findViewById(R.id.top_bar_fl), bar.getParent());
        assertEquals(255, titleBar.getBackground().getAlpha());
        list(a).scrollBy(0, -2000);
        assertSame(header, bar.getParent());
        assertEquals(0, titleBar.getBackground().getAlpha());
    }

    private static void sort(Activity a, int item, String first) {
        a.findViewById(item).performClick();
        waitFor(() -> count(a) == 11 && name(a, 1).equals(first));
    }

    private static void switchMode(Activity a, int columns, int icon) {
        a.findViewById(R.id.change_mode_layout).performClick();
        waitFor(() -> ((GridLayoutManager) list(a).getLayoutManager()).getSpanCount() == columns);
        assertEquals(icon, shadowOf(((ImageView) a.findViewById(R.id.change_mode_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(2 - columns, list(a).getAdapter().getItemViewType(1));
    }

    private static int priceArrow(Activity a) {
        return shadowOf(((TextView) a.findViewById(R.id.price_level_tv)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    /** 列表第 position 行显示的商品名 */
    private static String name(Activity a, int position) {
        RecyclerView rv = list(a);
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.product_name_tv)).getText().toString();
    }
}
