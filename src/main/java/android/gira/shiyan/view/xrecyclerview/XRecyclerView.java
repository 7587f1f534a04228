/*
 * Wraps the given adapter in WrapAdapter, which adds the refresh header, header views and footer
 * around its rows and maps positions back to it. Touch handling grows the refresh header while the
 * list is at its top and calls onRefresh when it is released tall enough; onScrolled calls
 * onLoadMore near the end. refreshing and loadingMore stay true until refreshComplete and
 * loadMoreComplete; while refreshing no pull or load starts, and while loadingMore no second load
 * starts.
 */
package android.gira.shiyan.view.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiyan.wudanglvyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter set on it is wrapped: position 0 is
 * always the refresh header (0 high until pulled), then the added header views, the adapter's rows
 * and, while loading more is enabled, a footer.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The wrapped adapter's own view types must stay outside 10000 to 10001 plus the number of
     * header views, or onCreateViewHolder treats them as header or footer types.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER = 10002;

    /** A pull moves the header by half the finger's travel. */
    private static final float DRAG_RATE = 2;

    private final List<View> headerViews = new ArrayList<>();
    private final View refreshHeader;
    private final TextView refreshText;
    private final View refreshProgress;
    private final View footerView;
    /**
     * Height the header must reach to start a refresh when released, and the height it holds while
     * refreshing.
     */
    private final int refreshHeight;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY = -1;
    private LoadingListener loadingListener;
    private View emptyView;
    private WrapAdapter wrapAdapter;

    /**
     * Any change in the wrapped adapter redraws the whole wrapper, since its positions sit behind
     * the header rows and the reported ranges would be off by those rows, then rechecks the empty
     * view.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeader = LayoutInflater.from(context).inflate(R.layout.view_xrecyclerview_header, null);
        refreshText = (TextView) refreshHeader.findViewById(R.id.tv_refresh);
        refreshProgress = refreshHeader.findViewById(R.id.pb_refresh);
        refreshHeight = getResources().getDimensionPixelSize(R.dimen.xrecyclerview_refresh_height);
        // Starts collapsed, so position 0 takes no space until pulled.
        setRefreshHeaderHeight(0);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_xrecyclerview_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until a load begins; its row is still counted while loading more is enabled.
        footerView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // The footer row comes and goes with this flag, so the wrapper's count changes and it must
        // be redrawn.
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
        // Disabling also ends a load that is running and hides the footer.
        if (!enabled) {
            loadMoreComplete();
        }
    }

    /** The header shows the platform's spinner whatever style is asked for. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Shown instead of the list while the adapter has no rows. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    /**
     * Added views follow the earlier ones, and each gets its own view type from its position.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collapses the header and resets its text so the next pull starts fresh; clearing refreshing
     * also lets onScrolled start loads again.
     */
    public void refreshComplete() {
        refreshing = false;
        refreshProgress.setVisibility(GONE);
        refreshText.setText(R.string.xrecyclerview_pull);
        setRefreshHeaderHeight(0);
    }

    /**
     * Clearing loadingMore lets onScrolled start the next load.
     */
    public void loadMoreComplete() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // The old adapter stops feeding this observer, so only the current adapter's changes
            // reach wrapAdapter.
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // Registered after wrapAdapter is assigned, since the observer calls into wrapAdapter.
        adapter.registerAdapterDataObserver(dataObserver);
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        // Only the wrapped adapter's rows count; header views do not keep the list shown, and this
        // whole view is hidden while empty.
        boolean empty = wrapAdapter.adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    private int getRefreshHeaderHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        // The header is inflated without a parent, so it has no layout params until the first call
        // creates RecyclerView ones.
        if (params == null) {
            params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        refreshHeader.setLayoutParams(params);
    }

    /** The refresh header is on screen only while the list is scrolled to its top. */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // -1 marks no known last position, as after a release; the first event then only sets it,
        // so its delta is 0.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    // Pulling down 60 px from a collapsed header gives 30; pushing up shrinks it
                    // and stops at 0, after which the list scrolls again.
                    int height = Math.max(0, getRefreshHeaderHeight() + (int) (deltaY / DRAG_RATE));
                    setRefreshHeaderHeight(height);
                    // The text switches to release once the height reaches refreshHeight and back
                    // to pull below it.
                    refreshText.setText(height >= refreshHeight ? R.string.xrecyclerview_release : R.string.xrecyclerview_pull);
                    if (height > 0) {
                        // The pull moves the header, not the list.
                        return false;
                    }
                }
                break;
            // Up, cancel and any other action end the pull.
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    // Released tall enough, the header snaps to refreshHeight, shows the spinner
                    // and asks for a refresh; otherwise it collapses.
                    if (getRefreshHeaderHeight() >= refreshHeight) {
                        refreshing = true;
                        setRefreshHeaderHeight(refreshHeight);
                        refreshProgress.setVisibility(VISIBLE);
                        refreshText.setText(R.string.xrecyclerview_refreshing);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        // Also reached after a release, so the RecyclerView ends its own gesture.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Scrolling towards the end with the last row on screen asks for the next page.
        if (dy <= 0 || loadingListener == null || !loadingMoreEnabled || loadingMore || refreshing
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // With no header views and 10 rows the count is 12 (header, rows, footer), so the load
        // starts once position 10, the last row, is visible.
        if (layoutManager.findLastVisibleItemPosition() >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // The footer row is counted whenever loading more is enabled, even while it is hidden.
            return 1 + headerViews.size() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        /** The position in the wrapped adapter, or -1 for the header and footer rows. */
        int adapterPosition(int position) {
            // With two header views, position 3 gives 3 - 1 - 2 = 0, the first row of the wrapped
            // adapter.
            int index = position - 1 - headerViews.size();
            return index >= 0 && index < adapter.getItemCount() ? index : -1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position <= headerViews.size()) {
                // Each header view gets its own type, so its holder always wraps that one view.
                return TYPE_HEADER + position - 1;
            }
            int index = adapterPosition(position);
            return index == -1 ? TYPE_FOOTER : adapter.getItemViewType(index);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // ViewHolder is abstract, hence the empty anonymous subclasses; these rows are
                // never bound.
                return new ViewHolder(refreshHeader) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footerView) {
                };
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows have fixed content, so only the wrapped rows are bound, at
            // their own index.
            int index = adapterPosition(position);
            if (index != -1) {
                adapter.onBindViewHolder(holder, index);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Header and footer rows take a whole row of the grid.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Rows of the wrapped adapter take one span each.
                        return adapterPosition(position) == -1 ? gridLayoutManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
