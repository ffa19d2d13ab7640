/*
 * Builds service URLs by calling methods on a dynamic proxy of UrlPathDefine, created once and
 * handed out by get(). Each proxied call reads the method's DefUrl or DefPath annotation and
 * formats the call arguments into its template with String.format. DefUrl templates carry their
 * own host, while DefPath templates are added after the mutable server host set through
 * setServerHost. That host is read at call time, so only later calls see a change.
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
 * 服务器地址提供处理器
 */
public class ServerProvider {
    public static final String TEST_SERVER_HOST = "test-cloud-gaming.myqcloud.com";
    public static final String DEFAULT_SERVER_HOST = "cloud-gaming.myqcloud.com";
    public static final String SCHEME_HTTPS = "https://";
    /**
     * Only DefPath methods read this host; the three UrlPathDefine methods all use DefUrl with the
     * default host built into the constant, so changing this host does not affect them.
     */
    private static String sServerAddress = DEFAULT_SERVER_HOST;
    @NonNull
    private static final UrlPathDefine sUrlAddressDefineProxy = createAddressDefineProxy();

    @NonNull
    public static UrlPathDefine get() {
        return sUrlAddressDefineProxy;
    }

    @NonNull
    private static String getScheme() {
        return SCHEME_HTTPS;
    }

    @NonNull
    private static UrlPathDefine createAddressDefineProxy() {
        ClassLoader classLoader = UrlPathDefine.class.getClassLoader();
        if (classLoader != null) {
            return (UrlPathDefine) Proxy.newProxyInstance(classLoader, new Class<?>[]{UrlPathDefine.class},
                    new InvocationHandler() {
                        @Override
                        @Nullable
                        public Object invoke(Object proxy, @NonNull Method method, Object... args) throws Throwable {
                            // If the method is a method from Object then defer to normal invocation.
                            if (method.getDeclaringClass() == Object.class) {
                                // The call is made on the handler itself, so equals, hashCode and
                                // toString on the proxy reflect the handler object.
                                return method.invoke(this, args);
                            }
                            // Every matching annotation appends to the same builder: a method with
                            // neither annotation returns "", and one with both gets two URLs
                            // joined together.
                            StringBuilder builder = new StringBuilder();
                            Annotation[] annotations = method.getAnnotations();
                            for (Annotation annotation : annotations) {
                                if (annotation instanceof DefUrl) {
                                    DefUrl defUrl = (DefUrl) annotation;
                                    String scheme = defUrl.scheme();
                                    // An empty scheme element falls back to https.
                                    if (TextUtils.isEmpty(scheme)) {
                                        scheme = getScheme();
                                    }
                                    // Arguments fill the %s slots in order; reconnectUrl("h", "t",
                                    // "u") gives the scheme, then the cgproxy host, then
                                    // "/reconnect?host=h&port=7392&token=t&uid=u".
                                    builder.append(scheme)
                                            .append(String.format(defUrl.address(), args));
                                } else if (annotation instanceof DefPath) {
                                    DefPath defPath = (DefPath) annotation;
                                    // DefPath always uses https and the current sServerAddress,
                                    // with no way to override the scheme.
                                    builder.append(getScheme())
                                            .append(sServerAddress)
                                            .append(String.format(defPath.value(), args));
                                }
                            }
                            return builder.toString();
                        }
                    });
        }
        // Reached only when the interface has no class loader, so no proxy can be made.
        throw new RuntimeException("Cannot get getClassLoader for ServerProvider.");
    }

    public static void setServerHost(String serverHost) {
        // The value is stored as given; a null would appear as the text "null" in later DefPath
        // URLs.
        ServerProvider.sServerAddress = serverHost;
    }

    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DefUrl {

        @NonNull
        String scheme() default "";

        @NonNull
        String serverHost() default "";

        @NonNull
        String address() default "";
    }

    @Target({ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface DefPath {

        @NonNull
        String value() default "";
    }

    public interface UrlPathDefine {
        @DefUrl(scheme = SCHEME_HTTPS, address = "metrics." + DEFAULT_SERVER_HOST + "/report_metric_bulk")
        @NonNull
        String reportBulkProxy();

        /**
         * The three %s slots are filled by host, token and uid in parameter order; the port is
         * fixed in the template.
         */
        @DefUrl(scheme = SCHEME_HTTPS, address = "cgproxy." + DEFAULT_SERVER_HOST + "/reconnect?host=%s" + "&port=7392" + "&token=%s" + "&uid=%s")
        @NonNull
        String reconnectUrl(String host, String token, String uid);

        @DefUrl(scheme = SCHEME_HTTPS, address = "metrics." + DEFAULT_SERVER_HOST + "/report_log_bulk")
        @NonNull
        String reportLogs();
    }

}
