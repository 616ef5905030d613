/*
 * Shows each CostModel of a list as an item_cost row with its expense type, record date and amount
 * with currency. Rows are inflated with the context given to the constructor. getItem lets a
 * caller map a row position back to its record.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.cost.CostModel;

/***
 * Seyahatin masraf kayıtlarını liste halinde gösterir.
 */
public class CostAdapter extends RecyclerView.Adapter<CostAdapter.ViewHolder> {
    public List<CostModel> costList;
    public Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtExpType;
        public TextView txtDate;
        public TextView txtAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            txtExpType = (TextView) itemView.findViewById(R.id.txtExpType);
            txtDate = (TextView) itemView.findViewById(R.id.txtTime);
            txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
        }
    }

    public CostAdapter(List<CostModel> costList, Context context) {
        this.costList = costList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the stored context, not the parent's; the parent still supplies layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.item_cost, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CostModel cost = costList.get(position);
        holder.txtExpType.setText(cost.getExp_text());
        // The record date is shown as stored, without formatting.
        holder.txtDate.setText(cost.getRec_date());
        // Amount and currency are joined with one space, for example 120.5 followed by the
        // currency code.
        holder.txtAmount.setText(cost.getRec_amount() + " " + cost.getRec_curr());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return costList == null ? 0 : costList.size();
    }

    /**
     * Throws for a position outside the list, as List.get does.
     */
    public CostModel getItem(int position) {
        return costList.get(position);
    }
}
