/*
 * Shows a list of setting items, each with an icon and a title, and reports a tap on an item by
 * passing its position to SettingItem.OnSettingClickListener. The item list is kept by reference
 * and read on every bind. New item views fade in when created; binding only fills in icon, title
 * and the click handler.
 */
package bridelix.ringlight.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ui.animation.AnimationQueue;
import ui.animation.effect.FadeAnimation;

import java.util.ArrayList;
import java.util.List;

import bridelix.ringlight.R;
import bridelix.ringlight.model.SettingItem;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {

    private List<SettingItem> items;
    private final SettingItem.OnSettingClickListener listener;

    public SettingsAdapter(ArrayList<SettingItem> items, SettingItem.OnSettingClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, final int position) {
        // The icon is made visible on every bind, so a recycled view always shows the icon for its
        // new item.
        holder.iconView.setVisibility(View.VISIBLE);
        holder.iconView.setImageResource(items.get(position).getIconRes());
        // The listener receives the position, not the item, so it must index the same list this
        // adapter was given.
        holder.container.setOnClickListener(v -> listener.onSettingClick(position));
        holder.labelText.setText(items.get(position).getTitle());
    }

    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        AnimationQueue queue = new AnimationQueue();
        // Only newly created views fade in to full opacity, over 1000 ms.
        queue.add(new FadeAnimation(view, 1.0F, 1000L));
        queue.start();
        return new SettingsViewHolder(view);
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView labelText;
        ConstraintLayout container;

        public SettingsViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.settingsIv);
            labelText = itemView.findViewById(R.id.settingsTv);
            container = itemView.findViewById(R.id.settingsContainer);
        }
    }
}
