/*
 * Runs one of two deferred actions chosen by kind. Kind 0 reposts itself each animation frame
 * while the behavior's n.g() returns true, then reports a requested dismissal to the listener.
 * Kind 1 hands an event to a registry's d.
 */
package app.swipe;

import S.N;

import S3.g;

import Z.d_2;

import android.view.View;

import androidx.lifecycle.l_2;
import androidx.lifecycle.t_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import i3.e_2;

import java.util.WeakHashMap;

public final class SwipeSettleRunnable implements Runnable {
  public final int kind;
  public final Object payload;
  public final Object target;
  /**
   * Kind 0 reads it as whether to report a dismissal; kind 1 starts it false and sets it once the
   * event is delivered.
   */
  public boolean dismiss;

  public SwipeSettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismiss) {
    this.kind = 0;
    this.payload = behavior;
    this.target = view;
    this.dismiss = dismiss;
  }

  public SwipeSettleRunnable(t_2 registry, l_2 event) {
    this.kind = 1;
    g.e(registry, "registry");
    g.e(event, "event");
    this.target = registry;
    this.payload = event;
  }

  @Override
  public final void run() {
    switch(this.kind) {
      case 0: {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior)this.payload;
        View view = (View)this.target;
        d_2 dragHelper = behavior.n;
        // Reposting the same instance keeps its flag and targets; a null n ends the wait at once.
        if(dragHelper != null && dragHelper.g()) {
          WeakHashMap viewMap = N.a;
          view.postOnAnimation(this);
          return;
        }
        if(this.dismiss) {
          e_2 listener = behavior.o;
          if(listener != null) {
            listener.a(view);
          }
        }
        return;
      }
      default: {
        l_2 event = (l_2)this.payload;
        // Later runs of this instance skip delivery, so the event goes out at most once.
        if(!this.dismiss) {
          ((t_2)this.target).d(event);
          this.dismiss = true;
        }
        return;
      }
    }
  }
}
