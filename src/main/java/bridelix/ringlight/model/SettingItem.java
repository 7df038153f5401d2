/*
 * Holds an immutable icon resource id and title for one settings row. It also declares the
 * callback that passes a tapped row's position back to the screen.
 */
package bridelix.ringlight.model;

/**
 * One row of the settings screen: an icon resource and a title.
 */
public class SettingItem {
    private final int iconRes;
    private final String title;

    public SettingItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gets the position of the tapped row.
     */
    public interface OnSettingClickListener {
        void onSettingClick(int position);
    }
}
