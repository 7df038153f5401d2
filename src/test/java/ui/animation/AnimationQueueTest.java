package ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import ui.animation.effect.BounceAnimation;
import ui.animation.effect.FadeAnimation;

@RunWith(RobolectricTestRunner.class)
public class AnimationQueueTest {
    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void aFinishedRunLeavesTheSharedContainer() throws Exception {
        Field field = AnimationQueue.class.getDeclaredField("DISPOSABLES");
        field.setAccessible(true);
        CompositeDisposable running = (CompositeDisposable) field.get(null);
        int before = running.size();
        boolean[] done = {false};
        new AnimationQueue().add(new FadeAnimation(view, 0.5F, 100L)).start(() -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        assertEquals(before + 1, running.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(done[0]);
        assertEquals(before, running.size());
    }

    @Test
    public void aBounceOnACollectedViewEndsAtOnce() {
        BounceAnimation bounce = new BounceAnimation(view, 55);
        BounceAnimation.getViewRef(bounce).clear();
        bounce.createAnimation().test().assertComplete();
    }
}
