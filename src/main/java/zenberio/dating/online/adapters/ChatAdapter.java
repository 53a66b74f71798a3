/*
 * Shows a list of MessageModel entries as chat rows. Each row layout holds two message views, and
 * only one of them is visible: bot messages go to tvMessageBot and all others to tvMessage. The
 * row type comes from a null check on the entry, and only ITEM rows get a holder and data. The
 * list is shared by reference with the caller, and clearAdapter empties it for both. A tap
 * anywhere on a row sends the view and its adapter position to the listener set through
 * setClickListener.
 */
package zenberio.dating.online.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zenberio.dating.online.R;
import zenberio.dating.online.models.MessageModel;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private ArrayList<MessageModel> models = new ArrayList<>();
    private ItemClickListener mClickListener;
    private boolean loading;
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private Context context;

    /**
     * Stores the caller's list without copying. If it is null, getItemCount reports 0.
     */
    public ChatAdapter(ArrayList<MessageModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    /**
     * Clears the shared list and redraws all rows.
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

        }
        return holder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_chat, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                // The cast holds because ITEM holders only come from getViewHolder.
                ViewHolder ItemViewHolder = (ViewHolder) holder;
                MessageModel singleItem = models.get(position);
                if (singleItem.getFromBot()) {
                    // Both visibilities are set on every bind, because a recycled holder may still
                    // show the other view from its last message.
                    ItemViewHolder.tvMessage.setVisibility(View.GONE);
                    ItemViewHolder.tvMessageBot.setVisibility(View.VISIBLE);
                    ItemViewHolder.tvMessageBot.setText(singleItem.getMessage());
                } else {
                    ItemViewHolder.tvMessage.setVisibility(View.VISIBLE);
                    ItemViewHolder.tvMessageBot.setVisibility(View.GONE);
                    ItemViewHolder.tvMessage.setText(singleItem.getMessage());
                }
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
        // A null entry would map to LOADING; any position outside the list throws as List.get
        // does.
        return models.get(position) != null ? ITEM : LOADING;
    }


    public MessageModel getItem(int position) {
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
        private TextView tvMessage, tvMessageBot, tvLastMsg;

        ViewHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_message);
            tvMessageBot = itemView.findViewById(R.id.tv_message_bot);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // During a removal the position can be RecyclerView.NO_POSITION (-1), and it is
            // forwarded as is.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
