/*
 * Exercises the app's network layer and its saved host configuration against a local stub server
 * that each test starts in setUp and stops in tearDown. Request tests queue an ApiClient request,
 * wait for its callback, then check the answer and what the stub recorded. Other tests save and
 * reload a DomainConfig through ProtocolChecker and feed a token answer straight into
 * TokenResponseHandler.
 */
package sstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braratec.action.TestEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void secretCallAnswersTheServersHosts() throws Exception {
        // A one-element array lets the lambda set the answer from the callback, and waitFor polls
        // until it is non-null.
        final JSONObject[] answer = new JSONObject[1];
        RequestQueue queue = RequestQueueFactory.create(TestEnv.app());
        queue.add(ApiClient.createRequest(ApiInterface.INTERFACE_SECRET, ApiClient.buildParams(ApiInterface.INTERFACE_SECRET),
                response -> answer[0] = (JSONObject) response, null));
        TestEnv.waitFor(() -> answer[0] != null);

        JSONObject domain = answer[0].getJSONObject("domain");
        assertTrue(domain.getString("video_file").startsWith(server.baseUrl()));
        // Exactly one request reached the path, and its "version" parameter carries
        // AppInfo.versionName.
        assertEquals(1, server.requests(ApiInterface.INTERFACE_SECRET.getPath()).size());
        assertEquals(AppInfo.versionName, server.requests(ApiInterface.INTERFACE_SECRET.getPath()).get(0).get("version").getAsString());
    }

    @Test
    public void failedCallReachesTheErrorCallback() throws Exception {
        // The stub now answers this path with HTTP 500, so only the error listener should fire.
        server.fail(ApiInterface.INTERFACE_SECRET.getPath(), 500);
        final RequestException[] error = new RequestException[1];
        RequestQueue queue = RequestQueueFactory.create(TestEnv.app());
        queue.add(ApiClient.createRequest(ApiInterface.INTERFACE_SECRET, ApiClient.buildParams(ApiInterface.INTERFACE_SECRET),
                response -> { }, e -> error[0] = e));
        TestEnv.waitFor(() -> error[0] != null);
        // The listener receives a RequestException whose cause is Volley's ServerError for the 500
        // answer.
        assertTrue(error[0].getCause() instanceof com.android.volley.ServerError);
    }

    @Test
    public void savedHostConfigReadsBackUnchangedAfterReload() throws Exception {
        DomainConfig config = new DomainConfig();
        config.setVideoShare(server.baseUrl() + "/media/share/");
        config.setVideoFile(server.baseUrl() + "/media/video/");
        config.setVideoCover(server.baseUrl() + "/media/cover/");
        config.setAudioFile(server.baseUrl() + "/media/audio/");
        config.setThumbFile(server.baseUrl() + "/media/thumb/");
        // The checksum is taken over toString, the same text compared after the reload.
        config.setMd5(AppFileUtils.md5(config.toString()));
        ProtocolChecker.getInstance().saveProtocol(config);

        // A new process: nothing in memory, the config comes back from the preferences.
        TestEnv.resetStatics();
        DomainConfig reloaded = ProtocolChecker.getInstance().getProtocol();
        assertEquals(config.toString(), reloaded.toString());
        assertEquals(config.getMd5(), reloaded.getMd5());
        assertTrue(ProtocolChecker.getInstance().isProtocolValid());
    }

    @Test
    public void uploadTokenAnswerWithoutTheCoverTokenEndsWithTheTokenError() throws Exception {
        final List<Integer> codes = new ArrayList<Integer>();
        // codes::add records each error code the task reports, so the list shows both which codes
        // came and how many.
        VideoUploadTask task = new VideoUploadTask(TestEnv.app(), 3, "title", "/v.mp4", "/v.jpg", 0, 0, 0, codes::add);
        // The answer holds a video token but no cover token.
        new TokenResponseHandler(task).handleResponse(new JSONObject("{\"video\":{\"token\":\"t\"}}"));
        assertEquals(Arrays.asList(VideoUploadTask.ERROR_TOKEN), codes);
        // The next upload asks for tokens again.
        assertTrue(VideoUploadTask.isUploadExpired());
    }
}
