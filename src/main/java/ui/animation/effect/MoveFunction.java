/*
 * Turns the view position emitted by SlideAnimation into a Completable that moves the view there,
 * by pairing the point with a MoveEmitter.
 */
package ui.animation.effect;

import android.graphics.Point;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class MoveFunction implements Function<Point, CompletableSource> {

  @Override
  public final Completable apply(Point it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    Completable completable = Completable.create(new MoveEmitter(this, it));
    return completable;
  }

  MoveFunction(SlideAnimation slide) {
    this.slide = slide;
  }

  final SlideAnimation slide;
}
