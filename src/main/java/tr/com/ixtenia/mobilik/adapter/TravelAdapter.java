package tr.com.ixtenia.mobilik.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.model.Travel.Travel;

/**
 * Lists travel entries with location, status text and start date.
 */
public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolder> {
    public List<Travel> travelList;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPlace;
        public TextView txtTime;
        public TextView txtStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPlace = (TextView) itemView.findViewById(R.id.txtPlace);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
        }
    }

    /**
     * Liste dataları constructor ile ayarlıyoruz
     */
    public TravelAdapter(List<Travel> travelList) {
        this.travelList = travelList;
        if (MobilIkApplication.getInstance().getSize() != null) {
            MobilIkApplication.getInstance().getSize().doubleValue();
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_travel, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Location and status are set on every bind.
        Travel travel = travelList.get(position);
        holder.txtPlace.setText(travel.getLocation());
        holder.txtStatus.setText(travel.getStatu_txt());
        // An empty start date clears txtTime. getDate_beg() must not return null, or equals
        // throws.
        if(!travel.getDate_beg().equals("")) {
            holder.txtTime.setText(FormatHelper.getHumanReadableDot(travel.getDate_beg()));
        } else {
            holder.txtTime.setText("");
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return travelList.size();
    }

    public Travel getItem(int position) {
        return travelList.get(position);
    }
}
