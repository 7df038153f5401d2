/*
 * Exposes the bounce animation resource id as a constant for the animation code.
 */
package ui.animation;

public final class AnimationResources {
  public static final int bounce = R.anim.bounce;
}
