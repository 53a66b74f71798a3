package zenberio.dating.online.adapters;

import android.view.View;

/**
 * Holds the click callback of the home profile list.
 */
public class HomeListAdapter {

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position, Boolean isSelected);
    }
}
