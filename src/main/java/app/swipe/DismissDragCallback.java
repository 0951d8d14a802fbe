/*
 * Drives a horizontal swipe-to-dismiss drag for a SwipeDismissBehavior. When t captures a pointer,
 * it stores the view's starting left edge. e uses that edge to clamp movement, v uses it to fade
 * the view, and w uses it to pick where the view settles, so t must run before them. Vertical
 * movement stays pinned to the current top. On release, w either posts a SwipeSettleRunnable to
 * finish over animation frames or reports a dismissal to the behavior's listener at once, while u
 * forwards drag-state changes to that listener's host.
 */
package app.swipe;

import S.N;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import app.work.i_2;

import i3.e_2;
import i3.h_2;

import java.util.WeakHashMap;

public final class DismissDragCallback extends Q0.a_2 {
  /**
   * Pointer that owns the current drag, or -1 when none does; set in t and cleared in w, so A
   * refuses a second pointer mid-drag.
   */
  public int activePointerId;
  public final SwipeDismissBehavior behavior;
  /**
   * Left edge of the view when captured; every bound, fade distance and settle target below is
   * measured from it.
   */
  public int startLeft;

  public DismissDragCallback(SwipeDismissBehavior behavior) {
    this.behavior = behavior;
    this.activePointerId = -1;
  }

  @Override  // Q0.a_2
  public final int e(View view, int left) {
    WeakHashMap viewMap = N.a;
    int layoutDirection = view.getLayoutDirection();
    boolean rtl = true;
    SwipeDismissBehavior swipeBehavior = this.behavior;
    // A layout direction of 1 is right-to-left, which mirrors the allowed side in modes 0 and 1.
    if(layoutDirection != 1) {
      rtl = false;
    }
    // Holds the swipe direction first, then the upper bound.
    int max = swipeBehavior.r;
    int min = 0;
    // Mode 0 allows movement only toward the end side: with startLeft 10 and width 100,
    // left-to-right gives 10 to 110, right-to-left gives -90 to 10.
    if(max == 0) {
      if(rtl) {
        min = this.startLeft - view.getWidth();
        max = this.startLeft;
      }
      else {
        min = this.startLeft;
        max = this.startLeft + view.getWidth();
      }
    }
    else if(max == 1) {
      if(rtl) {
        min = this.startLeft;
        max = this.startLeft + view.getWidth();
      }
      else {
        min = this.startLeft - view.getWidth();
        max = this.startLeft;
      }
    }
    else {
      min = this.startLeft - view.getWidth();
      max = this.startLeft + view.getWidth();
    }
    // A proposed left of 150 with the range 10 to 110 comes back as 110.
    return Math.min(Math.max(min, left), max);
  }

  @Override  // Q0.a_2
  public final int f(View view, int top) {
    // Returning the current top keeps the view from moving vertically.
    return view.getTop();
  }

  @Override  // Q0.a_2
  public final int p(View view) {
    return view.getWidth();
  }

  @Override  // Q0.a_2
  public final boolean A(View view, int pointerId) {
    int current = this.activePointerId;
    // A capture is refused while another pointer owns the drag, and whenever behavior.e rejects
    // the view.
    return (current == -1 || current == pointerId) && this.behavior.e(view);
  }

  @Override  // Q0.a_2
  public final void t(View view, int pointerId) {
    this.activePointerId = pointerId;
    this.startLeft = view.getLeft();
    ViewParent parent = view.getParent();
    if(parent != null) {
      // behavior.q is true only for the duration of the parent request.
      this.behavior.q = true;
      parent.requestDisallowInterceptTouchEvent(true);
      this.behavior.q = false;
    }
  }

  @Override  // Q0.a_2
  public final void u(int state) {
    e_2 listener = this.behavior.o;
    if(listener != null) {
      h_2 host = listener.n;
      // State 0 calls r on the host's t, states 1 and 2 call q on it, and other states or a
      // missing listener do nothing.
      if(state != 0) {
        if(state != 1 && state != 2) {
          return;
        }
        i_2.j().q(host.t);
        return;
      }
      i_2.j().r(host.t);
    }
  }

  @Override  // Q0.a_2
  public final void v(View view, int left, int top) {
    // s and t are fractions of the width: with width 100, s 0.1 and t 0.6, the view stays opaque
    // up to 10 pixels from startLeft and is invisible from 60.
    float startDistance = ((float)view.getWidth()) * this.behavior.s;
    float endDistance = ((float)view.getWidth()) * this.behavior.t;
    float distance = (float)Math.abs(left - this.startLeft);
    if(distance <= startDistance) {
      view.setAlpha(1.0f);
      return;
    }
    if(distance >= endDistance) {
      view.setAlpha(0.0f);
      return;
    }
    // In between, alpha falls linearly: at distance 35 it is 1 - (35 - 10) / 50 = 0.5.
    float alpha = Math.min(Math.max(0.0f, 1.0f - (distance - startDistance) / (endDistance - startDistance)), 1.0f);
    view.setAlpha(alpha);
  }

  @Override  // Q0.a_2
  public final void w(View view, float xVelocity, float yVelocity) {
    this.activePointerId = -1;
    int width = view.getWidth();
    SwipeDismissBehavior swipeBehavior = this.behavior;
    boolean rtl = false;
    int targetLeft = 0;
    boolean dismiss = false;
    if(xVelocity == 0.0f) {
      // With no horizontal velocity only distance counts: a width of 101 needs Math.round(50.5) =
      // 51 pixels of travel.
      if(Math.abs(view.getLeft() - this.startLeft) >= Math.round(view.getWidth() * 0.5f)) {
        dismiss = true;
      }
    }
    else {
      WeakHashMap viewMap = N.a;
      int layoutDirection = view.getLayoutDirection();
      if(layoutDirection == 1) {
        rtl = true;
      }
      // With a fling, distance is ignored: mode 2 dismisses on any velocity, mode 0 needs velocity
      // toward the end side (positive left-to-right, negative right-to-left) and mode 1 the
      // reverse.
      int swipeDirection = swipeBehavior.r;
      if(swipeDirection == 2) {
        dismiss = true;
      }
      else if(swipeDirection == 0) {
        if(rtl) {
          if(xVelocity < 0.0f) {
            dismiss = true;
          }
        }
        else if(xVelocity > 0.0f) {
          dismiss = true;
        }
      }
      else if(swipeDirection == 1) {
        if(rtl) {
          if(xVelocity > 0.0f) {
            dismiss = true;
          }
        }
        else if(xVelocity < 0.0f) {
          dismiss = true;
        }
      }
    }
    if(dismiss) {
      // A dismissed view leaves rightward unless the fling was leftward or it sits left of its
      // start; with startLeft 10 and width 100 the target is 110 or -90.
      if(!(xVelocity < 0.0f) && view.getLeft() >= this.startLeft) {
        targetLeft = this.startLeft + width;
      }
      else {
        targetLeft = this.startLeft - width;
      }
    }
    else {
      targetLeft = this.startLeft;
    }
    // When n.p returns true, the runnable posted here reports any dismissal once the settle ends;
    // otherwise the dismissal is reported immediately below.
    if(swipeBehavior.n.p(targetLeft, view.getTop())) {
      SwipeSettleRunnable settle = new SwipeSettleRunnable(swipeBehavior, view, dismiss);
      WeakHashMap viewMap = N.a;
      view.postOnAnimation(settle);
      return;
    }
    if(dismiss) {
      e_2 listener = swipeBehavior.o;
      if(listener != null) {
        listener.a(view);
      }
    }
  }
}
