package tr.com.ixtenia.mobilik.interfaces;

import android.view.View;

public interface RecyclerClickListener {

    /**
     * Gets the clicked view together with the row's menu name.
     */
    void recyclerViewListClicked2(View v, String menuName);
}
