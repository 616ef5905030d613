/*
 * Fills a grid with menu items, setting each cell's label from the item's menu text and choosing
 * its icon by matching that text. A click on a cell is turned back into its current adapter
 * position. The menu text at that position is passed to the listener's recyclerViewListClicked2,
 * so the listener learns which entry was chosen by its text rather than by its index.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.interfaces.RecyclerClickListener;
import tr.com.ixtenia.mobilik.model.Login.MenuItem;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.ViewHolder> {
    /**
     * Grid layout için listeleyeceğimiz itemları set ediyoruz
     */
    public List<MenuItem> itemList;
    /**
     * Must be non-null, since every click calls it without a check.
     */
    public RecyclerClickListener itemListener;

    public MenuGridAdapter(List<MenuItem> itemList, Context context, RecyclerClickListener itemListener) {
        this.itemList = itemList;
        this.itemListener = itemListener;
    }
    /**
     * View konfigürasyonu
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The icon selection below reads this label back, so it matches on exactly the text set
        // here.
        holder.item_name.setText(itemList.get(position).getMenu());
        // The icon is picked by substring of the shown menu text, and the first match in this
        // order wins. A name matching none gets the layout's default image.
        if(holder.item_name.getText().toString().contains("Zaman Yönetimi")) {
            holder.item_img.setImageResource(R.drawable.clock_2);
        }
        else if(holder.item_name.getText().toString().contains("İzin Raporları")){
            holder.item_img.setImageResource(R.drawable.report2);
        }
        else if(holder.item_name.getText().toString().contains("E-Bordro")){
            holder.item_img.setImageResource(R.drawable.calculater);
        }
        else if(holder.item_name.getText().toString().contains("Giriş - Çıkış")){
            holder.item_img.setImageResource(R.drawable.lokasyon_image);
        }
        else if(holder.item_name.getText().toString().contains("Kart Unutma")){
            holder.item_img.setImageResource(R.drawable.giris_cikis);
        }else if(holder.item_name.getText().toString().contains("Seyahat Yönetimi")){
            holder.item_img.setImageResource(R.drawable.ic_travel);
        }
        else if(holder.item_name.getText().toString().contains("Anket")){
            holder.item_img.setImageResource(R.drawable.ic_covid_survey);
            holder.item_img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        else {
            holder.item_img.setImageResource(R.drawable.menu_default);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Not static, so onClick can read the adapter's itemList directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView item_name;
        public final ImageView item_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_name = itemView.findViewById(R.id.item_name);
            CardView cardView = itemView.findViewById(R.id.list_item);
            item_img = itemView.findViewById(R.id.item_img);

            // The whole cell takes the click, not just the image or the label.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while the item is being removed or before a
            // pending data change is laid out. Such clicks are dropped instead of indexing the
            // list with -1.
            int listPosition = getAdapterPosition();
            if (listPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The name is read again from the list at click time rather than from the cell's
            // TextView.
            String itemName = itemList.get(listPosition).getMenu();
            itemListener.recyclerViewListClicked2(v, itemName);
        }
    }

}
