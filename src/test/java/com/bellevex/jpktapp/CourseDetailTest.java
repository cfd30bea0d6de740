/*
 * Robolectric tests that start the course detail screen for a sku id and check what it renders
 * from the backend's responses and which backend paths it requests. `open` runs the activity
 * through its whole start-up, so loading begins before the test continues. The other helpers read
 * text and visibility, slice the recorded call list and wait for list rows to bind. The tests
 * share the backend's seeded state and the `App` login state: setting a token and user before
 * `open` changes which requests the screen makes and which buttons it shows.
 */
package com.bellevex.jpktapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bellevex.jpktapp.activitys.CourseDetailActivity;
import com.bellevex.jpktapp.entity.UserBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends AppTest {

    /**
     * Starts the screen with the sku id in the "skuId" extra; setup() runs create through resume,
     * so detail requests are already under way when this returns.
     */
    private static CourseDetailActivity open(String skuId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("skuId", skuId);
        return Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * Pass the call count taken before an action to see only the calls made after it; for example,
     * a count of 1 taken before opening "sku201" returns its calls from index 1 on.
     */
    private static List<String> callsSince(int n) {
        List<String> calls = backend.calls();
        return calls.subList(n, calls.size());
    }

    /**
     * A view holder exists only once its row is laid out and bound, so the method waits for it and
     * then reads it again for the row view.
     */
    private static View row(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** detail into the pages, the buy bar by shelf, spuType and login, then the collection check. */
    @Test
    public void detailFillsPagesAndBuyBar() {
        // An off-shelf sku: the buy button shows the paused-sale label, the shelf badge is visible
        // and the price slot shows the off-shelf text.
        CourseDetailActivity off = open("sku203");
        waitUntil(() -> text(off, R.id.tv_buy).equals("已暂停售卖"));
        assertEquals(View.VISIBLE, shown(off, R.id.shelfTv));
        assertEquals("已下架", text(off, R.id.priceTv));
        // The call list holds nothing but the detail request, so this sku, with no user logged in,
        // triggers no collection or purchase check.
        assertEquals(List.of("app/sku/getAppSkuDetail"), backend.calls());

        CourseDetailActivity a = open("sku101");
        // The collection state and the member price come back separately, so the test waits for
        // both before reading the rest of the page.
        waitUntil(() -> a.findViewById(R.id.collectLl).isSelected() && text(a, R.id.priceTv).startsWith("会员价"));
        assertEquals("立刻报名", text(a, R.id.tv_buy));
        assertTrue(a.findViewById(R.id.tv_buy).isEnabled());
        assertEquals(View.GONE, shown(a, R.id.goTv));
        assertEquals(View.GONE, shown(a, R.id.updateLl));
        assertEquals("2024 教师资格证 笔试全程班", text(a, R.id.skuNameTv));
        assertEquals("会员价 ¥1680.00", text(a, R.id.priceTv));
        assertTrue(a.getHasAddress());
        // Both images load asynchronously and have no drawable until they arrive.
        waitUntil(() -> ((ImageView) a.findViewById(R.id.iv_courseImg)).getDrawable() != null
                && ((ImageView) a.findViewById(R.id.faqIv)).getDrawable() != null);

        CourseDetailActivity zero = open("sku301");
        // A free sku keeps the buy button enabled and shows the zero-price join label.
        waitUntil(() -> text(zero, R.id.tv_buy).equals("0元加入") && zero.findViewById(R.id.tv_buy).isEnabled());

        // Logging in with a token and an empty user makes the screen ask whether the sku was
        // bought; m marks the call count so the checks below see only sku201's calls.
        App.getInstance().setToken("token1");
        App.getInstance().setUserBean(new UserBean());
        int m = backend.calls().size();
        CourseDetailActivity bought = open("sku201");
        // The purchase result and the collection request arrive independently, so the test waits
        // for the go-to button and for a collection request carrying sku201.
        waitUntil(() -> shown(bought, R.id.goTv) == View.VISIBLE
                && "sku201".equals(backend.lastRequest("app/sku/isSkuCollection").get("skuId")));
        assertEquals(View.GONE, shown(bought, R.id.tv_buy));
        assertEquals(View.GONE, shown(bought, R.id.collectLl));
        // A bought sku is checked with isBuySku and never asks for the vip sku.
        assertTrue(callsSince(m).contains("app/sku/isBuySku"));
        assertFalse(callsSince(m).contains("app/sku/getVipSku"));
    }

    /** the lessons page picks its list by spuType, pages by 50, expands groups and hints on a lesson tap. */
    @Test
    public void lessonsListPagesExpandsAndHints() throws Exception {
        // Adds 50 extra groups to sku101's seeded list, so a first page of 50 is full and a second
        // page returns the remaining 3 seeded groups (50 then 53).
        JsonArray groups = backend.state().getAsJsonObject("courseTasks").getAsJsonArray("sku101");
        for (int i = 0; i < 50; i++) {
            JsonObject g = new JsonObject();
            g.addProperty("name", "加练 " + i);
            groups.add(g);
        }
        CourseDetailActivity a = open("sku101");
        RecyclerView list = a.findViewById(R.id.rv_courseTasks);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        // Every parameter is sent as a string, and this list request carries flag "0".
        assertEquals(Map.of("page", "1", "size", "50", "skuId", "sku101", "flag", "0"), backend.lastRequest("app/course/listCourse"));
        assertEquals(View.VISIBLE, shown(a, R.id.noticeRl));
        assertEquals("开课提醒：第二阶段将于明天开课", text(a, R.id.noticeTitleTv));

        // nothing in the fragment enables the load-more gesture, so its listener is called directly
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        // The listener sits in a private field of the layout, so reflection reads it to trigger
        // load more.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(layout)).onLoadMore(layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 53);
        assertEquals("2", backend.lastRequest("app/course/listCourse").get("page"));

        // Tapping a group expands its item area, which holds a nested lesson list of 3 lessons.
        row(list, 0).performClick();
        waitUntil(() -> row(list, 0).findViewById(R.id.itemLl).getVisibility() == View.VISIBLE);
        RecyclerView lessons = row(list, 0).findViewById(R.id.courseRv);
        assertEquals(3, lessons.getAdapter().getItemCount());
        // Without a purchase, tapping a lesson shows a hint toast instead of playing it.
        row(lessons, 0).performClick();
        assertEquals("购买课程后即可观看", ShadowToast.getTextOfLatestToast());
        // A second tap on the same group collapses it again.
        row(list, 0).performClick();
        waitUntil(() -> row(list, 0).findViewById(R.id.itemLl).getVisibility() == View.GONE);

        App.getInstance().setUserBean(new UserBean());
        // With a logged-in user, sku201 loads the special-period list instead, without the flag
        // parameter and without the notice bar.
        CourseDetailActivity b = open("sku201");
        RecyclerView special = b.findViewById(R.id.rv_courseTasks);
        waitUntil(() -> special.getAdapter() != null && special.getAdapter().getItemCount() == 2);
        assertEquals(Map.of("page", "1", "size", "50", "skuId", "sku201"), backend.lastRequest("app/course/listLesperiodSpecial"));
        assertEquals(View.GONE, shown(b, R.id.noticeRl));
        // The second row of this list hides its time label.
        assertEquals(View.GONE, row(special, 1).findViewById(R.id.timeTv).getVisibility());
        row(special, 0).performClick();
        // The special list shows a different hint toast when a lesson is tapped.
        assertEquals("进入班级后进行课程的观看", ShadowToast.getTextOfLatestToast());
    }
}
