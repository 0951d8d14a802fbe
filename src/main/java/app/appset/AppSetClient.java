/*
 * Fetches the app set ID through the shared API client machinery. The static API descriptor is
 * handed to the base client by the constructor, which also keeps the context and availability
 * checker. getAppSetIdInfo first checks service availability and only then builds and runs a
 * feature-tagged request; otherwise it hands back a task built from an ApiException, without
 * contacting the service.
 */
package app.appset;

import tasks.Task;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.w_2;

import core.AudioEffects;

import common.ApiAvailability;
import common.ApiBuilder;
import app.playerror.FeatureDescriptor;

import api.ApiClient;
import api.ApiException;
import api.ApiOptions;
import api.ApiRequestContext;

import internal.RequestFactory;

import calls.ResultConverter;

import taskapi.TaskBuilder;

import appsetapi.AppSetFeatures;
import appsetapi.AppSetIdProvider;

/**
 * Client API to use to perform AppSet association ID fetch.
 */
public final class AppSetClient extends ApiClient implements AppSetIdProvider {
  /**
   * One descriptor named "AppSet.API" shared by every instance; the base client receives it in
   * each constructor call.
   */
  public static final AudioEffects API =
      new AudioEffects(
          "AppSet.API", new RequestFactory(9), new ApiBuilder());
  public final Context context;
  public final ApiAvailability apiAvailability;

  public AppSetClient(Context context, ApiAvailability apiAvailability) {
    super(context, API, ApiOptions.NO_OPTIONS, ApiRequestContext.DEFAULT_CONTEXT);
    this.context = context;
    this.apiAvailability = apiAvailability;
  }

  /** Asynchronously fetches the app set ID info; fails with status 17 if the service is unavailable. */
  @Override
  public final Task getAppSetIdInfo() {
    // Only a result of 0 from the availability check against minimum version 212800000 sends the
    // request; any other result takes the error branch.
    if (this.apiAvailability.isAvailable(this.context, 212800000)
        == 0) {
      TaskBuilder builder = w_2.a();
      builder.features = new FeatureDescriptor[]{AppSetFeatures.APP_SET_ID};
      builder.runner = new ResultConverter();
      builder.autoResolveMissingFeatures = false;
      builder.methodKey = 27601;
      // The built request is run by the base client, and its task is returned as is.
      return this.execute(0, builder.build());
    } else {
      ApiException apiException = new ApiException(new Status(17, null, null, null));
      return android.support.v4.media.a_2.h(apiException);
    }
  }
}
