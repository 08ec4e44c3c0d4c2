/*
 * Robolectric test that feeds notification clicks to the push agent and checks which screen each
 * custom act starts, and with which extras. Each click wraps a custom JSON part in a body whose
 * after_open is go_custom, delivers it, and idles the main looper so the app's handler runs. The
 * next started activity is then read off the application. Acts 1 to 5 lead to video detail, audio
 * topic, video topic, a person's videos and an audio type list; act 9, and act 4 without its
 * person fields, lead to the app's entry screen.
 */
package sstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.braratec.action.TestEnv;
import com.braratec.action.ui.audiodetail.AudioTypesListActivity;
import com.braratec.action.ui.audiotopic.AudioTopicActivity;
import com.braratec.action.ui.main.AppEnterActivity;
import com.braratec.action.ui.personal.PersonVideoActivity;
import com.braratec.action.ui.videodetail.VideoDetailActivity;
import com.braratec.action.ui.videotopic.VideoTopicActivity;
import com.encore.actionnow.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A push notification's click, handled by the handler the app registers at start. */
@RunWith(RobolectricTestRunner.class)
public class LoginPushTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notificationClickOpensTheScreenOfItsAct() throws Exception {
        server = TestEnv.startServer();
        Intent detail = click("{\"act\":1,\"umeng_vid\":5}", VideoDetailActivity.class);
        // Only the detail intent is built into a screen, because its check needs the loaded video.
        // The other intents are checked by their extras alone.
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        // The screen shows the parsed answer 300 ms late: wait with the clock running.
        TestEnv.await(() -> screen.findViewById(R.id.video_net_shared_parent) != null);
        // The tag on the shared control is read as the loaded PlayerConfig, so id 5 shows that the
        // umeng_vid value reached the screen's load.
        assertEquals(5, ((PlayerConfig) screen.findViewById(R.id.video_net_shared_parent).getTag()).getVideoId());

        Intent audioTopic = click("{\"act\":2,\"umeng_audio_tid\":2,\"umeng_audio_title\":\"Films\","
                + "\"umeng_audio_banner_url\":\"b.png\",\"umeng_audio_desc\":\"Lines\"}", AudioTopicActivity.class);
        assertEquals(2, audioTopic.getIntExtra("tid", 0));
        assertEquals("Films", audioTopic.getStringExtra("tittle"));
        Intent videoTopic = click("{\"act\":3,\"umeng_video_tid\":1,\"umeng_video_title\":\"Dinner\","
                + "\"umeng_video_banner_url\":\"b.png\",\"umeng_video_desc\":\"Scenes\"}", VideoTopicActivity.class);
        assertEquals(1, videoTopic.getIntExtra("tid", 0));
        assertEquals("Scenes", videoTopic.getStringExtra("desc"));
        Intent person = click("{\"act\":4,\"umeng_person_icon_url\":\"u2.png\",\"umeng_person_nickname\":\"Bob\","
                + "\"umeng_person_oid\":2,\"umeng_level\":0}", PersonVideoActivity.class);
        assertEquals(2, person.getIntExtra("oid", 0));
        Intent types = click("{\"act\":5,\"umeng_audio_cid\":1,\"umeng_audio_scid\":3,\"umeng_audio_title\":\"Songs\"}",
                AudioTypesListActivity.class);
        assertEquals(3, types.getIntExtra("scid", 0));
        assertEquals("Songs", types.getStringExtra("type"));
        // An unknown act, or a custom part it can't read, just opens the app.
        click("{\"act\":9}", AppEnterActivity.class);
        click("{\"act\":4}", AppEnterActivity.class);
    }

    /** Clicks a notification whose custom part is the given JSON; the screen it opened, with its intent. */
    private static Intent click(String custom, Class<?> screen) throws Exception {
        // The custom JSON is spliced into the body as raw text, so it must itself be a valid JSON
        // value.
        JSONObject message = new JSONObject("{\"body\":{\"after_open\":\"go_custom\",\"custom\":" + custom + "}}");
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliverClick(new UMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so each click sees only its
        // own start. If nothing was started, started is null and the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the target class name is compared; extras are left to the caller.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
