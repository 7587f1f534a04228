/*
 * Lists travel news articles, binding each NewsInfo into a ScenicsportNewsItem, and opens
 * ScenicSpotNewsDetailFragment with the article's id when a row is tapped. The list is held by
 * reference and read on every call. setItems replaces it and redraws all rows. The Context is used
 * only to bind the rows and to start the detail screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotNewsDetailFragment;
import android.gira.shiyan.item.ScenicsportNewsItem;
import android.gira.shiyan.model.NewsInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

/**
 * 旅游资讯列表; a row opens its article.
 */
public class HomeScenicsportNewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Must be non-null; getItemCount calls size on it, and an empty list shows no rows.
     */
    public List<NewsInfo> news = null;

    public HomeScenicsportNewsListAdapter(List<NewsInfo> news, Context context) {
        this.news = news;
        this.context = context;
    }

    public void setItems(List<NewsInfo> news) {
        this.news = news;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_home_scenicsportnews_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder items = (ViewHolder) holder;
            // If the cast or bindNews throws, the error is printed and the row keeps its earlier
            // content and listener.
            items.newsItem.bindNews(news.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // Only the article id is handed over, under the key "id".
                    data.putString("id", news.get(position).getId());
                    SharedFragmentActivity.start(context, ScenicSpotNewsDetailFragment.class, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ScenicsportNewsItem newsItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a ScenicsportNewsItem with id root, or newsItem stays
            // null.
            newsItem = (ScenicsportNewsItem) itemView.findViewById(R.id.root);
        }
    }
}
