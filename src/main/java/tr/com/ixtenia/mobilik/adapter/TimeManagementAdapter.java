/*
 * Binds Employee records to price_row rows with the record's atext, a date span and a status icon.
 * The date text depends on two checks: whether begda equals endda, and whether beguz is empty.
 * Together they give one date, one date with a time range, two dates, or two dates with a time
 * range. Status icons use the same exact-text mapping as the PDKS list. The device size read in
 * the constructor is kept in size and only compared during binding.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.model.TimeManagement.Employee;

/***
 * RecyclerView ile zaman yönetimini listelik
 */
public class TimeManagementAdapter extends RecyclerView.Adapter<TimeManagementAdapter.ViewHolder> {
    public List<Employee> employeeList;
    public String hyphen = " - "; // Varsayılan tarih ayracı
    public Double size; // Cihaz boyutu

    // Holder tanimlama
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtType;
        public TextView txtDate;
        public ImageView imgStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            txtType = itemView.findViewById(R.id.txtType);
            txtDate = itemView.findViewById(R.id.txtTime);
            imgStatus = itemView.findViewById(R.id.imgStatus);
        }
    }

    // Liste verisini constructor ile setliyoruz
    public TimeManagementAdapter(List<Employee> employeeList) {
        this.employeeList = employeeList;
        // The application's size is used when present and 0 otherwise, so the comparison in
        // onBindViewHolder never unboxes null.
        size = MobilIkApplication.getInstance().getSize() != null ? MobilIkApplication.getInstance().getSize() : 0;
    }

    // RecyclerView taninlama
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Data'ları holderlara ekliyoruz
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (size < 6) {
            hyphen = " - ";
        }
        holder.txtType.setText(employeeList.get(position).getAtext());
        // Dates are compared as raw strings before formatting, and a null begda or beguz makes
        // equals throw.
        if (employeeList.get(position).getBegda().equals(employeeList.get(position).getEndda())) {
            if (employeeList.get(position).getBeguz().equals("")) {
                holder.txtDate.setText(FormatHelper.getHumanReadableDot(employeeList.get(position).getBegda()));
            } else {
                // Example: a single day with times gives the date, two spaces, then start - end
                // time. The time range always uses a literal " - ", not hyphen.
                holder.txtDate.setText(FormatHelper.getHumanReadableDot(employeeList.get(position).getBegda()) + "  " + FormatHelper.getTimeForHumanReadeable(employeeList.get(position).getBeguz()) + " - " + FormatHelper.getTimeForHumanReadeable(employeeList.get(position).getEnduz()));
            }
        } else {
            if (employeeList.get(position).getBeguz().equals("")) {
                // Several days with no times: the two dates joined by hyphen.
                holder.txtDate.setText(FormatHelper.getHumanReadableDot(employeeList.get(position).getBegda()) + hyphen + FormatHelper.getHumanReadableDot(employeeList.get(position).getEndda()));
            } else {
                // Several days with times: the date range, two spaces, then the time range,
                // running from begda/beguz to endda/enduz.
                holder.txtDate.setText(FormatHelper.getHumanReadableDot(employeeList.get(position).getBegda()) + hyphen + FormatHelper.getHumanReadableDot(employeeList.get(position).getEndda()) + "  " + FormatHelper.getTimeForHumanReadeable(employeeList.get(position).getBeguz()) + " - " + FormatHelper.getTimeForHumanReadeable(employeeList.get(position).getEnduz()));
            }
        }

        // A status text matching no case shows the failure icon, and a null one makes the switch
        // throw NullPointerException.
        switch (employeeList.get(position).getStatus_aciklama()) {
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

    /**
     * Lets callers map a row position back to its Employee; an index outside the list throws.
     */
    public Employee getItem(int position) {
        return employeeList.get(position);
    }

    @Override
    public int getItemCount() {
        return employeeList.size();
    }
}
