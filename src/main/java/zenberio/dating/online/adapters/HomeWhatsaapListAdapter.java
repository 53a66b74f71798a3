package zenberio.dating.online.adapters;

import android.view.View;

/**
 * Holds the click callback of the home WhatsApp profile list.
 */
public class HomeWhatsaapListAdapter {

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, Boolean isSelected);
    }
}
