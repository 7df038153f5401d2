/*
 * Completion action for a queue run: it invokes the optional callback, and does nothing when the
 * callback is null.
 */
package ui.animation;

import io.reactivex.functions.Action;

import kotlin.jvm.functions.Function0;

final class CompletionRunnable implements Action {
  final Function0 callback;

  CompletionRunnable(Function0 callback) {
    this.callback = callback;
  }

  @Override
  public final void run() {
    Function0 function = this.callback;
    if (function != null) {
      function.invoke();
    }

  }
}
