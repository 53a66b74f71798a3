/*
 * Lists ChatModel entries as rows with a round profile picture, a name and the entry's city. The
 * picture is a drawable looked up by a name built from the entry's id, loaded by Glide at 100×100
 * with a user icon as placeholder and fallback. The row type comes from a null check on the entry.
 * Rows are created and bound only for ITEM. The list is shared with the caller, and clearAdapter
 * empties it for both. A tap on the row's card sends the view and its adapter position to the
 * listener set through setClickListener.
 */
package zenberio.dating.online.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import zenberio.dating.online.R;
import zenberio.dating.online.models.ChatModel;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private ArrayList<ChatModel> models = new ArrayList<>();
    private ItemClickListener mClickListener;
    private Context context;

    /**
     * Keeps the caller's list itself. If it is null, getItemCount reports 0.
     */
    public ChatListAdapter(ArrayList<ChatModel> models, Context context) {
        this.models = models;
        this.context = context;
    }

    public void clearAdapter() {
        this.models.clear();
        notifyDataSetChanged();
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
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_chat_list, parent, false);
        viewHolder = new ViewHolder(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                // The cast holds because ITEM holders are always built by getViewHolder.
                ViewHolder ItemViewHolder = (ViewHolder) holder;
                ChatModel singleItem = models.get(position);
                // Builds the drawable name from the id; for example, id 7 gives "ind7".
                // getIdentifier returns 0 when no drawable has that name.
                int img = context.getResources().getIdentifier("ind" + singleItem.getId(),
                        "drawable",
                        context.getPackageName());

                // ic_svg_user shows while the image loads and replaces it when the load fails,
                // which includes the 0 id from a missing drawable. override(100, 100) decodes the
                // image at that size in pixels.
                Glide.with(context).load(img).thumbnail(Glide.with(context).load(R.drawable.ic_svg_user)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(100, 100).
                        error(R.drawable.ic_svg_user)).into(ItemViewHolder.ivProfile);
                ItemViewHolder.tvName.setText(singleItem.getName());
                // Despite the view's name, this row shows the entry's city.
                ItemViewHolder.tvLastMsg.setText(singleItem.getCity());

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
        // Null entries map to LOADING. Positions outside the list throw as List.get does.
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
        private final TextView tvName;
        private final TextView tvLastMsg;
        private CircleImageView ivProfile;
        private CardView relRoot;

        ViewHolder(View itemView) {
            super(itemView);
            ivProfile = itemView.findViewById(R.id.iv_profile);
            tvName = itemView.findViewById(R.id.tv_name);
            tvLastMsg = itemView.findViewById(R.id.tv_last_msg);
            relRoot = itemView.findViewById(R.id.rel_root);
            // Only the card registers taps, and it passes itself as the clicked view.
            relRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed,
            // and it is passed on unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
