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
        assertEquals("[ok]", results.toString());
        assertSame(app, sdk.getContext());

        List<TcrSession.Event> events = new ArrayList<>();
        TcrSession session = sdk.createTcrSession(TcrSessionConfig.builder()
                .observer((event, param) -> events.add(event)).build());
        assertTrue(session instanceof TcrSessionImpl);
        assertSame(session, sdk.getCurrentSession());
        session.start("server-session");
        session.release();
        assertEquals("[STATE_CONNECTED, CURSOR_IMAGE_INFO, STATE_CLOSED]", events.toString());

        assertTrue(sdk.createTcrRenderView(app, session,
                com.tencent.tcr.sdk.api.view.TcrRenderView.TcrRenderViewType.SURFACE) instanceof TcrRenderViewImpl);
        TcrRenderView legacy = sdk.createTcrRenderView(app, session, TcrRenderViewType.TEXTURE);
        assertTrue(legacy instanceof LegacyRenderViewImpl);
        assertSame(legacy, ((TcrSessionImpl) session).getCurrentRenderView());
    }
}
