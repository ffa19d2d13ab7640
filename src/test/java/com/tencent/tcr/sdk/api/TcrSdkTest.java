/*
 * Checks TcrSdk setup: init reports success through its callback and keeps the application rather
 * than the wrapper passed in, createTcrSession returns a TcrSessionImpl that becomes the current
 * session, and the render view enum chosen decides the implementation returned.
 */
package com.tencent.tcr.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;

import com.tencent.tcr.sdk.plugin.impl.LegacyRenderViewImpl;
import com.tencent.tcr.sdk.plugin.impl.TcrRenderViewImpl;
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TcrSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initCreatesTheSessionAndBothRenderViews() {
        List<String> results = new ArrayList<>();
        TcrSdk sdk = TcrSdk.getInstance();
        sdk.init(new ContextWrapper(app), new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void object) {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String error) {
                results.add(code + error);
            }
        });
        // The list is read right after init returns, so the callback must already have run.
        assertEquals("[ok]", results.toString());
        // getContext returns the Application itself, not the ContextWrapper passed to init.
        assertSame(app, sdk.getContext());

        TcrSession session = sdk.createTcrSession(TcrSessionConfig.builder().build());
        assertTrue(session instanceof TcrSessionImpl);
        assertSame(session, sdk.getCurrentSession());

        // Two TcrRenderViewType enums exist: the view package one gives TcrRenderViewImpl, and the
        // api package one gives LegacyRenderViewImpl.
        assertTrue(sdk.createTcrRenderView(app, session,
                com.tencent.tcr.sdk.api.view.TcrRenderView.TcrRenderViewType.SURFACE) instanceof TcrRenderViewImpl);
        assertTrue(sdk.createTcrRenderView(app, session, TcrRenderViewType.TEXTURE) instanceof LegacyRenderViewImpl);
    }
}
