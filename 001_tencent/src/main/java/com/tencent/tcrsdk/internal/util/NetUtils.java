/*
 * Reduces device state to short labels: the SIM operator code maps to one of three carrier labels
 * or UNKNOWN, and the active connection maps to WIFI, a mobile generation, MOBILE, UNABLE or
 * UNKNOWN. Both methods return one of the constants declared here and never null.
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
    public static final String SIM_OPERATOR_CUCC = "CUCC";
    public static final String SIM_OPERATOR_CTC = "CTC";
    public static final String SIM_OPERATOR_CMCC = "CMCC";
    public static final String SIM_OPERATOR_UNKNOWN = "UNKNOWN";

    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_UNKNOWN = "UNKNOWN";
    public static final String NETWORK_UNABLE = "UNABLE";
    public static final String NETWORK_MOBILE = "MOBILE";

    @NonNull
    public static String getOperator(@Nullable Context context) {
        // A null context gives UNKNOWN without touching the telephony service.
        if (context == null) {
            return SIM_OPERATOR_UNKNOWN;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        // An empty or null code gives UNKNOWN, as does any code not listed in the switch below.
        if (TextUtils.isEmpty(operator)) {
            return SIM_OPERATOR_UNKNOWN;
        }

        // Three codes map to CMCC; one code each maps to CUCC and CTC.
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
                return SIM_OPERATOR_CMCC;
            case "46001":
                return SIM_OPERATOR_CUCC;
            case "46003":
                return SIM_OPERATOR_CTC;
            default:
                return SIM_OPERATOR_UNKNOWN;
        }
    }

    @NonNull
    public static String getNetworkState(@Nullable Context context) {
        // No active network info gives UNABLE; info of a type other than Wi-Fi or mobile falls
        // through to UNKNOWN.
        NetworkInfo network_info = NetworkUtils.getActiveNetworkInfo(context);
        if (network_info != null) {
            if (network_info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }

            if (network_info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped by generation; for example NETWORK_TYPE_LTE returns
                // 4G, and an unlisted subtype such as NETWORK_TYPE_UNKNOWN returns MOBILE rather
                // than UNKNOWN.
                switch (network_info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NETWORK_5G;
                    default:
                        return NETWORK_MOBILE;
                }
            }
        } else {
            return NETWORK_UNABLE;
        }
        return NETWORK_UNKNOWN;
    }
}
