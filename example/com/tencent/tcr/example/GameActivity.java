/*
 * A screen that runs the SDK's start-up steps in a fixed order. It initializes the SDK, then asks
 * TcrTestEnv for a server session, then in play creates the client session and render view and
 * starts the session with the server session. onDestroy releases the session and stops the
 * experience session. The getters expose the server session, the session and the collected events
 * to whatever drives the activity.
 */
package com.tencent.tcr.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.tcr.sdk.api.AsyncCallback;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.TcrTestEnv;
import com.tencent.tcr.sdk.api.view.PcTouchListener;
import com.tencent.tcr.sdk.api.view.TcrRenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's screen that plays a cloud game with the current API: it starts the SDK, gets an
 * experience session, and shows the stream in a render view whose touches and keys go to the game.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";
    private static final String GAME_CODE = "demo-game";
    private static final String APP_KEY = "demo-app-key";

    /**
     * The session observer appends each event it reports here, in order, so they can be read after
     * the run.
     */
    private final List<TcrSession.Event> mEvents = new ArrayList<>();
    private FrameLayout mRoot;
    private String mServerSession;
    private TcrSession mSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRoot = new FrameLayout(this);
        setContentView(mRoot);
        TcrSdk.getInstance().init(this, new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void nothing) {
                // The session is requested only after init succeeds. play receives the server
                // session string, while the error lambda only logs.
                TcrTestEnv.getInstance().startSession(GameActivity.this, GAME_CODE, APP_KEY,
                        GameActivity.this::play, error -> Log.e(TAG, "no session: " + error));
            }

            @Override
            public void onFailure(int code, String error) {
                Log.e(TAG, "init failed " + code + " " + error);
            }
        });
    }

    private void play(String serverSession) {
        mServerSession = serverSession;
        // The session must exist before the render view and the touch listener, because both are
        // built with it.
        mSession = TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder()
                .observer((event, param) -> mEvents.add(event))
                .build());
        TcrRenderView renderView = TcrSdk.getInstance().createTcrRenderView(this, mSession,
                TcrRenderView.TcrRenderViewType.SURFACE);
        renderView.setOnTouchListener(new PcTouchListener(mSession));
        mRoot.addView(renderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Focus lets key events dispatched to the activity reach the render view.
        renderView.requestFocus();
        // start receives the server session string that TcrTestEnv returned.
        mSession.start(serverSession);
    }

    @Override
    protected void onDestroy() {
        // mSession is null when play never ran, so neither the release nor the stop request
        // happens then.
        if (mSession != null) {
            mSession.release();
            TcrTestEnv.getInstance().stopSession(GAME_CODE);
        }
        super.onDestroy();
    }

    public String getServerSession() {
        return mServerSession;
    }

    public TcrSession getSession() {
        return mSession;
    }

    public List<TcrSession.Event> getEvents() {
        return mEvents;
    }
}
