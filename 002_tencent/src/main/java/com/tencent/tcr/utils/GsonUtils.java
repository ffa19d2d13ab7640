/*
 * Gives each thread its own lazily created Gson, kept in a ThreadLocal, so a thread reuses the
 * same instance on later calls.
 */
package com.tencent.tcr.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final ThreadLocal<Gson> GSON_THREAD_LOCAL = new ThreadLocal<>();
    public static Gson getGson() {
        Gson gson = GSON_THREAD_LOCAL.get();
        if (gson == null) {
            gson = new Gson();
            GSON_THREAD_LOCAL.set(gson);
            return gson;
        } else {
            return GSON_THREAD_LOCAL.get();
        }
    }
}
