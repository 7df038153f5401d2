/*
 * Screen edge from which a slide animation brings its view in.
 */
package ui.animation.effect;

public enum Direction {
  TOP,
  RIGHT,
  BOTTOM,
  LEFT;
}
