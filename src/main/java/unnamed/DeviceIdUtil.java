/*
 * Reads device and SIM identifiers and caches each in a static field so later calls skip the
 * lookup. The MAC, IMSI and IMEI getters return a non-empty cached value first. They return an
 * empty string while PermissionManager reports no privacy agreement, and only then query the
 * system; the MAC is also persisted through KeyValueStore.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.autonavi.utils.device.HardwareUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceIdUtil {
    public static String imei = "";
    public static String mac;
    public static String imsi;
    public static int mnc = 0;
    /**
     * getMcc is the only writer, so this value is returned until an operator code parses.
     */
    public static int mcc = 460;

    /**
     * Scans the network interfaces for the one named wlan0, ignoring case, and formats its
     * hardware address as uppercase two-digit hex joined by colons. For bytes 0x0A and 0xFF this
     * gives 0A:FF once the trailing colon is deleted. With no such interface, an empty address or
     * a SocketException, it returns the 02:00:00:00:00:00 placeholder.
     */
    public static String getWlanMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif != null) {
                    if (!TextUtils.isEmpty(nif.getName())) {
                        if ("wlan0".equalsIgnoreCase(nif.getName())) {
                            byte[] macAddress = nif.getHardwareAddress();

                            if (macAddress != null && macAddress.length > 0) {
                                StringBuilder buf = new StringBuilder();
                                for (byte mac : macAddress)
                                    buf.append(String.format("%02X:", mac));
                                if (buf.length() > 0)
                                    buf.deleteCharAt(buf.length() - 1);
                                return buf.toString();
                            }
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ErrorReporter.report(e);
        }
        return "02:00:00:00:00:00";
    }

    public static String getMacAddress(Context context) {
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        if (!ServiceLocator.getService(PermissionManager.class).isPrivacyAgreed()) {
            return "";
        }
        final PrefsEditor sharedPrefsEditor = ServiceLocator.getService(KeyValueStore.class).get("SharedPreferences");
        String ret = sharedPrefsEditor.getString("user_mac", "");
        // On Android M and later a stored placeholder counts as missing, so a fresh read is tried;
        // below M it is returned as stored.
        if (TextUtils.isEmpty(ret) || (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT && "02:00:00:00:00:00".equals(ret))) {
            ret = "";
        }

        if (TextUtils.isEmpty(ret)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ret = getWlanMacAddress();
            } else {
                ret = HardwareUtil.getLocalMacAddress(context);
            }
            if (!TextUtils.isEmpty(ret) && !"02:00:00:00:00:00".equals(ret)) {
                sharedPrefsEditor.putString("user_mac", ret);
            }
        }
        // The placeholder is returned but not cached, so the next call reads again; an empty
        // result is cached, but the isEmpty check at the top still forces a retry.
        if (!"02:00:00:00:00:00".equals(ret)) {
            mac = ret;
        }
        return ret;
    }


    public static String getImsi(Context context) {
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        if (!ServiceLocator.getService(PermissionManager.class).isPrivacyAgreed()) {
            return "";
        }
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // The subscriber id is read only when getNetworkType reports 4, the SIM is ready,
        // READ_PHONE_STATE is granted and the SDK is below Q; any other case returns an empty
        // string and leaves the cache unset.
        if (isMobileNetwork4G() &&
                telephonyManager != null &&
                telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                imsi = telephonyManager.getSubscriberId();
            }
        }
        if(!TextUtils.isEmpty(imsi)){
            return imsi;
        }
        return "";
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // From Android Q on, the IMEI is never queried and an empty string is returned.
        if (!ServiceLocator.getService(PermissionManager.class).isPrivacyAgreed() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            imei = PhoneInfoUtil.getImei(context);
        }
        return imei;
    }

    public static boolean isMobileNetwork4G() {
        return ServiceLocator.getService(NetworkRequester.class).getNetworkType() == 4;
    }

    @Deprecated
    public static int getMnc(Context context)
    {
        if (0 != mnc) {
            return mnc;
        }
        final TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        if ((operator != null) && !"null".equals(operator) && (operator.length() >= 3)) {
            try {
                // Takes everything after the first three characters, so an operator code of 12345
                // yields 45. A three-character code leaves an empty string, whose
                // NumberFormatException is reported while mnc keeps its old value.
                mnc = Integer.parseInt(operator.substring(3));
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return mnc;
    }


    @Deprecated
    public static int getMcc(Context context) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm.getNetworkOperator();
        if (operator != null&&!"null".equals(operator)&&operator.length()>=3) {
            try {
                // Unlike getMnc, this parses on every call and refreshes mnc as well; if the mnc
                // part fails to parse, mcc has already been updated.
                mcc = Integer.parseInt(operator.substring(0, 3));
                mnc = Integer.parseInt(operator.substring(3));
            } catch (Exception e){
                ErrorReporter.report(e);
            }
        }
        return mcc;
    }
}
