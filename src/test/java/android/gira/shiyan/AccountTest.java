/*
 * Drives the account screens end to end under Robolectric against a ServerRule seeded with one
 * member, one WeChat account and one travel album. It covers SMS and WeChat login, the send-code
 * countdown, profile edits and album upload. Screens come up through show(), which records each
 * controller so closeScreens tears them down after every test, while close() ends one early to
 * check that answers arriving later do no harm. Asynchronous server replies are waited for with
 * ServerRule.await on a condition, and stored results are read back from
 * ServerRule.server().table(name). issuedCode, signIn and devicePicture set up the preconditions
 * the tests share.
 */
package android.gira.shiyan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.gira.shiyan.event.ActivityResultEvent;
import android.gira.shiyan.fragment.BaseFragment;
import android.gira.shiyan.fragment.LoginFragment;
import android.gira.shiyan.fragment.MineFragment;
import android.gira.shiyan.fragment.ScenicSpotPhotosFragment;
import android.gira.shiyan.fragment.UserInfoFragment;
import android.gira.shiyan.model.User;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.wheel.WheelView;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.shiyan.wudanglvyou.R;
import com.shiyan.wudanglvyou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Member uid 7 with phone 13800000000 is the one issuedCode asks a code for and signIn caches;
     * the WeChat row maps code wx-code to openid wx-5, and the album row belongs to uid 7 with
     * product 31.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"members\":[{\"uid\":\"7\",\"mobile\":\"13800000000\",\"nickname\":\"武当游客\",\"sex\":\"男\"}],"
            + "\"wechat_accounts\":[{\"code\":\"wx-code\",\"openid\":\"wx-5\",\"nickname\":\"山水客\",\"headimgurl\":\"\"}],"
            + "\"travelalbums\":[{\"uid\":\"7\",\"productid\":\"31\",\"productname\":\"武当山\",\"productintro\":\"金顶日出\"}]}");

    /**
     * Controllers still open; close() removes its screen so closeScreens does not tear it down
     * twice.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private Activity show(Intent intent) throws Exception {
        // The activity class is taken from the intent's component, so any screen the app started
        // can be rebuilt; setup drives it through create, start and resume.
        ActivityController<?> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private Activity open(Class<? extends BaseFragment> fragment) throws Exception {
        // SharedFragmentActivity hosts whatever fragment class the intent_fragment_name extra
        // names.
        return show(new Intent(RuntimeEnvironment.getApplication(), SharedFragmentActivity.class)
                .putExtra("intent_fragment_name", fragment));
    }

    /** Leaves the screen: it pauses, stops and is destroyed. */
    private void close(Activity activity) {
        // The activity must have been shown through show(); otherwise the empty Optional makes
        // get() throw.
        ActivityController<?> screen = screens.stream().filter(s -> s.get() == activity).findFirst().get();
        screens.remove(screen);
        screen.pause().stop().destroy();
    }

    /** Taps the view and shows the screen that the tap started. */
    private Activity tapOpens(Activity from, View view) throws Exception {
        view.performClick();
        // getNextStartedActivity consumes the intent, so each started screen is shown once; if the
        // tap started nothing, the null intent fails in show().
        return show(shadowOf(from).getNextStartedActivity());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Asks the server for an SMS code for the member's phone and gives the code it issued, once the app has the answer. */
    private static String issuedCode(Activity screen) throws Exception {
        type(screen, R.id.et_tel, "13800000000");
        screen.findViewById(R.id.bt_send).performClick();
        // The code is issued asynchronously, so the success toast is awaited before the smscodes
        // table is read; its first row gives the code.
        ServerRule.await(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        return ServerRule.server().table("smscodes").get(0).getAsJsonObject().get("code").getAsString();
    }

    private static void submitCode(Activity screen, String code) {
        type(screen, R.id.et_code, code);
        screen.findViewById(R.id.bt_submit).performClick();
    }

    private static JsonObject member() throws Exception {
        return ServerRule.server().table("members").get(0).getAsJsonObject();
    }

    private static void signIn() {
        User user = new User();
        user.setUid("7");
        // Only the uid is cached; it matches the seeded member, so screens that load the signed-in
        // user fetch that member.
        CacheManager.instance.savaUser(user);
    }

    /** A picture in the device's media store, as the camera would leave it. */
    private static File devicePicture() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Each of the four characters takes three UTF-8 bytes, so the picture holds 4 × 3 × 1000 =
        // 12000 bytes, the size recorded below and the content compared after upload.
        byte[] bytes = "金顶日出".repeat(1000).getBytes(StandardCharsets.UTF_8);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "jinding.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, bytes.length);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            // The media store row names the file path in its DATA column; the bytes are then
            // written there so the picture exists on disk as well.
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), bytes);
            return file;
        }
    }

    @Test
    public void smsLoginTakesTheIssuedCodeAndQqEndsInItsError() throws Exception {
        Activity mine = open(MineFragment.class);
        assertEquals("请登录", text(mine, R.id.tv_name));
        assertEquals("已是最新版本啦", text(mine, R.id.tv_version));
        Activity login = tapOpens(mine, mine.findViewById(R.id.rl_logo));

        login.findViewById(R.id.iv_qq).performClick();
        // Idling the main looper runs the work the tap posted, so the toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // A QQ answer whose profile QQ can't give ends in the login failure, and so does the next one.
        for (int answer = 0; answer < 2; answer++) {
            // Reset so each pass reads only the toast its own answer produced.
            ShadowToast.reset();
            EventBus.getDefault().post(new ActivityResultEvent(11101, Activity.RESULT_OK, new Intent()
                    .putExtra("key_response", "{\"openid\":\"qq-1\",\"access_token\":\"t\",\"expires_in\":\"7776000\"}")));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        }
        login.findViewById(R.id.iv_wechat).performClick();
        // The WeChat tap stops at the missing-client toast, so the WeChat login path is tested
        // separately by calling WXEntryActivity directly.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        Activity agreement = tapOpens(login, login.findViewById(R.id.tv_xieyi));
        assertEquals("用户协议", text(agreement, R.id.tv_title));

        String code = issuedCode(login);
        // The wrong code is chosen to differ from the issued one: an issued 000000 is answered
        // with 111111, anything else with 000000.
        submitCode(login, code.equals("000000") ? "111111" : "000000");
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        submitCode(login, code);
        // A correct code finishes the login screen, caches uid 7 and refreshes the still-open mine
        // screen with the member's nickname.
        ServerRule.await(login::isFinishing);
        assertEquals("7", CacheManager.instance.getUser().getUid());
        assertEquals("武当游客", text(mine, R.id.tv_name));
    }

    @Test
    public void theCodeCountdownEndsWithTheLoginScreen() throws Exception {
        Activity login = open(LoginFragment.class);
        TextView send = (TextView) login.findViewById(R.id.bt_send);
        issuedCode(login);
        // Closing right after the code is issued must stop the countdown: five seconds of idling
        // leave the button text as it was.
        close(login);
        String shown = send.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, send.getText().toString());

        // an answer that comes after the screen is closed starts no countdown
        ShadowToast.reset();
        Activity again = open(LoginFragment.class);
        TextView sendAgain = (TextView) again.findViewById(R.id.bt_send);
        type(again, R.id.et_tel, "13800000000");
        sendAgain.performClick();
        // Here the screen closes before the server answers, so the success toast still shows but
        // the button keeps its initial label.
        close(again);
        ServerRule.await(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("获取验证码", sendAgain.getText().toString());
    }

    @Test
    public void weChatAccountIsBoundToThePhone() throws Exception {
        Activity login = open(LoginFragment.class);
        SendAuth.Resp wechat = new SendAuth.Resp();
        wechat.code = "wx-code";
        // The activity is only created, and onResp is called directly with code wx-code and
        // errCode left at its default, which the flow accepts.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(wechat);
        // peekNextStartedActivity leaves the intent in place so the next line can still take it.
        ServerRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity binding = show(shadowOf(login).getNextStartedActivity());

        submitCode(binding, issuedCode(binding));
        ServerRule.await(binding::isFinishing);
        // Binding writes the WeChat openid onto the member whose phone got the code, and signs in
        // as that member.
        assertEquals("wx-5", member().get("openid").getAsString());
        assertEquals("7", CacheManager.instance.getUser().getUid());
        // The login screen finishes along with the binding screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void profileChangesAreStoredAndShownAgain() throws Exception {
        // The picture has to exist before the avatar picker opens so it appears in the picker's
        // list.
        devicePicture();
        signIn();
        Activity profile = open(UserInfoFragment.class);
        // Waits for the profile of the cached uid to load from the server.
        ServerRule.await(() -> "武当游客".equals(text(profile, R.id.tv_name)));

        // a name saved as its screen is left still reaches the profile, and no error shows
        Activity left = tapOpens(profile, profile.findViewById(R.id.rl_name));
        type(left, R.id.et_name, "山客");
        ShadowToast.reset();
        left.findViewById(R.id.tv_right).performClick();
        // The save is sent before the close, so its answer arrives with the editing screen gone;
        // the toast reset above makes assertNull mean no toast at all.
        close(left);
        ServerRule.await(() -> "山客".equals(text(profile, R.id.tv_name)));
        assertNull(ShadowToast.getTextOfLatestToast());

        Activity rename = tapOpens(profile, profile.findViewById(R.id.rl_name));
        type(rename, R.id.et_name, "山水客");
        rename.findViewById(R.id.tv_right).performClick();
        ServerRule.await(() -> "山水客".equals(text(profile, R.id.tv_name)));

        Activity sex = tapOpens(profile, profile.findViewById(R.id.rl_sex));
        ((WheelView) sex.findViewById(R.id.wv_sex)).setCurrentItem(1);
        // Item 1 of the sex wheel is expected to show as 女.
        sex.findViewById(R.id.bt_submit).performClick();
        ServerRule.await(() -> "女".equals(text(profile, R.id.tv_sex)));

        Activity date = tapOpens(profile, profile.findViewById(R.id.rl_birthday));
        ((WheelView) date.findViewById(R.id.wv_year)).setCurrentItem(20);
        ((WheelView) date.findViewById(R.id.wv_month)).setCurrentItem(2);
        ((WheelView) date.findViewById(R.id.wv_day)).setCurrentItem(4);
        // Month item 2 and day item 4 are zero-based, so they are shown as 3 and 5, and the text
        // ends -3-5 whatever the year.
        date.findViewById(R.id.bt_submit).performClick();
        // The year wheel runs from 50 years before the app's clock; the 20th is 30 years back.
        ServerRule.await(() -> text(profile, R.id.tv_birthday).endsWith("-3-5"));
        // Kept whole so the reopened profile can be compared against the exact date.
        String birthday = text(profile, R.id.tv_birthday);

        Activity picker = tapOpens(profile, profile.findViewById(R.id.rl_logo));
        // Below the refresh header, the camera cell, then the device's picture.
        ((RecyclerView) picker.findViewById(R.id.root)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The upload is done once the member row has an avatar and the cached user holds the same
        // value.
        ServerRule.await(() -> member().has("avatar")
                && member().get("avatar").getAsString().equals(CacheManager.instance.getUser().getAvatar()));

        // A fresh profile screen reads everything from the server, so matching values show the
        // changes were stored, not only displayed.
        Activity again = open(UserInfoFragment.class);
        ServerRule.await(() -> "山水客".equals(text(again, R.id.tv_name)));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals(birthday, text(again, R.id.tv_birthday));
    }

    @Test
    public void pickedPictureIsUploadedToTheAlbumAndListed() throws Exception {
        File picture = devicePicture();
        signIn();
        Activity albums = open(ScenicSpotPhotosFragment.class);
        // The name view exists only once the album list has bound a row.
        ServerRule.await(() -> albums.findViewById(R.id.tv_name) != null);
        assertEquals("武当山", text(albums, R.id.tv_name));
        RecyclerView albumList = (RecyclerView) albums.findViewById(R.id.root);
        // Position 1 holds the seeded album's row.
        Activity album = tapOpens(albums, albumList.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("武当山", text(album, R.id.tv_title));

        Activity picker = tapOpens(album, album.findViewById(R.id.tv_upload));
        picker.findViewById(R.id.cb_logo).performClick();
        // Checking one picture sets the title count to 1.
        assertEquals("已选(1)张", text(picker, R.id.tv_title));
        picker.findViewById(R.id.tv_right).performClick();
        // The photo view appears in the album once the upload's answer is listed.
        ServerRule.await(() -> album.findViewById(R.id.iv_logo) != null);

        // The first stored photo row must belong to product 31, the seeded album's product.
        JsonObject photo = ServerRule.server().table("travelalbum_photos").get(0).getAsJsonObject();
        assertEquals("31", photo.get("productid").getAsString());
        try (InputStream stored = new URL(photo.get("url").getAsString()).openStream()) {
            // The stored file fetched back from its URL must equal the 12000 bytes written to the
            // device.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), stored.readAllBytes());
        }

        // Made the album's cover in the viewer, the photo is listed with the cover label.
        RecyclerView photoList = (RecyclerView) album.findViewById(R.id.root);
        Activity viewer = tapOpens(album, photoList.findViewHolderForAdapterPosition(1).itemView);
        viewer.findViewById(R.id.tv_set).performClick();
        ServerRule.await(() -> album.findViewById(R.id.tv_main).getVisibility() == View.VISIBLE);
        assertEquals(1, photo.get("iscover").getAsInt());
    }
}
