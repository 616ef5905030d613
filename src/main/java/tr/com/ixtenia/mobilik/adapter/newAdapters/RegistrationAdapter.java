/*
 * Shows a TimeDetailList as a RecyclerView of read-only label and value rows, each inflated from
 * registration_item and cached in a ViewHolder. Binding follows the same path as the PDKS detail
 * list: a row whose text contains "Tip" is hidden and its value is passed to the ToolbarTitle
 * listener, and "D" and "S" input types are formatted as date and time. Rows whose text contains
 * "Neden" instead show the description of the excuse whose code equals the row's value. The excuse
 * list is read from the application's time data during binding.
 */
package tr.com.ixtenia.mobilik.adapter.newAdapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.commons.FormatHelper;
import tr.com.ixtenia.mobilik.model.TimeManagement.Excuse;
import tr.com.ixtenia.mobilik.model.TimeManagement.ExcuseList;
import tr.com.ixtenia.mobilik.model.TimeManagement.TimeDetailList;

public class RegistrationAdapter extends RecyclerView.Adapter<RegistrationAdapter.ViewHolder> {

    public TimeDetailList list;
    public ToolbarTitle listener;
    public String toolbarTitle;
    /**
     * Taken from the application's time data on each bind of a "Neden" row; it is not set
     * otherwise.
     */
    public ExcuseList excuseList;

    public RegistrationAdapter(TimeDetailList list, String title,ToolbarTitle listener, Activity activity){
        this.list = list;
        this.listener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.registration_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // the "Tip" row only sets the toolbar title and is hidden itself
        if (list.get(position).getText().contains("Tip")){
            toolbarTitle = list.get(position).getValue();
            listener.toolbarTitle(toolbarTitle);
            // Both branches set visibility because rows are recycled; otherwise a reused row that
            // once held "Tip" would stay hidden. The listener is called on every rebind of that
            // row.
            holder.txtRegistrationTarget.setVisibility(View.GONE);
            holder.etRegistrationValue.setVisibility(View.GONE);
        }else{
            holder.txtRegistrationTarget.setVisibility(View.VISIBLE);
            holder.etRegistrationValue.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getText().contains("Başlangıç tarihi")){
            holder.txtRegistrationTarget.setText("Başlangıç");
        }else if (list.get(position).getText().contains("Bitiş tarihi")){
            holder.txtRegistrationTarget.setText("Bitiş");
        }else{
            holder.txtRegistrationTarget.setText(list.get(position).getText());
        }

        // Makes the EditText behave as read-only text: no focus, no clicks, no background.
        holder.etRegistrationValue.setFocusable(false);
        holder.etRegistrationValue.setClickable(false);
        holder.etRegistrationValue.setPressed(false);
        holder.etRegistrationValue.setBackground(null);

        if (list.get(position).getText().contains("Yönetici")){
            holder.etRegistrationValue.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }else{
            holder.etRegistrationValue.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        }
        // The "Neden" lookup is reached only when the input type is neither "D" nor "S".
        if (list.get(position).getInput_type().equals("D")){
            holder.etRegistrationValue.setText(FormatHelper.getHumanReadableDate2(list.get(position).getValue()));

        }else if (list.get(position).getInput_type().equals("S")){
            holder.etRegistrationValue.setText(FormatHelper.getTimeForHumanWithoutColon(list.get(position).getValue()));

        }else if (list.get(position).getText().contains("Neden")){
            // show the excuse description matching the stored excuse code, or nothing
            holder.etRegistrationValue.setText("");
            excuseList = MobilIkApplication.getInstance().getTime().excuse_list;
            if (excuseList != null && excuseList.size() >0){
                // The loop does not stop at a match, so when several excuses share the code, the
                // last one's text is shown.
                for (Excuse excuse : excuseList) {
                    if (excuse.getFaprs().equals(list.get(position).getValue())){
                        holder.etRegistrationValue.setText(excuse.getFaprstx());
                    }
                }
            }
        } else {

            holder.etRegistrationValue.setText(list.get(position).getValue());
        }
    }
    public interface ToolbarTitle {
       void toolbarTitle(String title);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        public AppCompatTextView txtRegistrationTarget;
        public AppCompatEditText etRegistrationValue;

        /**
         * Looks up both views once per inflated row, so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtRegistrationTarget = itemView.findViewById(R.id.txtRegistrationTarget);
            etRegistrationValue  = itemView.findViewById(R.id.etRegistrationValue);
        }
    }


}
