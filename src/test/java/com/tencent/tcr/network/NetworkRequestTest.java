/*
 * Exercises two Volley request types under Robolectric: FileRequest, expected to write a response
 * body to its destination and hand over the file or a FileRequest.FileWriteError, and
 * RedirectableRequest, expected to follow a 302 to its Location target. queue builds a
 * RequestQueue whose network is a lambda, so no socket is opened, and whose delivery runs
 * callbacks inline on the dispatcher thread.
 */
package com.tencent.tcr.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ExecutorDelivery;
import com.android.volley.toolbox.NoCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileRequestWritesTheBodyOrReportsAWriteError() throws Exception {
        // Success and error listeners both append here, so the index shows the order of results
        // and the type shows which kind arrived.
        List<Object> results = new ArrayList<>();
        File destination = new File(tmp.getRoot(), "plugin");
        FileRequest request = new FileRequest(destination, Request.Method.GET, "http://127.0.0.1/p",
                results::add, results::add);
        // Calling parse and deliver directly skips any queue, so both run on the test thread and
        // the listeners have fired before the asserts.
        Response<File> response = request.parseNetworkResponse(new NetworkResponse("body".getBytes()));
        request.deliverResponse(response.result);
        assertEquals(destination, results.get(0));
        assertEquals("body", new String(Files.readAllBytes(destination.toPath()), StandardCharsets.UTF_8));

        // a folder cannot be written as a file
        FileRequest failing = new FileRequest(tmp.newFolder("dir"), Request.Method.GET, "http://127.0.0.1/p",
                results::add, results::add);
        failing.deliverResponse(failing.parseNetworkResponse(new NetworkResponse("body".getBytes())).result);
        // The write failure lands at index 1, after the destination file from the first request.
        assertTrue(results.get(1) instanceof FileRequest.FileWriteError);
    }

    /**
     * A queue whose network answers "/moved" with a 302 to "/new" (header name as given) and
     * everything else with 200 "ok:" + url; responses are delivered on the network thread.
     */
    public static RequestQueue queue(String locationHeader) {
        // A Network reports failure by throwing; the VolleyError carries the 302 response so the
        // request's error path can read its headers.
        Network network = request -> {
            if (request.getUrl().endsWith("/moved")) {
                throw new VolleyError(new NetworkResponse(302, new byte[0], false, 0,
                        Collections.singletonList(new Header(locationHeader, "http://127.0.0.1/new"))));
            }
            return new NetworkResponse(("ok:" + request.getUrl()).getBytes());
        };
        // A pool size of 1 gives one network dispatcher, and ExecutorDelivery with Runnable::run
        // runs callbacks on that dispatcher instead of the main looper.
        RequestQueue queue = new RequestQueue(new NoCache(), network, 1, new ExecutorDelivery(Runnable::run));
        // start launches the dispatcher threads; added requests do not run before it is called.
        queue.start();
        return queue;
    }

    @Test
    public void redirectableRequestFollowsA302() throws Exception {
        // Results arrive on the dispatcher thread, and poll returns null after 5 s, so a missing
        // response fails the assert instead of hanging the test.
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        RequestQueue queue = queue("Location");
        queue.add(new RedirectableRequest(queue, Request.Method.GET, "http://127.0.0.1/moved", results::add, results::add));
        assertEquals("ok:http://127.0.0.1/new", results.poll(5, TimeUnit.SECONDS));

        // Same request against a network that spells the header in lower case, so the redirect
        // must find Location regardless of case.
        RequestQueue lowercase = queue("location");
        lowercase.add(new RedirectableRequest(lowercase, Request.Method.GET, "http://127.0.0.1/moved", results::add, results::add));
        assertEquals("ok:http://127.0.0.1/new", results.poll(5, TimeUnit.SECONDS));
        // Stopping both queues ends their dispatcher threads so they do not outlive the test.
        queue.stop();
        lowercase.stop();
    }
}
