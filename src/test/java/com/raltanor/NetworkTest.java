/*
 * Checks the network-state module and two HttpUtil helpers against a LocalServer that may be
 * replaced between requests. serve swaps the running server for a new one with the given status
 * and body and returns its base URL; stopServer closes it after each test. network sets the active
 * network on the shadow ConnectivityManager, so code reading it sees Wi-Fi, mobile or a
 * disconnected link. request calls get or post with an id value and idles the looper until a
 * result arrives, a toast appears or five seconds pass.
 */
package com.raltanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.raltanor.Networking.ResultModel;
import com.raltanor.utils.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NetworkTest extends HostTestBase {
    /**
     * Server for the current request. serve replaces it and stopServer closes it after each test.
     */
    private LocalServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    private String serve(int status, String body) throws Exception {
        // Closing first keeps at most one server alive, so server.lastRequest always refers to the
        // newest one.
        stopServer();
        server = new LocalServer(status, body);
        return server.url("");
    }

    /**
     * The detailed state, state and connected flag all follow connected. subtype is passed through
     * as given, for example LTE for mobile.
     */
    private void network(int type, int subtype, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, subtype,
                connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void checkNetWorkAndNetworkStateFollowTheActiveNetwork() {
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        // Callback names double as message names, so the replies can be awaited together at the
        // end. Expected values are true and false for checkNetWork, and 1, 2 and 0 for Wi-Fi,
        // mobile and no network.
        host.call("NetWokCheckModule", "checkNetWork", "up");
        host.call("NetWokCheckModule", "getNetworkState", "wifi");
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
        host.call("NetWokCheckModule", "getNetworkState", "mobile");
        network(ConnectivityManager.TYPE_WIFI, 0, false);
        host.call("NetWokCheckModule", "checkNetWork", "down");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-network case, answered with 0. The disconnected Wi-Fi
        // above already gives false for checkNetWork.
        shadowOf(manager).setActiveNetworkInfo(null);
        host.call("NetWokCheckModule", "getNetworkState", "none");
        assertEquals(true, await("up").get(0));
        assertEquals(false, await("down").get(0));
        assertEquals(1, await("wifi").get(0));
        assertEquals(2, await("mobile").get(0));
        assertEquals(0, await("none").get(0));
    }

    @Test
    public void reconnectIsSentUntilTheListenerIsRemoved() {
        network(ConnectivityManager.TYPE_WIFI, 0, true);
        // While the listener is set, a connectivity broadcast sends onNetReconnect true. After
        // removeListener, a second broadcast must add no further message.
        host.call("NetWokCheckModule", "setListenner");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(true, await("onNetReconnect").get(0));
        host.call("NetWokCheckModule", "removeListener");
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(1, messages("onNetReconnect").size());
    }

    @Test
    public void initMobSdkSetsTheSdkUp() {
        host.call("NetWokCheckModule", "initMobSDK");
        // assertSame requires the SDK to hold the application instance itself.
        assertSame(RuntimeEnvironment.getApplication(), MobSDK.getContext());
    }

    private Object request(boolean get, String url, String placeholder) throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        if (get) {
            // The id map fills the {id} placeholder in the URL. The callback stores the parsed
            // ResultModel, or a list of them, into the reference.
            HttpUtil.get(url, Collections.singletonMap("id", placeholder), new RequestParams(), ResultModel.class, result::set);
        } else {
            HttpUtil.post(url, Collections.singletonMap("id", placeholder), new RequestParams(), ResultModel.class, result::set);
        }
        long end = System.currentTimeMillis() + 5000;
        // Stops waiting once a result is set or any toast appears, since the failure cases toast
        // and leave the result null.
        while (System.currentTimeMillis() < end && result.get() == null && ShadowToast.getTextOfLatestToast() == null) {
            idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void getFillsPlaceholdersAndParsesObjectsAndArrays() throws Exception {
        String base = serve(200, "{\"code\":\"200\",\"message\":\"ok\",\"content\":\"第7课\"}");
        ResultModel one = (ResultModel) request(true, base + "course/{id}", "7");
        // The placeholder is replaced: course/{id} with id 7 is requested as GET /course/7.
        assertEquals("GET /course/7", server.lastRequest);
        assertEquals("第7课", one.content);
        // A top-level JSON array yields a List of ResultModel, one per element, and the second
        // element has code "2".
        base = serve(200, "[{\"code\":\"1\"},{\"code\":\"2\"}]");
        List<?> many = (List<?>) request(true, base + "course/{id}", "8");
        assertEquals("2", ((ResultModel) many.get(1)).code);
    }

    @Test
    public void getShowsServerErrorOn500AndCheckNetworkWithoutOne() throws Exception {
        String base = serve(500, "oops");
        // A 500 status gives no result and the server-error toast. ShadowToast.reset clears it, so
        // the next check sees only the new toast.
        assertNull(request(true, base + "course/{id}", "1"));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // With the active network disconnected, the request gives no result and the check-network
        // toast instead.
        network(ConnectivityManager.TYPE_WIFI, 0, false);
        assertNull(request(true, base + "course/{id}", "1"));
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wenluHttpUtilReportsAnEmptyGetAndOutlivesAnEmptyPostError() throws Exception {
        // The second HttpUtil, from another package, is given the application context before any
        // request.
        com.syrivio.www.wenlu.rnModules.utils.HttpUtil.setContext(RuntimeEnvironment.getApplication());
        final List<Object> got = new ArrayList<>();
        com.syrivio.www.wenlu.rnModules.utils.HttpUtil.get(serve(200, "") + "course/{id}", Collections.singletonMap("id", "5"),
                new RequestParams(), ResultModel.class, got::add);
        long end = System.currentTimeMillis() + 5000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // An empty 200 body calls back once with null, so the list holds exactly one null.
        assertEquals(Collections.singletonList(null), got);
        assertEquals("GET /course/5", server.lastRequest);
        // A post with no placeholder map to a 502 with an empty body. The loop waits until the
        // server sees the request, then 200 ms and an idle give any callback time to land. The
        // list must still hold only the earlier null.
        com.syrivio.www.wenlu.rnModules.utils.HttpUtil.post(serve(502, "") + "note", null, new RequestParams(), ResultModel.class, got::add);
        end = System.currentTimeMillis() + 5000;
        while (server.lastRequest == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        idle();
        assertEquals(1, got.size());
    }

    @Test
    public void postParsesAGoodBodyAndToastsACode500Body() throws Exception {
        String base = serve(200, "{\"code\":\"0\",\"content\":\"saved\"}");
        assertEquals("saved", ((ResultModel) request(false, base + "note/{id}", "3")).content);
        assertEquals("POST /note/3", server.lastRequest);
        // A 502 with an HTML body gives no result and no toast. A 400 whose JSON code is 500 gives
        // the server-error toast, so the toast follows the body's code here rather than the
        // status.
        base = serve(502, "<html>Bad Gateway</html>");
        assertNull(request(false, base + "note/{id}", "3"));
        assertNull(ShadowToast.getTextOfLatestToast());
        base = serve(400, "{\"code\":500}");
        assertNull(request(false, base + "note/{id}", "3"));
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
    }
}
