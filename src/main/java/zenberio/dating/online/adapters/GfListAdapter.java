/*
 * Shows ChatModel entries as profile rows with a name, a city and a centre-cropped image. The row
 * type comes from a null check on the entry. Only ITEM rows are inflated and bound. The list is
 * kept by reference, so clearAdapter empties the caller's list as well. Two separate views in each
 * row forward taps to the listener set through setClickListener, each passing itself and the row's
 * adapter position.
 */
package zenberio.dating.online.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import zenberio.dating.online.R;
import zenberio.dating.online.models.ChatModel;

public class GfListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private ArrayList<ChatModel> models = new ArrayList<>();
    private ItemClickListener mClickListener;
    private boolean loading;
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private Context context;

    /**
     * Stores only the list and the context; rv is not kept.
     */
    public GfListAdapter(ArrayList<ChatModel> models, Context context, RecyclerView rv) {
        this.models = models;
        this.context = context;
    }

    /**
     * Empties the shared list and redraws all rows.
     */
    public void clearAdapter() {
        this.models.clear();
        notifyDataSetChanged();
    }

    /**
     * set page loaded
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

        }
        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_template_big_media_narrow, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                // The cast holds because ITEM holders are only created by getViewHolder.
                ViewHolder ItemViewHolder = (ViewHolder) holder;
                ChatModel singleItem = models.get(position);
                ItemViewHolder.tvUserName.setText(singleItem.getName());
                ItemViewHolder.tvCity.setText(singleItem.getCity());

                // The image is centre-cropped to fill ivUser, and Glide caches it on disk for
                // later binds.
                Glide.with(context).load(singleItem.getImageId()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ItemViewHolder.ivUser);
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
        // A null entry maps to LOADING. Positions outside the list throw as List.get does.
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
        private final TextView tvUserName;
        private final TextView tvCity;
        private ImageView ivUser;
        private CardView panelContent;
        private final RelativeLayout relContainer;

        ViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up under the ll_info id in this layout.
            ivUser = itemView.findViewById(R.id.ll_info);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvCity = itemView.findViewById(R.id.tv_city);
            panelContent = itemView.findViewById(R.id.right_overlay);
            // This view and relContainer both forward taps to the same callback; the listener can
            // tell them apart by the view it receives.
            panelContent.setOnClickListener(this);
            relContainer = itemView.findViewById(R.id.search_mag_icon);
            relContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition may return RecyclerView.NO_POSITION (-1) for a row being removed,
            // and that value reaches the listener unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
