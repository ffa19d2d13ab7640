/*
 * Builds service URLs from annotated interface methods: a dynamic proxy of UrlPathDefine reads the
 * DefUrl or DefPath annotation of each called method at runtime and fills its format string with
 * the call's arguments. One proxy is created when the class loads and is shared through get().
 * DefPath URLs use whatever host setServerHost stored at the moment of the call, while DefUrl URLs
 * take their host from their own address string.
 */
package com.tencent.tcrsdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 用来定义Url访问路径，使用注解的方式
 */
public class ServerProvider {
    /**
     * Used when a DefUrl scheme is empty, and as the prefix of every DefPath URL.
     */
    public static final String SCHEME_HTTPS = "https://";

    public static final String DEFAULT_SERVER_HOST = "cloud-gaming.myqcloud.com";
    /**
     * APP针对不同的server定义
     */
    private static String sServerAddress = DEFAULT_SERVER_HOST;
    /**
     * 全局唯一UrlDefine
     */
    @NonNull
    private static final UrlPathDefine sUrlAddressDefineProxy = createAddressDefineProxy();

    /**
     * Returns the single proxy built during class initialisation, so every caller shares one
     * handler.
     */
    @NonNull
    public static UrlPathDefine get() {
        return sUrlAddressDefineProxy;
    }

    /**
     * 获取代理对象
     */
    @NonNull
    private static UrlPathDefine createAddressDefineProxy() {
        // The proxy must be defined in the loader that sees UrlPathDefine; without one, no proxy
        // can be made and class initialisation fails.
        ClassLoader classLoader = UrlPathDefine.class.getClassLoader();
        if (classLoader == null) {
            throw new RuntimeException("Cannot get getClassLoader for ServerProvider.");
        }
        return (UrlPathDefine) Proxy.newProxyInstance(classLoader, new Class[]{UrlPathDefine.class}, new InvocationHandler() {
            @Override
            @Nullable
            public Object invoke(Object proxy, @NonNull Method method, Object... args) throws Throwable {
                // Calls such as toString or hashCode run on the handler object itself rather than
                // being turned into a URL.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }

                // Annotations are appended in the order reflection returns them, so a method
                // carrying both kinds would yield two URLs joined together, and a method with
                // neither returns an empty string.
                StringBuilder addressSb = new StringBuilder();
                Annotation[] methodAnnotations = method.getAnnotations();
                for (Annotation annotation : methodAnnotations) {
                    if (annotation instanceof DefUrl) {
                        DefUrl url = (DefUrl) annotation;
                        String scheme = url.scheme();
                        // An empty or null scheme falls back to https, matching the annotation's
                        // empty default.
                        if (TextUtils.isEmpty(scheme)) {
                            scheme = SCHEME_HTTPS;
                        }
                        // The arguments fill the %s markers in order; for example
                        // reconnectUrl("h", "t", "u") yields the scheme followed by the address
                        // with host, token and uid replaced by h, t and u.
                        addressSb.append(scheme).append(String.format(url.address(), args));
                    } else if (annotation instanceof DefPath) {
                        DefPath addr = (DefPath) annotation;
                        // The host is read here on every call, so a later setServerHost changes
                        // later results without rebuilding the proxy.
                        addressSb.append(SCHEME_HTTPS).append(sServerAddress).append(String.format(addr.value(), args));
                    }
                }
                return addressSb.toString();
            }
        });
    }

    /**
     * No check is made on the value; it is placed directly between the scheme and each DefPath
     * path.
     */
    public static void setServerHost(String host) {
        sServerAddress = host;
    }

    /**
     * Each method needs a matching annotation; its parameters are the format arguments for that
     * annotation's string.
     */
    public interface UrlPathDefine {

        /**
         * 重连时使用的地址
         */
        @DefUrl(scheme = SCHEME_HTTPS, address = "cgproxy.cloud-gaming.myqcloud.com/reconnect?host=%s&port=7392&token=%s&uid=%s")
        @NonNull
        String reconnectUrl(String host, String token, String uid);

        /**
         * APP日志上传到SDK的服务器地址
         */
        @DefUrl(scheme = SCHEME_HTTPS, address = "metrics.cloud-gaming.myqcloud.com/report_log_bulk")
        @NonNull
        String reportLogs();

        /**
         * 上报性能和统计日志
         */
        @DefUrl(scheme = SCHEME_HTTPS, address = "metrics.cloud-gaming.myqcloud.com/report_metric_bulk")
        @NonNull
        String reportBulkProxy();
    }

    /**
     * 注解类，用来统一配置访问路径
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefUrl {
        @NonNull
        String scheme() default "";

        @NonNull
        String address() default "";

        @NonNull
        String serverHost() default "";
    }

    /**
     * 注解类，用来统一配置访问路径
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface DefPath {
        @NonNull
        String value() default "";
    }
}
