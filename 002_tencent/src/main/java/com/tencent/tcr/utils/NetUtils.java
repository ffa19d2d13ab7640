/*
 * Classifies the device's connectivity as short string labels. getOperator maps the SIM's operator
 * code to one of four carrier labels. getNetworkState maps the active network's type and mobile
 * subtype to a generation label. Both accept a nullable Context and return a non-null constant
 * from this class on every path.
 */
package com.tencent.tcr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.component.utils.NetworkUtils;

/**
 * 获取网络信息.
 */
public class NetUtils {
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
        // Without a Context no telephony service can be read, so the carrier is reported as
        // unknown.
        if (context == null) {
            return SIM_OPERATOR_UNKNOWN;
        }
        String operator;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the operator's numeric code as a string; an empty value, for
        // example when no SIM is ready, falls back to unknown.
        String carrierId = telManager.getSimOperator();
        if (!TextUtils.isEmpty(carrierId)) {
            switch (carrierId) {
                // Several codes map to the same carrier label; any code not listed here, for
                // example "12345", ends up as unknown.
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
            }
        } else {
            operator = SIM_OPERATOR_UNKNOWN;
        }
        return operator;
    }

    //get the use network
    @NonNull
    public static String getNetworkState(@Nullable Context context) {
        String netWorkState;
        // A null NetworkInfo is treated as having no active network and is reported as UNABLE.
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkState = NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                // The subtype picks the generation: for example, NETWORK_TYPE_LTE gives 4G and
                // NETWORK_TYPE_HSPAP gives 3G. Subtypes not listed, including
                // NETWORK_TYPE_UNKNOWN, fall back to the generic MOBILE label.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netWorkState = NETWORK_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        netWorkState = NETWORK_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        netWorkState = NETWORK_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        netWorkState = NETWORK_5G;
                        break;
                    default:
                        netWorkState = NETWORK_MOBILE;
                        break;
                }
            } else {
                // Connections that are neither Wi-Fi nor mobile, such as ethernet, are reported as
                // UNKNOWN.
                netWorkState = NETWORK_UNKNOWN;
            }
        } else {
            netWorkState = NETWORK_UNABLE;
        }
        return netWorkState;
    }


}
