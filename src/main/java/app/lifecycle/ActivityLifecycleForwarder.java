/*
 * Turns each activity lifecycle callback into an event object and hands it to the
 * ActivityEventSink given at construction. Start, resume, pause, stop and destroy become
 * ActivityPhaseEvent with codes 0 to 4 in that order, while create and save-state become
 * ActivityBundleEvent. Saving state is the one call that waits for a reply: it sends a
 * BundleCallback with the event and merges whatever bundle comes back into the outgoing state.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleForwarder implements Application.ActivityLifecycleCallbacks
{
	public final ActivityEventSink dispatcher;

	public ActivityLifecycleForwarder(ActivityEventSink activityEventSink)
	{
		dispatcher = activityEventSink;
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle)
	{
		ActivityBundleEvent event = new ActivityBundleEvent(this, bundle, activity);
		dispatcher.dispatch(event);
	}

	@Override
	public final void onActivityDestroyed(Activity activity)
	{
		ActivityPhaseEvent event = new ActivityPhaseEvent(this, activity, 4);
		dispatcher.dispatch(event);
	}

	@Override
	public final void onActivityPaused(Activity activity)
	{
		ActivityPhaseEvent event = new ActivityPhaseEvent(this, activity, 2);
		dispatcher.dispatch(event);
	}

	@Override
	public final void onActivityResumed(Activity activity)
	{
		ActivityPhaseEvent event = new ActivityPhaseEvent(this, activity, 1);
		dispatcher.dispatch(event);
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle)
	{
		BundleCallback bundleCallback = new BundleCallback();
		ActivityBundleEvent event =
			new ActivityBundleEvent(this, activity, bundleCallback);
		dispatcher.dispatch(event);

		// Waits at most 50 ms for the state collected by the event
		Bundle bundleOut = bundleCallback.awaitBundle(50L);
		// A null result, such as no reply within the wait, leaves the system's bundle as it was; a
		// reply can only add or overwrite keys, never remove them.
		if (bundleOut != null)
		{
			bundle.putAll(bundleOut);
		}
	}

	@Override
	public final void onActivityStarted(Activity activity)
	{
		ActivityPhaseEvent event = new ActivityPhaseEvent(this, activity, 0);
		dispatcher.dispatch(event);
	}

	@Override
	public final void onActivityStopped(Activity activity)
	{
		ActivityPhaseEvent event = new ActivityPhaseEvent(this, activity, 3);
		dispatcher.dispatch(event);
	}
}
