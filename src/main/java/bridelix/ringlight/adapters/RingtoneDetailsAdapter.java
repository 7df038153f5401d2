/*
 * Lists ringtones by title and, when an item is tapped, passes that ringtone's Uri to
 * OnRingtoneClickListener. The list given to the constructor is kept by reference, so setRingtones
 * clears and refills the caller's own list before redrawing every item. A holder finds its title
 * and clickable container once; binding sets the text and a click lambda for its position.
 */
package bridelix.ringlight.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Ringtone2;

public class RingtoneDetailsAdapter extends RecyclerView.Adapter<RingtoneDetailsAdapter.RingtoneDetailsViewHolder> {

    /**
     * Item layout inflated for every new holder.
     */
    private final int layoutId = R.layout.item_ringtone_details;
    private final ArrayList<Ringtone2> ringtones;
    private final OnRingtoneClickListener listener;

    public RingtoneDetailsAdapter(ArrayList<Ringtone2> ringtones, OnRingtoneClickListener listener) {
        this.ringtones = ringtones;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    /**
     * Contents are copied into the stored list, so the adapter and the caller keep sharing one
     * list object.
     */
    public void setRingtones(ArrayList<Ringtone2> ringtones) {
        this.ringtones.clear();
        this.ringtones.addAll(ringtones);
        notifyDataSetChanged();
    }

    @Override
    public RingtoneDetailsAdapter.RingtoneDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new RingtoneDetailsViewHolder(view);
    }

    class RingtoneDetailsViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ConstraintLayout container;

        public RingtoneDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.ringtoneNameTv);
            container = itemView.findViewById(R.id.ringtoneItemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RingtoneDetailsAdapter.RingtoneDetailsViewHolder holder, final int position) {
        holder.nameText.setText(ringtones.get(position).getTitle());
        // The ringtone is looked up at click time from the captured position.
        holder.container.setOnClickListener((v) ->
            listener.onRingtoneClick(ringtones.get(position).getUri())
        );
    }

    public interface OnRingtoneClickListener {
        void onRingtoneClick(Uri ringtoneUri);
    }
}
