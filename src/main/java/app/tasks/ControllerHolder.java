/*
 * Serves two separate roles depending on which constructor built it, reusing the same untyped
 * fields for different objects. When built from a Context and a GlobalMediaRouter, it keeps the
 * router's registered media route providers in step with the installed provider services.
 * refreshServices does that work only while discovering is true. When built from an executor and a
 * ResultCallback, it opens asset files and hands messages to the callback on the executor through
 * a StateRunnable. Each method casts fields to the types stored by the matching constructor, so a
 * method works only on an instance from the constructor that set its fields.
 */
package app.tasks;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;

import androidx.profileinstaller.ProfileVersion;

import app.actions.ActionReceiver;
import app.listeners.ApplyListener;
import androidx.mediarouter.media.MediaRouter;
import androidx.mediarouter.media.RegisteredMediaRouteProvider;
import app.ui.BufferedInput;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import s0.E_2;

public final class ControllerHolder {
    public final Object callback;
    public final Object handler;
    public final Object updateTask;
    public Object rebindTask;
    public final Object context;
    public Object packageManager;
    public boolean discovering;
    public final Serializable routes;

    /**
     * routes holds RegisteredMediaRouteProvider entries, which refreshServices reorders and trims.
     */
    public ControllerHolder(Context devices, MediaRouter.GlobalMediaRouter routeCallback) {
        this.routes = new ArrayList();
        this.updateTask = new ActionReceiver(this, 6);
        this.rebindTask = new ApplyListener(this, 7);
        this.context = devices;
        this.callback = routeCallback;
        // In this role handler holds an android Handler bound to the looper of the thread that
        // calls the constructor.
        this.handler = new Handler();
        // packageManager is set only by this constructor, and refreshServices relies on it to
        // query provider services.
        this.packageManager = devices.getPackageManager();
    }

    public ControllerHolder(AssetManager assets, Executor executor, ResultCallback callback, String assetName, File books) {
        this.discovering = false;
        this.context = executor;
        this.callback = callback;
        // In this role updateTask holds the asset name and routes holds the File, whatever the
        // field names suggest.
        this.updateTask = assetName;
        this.routes = books;
        // Picks the profile version bytes for the running SDK. SDK 31 and up gets V015_S, SDK 24
        // to 30 maps to the N, O, O_MR1 and P versions, and below 24 desiredVersion stays null.
        // Example: SDK 29 falls in the 28, 29, 30 case and yields V010_P.
        int sdk_version = Build.VERSION.SDK_INT;
        byte[] desiredVersion = null;
        if (sdk_version >= 24) {
            if (sdk_version >= 31) {
                desiredVersion = ProfileVersion.V015_S;
            } else {
                switch (sdk_version) {
                    case 24, 25 -> desiredVersion = ProfileVersion.V001_N;
                    case 26 -> desiredVersion = ProfileVersion.V005_O;
                    case 27 -> desiredVersion = ProfileVersion.V009_O_MR1;
                    case 28, 29, 30 -> desiredVersion = ProfileVersion.V010_P;
                }
            }
        }

        // handler holds that byte array, or null below SDK 24, in this role.
        this.handler = desiredVersion;
    }

    /**
     * Opens the named asset through a file descriptor. A missing asset, or one that cannot be
     * opened as a descriptor, gives null instead of an exception; other IOExceptions propagate to
     * the caller.
     */
    public FileInputStream openInputStream(AssetManager assets, String filename) throws IOException {
        FileInputStream fis;
        try {
            AssetFileDescriptor bookFile = assets.openFd(filename);
            fis = bookFile.createInputStream();
        } catch (FileNotFoundException notFound) {
            fis = null;
            String msg = notFound.getMessage();
            // AssetManager.openFd cannot open compressed assets, so a not-found message mentioning
            // "compressed" is reported through onCompressed before null is returned. Any other
            // not-found case returns null silently.
            if (msg != null && msg.contains("compressed")) ((ResultCallback) this.callback).onCompressed();
        }
        return fis;
    }

    /**
     * Wraps the message in a kind-0 StateRunnable, so ResultCallback.onMessage runs on the
     * executor's thread rather than the caller's.
     */
    public void onMessage(int what, Serializable args) {
        StateRunnable task = new StateRunnable(this, what, args, 0);
        ((Executor) this.context).execute(task);
    }

    /**
     * Reconciles routes with the provider services the package manager finds. After a pass, the
     * first index entries hold one provider per found service in query order, and every later
     * entry is removed from the router and stopped. Example: with routes [A, B, C] and services
     * [B, D], B is swapped to slot 0. D is then created and inserted at slot 1, giving [B, D, A,
     * C]. Finally C and then A are removed from the end.
     */
    public void refreshServices() {
        if (this.discovering) {
            List mr2_services = new ArrayList();
            // On SDK 30 and up, collects the services that also answer the
            // MediaRoute2ProviderService action, so they can be skipped below.
            if (Build.VERSION.SDK_INT >= 30) {
                for (ResolveInfo resolveInfo2 : (((PackageManager) this.packageManager).queryIntentServices(new Intent("android.media.MediaRoute2ProviderService"), 0))) {
                    mr2_services.add(resolveInfo2.serviceInfo);
                }
            }

            int index = 0;
            for (ResolveInfo resolveInfo : ((PackageManager) this.packageManager).queryIntentServices(new Intent("android.media.MediaRouteProviderService"), 0)) {
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo != null) {
                    // A service found in both lists is skipped only when E_2.c is set and
                    // E_2.c().f() returns true; otherwise it is handled like any other service.
                    if ((E_2.c == null ? false : E_2.c().f()) && !mr2_services.isEmpty()) {
                        boolean is_registered_mr2_service = false;
                        for (ServiceInfo mr2ServiceInfo : (List<ServiceInfo>) mr2_services) {
                            if (serviceInfo.packageName.equals(mr2ServiceInfo.packageName) && serviceInfo.name.equals(mr2ServiceInfo.name)) {
                                is_registered_mr2_service = true;
                                break;
                            }
                        }
                        if (is_registered_mr2_service) {
                            continue;
                        }
                    }

                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    // Linear search, by package and class name, for an existing provider for this
                    // service.
                    int routeIndex = -1;
                    int routeCount = ((ArrayList) this.routes).size();

                    for (int i = 0; i < routeCount; ++i) {
                        ComponentName route_component = ((RegisteredMediaRouteProvider) ((ArrayList) this.routes).get(i)).componentName;
                        if (route_component.getPackageName().equals(packageName) && route_component.getClassName().equals(className)) {
                            routeIndex = i;
                            break;
                        }
                    }
                    RegisteredMediaRouteProvider route;
                    // A new provider is started first, then inserted at the next placed slot and
                    // handed to the router. Its callback is a BufferedInput holding this holder
                    // and the provider.
                    if (routeIndex < 0) {
                        packageName = serviceInfo.packageName;
                        className = serviceInfo.name;
                        ComponentName route_component_new = new ComponentName(packageName, className);
                        Context ctx = (Context) this.context;
                        route = new RegisteredMediaRouteProvider(ctx, route_component_new);
                        route.callback = new BufferedInput(this, route);
                        if (!route.started) {
                            route.started = true;
                            route.updateBinding();
                        }

                        ((ArrayList) this.routes).add(index++, route);
                        ((MediaRouter.GlobalMediaRouter) this.callback).addProvider(route, false);
                    } else {
                        // A match below index was already placed earlier in this pass, so this
                        // duplicate service entry is ignored.
                        if (routeIndex < index) {
                            continue;
                        }

                        route = (RegisteredMediaRouteProvider) ((ArrayList) this.routes).get(routeIndex);
                        if (!route.started) {
                            route.started = true;
                            route.updateBinding();
                        }
                        // A started provider with no active connection that still has a discovery
                        // request or controllers is unbound and bound again.
                        if (route.activeConnection == null) {
                            if (route.started && (route.discoveryRequest != null || !route.controllers.isEmpty())) {
                                route.unbind();
                                route.bind();
                            }
                        }

                        // Moves the existing provider into the next placed slot. The entry it
                        // displaces lands at routeIndex, which is at or past index, so it can
                        // still be matched later in the pass.
                        Collections.swap((ArrayList) this.routes, routeIndex, index++);
                    }
                }
            }

            if (index < ((ArrayList) this.routes)
                    .size()) {
                // Walks from the end so removals do not shift entries still to be visited. Each
                // leftover provider is removed from the router, detached from this holder and
                // stopped if it was started.
                for (int i = ((ArrayList) this.routes).size() - 1; i >= index; --i) {
                    RegisteredMediaRouteProvider route = (RegisteredMediaRouteProvider) ((ArrayList) this.routes).get(i);
                    ((MediaRouter.GlobalMediaRouter) this.callback).removeProvider(route);
                    ((ArrayList) this.routes).remove(route);
                    route.callback = null;
                    if (route.started) {
                        route.started = false;
                        route.updateBinding();
                    }
                }
            }

        }
    }
}
