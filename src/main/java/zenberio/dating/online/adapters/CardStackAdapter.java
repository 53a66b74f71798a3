/*
 * Binds ChatModel entries to card rows that show an image, a name and an age; a null entry in the
 * list becomes a bare ProgressBar row. getItemViewType picks ITEM or LOADING by checking the entry
 * for null. onCreateViewHolder builds the matching holder, and onBindViewHolder fills only ITEM
 * rows. The list is kept by reference, so the caller's changes and clearAdapter act on the same
 * list. Taps on a card's image are passed, with the row's adapter position, to the listener set
 * through setClickListener.
 */
package zenberio.dating.online.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import zenberio.dating.online.R;
import zenberio.dating.online.models.ChatModel;

public class CardStackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private ArrayList<ChatModel> models = new ArrayList<>();
    private ItemClickListener mClickListener;
    private boolean loading;
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private Context context;

    /**
     * Keeps the caller's list itself. If it is null, getItemCount reports 0 rows.
     */
    public CardStackAdapter(ArrayList<ChatModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    /**
     * Empties the shared list and redraws every row.
     */
    public void clearAdapter() {
        this.models.clear();
        notifyDataSetChanged();
    }

    /**
     * set page loaded
     *
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                holder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // A null entry's row: a plain progress spinner with nothing to bind.
                holder = new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
                };
                break;
        }
        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_media_cancel_action, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                // The cast holds because every ITEM row is built by getViewHolder.
                ViewHolder ItemViewHolder = (ViewHolder) holder;
                ChatModel singleItem = models.get(position);
                Glide.with(context).load(singleItem.getImageId()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ItemViewHolder.image);
                ItemViewHolder.tvName.setText(singleItem.getName());
                // The age is turned into text by concatenation; for example, 24 gives "24 Years".
                ItemViewHolder.tvAge.setText(singleItem.getAge()+" Years");

                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row. A position outside the list throws, as List.get does.
        return models.get(position) != null ? ITEM : LOADING;
    }


    public ChatModel getItem(int position) {
        return models.get(position);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvName, tvAge;
        private ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_back);
            // Only the image forwards taps; the rest of the card does not.
            image.setOnClickListener(this);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAge = itemView.findViewById(R.id.tv_age);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and that value is passed on unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
