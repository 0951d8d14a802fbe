/*
 * Acquires an unstable ContentProviderClient for the given Uri on construction and gives it back
 * in release; both kind values take the same path in each method. The client is null when the
 * resolver finds no provider for the Uri, and release then does nothing.
 */
package app.worker;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;

public final class ProviderClientHolder {
  public final int kind;
  public final ContentProviderClient client;

  public ProviderClientHolder(Context context, Uri uri, int kind) {
    this.kind = kind;
    switch(kind) {
      case 0: {
        this.client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        return;
      }
      default: {
        this.client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
      }
    }
  }

  public final void release() {
    switch(this.kind) {
      case 0: {
        ContentProviderClient current = this.client;
        if(current != null) {
          current.release();
        }
        return;
      }
      default: {
        ContentProviderClient current = this.client;
        if(current != null) {
          current.release();
        }
      }
    }
  }
}
