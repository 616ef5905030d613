/*
 * Feeds the touches that land on a row to a GestureDetector while intercepting. A tap is reported
 * from onInterceptTouchEvent when the detector sees the finger lift. A long press is reported from
 * the detector's own callback. Both report only rows that have an adapter position.
 */
package tr.com.ixtenia.mobilik.components;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap or a long press on a RecyclerView row with the row's adapter position.
 */
public class RecyleItemClick implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position);
    }

    public final OnItemClickListener listener;
    public final GestureDetector gestureDetector;
    /**
     * Set on each intercepted event; the long-press callback reads it, and it is always set
     * because the press began with such an event.
     */
    public RecyclerView recyclerView;

    public RecyleItemClick(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes onTouchEvent report the lifting event of a tap, which is
                // what triggers the click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A row being removed or changed can have no adapter position; such presses are
                // ignored.
                if (child != null && recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION)
                    listener.onItemLongPress(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        recyclerView = rv;
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Touches on empty space never reach the detector, because the check for a row comes
        // first.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION)
                listener.onItemClick(child, position);
            // The tap is consumed even when no position was found, so the row's own views do not
            // also get it.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
