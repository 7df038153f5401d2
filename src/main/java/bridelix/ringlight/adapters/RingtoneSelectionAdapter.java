/*
 * Shows ringtones with a checkbox each and keeps the selection in a list shared with the caller,
 * which the checkbox listener and addSelectedRingtones both update. Custom ringtones are drawn in
 * playlist_3 and others in colorAccent; tapping a row passes its Uri to OnRingtonePreviewListener
 * for preview. Membership and removal use Ringtone2's equals. The list of ringtones is kept by
 * reference, so setRingtones clears and refills the caller's list before redrawing every item.
 */
package bridelix.ringlight.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.animation.AnimationQueue;
import ui.animation.effect.FadeAnimation;

import java.util.ArrayList;

import bridelix.ringlight.R;
import bridelix.ringlight.model.Ringtone2;

/**
 * RecyclerView Adapter used for selecting ringtones
 */
public class RingtoneSelectionAdapter extends RecyclerView.Adapter<RingtoneSelectionAdapter.RingtoneSelectionViewHolder> {

    private final ArrayList<Ringtone2> ringtones;
    private final OnRingtonePreviewListener previewListener;
    // Selected ringtones to check in onBindViewHolder()
    private ArrayList<Ringtone2> selectedRingtones;
    /**
     * Item layout inflated for every new holder.
     */
    private final int layoutId = R.layout.item_ringtone;

    public RingtoneSelectionAdapter(ArrayList<Ringtone2> ringtones,
                                    OnRingtonePreviewListener listener,
                                    ArrayList<Ringtone2> selectedRingtones) {
        this.ringtones = ringtones;
        this.previewListener = listener;
        this.selectedRingtones = selectedRingtones;
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    public void setRingtones(ArrayList<Ringtone2> ringtones) {
        this.ringtones.clear();
        this.ringtones.addAll(ringtones);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RingtoneSelectionViewHolder holder, final int position) {
        // Default colour for built-in ringtones, replaced just below for custom ones.
        int color = holder.itemView.getResources().getColor(R.color.colorAccent);
        final Ringtone2 ringtone = ringtones.get(position);

        if (ringtone.isCustom()) {
            color = holder.itemContainer.getResources().getColor(R.color.playlist_3);
        }
        holder.nameText.setTextColor(color);
        holder.pathText.setTextColor(color);
        holder.nameText.setText(ringtone.getTitle());
        // The second line shows the full Uri string of the ringtone.
        holder.pathText.setText(ringtone.getUri().toString());
        holder.itemContainer.setOnClickListener(v ->
                        previewListener.onRingtonePreview(ringtone.getUri())
        );
        // The new listener is set before the checked state, so setChecked on a recycled holder
        // reports to this row's ringtone. That call is harmless: it checks only when the ringtone
        // is already in the list, so nothing is added, and unchecks only when it is absent, so
        // nothing is removed.
        holder.checkBox.setOnCheckedChangeListener((v, isChecked) -> {
            if (!isChecked) {
                selectedRingtones.remove(ringtone);
            } else {
                // Keeps the list free of duplicates, so one uncheck is enough to deselect.
                if (!selectedRingtones.contains(ringtone)) {
                    selectedRingtones.add(ringtone);
                }
            }
        });
        holder.checkBox.setChecked(selectedRingtones.contains(ringtone));
    }

    @NonNull
    @Override
    public RingtoneSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        AnimationQueue queue = new AnimationQueue();
        // Only newly created views fade in to full opacity, over 770 ms.
        queue.add(new FadeAnimation(view, 1.0F, 770L));
        queue.start();
        return new RingtoneSelectionViewHolder(view);
    }

    /**
     * A null list is ignored. A ringtone that is already selected is not stored twice, so one
     * uncheck removes it.
     */
    public void addSelectedRingtones(ArrayList<Ringtone2> selectedRingtones) {
        if (selectedRingtones == null) {
            return;
        }
        for (Ringtone2 ringtone : selectedRingtones) {
            // Compared with Ringtone2's equals, as in the checkbox listener.
            if (!this.selectedRingtones.contains(ringtone)) {
                this.selectedRingtones.add(ringtone);
            }
        }
    }

    class RingtoneSelectionViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView pathText;
        ConstraintLayout itemContainer;
        ConstraintLayout addContainer;
        CheckBox checkBox;

        RingtoneSelectionViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.ringtoneNameTv);
            pathText = itemView.findViewById(R.id.ringtonePathTv);
            itemContainer = itemView.findViewById(R.id.ringtoneItemView);
            addContainer = itemView.findViewById(R.id.addRingtoneContainer);
            checkBox = itemView.findViewById(R.id.addRingtoneCB);
        }
    }

    public interface OnRingtonePreviewListener {
        void onRingtonePreview(Uri ringtone);
    }
}
