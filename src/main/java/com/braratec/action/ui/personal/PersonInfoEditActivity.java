/*
 * Lets the signed-in user edit nickname, gender and avatar and save them to the server. onCreate
 * loads the account, request queue and image loader in initData before initViews fills the form
 * from that account. A new avatar comes from the camera or gallery through a photo selector
 * dialog, is cropped to a square of at most 512 pixels into avatar_crop.jpg, and sets
 * avatarChanged. Saving shows a progress dialog and then uploads the crop with a storage token
 * fetched again when stale, hands the current avatar to AvatarUploader, or posts the profile at
 * once. The static access methods expose private members to the listener and callback classes
 * passed into these calls.
 */
package com.braratec.action.ui.personal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braratec.action.app.BaseActivity;
import com.braratec.action.ui.common.CircleNetworkImageView;
import com.braratec.action.ui.videodetail.view.VideoDetailTitleBar;
import com.encore.actionnow.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import sstore.BitmapMemoryCache;
import sstore.AvatarUploader;
import sstore.ApiClient;
import sstore.ApiInterface;
import sstore.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import sstore.ApiRequest;
import sstore.RequestQueueFactory;
import sstore.UploadManagerFactory;
import sstore.SocialSsoAgent;
import sstore.SocialAccount;
import sstore.CommonDialog;
import sstore.CommonDialogBuilder;
import sstore.NicknameTextWatcher;
import sstore.AlwaysFalseCallback;
import sstore.UserInfoSaveHandler;
import sstore.PersonInfoErrorHandler;
import sstore.AvatarPickListener;
import sstore.SaveWithoutAvatarListener;
import sstore.AvatarFetchCallback;
import sstore.AvatarTokenHandler;
import sstore.AvatarTokenErrorHandler;
import sstore.AvatarUploadCompleteListener;
import sstore.FileSizeParams;
import sstore.AvatarUploadProgressListener;
import sstore.ImageUtils;
import com.soundcloud.android.crop.Crop;
import com.qiniu.android.storage.UploadOptions;

public class PersonInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private static final int COMPRESS_QUALITY = 100;
    /**
     * Request codes matched in onActivityResult; crop results arrive under Crop.REQUEST_CROP
     * instead.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final String tag = "PersonInfoEditActivity";
    private AlertDialog photoDialog;
    private RequestQueue requestQueue;
    private ProgressDialog progressDialog;
    private ImageView cameraButton;
    private EditText nicknameEdit;
    private LinearLayout maleParent;
    private LinearLayout femaleParent;
    private TextView maleText;
    private ImageView maleIcon;
    private TextView femaleText;
    private ImageView femaleIcon;
    private Button saveButton;
    private CircleNetworkImageView avatarView;
    /**
     * Starts as female; initViews then sets it from the account, treating any value other than
     * GENDER_MALE as female.
     */
    private int gender = SocialAccount.GENDER_FEMALE;
    private VideoDetailTitleBar titleBar;
    private BitmapMemoryCache imageCache;
    ImageLoader imageLoader;
    private SocialAccount userInfo;
    private ApiRequest profileRequest;
    private File avatarFile;
    private File avatarCropFile;
    /**
     * Crop output target; onActivityResult reads the cropped bitmap back from this same URI.
     */
    private Uri cropUri;
    /**
     * Set only after a crop result loads; it decides whether saving uploads a new file and whether
     * updateUserInfo sends the old avatar as oicon.
     */
    private boolean avatarChanged = false;
    private ApiRequest uploadRequest;
    /**
     * Static, so the token and its timestamp are shared by every instance of this activity;
     * isUploadTokenExpired measures age from lastUploadTime.
     */
    public static String uploadToken;
    /**
     * Stays 0 until something assigns it, so the first expiry check finds the token expired.
     */
    public static long lastUploadTime;

    /**
     * Static bridges that let listener and callback classes reach this activity's private members;
     * each reads or sets the field or forwards the call unchanged.
     */
    public static void accessShowPhotoSelectorDialog(PersonInfoEditActivity activity) {
        activity.showPhotoSelectorDialog();
    }

    public static void accessUpdateUserInfo(PersonInfoEditActivity activity, JSONObject object) {
        activity.updateUserInfo(object);
    }

    public static void accessSetAvatarChanged(PersonInfoEditActivity activity, boolean changed) {
        activity.avatarChanged = changed;
    }

    public static ProgressDialog accessProgressDialog(PersonInfoEditActivity activity) {
        return activity.progressDialog;
    }

    public static SocialAccount accessUserInfo(PersonInfoEditActivity activity) {
        return activity.userInfo;
    }

    public static void accessShowNoAvatarDialog(PersonInfoEditActivity activity) {
        activity.showNoAvatarDialog();
    }

    public static void accessUploadAvatarRequest(PersonInfoEditActivity activity) {
        activity.uploadAvatarRequest();
    }

    public static void accessUploadAvatarFile(PersonInfoEditActivity activity) {
        activity.uploadAvatarFile();
    }

    public static void accessShowSaveFailure(PersonInfoEditActivity activity) {
        activity.showSaveFailure();
    }

    public static File accessAvatarCropFile(PersonInfoEditActivity activity) {
        return activity.avatarCropFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_info_edit_activity);
        // initData has to run first: initViews reads userInfo and passes imageLoader to the avatar
        // view.
        initData();
        initViews();
    }

    private void initViews() {
        this.titleBar = (VideoDetailTitleBar) findViewById(R.id.person_info_edit_title);
        this.titleBar.setTitle(getResources().getString(R.string.person_info_edit_title));
        this.titleBar.setBackClickListener(this);
        // The back button is hidden unless the account's stage is 1.
        if (1 != this.userInfo.getStage()) {
            this.titleBar.setBackVisibility(View.INVISIBLE);
        }
        this.avatarView = (CircleNetworkImageView) findViewById(R.id.person_info_edit_icon);
        this.avatarView.setDefaultImageResId(R.drawable.person_info_edit_default_male);
        this.avatarView.setErrorImageResId(R.drawable.net_default_icon);
        this.avatarView.setImageUrl(this.userInfo.getAvatar(), this.imageLoader);
        this.avatarView.setOnClickListener(this);
        this.nicknameEdit = (EditText) findViewById(R.id.person_info_edit_nikename);
        this.nicknameEdit.setText(this.userInfo.getName());
        this.nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
        this.maleParent = (LinearLayout) findViewById(R.id.person_info_edit_gender_male_parent);
        this.femaleParent = (LinearLayout) findViewById(R.id.person_info_edit_gender_female_parent);
        this.maleParent.setOnClickListener(this);
        this.femaleParent.setOnClickListener(this);
        this.maleText = (TextView) findViewById(R.id.person_info_edit_gender_male);
        this.maleIcon = (ImageView) findViewById(R.id.person_info_edit_gender_male_icon);
        this.femaleText = (TextView) findViewById(R.id.person_info_edit_gender_female);
        this.femaleIcon = (ImageView) findViewById(R.id.person_info_edit_gender_female_icon);
        this.saveButton = (Button) findViewById(R.id.person_info_edit_save);
        this.saveButton.setOnClickListener(this);
        if (SocialAccount.GENDER_MALE == this.userInfo.getGender()) {
            setGender(SocialAccount.GENDER_MALE);
        } else {
            setGender(SocialAccount.GENDER_FEMALE);
        }
        this.cameraButton = (ImageView) findViewById(R.id.person_info_edit_camera);
        this.cameraButton.setOnClickListener(this);
        this.progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(getResources().getString(R.string.person_info_edit_saving));
        // Cancelable, so the user can dismiss the spinner while a request is still running.
        this.progressDialog.setCancelable(true);
    }

    private void initData() {
        // This queue carries the profile and token requests and the avatar image load, and
        // onDestroy stops it.
        this.requestQueue = RequestQueueFactory.create(this);
        this.imageCache = BitmapMemoryCache.getInstance();
        this.imageLoader = new ImageLoader(this.requestQueue, this.imageCache);
        this.userInfo = SocialSsoAgent.getAccount(this);
        // Both files sit in the image cache dir under fixed names, so each new photo or crop
        // overwrites the previous one.
        this.avatarFile = new File(ImageUtils.getImageCacheDir(this), "avatar.jpg");
        this.avatarCropFile = new File(ImageUtils.getImageCacheDir(this), "avatar_crop.jpg");
        this.cropUri = Uri.fromFile(this.avatarCropFile);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the form views and the two photo selector entries; the Intent is
        // only used by the camera and gallery cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_info_edit_gender_male_parent:
                setGender(SocialAccount.GENDER_MALE);
                return;
            case R.id.person_info_edit_gender_female_parent:
                setGender(SocialAccount.GENDER_FEMALE);
                return;
            case R.id.person_info_edit_camera:
            case R.id.person_info_edit_icon:
                showPhotoSelectorDialog();
                return;
            case R.id.person_info_edit_save:
                // The nickname is trimmed, so text of only spaces counts as empty and is rejected
                // with a toast.
                String nick = this.nicknameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    Toast.makeText(this, R.string.person_info_edit_nikename_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new avatar goes through uploadAvatarRequest; with no new avatar and none on
                // the account, the no-avatar dialog is shown; otherwise stage 1 posts the profile
                // at once, and other stages first pass the existing avatar and crop file to
                // AvatarUploader.
                if (!this.avatarChanged) {
                    if (1 != this.userInfo.getStage()) {
                        if (TextUtils.isEmpty(this.userInfo.getAvatar())) {
                            showNoAvatarDialog();
                            return;
                        } else {
                            this.progressDialog.show();
                            uploadProfileIcon();
                            return;
                        }
                    } else if (TextUtils.isEmpty(this.userInfo.getAvatar())) {
                        showNoAvatarDialog();
                        return;
                    } else {
                        this.progressDialog.show();
                        // With a null argument updateUserInfo keeps the current avatar as the
                        // icon, which it accepts here because avatarChanged is false.
                        updateUserInfo(null);
                        return;
                    }
                } else {
                    this.progressDialog.show();
                    uploadAvatarRequest();
                    return;
                }
            case R.id.video_detail_bar_back:
                finish();
                return;
            case R.id.person_info_edit_photo_selector_camera:
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to avatarFile, which the REQUEST_CAMERA result
                // then crops.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.avatarFile));
                startActivityForResult(intent, REQUEST_CAMERA);
                // photoDialog is set by this point, since these two views only exist inside the
                // dialog built by showPhotoSelectorDialog.
                this.photoDialog.dismiss();
                return;
            case R.id.person_info_edit_photo_selector_galaxy:
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, REQUEST_GALLERY);
                this.photoDialog.dismiss();
                return;
            default:
                return;
        }
    }

    private void showNoAvatarDialog() {
        CommonDialogBuilder builder = new CommonDialogBuilder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.person_info_edit_upload_null_avatar);
        builder.setYesButton(R.string.person_info_edit_upload_null_avatar_yes, new AvatarPickListener(this));
        builder.setNoButton(R.string.person_info_edit_upload_null_avatar_no, new SaveWithoutAvatarListener(this));
        CommonDialog dialog = builder.build();
        dialog.show();
    }

    private void setGender(int sex) {
        this.gender = sex;
        // Only GENDER_FEMALE gets the female styling; any other value styles the male option as
        // chosen.
        if (SocialAccount.GENDER_FEMALE == sex) {
            this.maleText.setTextColor(getResources().getColor(R.color.color_4c00));
            this.maleIcon.setBackgroundResource(R.drawable.person_info_edit_gender_male_unselected);
            this.femaleText.setTextColor(getResources().getColor(R.color.color_de00));
            this.femaleIcon.setBackgroundResource(R.drawable.person_info_edit_gender_female_selected);
            return;
        }
        this.maleText.setTextColor(getResources().getColor(R.color.color_de00));
        this.maleIcon.setBackgroundResource(R.drawable.person_info_edit_gender_male_selected);
        this.femaleText.setTextColor(getResources().getColor(R.color.color_4c00));
        this.femaleIcon.setBackgroundResource(R.drawable.person_info_edit_gender_female_unselected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // The photo was written to avatarFile through EXTRA_OUTPUT, so the crop reads
                    // that file rather than the returned data.
                    cropImage(Uri.fromFile(this.avatarFile));
                    return;
                case REQUEST_GALLERY:
                    // A gallery pick returns the chosen image's URI in data.
                    Uri uri = data.getData();
                    cropImage(uri);
                    return;
                // cropped avatar is ready
                case Crop.REQUEST_CROP:
                    try {
                        // If getBitmap throws, the error is logged and avatarChanged keeps its old
                        // value, so saving does not upload this crop.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), this.cropUri);
                        this.avatarView.setImageBitmap(bitmap);
                        this.avatarView.setDefaultImageResId(0);
                        this.avatarChanged = true;
                        // Crops larger than 102400 bytes are passed to ImageUtils.transformFile
                        // with 100 before any upload; smaller ones are kept as they are.
                        if (this.avatarCropFile.length() > 102400) {
                            ImageUtils.transformFile(this.avatarCropFile, 100);
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        Log.e(tag, e.toString());
                        return;
                    }
                default:
                    return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending profile and token requests are cancelled before the queue stops, so their
        // handlers are not run for a destroyed activity.
        ApiClient.cancelRequest(this.requestQueue, this.profileRequest);
        ApiClient.cancelRequest(this.requestQueue, this.uploadRequest);
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
    }

    private void showPhotoSelectorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.person_info_edit_photo_selector, null);
        TextView photoCamera = (TextView) layout.findViewById(R.id.person_info_edit_photo_selector_camera);
        photoCamera.setOnClickListener(this);
        TextView photoGalaxy = (TextView) layout.findViewById(R.id.person_info_edit_photo_selector_galaxy);
        photoGalaxy.setOnClickListener(this);
        builder.setView(layout);
        // Kept in a field so the camera and gallery branches of onClick can dismiss it.
        this.photoDialog = builder.create();
        this.photoDialog.show();
    }

    private void cropImage(Uri uri) {
        // The crop is square and capped at 512 by 512, written to cropUri, and its result comes
        // back under Crop.REQUEST_CROP.
        Crop.of(uri, this.cropUri).asSquare().withMaxSize(512, 512).start(this);
    }

    // the upload token is requested again once it is older than 3,500,000 ms
    static boolean isUploadTokenExpired() {
        long currentTime = System.currentTimeMillis();
        // Example: lastUploadTime 1,000,000 and now 4,600,000 give 3,600,000, over the limit, so a
        // new token is requested; a difference of exactly 3,500,000 is not expired.
        return 3500000 < currentTime - lastUploadTime;
    }

    private void uploadProfileIcon() {
        // Passes the crop file and the current avatar URL to AvatarUploader; AvatarFetchCallback
        // receives the outcome.
        AvatarUploader.upload(this.avatarCropFile, this.userInfo.getAvatar(), new AvatarFetchCallback(this));
    }

    private void uploadAvatarRequest() {
        JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_VIDEO_UPLOAD);
        // A new token is fetched only when the stored one is stale, with AvatarTokenHandler taking
        // the reply; otherwise the stored static uploadToken is used straight away.
        if (isUploadTokenExpired()) {
            this.uploadRequest = ApiClient.createRequest(ApiInterface.INTERFACE_VIDEO_UPLOAD, params, new AvatarTokenHandler(this), new AvatarTokenErrorHandler(this));
            // Caching is turned off so each token request reaches the server.
            this.uploadRequest.setShouldCache(false);
            this.requestQueue.add(this.uploadRequest);
            return;
        }
        uploadAvatarFile();
    }

    private void uploadAvatarFile() {
        int userId = this.userInfo.getUidAsInt();
        // The storage key joins uid and current time in ms, for example uid 42 at time 1000 gives
        // 42-1000.jpg, so each upload gets a fresh key.
        String fileName = System.currentTimeMillis() + ".jpg";
        // Completion goes to AvatarUploadCompleteListener and progress to
        // AvatarUploadProgressListener; FileSizeParams and AlwaysFalseCallback fill the remaining
        // upload options.
        UploadManagerFactory.create(this).put(this.avatarCropFile, String.format("%d-%s", Integer.valueOf(userId), fileName), uploadToken, new AvatarUploadCompleteListener(this), new UploadOptions(new FileSizeParams(this), null, false, new AvatarUploadProgressListener(this), new AlwaysFalseCallback(this)));
    }

    private void updateUserInfo(JSONObject qiniu) {
        // Runs when an upload reply is given or the avatar is unchanged; with a new avatar and no
        // reply it sends nothing.
        if (qiniu != null || !this.avatarChanged) {
            String oicon = this.userInfo.getAvatar();
            String icon = oicon;
            // A null qiniu makes getString throw, and the catch leaves icon as the current avatar;
            // a reply without an icon key does the same.
            try {
                icon = qiniu.getString("icon");
            } catch (Exception ex) {
            }
            String nick = this.nicknameEdit.getText().toString().trim();
            int sex = this.gender;
            JSONObject params = ApiClient.buildParams(ApiInterface.INTERFACE_UPDATE_USER_INFO);
            JSONObject user = new JSONObject();
            try {
                user.put("nickname", nick);
                user.put("icon", icon);
                user.put("gender", sex);
                // oicon carries the avatar URL being replaced, sent only when a new avatar was
                // chosen.
                if (this.avatarChanged) {
                    user.put("oicon", this.userInfo.getAvatar());
                }
                params.put("uid", this.userInfo.getUidAsInt());
                params.put("user", user);
            } catch (JSONException e) {
            }
            // UserInfoSaveHandler and PersonInfoErrorHandler receive the reply; showSaveFailure is
            // reachable from such classes through accessShowSaveFailure.
            this.profileRequest = ApiClient.createRequest(ApiInterface.INTERFACE_UPDATE_USER_INFO, params, new UserInfoSaveHandler(this), new PersonInfoErrorHandler(this));
            this.requestQueue.add(this.profileRequest);
        }
    }

    private void showSaveFailure() {
        // Closes the progress dialog opened by the save click before the failure toast is shown.
        this.progressDialog.dismiss();
        Toast.makeText(this, R.string.person_info_edit_save_failed, Toast.LENGTH_SHORT).show();
    }
}
