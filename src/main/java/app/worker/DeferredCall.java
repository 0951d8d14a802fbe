/*
 * Holds an int and hands it to one of several receivers chosen by kind when run: kinds 0 to 3 each
 * have their own receiver and any other kind uses the default branch.
 */
package app.worker;

import U0.C_2;

import i2.y_2;

import java.util.ArrayList;
import java.util.List;

import m2.o_2;

public final class DeferredCall implements Runnable {
  public final int kind;
  public final Object payload;
  public final int value;

  public DeferredCall(int value, int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
    this.value = value;
  }

  public DeferredCall(List callbacks, int state, Throwable error) {
    this.kind = 1;
    C_2.h(callbacks, "initCallbacks cannot be null");
    // Copying means later changes to the caller's list do not change which callbacks run.
    this.payload = new ArrayList(callbacks);
    this.value = state;
  }

  @Override
  public final void run() {
    int arg = this.value;
    switch(this.kind) {
      case 0: {
        H.b_2 callback = (H.b_2)(((T0.l_2)this.payload).o);
        // A null o means no callback is made.
        if(callback != null) {
          callback.i(arg);
        }
        return;
      }
      case 1: {
        int index = 0;
        ArrayList callbacks = (ArrayList)this.payload;
        int count = callbacks.size();
        // A state of 1 calls b on every callback in list order; any other state calls a on each
        // instead.
        if(arg == 1) {
          while(index < count) {
            ((androidx.emoji2.text.g)callbacks.get(index)).b();
            ++index;
          }
        }
        else {
          for(int i = 0; i < count; ++i) {
            ((androidx.emoji2.text.g)callbacks.get(i)).a();
          }
        }
        return;
      }
      case 2: {
        ((com.google.android.material.datepicker.j)this.payload).r0.l0(arg);
        return;
      }
      case 3: {
        y_2 target = (y_2)this.payload;
        target.d.b(arg);
        return;
      }
      default: {
        ((o_2)this.payload).g(arg);
        return;
      }
    }
  }
}
