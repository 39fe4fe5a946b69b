/*
 * Binds each entry of the fragment's items list to a grid cell. Glide loads the thumbnail from the
 * entry's uri, and a video badge shows for type "2". A tap hands the position to the fragment's
 * openViewer, and a long press goes to FavouriteLongClickListener with this adapter and the
 * position.
 */
package ios.iphone.gallery.allphotos;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ios.iphone.gallery.R;

// The favourites grid: a thumbnail per favourite; a tap opens the viewer, a long press the preview.
class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.Holder> {

    final FavoritesFragment fragment;

    FavouriteAdapter(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        Glide.with(fragment.getActivity()).load(Uri.parse(fragment.items.get(position).getUri())).into(holder.thumbnail);
        holder.videoIcon.setVisibility(fragment.items.get(position).getType().equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one at bind time; showItems calls notifyDataSetChanged after
                // every change, which rebinds the cells with their current positions.
                fragment.openViewer(position);
            }
        });
        holder.itemView.setOnLongClickListener(new FavouriteLongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Reads the fragment's current list, so the count follows the list that onResume assigns.
        return fragment.items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView videoIcon;

        Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivPhoto);
            videoIcon = itemView.findViewById(R.id.ivVideoPlay);
        }
    }
}
