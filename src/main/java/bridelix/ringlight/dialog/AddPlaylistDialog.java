/*
 * Asks for a new playlist name in an untitled dialog that slides in from the left. An empty name
 * only makes the text field bounce. A non-empty name swaps the create button for a progress bar
 * and passes the name to the listener.
 */
package bridelix.ringlight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import ui.animation.AnimationQueue;
import ui.animation.effect.BounceAnimation;
import ui.animation.effect.Direction;
import ui.animation.effect.SlideAnimation;

import bridelix.ringlight.R;


public class AddPlaylistDialog extends Dialog {

    /**
     * May stay null, in which case a valid name only shows the progress bar.
     */
    private NameListener listener;

    public AddPlaylistDialog(Context context) {
        super(context);
    }

    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    private void startEntryAnimation() {
        // The slide needs the window's decor view, so it is skipped when no window exists.
        if(getWindow() != null) {
            AnimationQueue queue = new AnimationQueue();
            queue.add(new SlideAnimation(getWindow().getDecorView(), Direction.LEFT, 200));
            queue.start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_playlist);
        startEntryAnimation();
        final EditText nameField = findViewById(R.id.playlistNameET);
        findViewById(R.id.createTv).setOnClickListener(v -> {
            // Only a zero-length name is refused, so a name made of spaces passes. The dialog does
            // not dismiss itself here.
            if(nameField.getText().toString().isEmpty()) {
                AnimationQueue queue = new AnimationQueue();
                queue.add(new BounceAnimation(nameField, 55));
                queue.start();
            } else {
                findViewById(R.id.createTv).setVisibility(View.GONE);
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                if(listener != null) {
                    listener.onNameEntered(nameField.getText().toString());
                }
            }
        });
    }

    public interface NameListener {
        void onNameEntered(String name);
    }
}
