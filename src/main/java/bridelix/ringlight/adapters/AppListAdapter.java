package bridelix.ringlight.adapters;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import bridelix.ringlight.R;
import bridelix.ringlight.activities.AppPlaylistActivity;

/**
 * Shows installed apps with a checkbox each. A selected app is stored as its package name plus
 * ".json" in selectedPackages. This is the caller's own list, and the adapter changes it in place.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private final List<ApplicationInfo> apps;
    private final OnAppCheckListener listener;
    private ArrayList<String> selectedPackages;


    /**
     * The activity is stored as the OnAppCheckListener, so AppPlaylistActivity has to implement
     * that interface.
     */
    public AppListAdapter(List<ApplicationInfo> apps,
                          AppPlaylistActivity activity,
                          ArrayList<String> selectedPackages) {
        this.apps = apps;
        this.listener = activity;
        this.selectedPackages = selectedPackages;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, final int position) {
        final ApplicationInfo appInfo = apps.get(position);
        final PackageManager packageManager = holder.itemView.getContext()
                .getPackageManager();
        // File name to search for in the list of selected apps
        final String fileName = apps.get(position).packageName + ".json";
        holder.appNameText.setText(packageManager.getApplicationLabel(appInfo));
        holder.appIcon.setImageDrawable(appInfo.loadIcon(packageManager));
        // Setting null here so when the views hit the recyclerview cache, changing the checked state won't call the
        // onCheckedChange listener
        holder.checkBox.setOnCheckedChangeListener(null);
        // Set the checked state depending if the package name is in the selected apps list
        holder.checkBox.setChecked(selectedPackages.contains(fileName));
        // Set the onCheckChangeListener now that we've changed the state of the checked property
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Get the file name again
            final String packageFileName = apps.get(position).packageName + ".json";
            // Update the selected apps list depending on checked state
            if (!isChecked) {
                // Removing a name that is not in the list changes nothing.
                selectedPackages.remove(packageFileName);
            } else {
                // The contains check keeps the list free of duplicates, so one remove is enough to
                // clear an app.
                if (!selectedPackages.contains(packageFileName)) {
                    selectedPackages.add(packageFileName);
                }
            }
            // Non view tasks happen in the activity
            listener.onAppChecked(appInfo, isChecked);
        });
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_application, parent, false));
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView appNameText;
        CheckBox checkBox;
        ImageView appIcon;
        ConstraintLayout container;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            appNameText = itemView.findViewById(R.id.appNameTv);
            appIcon = itemView.findViewById(R.id.appIconIv);
            checkBox = itemView.findViewById(R.id.addRingtoneCB);
            container = itemView.findViewById(R.id.addRingtoneContainer);
        }
    }

    /**
     * isChecked is the new checkbox state. The selection list has already been updated by the time
     * this is called.
     */
    public interface OnAppCheckListener {
        void onAppChecked(ApplicationInfo applicationInfo, boolean isChecked);
    }
}
