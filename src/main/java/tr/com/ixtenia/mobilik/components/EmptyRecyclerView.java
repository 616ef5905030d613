/*
 * Watches its adapter through one AdapterDataObserver and shows the empty view whenever the
 * adapter is missing or has no items, hiding it otherwise. setAdapter moves the observer from the
 * old adapter to the new one. setEmptyView sets the text and checks at once, so the state is right
 * before any data change.
 */
package tr.com.ixtenia.mobilik.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view, with a given text, while its adapter has no items.
 */
public class EmptyRecyclerView extends RecyclerView {
    public View emptyView;

    /**
     * Change, insert and remove all re-check; other kinds of change leave the empty view as it
     * was.
     */
    public final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView(View emptyView, @StringRes int textRes) {
        this.emptyView = emptyView;
        // The text is set only when the empty view is a TextView; other views are just shown or
        // hidden.
        if (emptyView instanceof TextView)
            ((TextView) emptyView).setText(textRes);
        checkIfEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering first stops the previous adapter's changes from toggling the empty view.
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null)
            adapter.registerAdapterDataObserver(observer);
        checkIfEmpty();
    }

    public void checkIfEmpty() {
        // Before setEmptyView is called there is nothing to toggle.
        if (emptyView == null)
            return;
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        // Only the empty view changes visibility; the list itself stays visible.
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
