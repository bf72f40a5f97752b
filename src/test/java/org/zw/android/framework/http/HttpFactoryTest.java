/*
 * Runs HttpFactory against a local HttpServer on a free loopback port, rebuilt for each test. The
 * /echo context writes back the method, the raw query and the decoded form body, so a test can
 * read from the response what the client sent; /file answers fixed bytes. Synchronous calls return
 * a ResponseBean. Asynchronous calls report through an HttpUIHandler whose messages arrive on the
 * main looper, and await idles that looper until the wanted message comes. Filters added with
 * addFilter stay on HttpFactory until clearFilters, so the test that adds one removes it in
 * finally.
 */
package org.zw.android.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zw.android.framework.http.ResponseBean.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpFactoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for base; a backlog of
        // 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers "<method> <query> <decoded body>".
        server.createContext("/echo", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(ex.getRequestBody(), body);
            // getQuery is null when the URL has no query, which is why POST answers start with
            // "POST null"; an empty body leaves a trailing space.
            reply(ex, (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " "
                    + URLDecoder.decode(body.toString("UTF-8"), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/file", ex -> reply(ex, "package-bytes".getBytes(StandardCharsets.UTF_8)));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getWithParametersAndFormPostAnswerStatusAndBody() throws Exception {
        HttpRequest get = new HttpRequest(base + "/echo");
        get.getParameter().put("city", "cd");
        get.getParameter().put("page", "2");
        ResponseBean response = HttpFactory.doGet(get);
        assertEquals(Status.SUCCESS, response.getStatus());
        // The expected query keeps the order in which the parameters were put, and the GET sends
        // no body, hence the trailing space.
        assertEquals("GET city=cd&page=2 ", response.getResponse());

        HttpRequest post = new HttpRequest(base + "/echo");
        post.getParameter().put("name", "张三");
        response = HttpFactory.doPost(post);
        assertEquals(Status.SUCCESS, response.getStatus());
        // The client URL-encodes the form body and the echo decodes it, so 张三 comes back as it was
        // put.
        assertEquals("POST null name=张三", response.getResponse());

        // The async path hands the parsed body to the handler between start and finish.
        post.setFilter(false);
        List<Message> messages = new ArrayList<>();
        HttpFactory.doPost(post, new HttpWrapper() {
            @Override
            public Object wrapper(String body) {
                return body.length();
            }
        }, recorder(messages));
        // The messages come as START, RESULT, FINISH in that order, as the checks by index rely
        // on.
        await(messages, HttpUIHandler.MSG_FINISH);
        assertEquals(HttpUIHandler.MSG_START, messages.get(0).what);
        assertEquals(HttpUIHandler.MSG_RESULT, messages.get(1).what);
        assertEquals("POST null name=张三".length(), messages.get(1).obj);
    }

    @Test
    public void getAndDeleteSendTheirParametersEncodedInTheQuery() throws Exception {
        HttpRequest get = new HttpRequest(base + "/echo");
        get.getParameter().put("keyword", "玉林 小区");
        // URI.getQuery undoes percent escapes but leaves '+' as it was sent, so this shows that
        // the client encoded the space as '+'.
        assertEquals("GET keyword=玉林+小区 ", HttpFactory.doGet(get).getResponse());

        HttpRequest delete = new HttpRequest(base + "/echo");
        delete.getParameter().put("id", "7");
        assertEquals("DELETE id=7 ", HttpFactory.doDelete(delete).getResponse());
    }

    @Test
    public void notFoundAndRefusedConnectionFail() throws Exception {
        // The server answers 404 for a path with no context, and the factory reports that as
        // FAILED.
        ResponseBean response = HttpFactory.doGet(new HttpRequest(base + "/missing"));
        assertEquals(Status.FAILED, response.getStatus());

        int port;
        // Binding to port 0 and closing again yields a port with nothing listening on it, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        List<Message> messages = new ArrayList<>();
        HttpFactory.doGet(new HttpRequest("http://127.0.0.1:" + port + "/echo"), null, recorder(messages));
        await(messages, HttpUIHandler.MSG_FINISH);
        // Index 1 follows START; the failure arrives as MSG_ERROR carrying the exception.
        assertEquals(HttpUIHandler.MSG_ERROR, messages.get(1).what);
        assertTrue(messages.get(1).obj instanceof Exception);
    }

    @Test
    public void normalFilterDecidesWhatReachesTheParser() throws Exception {
        // Lets a response through only when its status is SUCCESS.
        FilterNormal successOnly = (request, bean, handler) -> bean.getStatus() == Status.SUCCESS;
        HttpFactory.addFilter(successOnly);
        try {
            List<Message> messages = new ArrayList<>();
            HttpWrapper parser = new HttpWrapper() {
                @Override
                public Object wrapper(String body) {
                    return body;
                }
            };
            HttpFactory.doGet(new HttpRequest(base + "/missing"), parser, recorder(messages));
            await(messages, HttpUIHandler.MSG_FINISH);
            // The filter stops the 404, so the parser is never reached and the second message is
            // MSG_NORMAL_FILTER_FAILED.
            assertEquals(HttpUIHandler.MSG_NORMAL_FILTER_FAILED, messages.get(1).what);

            messages.clear();
            HttpFactory.doGet(new HttpRequest(base + "/echo"), parser, recorder(messages), true);
            // There is no polling here: after the call with true, a single idle of the main looper
            // already delivers the result, so the request has finished by the time doGet returns.
            shadowOf(Looper.getMainLooper()).idle();
            // With no parameters the query is null and the body is empty.
            assertEquals("GET null ", messages.get(1).obj);

            // A parser that refuses to start stops the request before it is sent.
            messages.clear();
            HttpFactory.doGet(new HttpRequest(base + "/echo"), new HttpWrapper() {
                @Override
                public boolean onStart() {
                    return false;
                }

                @Override
                public Object wrapper(String body) {
                    return body;
                }
            }, recorder(messages));
            // Only MSG_NOT_START is sent; no START, RESULT or FINISH follows it.
            await(messages, HttpUIHandler.MSG_NOT_START);
            assertEquals(1, messages.size());
        } finally {
            // The filter is static state on HttpFactory; clearing it keeps it from turning other
            // tests' responses into filter failures.
            HttpFactory.clearFilters();
        }
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File target = new File(tmp.getRoot(), "update.apk");
        List<Message> messages = new ArrayList<>();
        // The downloader receives the open response and copies its stream into the file; what it
        // returns is the download's result.
        HttpFactory.downloadFile(base + "/file", (request, response, handler) -> {
            try (OutputStream out = new FileOutputStream(target)) {
                copy(response.getInputStream(), out);
            }
            return target;
        }, new HttpUIHandlerDownload() {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        await(messages, HttpUIHandlerDownload.MSG_DOWNLOAD_FINISH);
        assertEquals("package-bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    private static HttpUIHandler recorder(List<Message> messages) {
        return new HttpUIHandler() {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
    }

    private static void await(List<Message> messages, int what) throws InterruptedException {
        // Gives up after 10 seconds, and the final assert then names the missing message and lists
        // those that did come.
        long end = System.currentTimeMillis() + 10000;
        while (messages.stream().noneMatch(m -> m.what == what) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Handler messages wait on the main looper until it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no message " + what + " in " + messages, messages.stream().anyMatch(m -> m.what == what));
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    private static void reply(HttpExchange ex, byte[] bytes) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        // The exact length is sent as Content-Length, and close ends the exchange.
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
