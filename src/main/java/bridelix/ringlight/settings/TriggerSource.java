/*
 * Trigger kinds, each with an int code and a label that toString returns instead of the constant
 * name.
 */
package bridelix.ringlight.settings;

public enum TriggerSource {
    CALLS("calls", 0),
    NOTIFICATIONS("notifications", 1),
    CALENDAR("calendar", 3);

    private final int code;
    private String label;

    TriggerSource(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public String toString() {
        return label;
    }
}
