/*
 * Robolectric tests of the paged list screens: the food list with its banner, paging and category
 * filter, the news list and its article, and the map food list ordered by distance. data() seeds
 * thirteen foods and three articles into ServerRule. names() reads row titles by scrolling each
 * position into view, so whole lists can be compared. Lists are XRecyclerView, whose adapter puts
 * a refresh header at position 0, which is why the first rows sit at position 1 or later.
 */
package android.gira.shiyan;

import android.content.Intent;
import android.gira.shiyan.fragment.FoodDetailFragment;
import android.gira.shiyan.fragment.HomeMapFoodFragment;
import android.gira.shiyan.fragment.MainFoodFragment;
import android.gira.shiyan.fragment.ScenicSpotNewsDetailFragment;
import android.gira.shiyan.fragment.ScenicsportNewsListFragment;
import android.gira.shiyan.model.ContentAliasListResponse;
import android.gira.shiyan.util.CacheManager;
import android.gira.shiyan.view.xrecyclerview.XRecyclerView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.shiyan.wudanglvyou.R;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Rule
    public ServerRule server = new ServerRule(data());

    /** Eleven snacks (category 1) a kilometre apart going north, two farm dishes (category 2) among them, banner and news articles. */
    private static String data() {
        // Foods 1 to 11 are snacks in category 1 at latitude 32.63 + i·0.01, which runs from 32.64
        // up to 32.74. Food 12 is a farm dish at 32.785 and food 13 another at 32.735, all on one
        // longitude. For example, i = 3 gives contentid f3, category 1 and a latitude of about
        // 32.66.
        StringBuilder foods = new StringBuilder();
        for (int i = 1; i <= 13; i++) {
            foods.append(i > 1 ? "," : "").append("{\"contentid\":\"f").append(i).append("\",\"name\":\"")
                    .append(i <= 11 ? "小吃" + i : "农家菜" + i).append("\",\"cate_id\":\"").append(i <= 11 ? 1 : 2)
                    .append("\",\"lat\":\"").append(i <= 11 ? 32.63 + i * 0.01 : i == 12 ? 32.785 : 32.735).append("\",\"lng\":\"110.8\",\"price\":\"20\",\"intro\":\"\",\"thumb\":\"\"}");
        }
        // Article 38003 is the banner article. n1 and n2 sit in categories 1 and 2, and the news
        // list is expected to show only n1.
        return "{\"foods\":[" + foods + "],\"articles\":["
                + "{\"id\":\"38003\",\"title\":\"武当山庙会\",\"img\":\"\",\"url\":\"http://travel.example/a\"},"
                + "{\"id\":\"n1\",\"cateid\":\"1\",\"title\":\"丹江口开渔节\",\"thumb\":\"\",\"content\":\"<p>开渔</p>\"},"
                + "{\"id\":\"n2\",\"cateid\":\"2\",\"title\":\"别的栏目\",\"thumb\":\"\"}]}";
    }

    private static void idle() {
        // Runs every message queued on the main looper, so posted layout and callback work
        // finishes before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the list's rows, read by scrolling to each. */
    private static List<String> names(XRecyclerView list) {
        List<String> names = new ArrayList<>();
        // A RecyclerView only has holders for rows that are laid out, so each position is scrolled
        // to, and the looper idled, before its holder is looked up.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View name = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            // Rows without a tv_name are skipped, and so are rows holding ll_header, which keeps
            // the banner title out of the names.
            if (name != null && list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ll_header) == null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private static List<String> snacks(int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            names.add("小吃" + i);
        }
        return names;
    }

    @Test
    public void foodListPagesWithItsBannerAndNarrowsToACategory() throws Exception {
        CacheManager.instance.saveCacheData(new Gson().fromJson(
                "{\"data\":[{\"contentid\":\"1\",\"name\":\"特色小吃\"},{\"contentid\":\"2\",\"name\":\"农家菜\"}]}", ContentAliasListResponse.class));
        SharedFragmentActivity activity = PickersTest.open(MainFoodFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        // the refresh header, the banner, ten rows and the load-more footer
        ServerRule.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 13);
        idle();
        assertEquals("武当山庙会", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(snacks(1, 10), names(list));

        list.scrollToPosition(0);
        idle();
        // Two long scrolls reach the load-more footer, which asks for the next page. Afterwards
        // all thirteen foods are listed in server order.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        ServerRule.await(() -> names(list).size() > 10);
        List<String> all = snacks(1, 11);
        all.addAll(Arrays.asList("农家菜12", "农家菜13"));
        assertEquals(all, names(list));

        list.scrollToPosition(2);
        idle();
        // Position 2 is the first food after the header and the banner, so clicking it opens the
        // detail screen for f1.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FoodDetailFragment.class, detail.getSerializableExtra("intent_fragment_name"));
        assertEquals("f1", detail.getStringExtra("id"));

        activity.findViewById(R.id.rb_category).performClick();
        idle();
        RecyclerView options = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Option 1 is the second cached category, contentid 2. The list must narrow to the two
        // farm dishes, and the header button must show that category's name.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        ServerRule.await(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("农家菜12", "农家菜13"), names(list));
        assertEquals("农家菜", ((TextView) activity.findViewById(R.id.rb_header_category)).getText().toString());
    }

    @Test
    public void foodListWithoutBannerArticlesNarrowsToACategoryChosenWhileTheNextPageLoads() throws Exception {
        // Removing article 38003 leaves no banner, so there is no fixed item count to wait for.
        // Instead the test waits until the HTTP client has no calls running.
        ServerRule.server().table("articles").remove(0);
        CacheManager.instance.saveCacheData(new Gson().fromJson(
                "{\"data\":[{\"contentid\":\"1\",\"name\":\"特色小吃\"},{\"contentid\":\"2\",\"name\":\"农家菜\"}]}", ContentAliasListResponse.class));
        SharedFragmentActivity activity = PickersTest.open(MainFoodFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(snacks(1, 10), names(list));

        activity.findViewById(R.id.rb_category).performClick();
        idle();
        RecyclerView options = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the second page is asked for, and the farm dishes are chosen before it comes back
        list.scrollToPosition(0);
        idle();
        list.scrollBy(0, 100000);
        // The category is chosen while the second-page request is still running. The list must
        // still end with only the farm dishes, so the late page must not be added to the filtered
        // list.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        ServerRule.await(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals(Arrays.asList("农家菜12", "农家菜13"), names(list));
    }

    @Test
    public void newsListShowsItsCategoryAndOpensAnArticle() throws Exception {
        SharedFragmentActivity activity = PickersTest.open(ScenicsportNewsListFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        idle();
        // Only n1 is listed, at position 1 after the refresh header.
        assertEquals(Arrays.asList("丹江口开渔节"), names(list));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScenicSpotNewsDetailFragment.class, intent.getSerializableExtra("intent_fragment_name"));

        SharedFragmentActivity article = PickersTest.open(ScenicSpotNewsDetailFragment.class, "id", intent.getStringExtra("id"));
        final TextView title = (TextView) article.findViewById(R.id.tv_content);
        ServerRule.await(() -> title.getText().length() > 0);
        assertEquals("丹江口开渔节", title.getText().toString());
        WebView body = (WebView) article.findViewById(R.id.webview);
        // The title is shown in tv_content, and the article's HTML content is loaded into the
        // WebView as data.
        assertEquals("<p>开渔</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void mapFoodListIsSortedByDistanceFromThePosition() throws Exception {
        // North of them all: the nearest farm dish, the other one among the snacks, then the snacks going south.
        CacheManager.instance.savaLat(32.80);
        // From latitude 32.80, the distances in degrees are 0.015 to food 12, 0.06 to snack 11,
        // 0.065 to food 13, 0.07 to snack 10 and 0.08 to snack 9, which is the expected order.
        CacheManager.instance.savaLng(110.8);
        SharedFragmentActivity activity = PickersTest.open(HomeMapFoodFragment.class);
        final XRecyclerView list = (XRecyclerView) activity.findViewById(R.id.root);
        ServerRule.await(() -> list.getAdapter() != null);
        idle();
        List<String> names = names(list);
        assertEquals(Arrays.asList("农家菜12", "小吃11", "农家菜13", "小吃10", "小吃9"), names.subList(0, 5));
        // Only ten rows show, the first page of the thirteen foods.
        assertTrue(names.size() == 10);
    }
}
