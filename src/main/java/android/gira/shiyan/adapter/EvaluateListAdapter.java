/*
 * Lists Review entries as evaluation rows, each drawn by an EvaluateItem from the evaluate item
 * layout. onBindViewHolder gives the item the review at the row's index plus the stored Context.
 * setEvaluates swaps in a new list and refreshes the whole view, which is how later data reaches
 * the screen.
 */
package android.gira.shiyan.adapter;

import android.content.Context;
import android.gira.shiyan.item.EvaluateItem;
import android.gira.shiyan.model.Review;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shiyan.wudanglvyou.R;

import java.util.List;

public class EvaluateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Review> evaluates = null;

    private Context context;

    public EvaluateListAdapter(List<Review> evaluate, Context context) {
        evaluates = evaluate;
        this.context = context;
    }

    public void setEvaluates(List<Review> evaluates) {
        // The list is held by reference, not copied. notifyDataSetChanged below rebinds all rows,
        // and a null list would make getItemCount throw on the next layout.
        this.evaluates = evaluates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return evaluates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.item.bindData(evaluates.get(position), context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_evaluate_item, parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        EvaluateItem item;

        public ViewHolder(View itemView) {
            super(itemView);
            item = (EvaluateItem) itemView.findViewById(R.id.root);
        }
    }
}
