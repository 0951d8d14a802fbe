/*
 * Runs one of four refresh actions, picked by the taskType fixed in the constructor. Type 0 calls
 * BillingSupport.clearAll. Types 1 to 3 each walk one static queue in StationRepository: they
 * notify queue listeners, reload user-station list fragments, or tell hub lists that their
 * language section changed.
 */
package app.playback;

import app.adapter.MixedListAdapter2;
import listener.QueueListener;
import app.playback2.Screen;
import app.ui2.HubFragment;
import app.ui2.ItemListFragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.Iterator;
import com.solnera.vradio.R;

public final class RefreshTask implements Runnable {
    /**
     * Values outside 0 to 3 make run return without touching any queue.
     */
    public final int taskType;

    public RefreshTask(int taskType) {
        this.taskType = taskType;

    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                BillingSupport.clearAll();
                return;
            case 1: {
                Iterator iterator = StationRepository.importQueue.iterator();
                while (iterator.hasNext()) {
                    ((QueueListener) iterator.next()).onQueueChanged();
                }

                return;
            }
            case 2: {
                Iterator iterator = StationRepository.pendingQueue.iterator();
                while (iterator.hasNext()) {
                    ItemListFragment fragment = (ItemListFragment) iterator.next();
                    // Only fragments showing the UserStations screen are reloaded. A fragment
                    // whose S() context is null is skipped, because reloadItems needs a context.
                    if (fragment.fragmentType != Screen.UserStations) {
                        continue;
                    }

                    Context context = fragment.S();
                    if (context == null) {
                        continue;
                    }
                    fragment.reloadItems(context);
                }

                return;
            }
            case 3: {
                Iterator iterator = StationRepository.retryQueue.iterator();
                while (iterator.hasNext()) {
                    // A hub whose T view is null, or whose list has no adapter yet, is skipped
                    // rather than dereferenced.
                    View view = ((HubFragment) iterator.next()).T;
                    if (view != null) {
                        MixedListAdapter2 adapter = ((MixedListAdapter2) (((RecyclerView) view.findViewById(R.id.list)).getAdapter()));
                        if (adapter != null) {
                            adapter.notifyLanguageSectionChanged();
                        }
                    }
                }

                return;
            }
            default: {
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
        }

    }
}
