/*
 * Binds NewsInfo items to NewsRecommentItem rows from fragment_news_recomment_item. A tap hands
 * ScenicSpotNewsDetailFragment and a bundle with only the news id to SharedFragmentActivity.start.
 * There is no setter, so new data needs the field reassigned or the list changed, followed by a
 * notify call from the caller.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.SharedFragmentActivity;
import android.gira.shiyan.fragment.ScenicSpotNewsDetailFragment;
import android.gira.shiyan.item.NewsRecommentItem;
import android.gira.shiyan.model.NewsInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class NewsRecommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    /**
     * Holds the caller's list itself, so it must be non-null before RecyclerView asks for the
     * count.
     */
    public List<NewsInfo> news;

    public NewsRecommentListAdapter(List<NewsInfo> news, Context context) {
        this.news = news;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_news_recomment_item, parent, false);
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
            // Exceptions during bindData are printed, and the click listener below is then not set
            // for this bind.
            items.newsItem.bindData(news.get(position), context);
            items.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle data = new Bundle();
                    // The id is read from the list when the row is tapped, using the position
                    // fixed at bind time, so the first row sends news.get(0).getId().
                    data.putString("id", news.get(position).getId());
                    SharedFragmentActivity.start(context, ScenicSpotNewsDetailFragment.class, data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        NewsRecommentItem newsItem;


        public ViewHolder(View itemView) {
            super(itemView);
            // The row's layout must put a NewsRecommentItem at id root, otherwise the cast fails
            // here.
            newsItem = (NewsRecommentItem) itemView.findViewById(R.id.root);
        }
    }
}
