/*
 * Binds PDKS entries to item_pdks rows, each showing the satza text, the date with the time added
 * when one is present, and an icon picked from the status description. The list is held, not
 * copied, so edits to it show once the adapter is notified. getItem maps a clicked position back
 * to its entry.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.model.PDKS.PDKS;

/***
 * PDKS sayfasında giriş-çıkış hareketlerini liste halinde gösterir.
 */
public class InOutAdapter extends RecyclerView.Adapter<InOutAdapter.ViewHolder> {
    /**
     * Read on every bind and count, so it must not be null while the adapter is attached.
     */
    public List<PDKS> pdksList;

    // RecyclerView bilesenlerini tanimliyoruz
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtType;
        public TextView txtDate;
        public ImageView imgStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.txtType);
            txtDate = (TextView) itemView.findViewById(R.id.txtTime);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
        }
    }

    /**
     * Liste dataları constructor ile ayarlıyoruz
     */
    public InOutAdapter(List<PDKS> pdksList) {
        this.pdksList = pdksList;
        if (MobilIkApplication.getInstance().getSize() != null) {
            MobilIkApplication.getInstance().getSize().doubleValue();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pdks, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtType.setText(pdksList.get(position).getSatza_text());
        // An empty ltime means only the date is shown, and a null ltime makes equals throw.
        // Example: an entry with a time shows the date, two spaces, then the formatted time.
        if (pdksList.get(position).getLtime().equals("")) {
            holder.txtDate.setText(FormatHelper.getHumanReadableDot(pdksList.get(position).getLdate()));
        } else {
            holder.txtDate.setText(FormatHelper.getHumanReadableDot(pdksList.get(position).getLdate()) + "  " + FormatHelper.getTimeForHumanReadeable(pdksList.get(position).getLtime()));
        }

        // Matching is exact and case-sensitive on the Turkish status text. The three approved
        // spellings share the check icon, and any other text falls to the failure icon. A null
        // status makes the String switch throw NullPointerException.
        switch (pdksList.get(position).getStatus_aciklama()) {
            case "Onay bekliyor":
                holder.imgStatus.setImageResource(R.drawable.ic_wait);
                break;
            case "Onaylı":
            case "Onay":
            case "Onaylandı":
                holder.imgStatus.setImageResource(R.drawable.ic_check);
                break;
            case "Reddedildi":
                holder.imgStatus.setImageResource(R.drawable.ic_reject);
                break;
            case "Puantör İşlemi":
                holder.imgStatus.setImageResource(R.drawable.ic_puantor);
                break;
            default:
                holder.imgStatus.setImageResource(R.drawable.ic_failure);
                break;
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return pdksList.size();
    }

    /**
     * Returns the entry behind a row position; an index outside the list throws, as List.get does.
     */
    public PDKS getItem(int position) {
        return pdksList.get(position);
    }
}
