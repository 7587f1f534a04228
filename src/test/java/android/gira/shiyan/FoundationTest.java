/*
 * Robolectric tests of the app's foundations: the application and Fresco are ready at start, the
 * shared API client reports server refusals and exceptions thrown by callers correctly, screens
 * close toward the side they opened from, and the suggestion screen refuses empty text and stores
 * filled text. Every test runs against a ServerRule seeded with no tables. Requests go through
 * ApiClientProvider, and the tests block on ServerRule.await until its callbacks have fired.
 */
package android.gira.shiyan;

import android.content.Intent;
import android.gira.shiyan.fragment.SuggestFragment;
import android.gira.shiyan.model.ApiResponse;
import android.gira.shiyan.model.RequestParams;
import android.gira.shiyan.model.User;
import android.gira.shiyan.net.ApiClientProvider;
import android.gira.shiyan.net.ResultCallback;
import android.gira.shiyan.util.CacheManager;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.shiyan.wudanglvyou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * Seeded with an empty JSON object, so no table starts with rows.
     */
    @Rule
    public ServerRule server = new ServerRule("{}");

    @Test
    public void appStartsWithItsLibraries() {
        // The instance App holds must be the very application Robolectric created, so App records
        // itself when it is created.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        assertTrue(Fresco.hasBeenInitialized());
    }

    @Test
    public void otherCodeReachesOnErrorWithRetinfo() throws Exception {
        // A one-element array lets the anonymous callback hand its outcome back to the test, and
        // await polls until either callback has filled it.
        final String[] result = new String[1];
        ApiClientProvider.getInstance(App.getInstance()).request("opinion/store", ApiResponse.class, new RequestParams(),
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        result[0] = "success";
                    }

                    @Override
                    public void onError(String s) {
                        result[0] = s;
                    }
                });
        ServerRule.await(() -> result[0] != null);
        // An empty RequestParams sends no content, so the request must end in onError with the
        // server's message text rather than in onSuccess.
        assertEquals("请输入内容", result[0]);
        // The client with the logging interceptor is the one that sends.
        assertTrue(ShadowLog.getLogsForTag("TAG").get(0).msg.endsWith("/api/v1/opinion/store"));
    }

    @Test
    public void aSuccessCallbackThatThrowsIsNotAlsoAnError() {
        // Records every callback in the order it fires, so a second entry would show that the
        // error path was taken as well.
        final List<String> calls = new ArrayList<>();
        ApiClientProvider.getInstance(App.getInstance()).request("food/cates", ApiResponse.class, new RequestParams(),
                new ResultCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        calls.add("success");
                        throw new IllegalStateException("caller");
                    }

                    @Override
                    public void onError(String s) {
                        calls.add(s);
                    }
                });
        // The exception thrown inside onSuccess must come back out through await instead of being
        // caught and turned into an onError call, and the single entry checked next confirms this.
        assertThrows(IllegalStateException.class, () -> ServerRule.await(() -> !calls.isEmpty()));
        assertEquals(Arrays.asList("success"), calls);
    }

    @Test
    public void aScreenOpenedFromTheLeftClosesToTheLeft() {
        Intent intent = new Intent(App.getInstance(), SharedFragmentActivity.class)
                .putExtra("intent_fragment_name", SuggestFragment.class);
        SharedFragmentActivity host = Robolectric.buildActivity(SharedFragmentActivity.class, intent).setup().get();
        // Mode 2 must set the host's pending enter animation to the left-opening one. The started
        // intent is then built into its own activity so its close can be checked.
        SharedFragmentActivity.startWithAnimation(host, SuggestFragment.class, null, 2);
        assertEquals(R.anim.activity_left_open, shadowOf(host).getPendingTransitionEnterAnimationResourceId());
        SharedFragmentActivity screen = Robolectric.buildActivity(SharedFragmentActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        screen.finish();
        // Finishing a screen opened with that mode must leave the left-closing transition pending.
        assertEquals(R.anim.activity_left_close_close, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void suggestionIsSentAndEmptyTextIsRefused() throws Exception {
        User user = new User();
        user.setUid("u1");
        // The submitted opinion is expected to carry this cached user's uid, u1.
        CacheManager.instance.savaUser(user);
        Intent intent = new Intent(App.getInstance(), SharedFragmentActivity.class)
                .putExtra("intent_fragment_name", SuggestFragment.class);
        SharedFragmentActivity activity = Robolectric.buildActivity(SharedFragmentActivity.class, intent).setup().get();

        activity.findViewById(R.id.bt_submit).performClick();
        // The empty submit is refused with a toast. The opinions table holding exactly one row
        // afterwards shows that this click sent nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_content)).setText("步道指示牌不清楚");
        ((EditText) activity.findViewById(R.id.et_tel)).setText("13800000000");
        activity.findViewById(R.id.bt_submit).performClick();
        // The screen finishes once the server accepts the opinion, so waiting for isFinishing
        // waits for the whole round trip.
        ServerRule.await(activity::isFinishing);
        assertEquals(1, ServerRule.server().table("opinions").size());
        JsonObject opinion = ServerRule.server().table("opinions").get(0).getAsJsonObject();
        assertEquals("步道指示牌不清楚", opinion.get("content").getAsString());
        assertEquals("13800000000", opinion.get("tel").getAsString());
        assertEquals("u1", opinion.get("uid").getAsString());
        assertEquals("反馈内容提交成功", ShadowToast.getTextOfLatestToast());
    }
}
