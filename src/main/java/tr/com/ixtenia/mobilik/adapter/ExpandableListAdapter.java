/*
 * Keeps the payroll rows in one flat list and uses it directly as the RecyclerView's data.
 * Collapsing a header moves the type 1 rows that follow it out of the list into the header's
 * invisibleChildren and reports the removal. Expanding puts them back in the same order and clears
 * that field. Positions shift on every toggle, so each header holder keeps its Item and looks up
 * its current index at click time.
 */
package tr.com.ixtenia.mobilik.adapter;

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
import tr.com.ixtenia.mobilik.model.Item;

/**
 * The payroll rows: as ExpandableReportAdapter does for ItemReport, type 0 items are headers and
 * the type 1 items right after a header are its children; a header with invisibleChildren set is
 * collapsed. Each row also shows the item's num.
 */
public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list itself is edited by header clicks, so its size and positions change while the
     * adapter is attached.
     */
    public final List<Item> data;

    public ExpandableListAdapter(List<Item> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the header layout; every other type gets the child layout.
        if (viewType == 0)
            return new ListHeaderViewHolder(inflater.inflate(R.layout.payroll_header_row, parent, false));
        return new ListChildViewHolder(inflater.inflate(R.layout.payroll_child_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Item item = data.get(position);
        switch (item.type) {
            case 0:
                final ListHeaderViewHolder headerHolder = (ListHeaderViewHolder) holder;
                // The Item is kept rather than the position: after another header above toggles,
                // the bound position is stale, but indexOf still finds this header.
                headerHolder.refferalItem = item;
                headerHolder.header_num.setText(item.num);
                headerHolder.header_title.setText(item.text);
                headerHolder.header_desc.setText(item.desc);
                // A null invisibleChildren means expanded (arrow_right), a non-empty list means
                // collapsed (arrow_down), and an empty list means a header that had no children to
                // hide, whose toggle is hidden.
                if (item.invisibleChildren == null) {
                    headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_right);
                } else {
                    if (item.invisibleChildren.size() == 0) {
                        headerHolder.btn_expand_toggle.setVisibility(View.INVISIBLE);
                    } else {
                        headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_down);
                    }
                }
                // The listener is replaced on every bind, so a reused holder acts on the item
                // bound last.
                headerHolder.itemRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = data.indexOf(headerHolder.refferalItem);
                        // Collapse: the rows taken are the consecutive type 1 items right after
                        // the header, stopping at the next header or the end.
                        if (item.invisibleChildren == null) {
                            item.invisibleChildren = new ArrayList<>();
                            int count = 0;
                            // Each removal happens at pos + 1 because the next child shifts into
                            // that slot. With a header at 2, children at 3 and 4 and a header at
                            // 5, items 3 and 4 are taken, count is 2 and rows 3 and 4 are reported
                            // removed.
                            while (data.size() > pos + 1 && data.get(pos + 1).type == 1) {
                                item.invisibleChildren.add(data.remove(pos + 1));
                                count++;
                            }
                            // With no children, count is 0 and the header keeps an empty list, so
                            // its toggle is hidden at the next bind.
                            notifyItemRangeRemoved(pos + 1, count);
                            headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_down);
                        } else {
                            // Expand: children go back directly after the header in their saved
                            // order.
                            int index = pos + 1;
                            for (Item i : item.invisibleChildren) {
                                data.add(index, i);
                                index++;
                            }
                            // index - pos - 1 is the number inserted: header at 2 with two
                            // children leaves index at 5, and 5 - 2 - 1 is 2.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);
                            headerHolder.btn_expand_toggle.setImageResource(R.drawable.arrow_right);
                            // Clearing the list marks the header expanded, so the next click
                            // collapses it again.
                            item.invisibleChildren = null;
                        }
                    }
                });
                break;
            case 1:
                ListChildViewHolder childHolder = (ListChildViewHolder) holder;
                childHolder.child_num.setText(item.num);
                childHolder.child_title.setText(item.text);
                childHolder.child_desc.setText(item.desc);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the layout, so it must be 0 or 1 for onBindViewHolder's casts
        // to match.
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ListHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView header_num;
        public final TextView header_title;
        public final TextView header_desc;
        public final ImageView btn_expand_toggle;
        public final LinearLayout itemRow;
        /**
         * Set at each bind; the click handler uses it to find the header's current index.
         */
        public Item refferalItem;

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            header_num = itemView.findViewById(R.id.header_num);
            header_title = itemView.findViewById(R.id.header_title);
            header_desc = itemView.findViewById(R.id.header_desc);
            btn_expand_toggle = itemView.findViewById(R.id.btn_expand_toggle);
            itemRow = itemView.findViewById(R.id.row);
        }
    }

    public static class ListChildViewHolder extends RecyclerView.ViewHolder {
        public final TextView child_num;
        public final TextView child_title;
        public final TextView child_desc;

        public ListChildViewHolder(View itemView) {
            super(itemView);
            child_num = itemView.findViewById(R.id.child_num);
            child_title = itemView.findViewById(R.id.child_title);
            child_desc = itemView.findViewById(R.id.child_desc);
        }
    }
}
