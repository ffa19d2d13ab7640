/*
 * Classifies the device's connection into fixed labels. getOperator maps the SIM's operator code
 * to a carrier constant. getNetworkState maps the active network's type, and for mobile data its
 * radio subtype, to a generation label. Both accept a nullable context, and every return path
 * gives one of the class's string constants.
 */
package com.tencent.tcrsdk.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.NetworkUtils;

public class NetUtils {
    /**
     * UNABLE is returned when no NetworkInfo comes back, while UNKNOWN means a network is active
     * but is neither Wi-Fi nor mobile.
     */
    public static final String NETWORK_UNABLE = "UNABLE";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_MOBILE = "MOBILE";
    public static final String NETWORK_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";

    public static final String SIM_OPERATOR_CMCC = "CMCC";
    public static final String SIM_OPERATOR_CUCC = "CUCC";
    public static final String SIM_OPERATOR_CTC = "CTC";
    public static final String SIM_OPERATOR_UNKNOWN = "UNKNOWN";

    @NonNull
    public static String getOperator(@Nullable Context context) {
        // Without a context the SIM cannot be read, so the unknown label is returned at once.
        if (context == null) {
            return SIM_OPERATOR_UNKNOWN;
        }
        // 检查SIM卡信息
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        /**
         * 中国移动46000 46002 46007
         中国联通46001
         中国电信46003
         */
        if (!TextUtils.isEmpty(operator)) {
            // The code is matched exactly as text; for example "46001" gives CUCC, while "46011"
            // gives UNKNOWN.
            switch (operator) {
                case "46000":
                case "46002":
                case "46007":
                    operator = SIM_OPERATOR_CMCC;
                    break;
                case "46001":
                    operator = SIM_OPERATOR_CUCC;
                    break;
                case "46003":
                    operator = SIM_OPERATOR_CTC;
                    break;
                default:
                    operator = SIM_OPERATOR_UNKNOWN;
                    break;
            }
        } else {
            operator = SIM_OPERATOR_UNKNOWN;
        }
        return operator;
    }

    @NonNull
    public static String getNetworkState(@Nullable Context context) {
        // Starts as UNABLE so a null NetworkInfo falls through to that label unchanged.
        String netInfo = NETWORK_UNABLE;
        NetworkInfo nwInfo = NetworkUtils.getActiveNetworkInfo(context);
        if (nwInfo != null) {
            // Wi-Fi returns at once, and its subtype is never read.
            if (nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // For mobile data the subtype names the radio technology; for example
                // NETWORK_TYPE_LTE yields "4G" and NETWORK_TYPE_EDGE yields "2G".
                int network_type = nwInfo.getSubtype();
                switch (network_type) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netInfo = NETWORK_5G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netInfo = NETWORK_2G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        netInfo = NETWORK_3G;
                        break;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netInfo = NETWORK_4G;
                        break;

                    // HSPA+ and EV-DO Rev B are counted as 3G, the same as the earlier 3G group.
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netInfo = NETWORK_3G;
                        break;

                    // Any subtype not listed above, including unknown, gets the generic MOBILE
                    // label instead of a generation.
                    default:// NETWORK_TYPE_UNKNOWN
                        netInfo = NETWORK_MOBILE;
                        break;
                }
            } else {
                // Active connections of any other type, such as Ethernet or Bluetooth, are
                // reported as UNKNOWN.
                netInfo = NETWORK_UNKNOWN;
            }

        }
        return netInfo;
    }
}
