/*
 * Adds connectivity checks and a local address lookup to the app's network helper. isConnected
 * forwards to the inherited isNetAvailable, while isConnectedOrConnecting asks ConnectivityManager
 * about the active network. getIPAddress walks the interfaces that are up and not loopback and
 * returns the first address of the requested family, with any IPv6 zone suffix removed.
 */
package cube.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garsavan.spap_meeting.utils.NetworkUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 设备网络状态（应用的 {@link NetworkUtil}），另加本机地址。
 */
public class Network extends NetworkUtil {

    public static boolean isConnected(Context context) {
        return isNetAvailable(context);
    }

    public static boolean isConnectedOrConnecting(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * 第一个非回环地址；useIPv4 为 true 时只取 IPv4，否则只取 IPv6。没有时给出空串。
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean ipv4 = address instanceof Inet4Address;
                    // Only an address of the requested family is returned; with useIPv4 false,
                    // every IPv4 address is skipped.
                    if (ipv4 == useIPv4) {
                        String host = address.getHostAddress();
                        // IPv6 text can carry a zone after %, so fe80::1%wlan0 becomes fe80::1.
                        // IPv4 text has no %, so it is returned whole.
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }
}
