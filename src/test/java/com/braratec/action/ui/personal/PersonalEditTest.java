/*
 * Tests changing the user's avatar and profile against a stub server. The paths covered are an
 * avatar from the gallery or from the linked platform, the editor opened from the profile's
 * pencil, the first-login editor, and the editor's no-avatar and failed-upload dialogs. Images are
 * made here as noisy PNGs and fed back as activity results, first for the gallery or camera and
 * then for the crop screen the app starts, so each result has to be delivered in the order the app
 * asks for it. Afterwards the tests read back the server's upload record, stored bytes, user
 * record and /user/update requests, and the account saved through SocialSsoAgent. setUp sets both
 * activities' lastUploadTime statics to 0.
 */
package com.braratec.action.ui.personal;

import static com.braratec.action.TestEnv.await;
import static com.braratec.action.ui.personal.PersonalProfileTest.clickDialog;
import static com.braratec.action.ui.personal.PersonalProfileTest.openOwnProfile;
import static com.braratec.action.ui.personal.PersonalProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.braratec.action.TestEnv;
import com.encore.actionnow.R;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import sstore.SocialAccount;
import sstore.SocialSsoAgent;
import stubserver.Store;
import stubserver.StubServer;

/** The avatar and the profile editor: pick, crop, upload, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalEditTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.setStatic("com.braratec.action.ui.personal.PersonVideoActivity", "lastUploadTime", 0L);
        TestEnv.setStatic("com.braratec.action.ui.personal.PersonInfoEditActivity", "lastUploadTime", 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A noisy square PNG: large, as a photo is, so the app re-encodes it. */
    private static File image(File file, int side) throws Exception {
        // Seeding with the side gives the same pixels for the same size on every run.
        Random random = new Random(side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < side; y++) {
            // Each pixel gets random RGB with full alpha, so it stays opaque; the noise keeps the
            // PNG from compressing well, so the file stays large.
            for (int x = 0; x < side; x++) bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
        }
        // The camera and crop targets may sit in folders that do not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the crop screen the app started: writes the crop where the app asked, as the cropper does. */
    private static File crop(Activity activity) throws Exception {
        // Takes the next start-for-result, so this must be called right after the step that
        // launched the crop.
        IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop must be launched with request code 6709 and a max_x of 512.
        assertEquals(6709, crop.requestCode);
        assertEquals(512, crop.intent.getIntExtra("max_x", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped image is a fresh 512-pixel noisy PNG written to the EXTRA_OUTPUT path the
        // app chose, so it is the file the app then works from.
        File cropped = image(new File(out.getPath()), 512);
        // RESULT_OK goes back on the same intent and carries the same output URI.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        return cropped;
    }

    private Store.Upload upload() {
        // Null when nothing was uploaded; otherwise the first upload recorded by this test's
        // server.
        return server.store().uploads().isEmpty() ? null : server.store().uploads().get(0);
    }

    @Test
    public void avatarFromTheGalleryIsCroppedReencodedUploadedAndSaved() throws Exception {
        final PersonVideoActivity profile = openOwnProfile(server, 1);
        profile.findViewById(R.id.person_video_icon).performClick();
        clickDialog(R.id.person_video_photo_selector_galaxy);
        IntentForResult gallery = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = image(new File(profile.getFilesDir(), "picked.png"), 600);
        shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File cropped = crop(profile);
        // Over 102400 bytes, so the checks below show that what was sent is not simply the cropped
        // file.
        assertTrue(cropped.length() > 102400);

        // The progress dialog closing is taken as the end of the upload and save.
        await(() -> !PersonVideoActivity.getProgressDialog(profile).isShowing());
        Store.Upload up = upload();
        assertEquals("avatar", up.kind);
        // The key is the user id, a dash, digits and .jpg, for example 1-12345.jpg.
        assertTrue(up.key.matches("1-\\d+\\.jpg"));
        byte[] sent = server.store().file("thumb/" + up.key);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG was sent re-encoded as JPEG.
        assertEquals((byte) 0xFF, sent[0]);
        assertEquals((byte) 0xD8, sent[1]);
        // The sent file must be under ten times 102400 bytes and differ in length from the picked
        // file.
        assertTrue(sent.length < 102400 * 10 && sent.length != picked.length());
        // The x:size upload parameter must equal the number of bytes actually stored.
        assertEquals(String.valueOf(sent.length), up.params.get("x:size"));
        String icon = server.baseUrl() + "/media/thumb/" + up.key;
        // The new icon URL must reach the server's user record through exactly one /user/update
        // call, and it must reach the locally saved account too.
        assertEquals(icon, server.store().user(1).icon);
        assertEquals(1, server.requests("/user/update").size());
        assertEquals(icon, SocialSsoAgent.getAccount(profile).getAvatar());
        assertEquals(profile.getString(R.string.person_info_edit_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void avatarSyncedFromThePlatformIsUploadedAndAFailedSyncSaysSo() throws Exception {
        final PersonVideoActivity profile = openOwnProfile(server, 2);
        SocialAccount account = SocialSsoAgent.getAccount(profile);
        // missing.png is not in the store, so this first sync cannot fetch the platform avatar.
        account.setOriginAvatar(server.baseUrl() + "/media/thumb/missing.png");
        SocialSsoAgent.saveAccount(profile, account);

        profile.findViewById(R.id.person_video_icon).performClick();
        View sync = ShadowDialog.getLatestDialog().findViewById(R.id.person_video_photo_selector_sync);
        // The sync option's label is the selector-sync string filled with the social_weixin name.
        assertEquals(profile.getString(R.string.person_info_edit_photo_selector_sync, profile.getString(R.string.social_weixin)),
                text(sync.getRootView(), R.id.person_video_photo_selector_sync));
        sync.performClick();
        await(() -> profile.getString(R.string.person_info_edit_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A failed fetch leaves no upload behind.
        assertEquals(null, upload());

        // u2.png is read back from the store below, so this sync has an image to copy.
        account.setOriginAvatar(server.baseUrl() + "/media/thumb/u2.png");
        SocialSsoAgent.saveAccount(profile, account);
        profile.findViewById(R.id.person_video_icon).performClick();
        clickDialog(R.id.person_video_photo_selector_sync);
        await(() -> upload() != null && !PersonVideoActivity.getProgressDialog(profile).isShowing());
        // The uploaded bytes equal u2.png's exactly, so on this path the platform image goes up
        // unchanged.
        assertTrue(java.util.Arrays.equals(server.store().file("thumb/u2.png"), server.store().file("thumb/" + upload().key)));
        assertEquals(server.baseUrl() + "/media/thumb/" + upload().key, server.store().user(2).icon);
    }

    @Test
    public void editorFromThePencilSavesNameGenderAndPhotoThenTheProfileReloads() throws Exception {
        PersonVideoActivity profile = openOwnProfile(server, 1);
        profile.findViewById(R.id.person_title_bar_edit).performClick();
        IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        // The editor is started for result with request code 4; later the profile gets RESULT_OK
        // on this same intent.
        assertEquals(4, edit.requestCode);
        // Built from the captured intent, so the editor gets whatever extras the profile passed.
        final PersonInfoEditActivity editor = Robolectric.buildActivity(PersonInfoEditActivity.class, edit.intent).setup().get();
        EditText nickname = (EditText) editor.findViewById(R.id.person_info_edit_nikename);
        assertEquals("Alice", nickname.getText().toString());
        nickname.setText("Alicia");
        editor.findViewById(R.id.person_info_edit_gender_male_parent).performClick();

        // A new photo from the camera, cropped.
        editor.findViewById(R.id.person_info_edit_camera).performClick();
        clickDialog(R.id.person_info_edit_photo_selector_camera);
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written to the camera's EXTRA_OUTPUT path before the result is delivered,
        // because the result itself carries no data.
        image(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 800);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(editor);

        editor.findViewById(R.id.person_info_edit_save).performClick();
        // The editor finishing is taken as the sign that the save is done.
        await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(1, server.requests("/user/update").size());
        // This save makes no /video/social request.
        assertTrue(server.requests("/video/social").isEmpty());
        Store.User saved = server.store().user(1);
        assertEquals("Alicia", saved.nickname);
        // Choosing male is stored as gender 1.
        assertEquals(1, saved.gender);
        assertEquals(server.baseUrl() + "/media/thumb/" + upload().key, saved.icon);
        assertEquals("Alicia", SocialSsoAgent.getAccount(editor).getName());

        // Delivering the editor's result to the profile makes it show the new name.
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("Alicia", text(profile.getWindow().getDecorView(), R.id.person_video_name));
    }

    @Test
    public void firstLoginEditorCopiesThePlatformAvatarAndCompletesTheProfile() throws Exception {
        SocialAccount account = TestEnv.loginAs(server, 5);
        // Stage 0 marks the account as not yet through first login; the stage must read 1 once the
        // save completes the profile.
        account.setStage(0);
        // The avatar points at u5.png in the store, and the save must upload a copy of its bytes.
        account.setAvatar(server.baseUrl() + "/media/thumb/u5.png");
        SocialSsoAgent.saveAccount(TestEnv.app(), account);
        final PersonInfoEditActivity editor = Robolectric.buildActivity(PersonInfoEditActivity.class,
                new Intent(TestEnv.app(), PersonInfoEditActivity.class)).setup().get();
        // On the first-login editor the back control is INVISIBLE.
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.video_detail_bar_back).getVisibility());

        editor.findViewById(R.id.person_info_edit_save).performClick();
        await(editor::isFinishing);
        assertTrue(java.util.Arrays.equals(server.store().file("thumb/u5.png"), server.store().file("thumb/" + upload().key)));
        assertTrue(server.store().user(5).profile);
        assertEquals(1, SocialSsoAgent.getAccount(editor).getStage());
    }

    @Test
    public void noAvatarDialogPicksAPhotoOrSavesWithout() throws Exception {
        SocialAccount account = TestEnv.loginAs(server, 3);
        // With an empty avatar, save asks first instead of saving.
        account.setAvatar("");
        SocialSsoAgent.saveAccount(TestEnv.app(), account);
        final PersonInfoEditActivity editor = Robolectric.buildActivity(PersonInfoEditActivity.class,
                new Intent(TestEnv.app(), PersonInfoEditActivity.class)).setup().get();

        editor.findViewById(R.id.person_info_edit_save).performClick();
        assertEquals(editor.getString(R.string.person_info_edit_upload_null_avatar),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        // Yes opens the photo picker rather than saving, and dismissing the picker leaves the
        // editor open.
        clickDialog(R.id.dialog_yes_text_parent);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.person_info_edit_photo_selector_galaxy) != null);
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.person_info_edit_save).performClick();
        // No saves anyway: an empty icon string goes to /user/update and the server marks the
        // profile complete.
        clickDialog(R.id.dialog_no_text_parent);
        await(editor::isFinishing);
        assertEquals("", server.requests("/user/update").get(0).getAsJsonObject("user").get("icon").getAsString());
        assertTrue(server.store().user(3).profile);
    }

    @Test
    public void failedAvatarUploadOffersTheDialogAndSavingWithoutAvatarSaves() throws Exception {
        TestEnv.loginAs(server, 1);
        final PersonInfoEditActivity editor = Robolectric.buildActivity(PersonInfoEditActivity.class,
                new Intent(TestEnv.app(), PersonInfoEditActivity.class)).setup().get();
        editor.findViewById(R.id.person_info_edit_camera).performClick();
        clickDialog(R.id.person_info_edit_photo_selector_camera);
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        // A small 200-pixel photo; the crop step then writes its own 512-pixel image.
        image(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 200);
        shadowOf(editor).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(editor);
        // From here on every upload answers 401, so the save fails at the upload step.
        server.fail(StubServer.UPLOAD_PATH, 401);

        editor.findViewById(R.id.person_info_edit_save).performClick();
        // Waits for a showing dialog that has a message view, the dialog offered after the failed
        // upload, rather than for any dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        // No saves without the avatar, so the update carries an empty icon.
        clickDialog(R.id.dialog_no_text_parent);
        await(editor::isFinishing);
        assertEquals("", server.requests("/user/update").get(0).getAsJsonObject("user").get("icon").getAsString());
    }
}
