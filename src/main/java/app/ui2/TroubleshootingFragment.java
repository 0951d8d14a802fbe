/*
 * Shows a troubleshooting list in three sections, where a row appears only while the check
 * refreshIssues pairs with it fires. A row set to no issue stands in for a section when none of
 * that section's checks fire. bindItems inflates the rows and attaches click listeners, and j0
 * calls it once. onConfigurationChanged rebinds into the emptied container, and both it and n0
 * rerun the checks. Because the fields are reassigned on every bindItems, refreshIssues must
 * follow a rebind.
 */
package app.ui2;

import static android.os.Build.VERSION.SDK_INT;

import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.media.effects.StringUtils;
import app.playback2.Screen;
import app.ui.DefaultClickListener;
import com.solnera.vradio.R;
import ui.TroubleshootingItemView;

final public class TroubleshootingFragment extends InsetFragment {
    /**
     * Row views found by bindItems; each call reassigns them to the newly inflated views.
     */
    public TroubleshootingItemView wifiItem;
    public TroubleshootingItemView locationItem;
    public TroubleshootingItemView dataSaverItem;
    public TroubleshootingItemView batteryItem;
    public TroubleshootingItemView exactAlarmItem;
    public TroubleshootingItemView locationServicesItem;
    public TroubleshootingItemView vpnItem;
    public TroubleshootingItemView notificationItem;
    public TroubleshootingItemView bluetoothItem;
    public TroubleshootingItemView backgroundItem;
    public TroubleshootingItemView overlayItem;
    
    public TroubleshootingFragment() { }
    
    @Override
    public final Screen getScreen() {
        return Screen.Troubleshooting;
    }
    
    @Override
    public final int getPaddingViewId() {
        return R.id.troubleshooting_scroll;
    }
    
    @Override
    public final String getTitle(Context context) {
        return context.getString(R.string.title_troubleshooting);
    }
    
    @Override
    public final View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_options_scroll, container, false);
        bindItems(inflater, root);
        return root;
    }
    
    public final void bindItems(LayoutInflater inflater, ViewGroup root) {
        Context context = root.getContext();
        // Inflates the rows straight into root, so on a configuration change root is the emptied
        // container rather than the scroll layout.
        inflater.inflate(R.layout.content_troubleshooting, root);
        applyInsets(root);
        
        View view = root.findViewById(R.id.troubleshooting_location_ok);
        // Clips the location ok row's content to its outline.
        view.setClipToOutline(true);
        
        ViewGroup networkSection = root.findViewById(R.id.network_section);
        wifiItem = networkSection.findViewById(R.id.wifi_item);
        
        // Each row gets its listener only from the API level checked here; below it refreshIssues
        // can still show the row, but this method attaches no listener.
        if (SDK_INT >= 28) {
            wifiItem.setOnClickListener(new DefaultClickListener(10));
        }
        
        locationItem = networkSection.findViewById(R.id.location_item);
        
        if (SDK_INT >= 23) {
            locationItem.setOnClickListener(new DefaultClickListener(15));
        }
        
        dataSaverItem = networkSection.findViewById(R.id.data_saver_item);
        
        if (SDK_INT >= 24) {
            dataSaverItem.setOnClickListener(new DefaultClickListener(16));
        }
        
        exactAlarmItem = networkSection.findViewById(R.id.exact_alarm_item);
        exactAlarmItem.setOnClickListener(new DefaultClickListener(17));
        batteryItem = networkSection.findViewById(R.id.battery_item);
        
        ViewGroup locationSection = root.findViewById(R.id.location_section);
        locationServicesItem = locationSection.findViewById(R.id.location_services_item);
        
        if (SDK_INT >= 23) {
            locationServicesItem.setOnClickListener(new DefaultClickListener(18));
        }
        
        vpnItem = locationSection.findViewById(R.id.vpn_item);
        // 8 and 0 are View.GONE and View.VISIBLE: the row shows only when getOemBackgroundIntents
        // returns at least one entry, the same test refreshIssues repeats.
        vpnItem.setVisibility(StringUtils.getOemBackgroundIntents(context).size() <= 0 ? 8 : 0);
        vpnItem.setOnClickListener(new DefaultClickListener(19));
        
        ViewGroup systemSection = root.findViewById(R.id.system_section);
        notificationItem = systemSection.findViewById(R.id.notification_item);
        
        if (SDK_INT >= 31) {
            notificationItem.setOnClickListener(new DefaultClickListener(20));
        }
        
        bluetoothItem = systemSection.findViewById(R.id.bluetooth_item);
        
        if (SDK_INT >= 26) {
            bluetoothItem.setOnClickListener(new DefaultClickListener(21));
        }
        
        backgroundItem = systemSection.findViewById(R.id.background_item);
        
        if (SDK_INT >= 26) {
            backgroundItem.setOnClickListener(new DefaultClickListener(11));
        }
        
        overlayItem = systemSection.findViewById(R.id.overlay_item);        
        overlayItem.setOnClickListener(new DefaultClickListener(12));

        // The settings and feedback buttons sit outside the three sections and get listeners on
        // every API level.
        root.findViewById(R.id.troubleshooting_settings_button).setOnClickListener(new DefaultClickListener(13));
        root.findViewById(R.id.troubleshooting_feedback).setOnClickListener(new DefaultClickListener(14));
    }
    
    public final void refreshIssues() {
        View root = T;
        
        // Returns without work when T is null; the boolean names below do not match their checks,
        // so each row is driven by the check noted where it is set.
        if (root == null) {
            return;
        }
        
        Context context = root.getContext();
        
        // isBatteryOptimized drives locationItem and locationServicesItem, and
        // isBackgroundRestricted drives wifiItem.
        boolean hasLocationIssue = StringUtils.isBatteryOptimized(context);
        boolean hasWifiIssue = StringUtils.isBackgroundRestricted(context);
        boolean hasDataSaverIssue = false;
        
        if (SDK_INT >= 24) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 3 = RESTRICT_BACKGROUND_STATUS_ENABLED (data saver on)
            hasDataSaverIssue = cm.getRestrictBackgroundStatus() == 3;
        }
        
        boolean hasExactAlarmIssue = false;
        
        // Below API 31 the exact-alarm check counts as passed.
        if (SDK_INT >= 31) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            hasExactAlarmIssue = !am.canScheduleExactAlarms();
        }
        
        boolean hasBluetoothIssue = StringUtils.areNotificationsEnabled(context);
        boolean hasBluetoothPermission = StringUtils.isChannelHighImportance(context);
        boolean hasBluetoothPermissionIssue = false;
        
        // Example: notifications enabled, a high-importance channel and no storage access give
        // true, so backgroundItem shows and the system ok row hides; with notifications disabled
        // this stays false and bluetoothItem shows instead.
        if (hasBluetoothIssue && (!hasBluetoothPermission || !StringUtils.hasStorageAccess(context))) {
            hasBluetoothPermissionIssue = true;
        }
        
        boolean hasVpnIssue = StringUtils.getOemBackgroundIntents(context).size() > 0;
        boolean hasNotificationIssue = StringUtils.getAutoStartIntents(context).size() > 0;
        boolean hasVpnConnected = false;
        
        // getNetworkCapabilities returns null when there is no usable active network, which counts
        // as no VPN; below API 23 this flag stays false.
        if (SDK_INT >= 23) {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
            // 4 = NetworkCapabilities.TRANSPORT_VPN
            hasVpnConnected = caps != null && caps.hasTransport(4);
        }
        
        locationItem.setHasIssue(hasLocationIssue);
        locationItem.setVisibility(hasLocationIssue ? View.VISIBLE : View.GONE);
        wifiItem.setHasIssue(hasWifiIssue);
        wifiItem.setVisibility(hasWifiIssue ? View.VISIBLE : View.GONE);
        // hasNetworkIssue gathers the four network-section checks: battery optimization,
        // background restriction, data saver and OEM background intents; the section's ok row also
        // hides while a VPN transport is active.
        boolean hasNetworkIssue = hasLocationIssue | hasWifiIssue;
        dataSaverItem.setHasIssue(hasDataSaverIssue);
        dataSaverItem.setVisibility(hasDataSaverIssue ? View.VISIBLE : View.GONE);
        hasNetworkIssue |= hasDataSaverIssue;
        // For exactAlarmItem, batteryItem, vpnItem and overlayItem, showIssue() runs
        // unconditionally and only visibility follows a check: OEM intents, active VPN, OEM
        // intents and auto-start intents respectively.
        exactAlarmItem.showIssue();
        exactAlarmItem.setVisibility(hasVpnIssue ? View.VISIBLE : View.GONE);
        hasNetworkIssue |= hasVpnIssue;
        batteryItem.showIssue();
        batteryItem.setVisibility(hasVpnConnected ? View.VISIBLE : View.GONE);
        TroubleshootingItemView view = root.findViewById(R.id.troubleshooting_notifications_item);
        view.setHasIssue(false);
        root.findViewById(R.id.troubleshooting_notifications_item).setVisibility((hasNetworkIssue | hasVpnConnected) ? View.GONE : View.VISIBLE);
        
        locationServicesItem.setHasIssue(hasLocationIssue);
        locationServicesItem.setVisibility(hasLocationIssue ? View.VISIBLE : View.GONE);
        vpnItem.showIssue();
        vpnItem.setVisibility(hasVpnIssue ? View.VISIBLE : View.GONE);
        view = root.findViewById(R.id.troubleshooting_network_ok);
        view.setHasIssue(false);
        // The location section's ok row hides when either of its checks fires: battery
        // optimization or OEM background intents.
        root.findViewById(R.id.troubleshooting_network_ok).setVisibility((hasLocationIssue | hasVpnIssue) ? View.GONE : View.VISIBLE);
        
        notificationItem.setHasIssue(hasExactAlarmIssue);
        notificationItem.setVisibility(hasExactAlarmIssue ? View.VISIBLE : View.GONE);
        bluetoothItem.setHasIssue(!hasBluetoothIssue);
        bluetoothItem.setVisibility(!hasBluetoothIssue ? View.VISIBLE : View.GONE);
        // hasExactAlarmIssue is reused as the system section's flag by OR-ing in disabled
        // notifications and the background condition; together with the auto-start check it
        // decides the system ok row.
        hasExactAlarmIssue |= !hasBluetoothIssue;
        backgroundItem.setHasIssue(hasBluetoothPermissionIssue);
        backgroundItem.setVisibility(hasBluetoothPermissionIssue ? View.VISIBLE : View.GONE);
        hasExactAlarmIssue |= hasBluetoothPermissionIssue;
        overlayItem.showIssue();
        overlayItem.setVisibility(hasNotificationIssue ? View.VISIBLE : View.GONE);
        view = root.findViewById(R.id.troubleshooting_system_ok);
        view.setHasIssue(false);
        root.findViewById(R.id.troubleshooting_system_ok).setVisibility((hasExactAlarmIssue | hasNotificationIssue) ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public final void n0() {
        mCalled = true;
        // Rechecks every row each time n0 runs.
        refreshIssues();
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
        View root = T;
        
        if (root != null) {
            // Clears and reinflates only the container, then reruns the checks, because the fields
            // now point to new rows that no check has set yet.
            ViewGroup container = root.findViewById(R.id.troubleshooting_container);
            container.removeAllViews();
            bindItems(LayoutInflater.from(root.getContext()), container);
            refreshIssues();
        }
    }
}
