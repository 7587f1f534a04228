/*
 * Covers writing a comment, listing comments, and the food detail screen against a fake server
 * seeded with one s1 comment under typeid 2, the uncommented order O1 of user u1, and the food f1.
 * The comment test submits through EvaluateAddFragment with an uploaded picture. It then checks
 * the server's comments and orders tables, fetches the picture from the URL the server stored, and
 * reopens the list for typeid 1.
 */
package android.gira.shiyan;

import android.gira.shiyan.event.StringListEvent;
import android.gira.shiyan.fragment.EvaluateAddFragment;
import android.gira.shiyan.fragment.EvaluateListFragment;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.fragment.PhotoImageSelectMoreListFragment;
import android.gira.shiyan.model.User;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.shiyan.wudanglvyou.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * The seeded comment is under typeid 2, so the typeid 1 list read later must leave it out and
     * show only the new comment.
     */
    @Rule
    public ServerRule server = new ServerRule("{\"comments\":[{\"contentid\":\"s1\",\"typeid\":\"2\",\"username\":\"别的线路\","
            + "\"content\":\"不是这里的\",\"piclist\":[]}],"
            + "\"orders\":[{\"order_sn\":\"O1\",\"uid\":\"u1\",\"iscomment\":0}],"
            + "\"foods\":[{\"contentid\":\"f1\",\"name\":\"三合汤\",\"lat\":\"32.6363\",\"lng\":\"110.7991\",\"price\":\"25\","
            + "\"intro\":\"牛肉粉条汤圆\",\"thumb\":\"\"}]}");

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void commentWithTextIsStoredWithItsPictureAndListedAndOneWithoutTextIsRefused() throws Exception {
        // The comment is stored with this cached user's nickname, which the list later shows.
        User user = new User();
        user.setUid("u1");
        user.setNickname("游客甲");
        CacheManager.instance.savaUser(user);
        final SharedFragmentActivity form = PickersTest.open(EvaluateAddFragment.class, "id", "s1", "orderid", "O1", "typeid", "1");
        // Submitting with empty content is refused, with a toast, before anything is sent.
        form.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        // the add tile opens the photo picker
        ((RecyclerView) form.findViewById(R.id.recycleview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click on the first tile must start the photo picker screen.
        assertEquals(PhotoImageSelectMoreListFragment.class,
                shadowOf(form).getNextStartedActivity().getSerializableExtra("intent_fragment_name"));
        // A three-byte temporary file plays the chosen photo; its path is posted just as the
        // picker would post it.
        File picture = File.createTempFile("summit", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // what the photo picker posts
        EventBus.getDefault().post(new StringListEvent(picture.getPath()));
        ((EditText) form.findViewById(R.id.et_content)).setText("金顶的日出很美");
        form.findViewById(R.id.bt_submit).performClick();
        // The form finishes once the server has stored the comment.
        ServerRule.await(form::isFinishing);
        // The seeded comment plus the new one make two rows.
        assertEquals(2, ServerRule.server().table("comments").size());
        JsonObject stored = ServerRule.server().table("comments").get(1).getAsJsonObject();
        assertEquals("O1", stored.get("order_sn").getAsString());
        // the order commented on no longer offers a comment
        assertEquals(1, ServerRule.server().table("orders").get(0).getAsJsonObject().get("iscomment").getAsInt());
        // No rating was set on the form, so the stored 3 is the value the form sends by default.
        assertEquals(3, stored.get("pleased").getAsInt());
        String storedPicture = stored.getAsJsonArray("piclist").get(0).getAsString();
        // piclist holds a URL the server serves. Reading the same three bytes back shows the
        // picture was uploaded, not just named.
        try (InputStream served = new URL(storedPicture).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, served.readAllBytes());
        }

        final SharedFragmentActivity list = PickersTest.open(EvaluateListFragment.class, "id", "s1", "typeid", "1");
        final XRecyclerView rows = (XRecyclerView) list.findViewById(R.id.root);
        ServerRule.await(() -> rows.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        // One row after the extra item, because the seeded typeid 2 comment is left out.
        assertEquals(1, rows.getAdapter().getItemCount() - 1);
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("游客甲", text(row, R.id.tv_name));
        assertEquals("金顶的日出很美", text(row, R.id.tv_content));
        // The comment has a picture, so its picture list is shown.
        assertEquals(View.VISIBLE, row.findViewById(R.id.recycleview).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_state).getVisibility());
    }

    @Test
    public void foodDetailShowsThePlaceAndHowFarItIs() throws Exception {
        // The cached location is near f1. The latitude difference of 0.007248° is about 0.806 km
        // and the longitude difference of 0.000524° is about 0.049 km at this latitude, so the
        // distance is about 0.808 km, which is shown as 0.8km.
        CacheManager.instance.savaLat(32.629052);
        CacheManager.instance.savaLng(110.798576);
        final SharedFragmentActivity activity = PickersTest.open(FoodDetailFragment.class, "id", "f1", "lat", "32.6363", "lng", "110.7991");
        // Views are looked up through the window's decor view instead of the activity.
        ServerRule.await(() -> !text(activity.getWindow().getDecorView(), R.id.tv_name).isEmpty());
        assertEquals("三合汤", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("0.8km", text(activity.getWindow().getDecorView(), R.id.tv_range));
    }
}
