/*
 * Shows a flat list of ItemReport rows in which type 0 rows are headers and the type 1 rows after
 * each header are its children. Clicking a header collapses it by moving those children out of
 * data into the header's invisibleChildren. Clicking again expands it by putting them back right
 * after the header, and the RecyclerView is notified of the changed range. The list passed to the
 * constructor is held and edited in place, so its order is the shown order. invisibleChildren is
 * the state flag: null while expanded, a list while collapsed.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.ItemReport;

public class ExpandableReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ItemReport> data;

    public ExpandableReportAdapter(List<ItemReport> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the item's type, taken from getItemViewType, so only 0 and 1 get a
        // holder and any other value returns null.
        switch (viewType) {
            case 0:
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.report_header_row, parent, false);
                return new ListHeaderViewHolder(view);
            case 1:
                LayoutInflater inflater1 = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = inflater1.inflate(R.layout.report_child_row, parent, false);
                return new ListChildViewHolder(view1);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemReport item = data.get(position);
        switch (item.type) {
            case 0:
                final ListHeaderViewHolder headerHolder = (ListHeaderViewHolder) holder;
                // The item is kept on the holder so a click can find its current index with
                // indexOf. The bound position would be stale once other headers add or remove rows
                // above it.
                headerHolder.refferalItem = item;
                headerHolder.header_title.setText(item.text);
                headerHolder.header_desc.setText(item.desc);
                headerHolder.btn_expand_toggle.setVisibility(View.VISIBLE);
                // Null shows arrow_right and a non-empty collapsed list shows arrow_down. An empty
                // list, from collapsing a header with no children, hides the toggle on the next
                // bind.
                if (item.invisibleChildren == null) {
                    headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_right);
                } else {
                    if(item.invisibleChildren.size() == 0){
                        headerHolder.btn_expand_toggle.setVisibility(View.INVISIBLE);
                    }else{
                        headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_down);
                    }

                }
                headerHolder.itemRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<>();
                            int count = 0;
                            int pos = data.indexOf(headerHolder.refferalItem);
                            // Removes rows while the next one is a child, stopping at the next
                            // header or at the end. Example: data [H0, C1, C2, H1] and a click on
                            // H0 gives pos 0; C1 then C2 leave index 1, count becomes 2, and H1
                            // stops the loop.
                            while (data.size() > pos + 1 && data.get(pos + 1).type == 1) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            // Notification comes after the removals, so the adapter's count
                            // already matches when RecyclerView processes the range.
                            notifyItemRangeRemoved(pos + 1, count);
                            headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_down);
                        } else {
                            int pos = data.indexOf(headerHolder.refferalItem);
                            int index = pos + 1;
                            for (ItemReport i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            // index ends one past the last reinserted row, so index - pos - 1 is
                            // the number inserted. In the example above, pos 0 and index 3 give 2.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_right);
                            // Resetting to null marks the header expanded again, so the next click
                            // collapses it.
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case 1:
                ListChildViewHolder childHolder = (ListChildViewHolder) holder;
                childHolder.child_title.setText(item.text);
                childHolder.child_desc.setText(item.desc);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView header_title;
        public final TextView header_desc;
        public final ImageView btn_expand_toggle;
        public final LinearLayout itemRow;
        public  ItemReport refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_title = itemView.findViewById(R.id.header_title);
            header_desc = itemView.findViewById(R.id.header_desc);
            btn_expand_toggle = itemView.findViewById(R.id.btn_expand_toggle);
            itemRow = itemView.findViewById(R.id.row);
        }
    }

    public static class ListChildViewHolder extends RecyclerView.ViewHolder {
        public final TextView child_title;
        public final TextView child_desc;

        public ListChildViewHolder(View itemView) {
            super(itemView);
            child_title = itemView.findViewById(R.id.child_title);
            child_desc = itemView.findViewById(R.id.child_desc);
        }
    }

}
