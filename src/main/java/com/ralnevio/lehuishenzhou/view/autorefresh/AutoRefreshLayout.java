/*
 * A FrameLayout that owns a RecyclerView and wraps the caller's adapter in an inner adapter that
 * puts an optional header view at position 0. It spaces every non-header item and asks the
 * listener for the next page once the list can no longer scroll down. Load-more is gated by two
 * flags: canLoadMore, set by e and cleared by g, and loading, set when onLoadMore fires and
 * cleared by d or f. Callers set the header, spacing, mode and listeners, then call a to attach
 * the adapter and c after data changes.
 */
package com.ralnevio.lehuishenzhou.view.autorefresh;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** 带头部视图的列表，滚到底部时加载更多 */
public class AutoRefreshLayout extends FrameLayout {
    /**
     * Integer.MIN_VALUE is the header's view type, kept apart from the wrapped adapter's types as
     * long as that adapter never returns this value.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    public enum RefreshMode { PULL_FROM_END }

    public interface RefreshListen {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollListener {
        void a(RecyclerView recyclerView, int dx, int dy);

        void a(RecyclerView recyclerView, int newState);
    }

    private final RecyclerView recyclerView;
    private final HeaderAdapter headerAdapter = new HeaderAdapter();
    private RecyclerView.Adapter adapter;
    private View headerView;
    private int itemSpacing;
    private RefreshMode refreshMode;
    private RefreshListen refreshListen;
    private OnScrollListener onScrollListener;
    private boolean loading;
    private boolean canLoadMore;

    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The header gets no spacing. Every other item gets itemSpacing on all four sides,
                // so neighbouring items end up twice itemSpacing apart.
                if (view != headerView) {
                    outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (onScrollListener != null) {
                    onScrollListener.a(rv, dx, dy);
                }
                // Fires only in PULL_FROM_END mode with a listener set, when more data exists, no
                // load is running and the list cannot scroll further down. Setting loading before
                // the call keeps repeated scroll events from requesting the same page twice.
                if (refreshMode == RefreshMode.PULL_FROM_END && refreshListen != null && canLoadMore && !loading
                        && !rv.canScrollVertically(1)) {
                    loading = true;
                    refreshListen.onLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (onScrollListener != null) {
                    onScrollListener.a(rv, newState);
                }
            }
        });
    }

    /**
     * headerCount reads this field on every adapter call, so a change made after a reaches the
     * list only when c refreshes it.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setRefreshMode(RefreshMode refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void setOnRefreshListen(RefreshListen refreshListen) {
        this.refreshListen = refreshListen;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /** 设置列表的 adapter；layoutManager 为空时为 span 列的网格，头部占满一行 */
    public void a(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager, final int span) {
        this.adapter = adapter;
        if (layoutManager == null) {
            GridLayoutManager grid = new GridLayoutManager(getContext(), span);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < headerCount() ? span : 1;
                }
            });
            layoutManager = grid;
        }
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView gets the wrapper, which does not observe the caller's adapter, so
        // notifying that adapter directly does not refresh the list; c refreshes the wrapper.
        recyclerView.setAdapter(headerAdapter);
    }

    /** 数据已改变 */
    public void c() {
        // Refreshes everything, including the header row and the header count.
        headerAdapter.notifyDataSetChanged();
    }

    /** 加载结束 */
    public void d() {
        // Clears loading so the next scroll at the end may request another page.
        loading = false;
    }

    /** 滚动 offset 像素 */
    public void d(int offset) {
        // Positive offsets scroll toward the end. The resulting onScrolled can itself trigger
        // onLoadMore.
        recyclerView.scrollBy(0, offset);
    }

    /** 还有更多数据可加载 */
    public void e() {
        canLoadMore = true;
    }

    /** 加载失败，滚到底部时再试 */
    public void f() {
        // Has the same effect as d: only loading is cleared, so the failed page is requested again
        // on the next scroll event at the end.
        loading = false;
    }

    /** 没有更多数据 */
    public void g() {
        // While canLoadMore is false, reaching the end never calls onLoadMore.
        canLoadMore = false;
    }

    private int headerCount() {
        // The header counts as one leading row when set and zero otherwise. Every position shift
        // below subtracts this.
        return headerView == null ? 0 : 1;
    }

    private class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Rows after the header are shifted back before the caller's adapter is asked; with a
            // header, position 3 asks for item 2.
            return position < headerCount() ? TYPE_HEADER : adapter.getItemViewType(position - headerCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // The holder wraps the single headerView instance itself.
                return new RecyclerView.ViewHolder(headerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header needs no binding; only item rows are forwarded, with the header count
            // subtracted.
            if (position >= headerCount()) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public int getItemCount() {
            // Before a attaches an adapter, only the header is counted.
            return headerCount() + (adapter == null ? 0 : adapter.getItemCount());
        }
    }
}
