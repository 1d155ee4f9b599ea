/*
 * Reads the SSID of the current Wi-Fi connection and joins a WPA/WPA2 personal network from its
 * name and passphrase, switching Wi-Fi on first. Each method gets the WifiManager from the
 * application context supplied by Utils. When that service is null, each method quietly gives up:
 * an empty string, false, or no action. connectWifi calls openWifi before anything else, and
 * neither waits for the radio to come up.
 */
package cn.talvozo.android.parent.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class WifiUtil {


    /**
     * Returns the SSID without its surrounding double quotes. For example "Home" with quotes
     * becomes Home, while a two-character value of just two quotes is returned unchanged because
     * the length must exceed 2. An empty string is returned when there is no manager, no
     * connection info or no SSID.
     */
    public static String getCurrentWifiSSID() {
        WifiManager wifiManager = (WifiManager) Utils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "";
        }

        String ssid = wifiInfo.getSSID();
        if (TextUtils.isEmpty(ssid)) {
            return "";
        }

        if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Adds a network entry with the SSID and key wrapped in quotes, then finds the first
     * configured entry whose SSID matches that quoted form, switches to it and reconnects. True is
     * returned whether or not a match was found; any exception in these steps is printed and gives
     * false.
     */
    public static boolean connectWifi(String ssid, String password) {
        openWifi();

        WifiManager wifiManager = (WifiManager) Utils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }

        try {
            WifiConfiguration wifiConfig = new WifiConfiguration();
            // The loop below compares against this quoted form, so both must use the same format.
            wifiConfig.SSID = String.format("\"%s\"", ssid);
            wifiConfig.preSharedKey = String.format("\"%s\"", password);
            wifiConfig.status = WifiConfiguration.Status.ENABLED;
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiManager.addNetwork(wifiConfig);

            List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration i : configurations) {
                if (i.SSID != null && i.SSID.equals(wifiConfig.SSID)) {
                    wifiManager.disconnect();
                    wifiManager.enableNetwork(i.networkId, true);
                    wifiManager.reconnect();
                    break;
                }
            }
        } catch (Exception e) {
            System.out.println(Arrays.toString(e.getStackTrace()));
            return false;
        }

        return true;
    }

    public static void openWifi() {
        WifiManager wifiManager = (WifiManager) Utils.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        if (!wifiManager.isWifiEnabled()) {
            // From Android 10 on, this only opens the Wi-Fi settings screen over the top activity,
            // leaving the user to switch the radio on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ActivityUtils.getTopActivity().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } else {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

}
