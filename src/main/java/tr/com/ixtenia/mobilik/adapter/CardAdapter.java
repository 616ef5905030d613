/*
 * Binds each Card in a caller-owned list to one item_card row: its type text, its date and time,
 * and its description. Rows are created from the parent's context and filled by position.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.model.Card.Card;

/***
 * Kart giriş-çıkış kayıtlarını liste halinde gösterir.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    /**
     * Kept by reference: the caller refills this list and calls notifyDataSetChanged.
     */
    public List<Card> cardList;

    /**
     * Looks up the three text views once per row so rebinding skips findViewById; the date goes
     * into the view with id txtTime.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtType;
        public TextView txtDate;
        public TextView txtDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.txtType);
            txtDate = (TextView) itemView.findViewById(R.id.txtTime);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
        }
    }

    public CardAdapter(List<Card> cardList) {
        this.cardList = cardList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout parameters, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_card, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Card card = cardList.get(position);
        // When getUzaktan is exactly "X" a fixed suffix is added after the type text; any other
        // value, null included, shows the type text alone.
        holder.txtType.setText("X".equals(card.getUzaktan()) ? card.getSatza_text() + " - Uzaktan Çalışma" : card.getSatza_text());
        // FormatHelper formats the date and the time separately, and they are joined with two
        // spaces.
        holder.txtDate.setText(FormatHelper.getHumanReadableDot(card.getLdate()) + "  " + FormatHelper.getTimeForHumanReadeable(card.getLtime()));
        holder.txtDescription.setText(card.getAciklama());
    }

    @Override
    public int getItemCount() {
        // The list is not null-checked here, so it must be set before the adapter is attached.
        return cardList.size();
    }
}
