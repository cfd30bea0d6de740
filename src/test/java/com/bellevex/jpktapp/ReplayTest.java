/*
 * Robolectric tests of the replay screens: the live replay class list, the recording list, the
 * local downloaded list and the feedback image grid. Each test starts one Activity from an Intent
 * and waits for its class list to fill from the backend. It then taps rows through the helpers and
 * checks the title, text colours, toast, video path or the Intent of the next started screen. The
 * helpers find lesson lists nested inside class rows and drive the main Looper, so each tap runs
 * its posted work before the next assertion. Tests that change backend state do so before building
 * the Activity, which reads it at setup.
 */
package com.bellevex.jpktapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.bellevex.jpktapp.activitys.FeedBackDetailActivity;
import com.bellevex.jpktapp.activitys.PhotoBrowserActivity;
import com.bellevex.jpktapp.activitys.RePlayActivity;
import com.bellevex.jpktapp.activitys.RePlayLocalActivity;
import com.bellevex.jpktapp.activitys.RePlayLocalRecordingActivity;
import com.bellevex.jpktapp.activitys.RePlayRecordingActivity;
import com.bellevex.jpktapp.entity.QualityBean;
import com.bellevex.jpktapp.entity.UserBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The row at pos once laid out. */
    static View row(RecyclerView list, int pos) {
        // findViewHolderForAdapterPosition gives null until the list is laid out and a row is
        // bound at pos, so this waits for a visible list with a holder at pos before reading it.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static RecyclerView lessons(Activity screen, int classPos, int listId) {
        // The lesson list is a RecyclerView nested in the class row at classPos; listId names it,
        // since the live screens use liveClassRl and the local screen uses courseRv.
        return row(screen.findViewById(R.id.classRv), classPos).findViewById(listId);
    }

    static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** Taps a view, past ButtonUtils' double-tap window. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        v.performClick();
        // Runs the work the click posted, such as list updates, so the caller can assert on the
        // result right after tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    static String videoPath(Activity screen) {
        // Reads the path last handed to the VideoView from its Robolectric shadow; no video is
        // decoded.
        return shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath();
    }

    static int color(int id) {
        return ContextCompat.getColor(app(), id);
    }

    /** Puts a chapter that has no lesson list first in the class tasks of sku101. */
    static void chapterWithoutLessons() {
        // The chapter has a name and no lesson array, so the screens get a chapter whose lesson
        // list is absent.
        JsonObject chapter = new JsonObject();
        chapter.addProperty("name", "第零章 暂无课节");
        JsonArray chapters = backend.state().getAsJsonObject("classTasks").getAsJsonArray("sku101");
        chapters.add(chapter);
        // Moving the head to the end twice brings the new chapter to the front only when the array
        // held exactly two chapters: [c1, c2] becomes [c1, c2, c0], then [c2, c0, c1], then [c0,
        // c1, c2]. With any other seeded count it lands elsewhere.
        chapters.add(chapters.remove(0));
        chapters.add(chapters.remove(0));
    }

    @Test
    public void liveClassListSwitchesReplayAndOpensRecording() {
        chapterWithoutLessons();
        Intent in = new Intent(app(), RePlayActivity.class).putExtra("teacherId", "t01").putExtra("relationId", "L201")
                .putExtra("examType", "1").putExtra("title", "1.1 教育的本质").putExtra("skuId", "sku101");
        RePlayActivity screen = Robolectric.buildActivity(RePlayActivity.class, in).setup().get();
        RecyclerView classes = screen.findViewById(R.id.classRv);
        // Three rows, the added chapter plus the two seeded ones, so the chapter this test opens
        // sits at position 2.
        waitUntil(() -> classes.getAdapter().getItemCount() == 3);
        assertEquals("第二章 学生发展", text(row(classes, 2), R.id.titleTv).getText().toString());

        // Tapping a chapter row shows its lesson list; lessons() then waits until that nested list
        // is visible.
        tap(row(classes, 2));
        tap(row(lessons(screen, 2, R.id.liveClassRl), 1));
        // The switch to another lesson ends later than the tap, so the test waits for the new
        // title instead of asserting at once.
        waitUntil(() -> title(screen).equals("2.2 认知发展"));
        // Looked up again after the switch so the rows are read as they are now: the current
        // lesson in color_ff4e00, the others in color_1A1A1A.
        RecyclerView chapter2 = lessons(screen, 2, R.id.liveClassRl);
        assertEquals(color(R.color.color_ff4e00), text(row(chapter2, 1), R.id.titleTv).getCurrentTextColor());
        assertEquals(color(R.color.color_1A1A1A), text(row(chapter2, 0), R.id.titleTv).getCurrentTextColor());

        // Lesson 2 has no replay yet, so the tap only shows a toast and stays on this screen.
        tap(row(chapter2, 2));
        assertEquals("回放生成中", ShadowToast.getTextOfLatestToast());

        // Lesson 0 (L203) is a recording, so the tap starts RePlayRecordingActivity with its
        // quality list, two entries with 原画 second, and finishes this screen.
        tap(row(lessons(screen, 2, R.id.liveClassRl), 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RePlayRecordingActivity.class.getName(), next.getComponent().getClassName());
        List<QualityBean> urls = next.getParcelableArrayListExtra("url");
        assertEquals(2, urls.size());
        assertEquals("原画", urls.get(1).getTitle());
        assertEquals("L203", next.getStringExtra("relationId"));
        assertEquals("sku101", next.getStringExtra("skuId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recordingListSwitchesVideoAndLogsInToReplay() {
        chapterWithoutLessons();
        // Three quality URLs pointing at the backend's seeded objects; the screen starts on the
        // first one, bd.
        ArrayList<QualityBean> urls = new ArrayList<>();
        for (String q : new String[] {"bd", "hd", "src"}) {
            QualityBean b = new QualityBean();
            b.setUrl(backend.url() + "/oss/seed/video_" + q + ".mp4");
            urls.add(b);
        }
        Intent in = new Intent(app(), RePlayRecordingActivity.class).putParcelableArrayListExtra("url", urls)
                .putExtra("relationId", "L201").putExtra("title", "1.1 教育的本质").putExtra("examType", "1")
                .putExtra("skuId", "sku101");
        RePlayRecordingActivity screen = Robolectric.buildActivity(RePlayRecordingActivity.class, in).setup().get();
        assertEquals(urls.get(0).getUrl(), videoPath(screen));
        RecyclerView classes = screen.findViewById(R.id.classRv);
        waitUntil(() -> classes.getAdapter().getItemCount() == 3);
        assertEquals("第二章 学生发展", text(row(classes, 2), R.id.taskNameTv).getText().toString());
        // The first tap on chapter 1 opens it with the playing lesson (L201) highlighted; the
        // second tap closes it again before chapter 2 is opened.
        tap(row(classes, 1));
        assertEquals(color(R.color.color_ff4e00),
                text(row(lessons(screen, 1, R.id.liveClassRl), 0), R.id.taskNameTv).getCurrentTextColor());
        tap(row(classes, 1));

        tap(row(classes, 2));
        RecyclerView chapter2 = lessons(screen, 2, R.id.liveClassRl);
        // Lesson 0 of chapter 2 hides its date, while lesson 1 shows one that begins yyyy-MM-dd.
        assertEquals(View.GONE, row(chapter2, 0).findViewById(R.id.dateTv).getVisibility());
        assertTrue(text(row(chapter2, 1), R.id.dateTv).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d.*"));

        // Lesson 0 is a recording, so it plays in place: the title changes and the video goes back
        // to the first quality, bd.
        tap(row(chapter2, 0));
        assertEquals("1.3 教育制度", title(screen));
        assertEquals(backend.url() + "/oss/seed/video_bd.mp4", videoPath(screen));
        chapter2 = lessons(screen, 2, R.id.liveClassRl);
        assertEquals(color(R.color.color_ff4e00), text(row(chapter2, 0), R.id.taskNameTv).getCurrentTextColor());

        // A user with a nickname is set before the live lesson is tapped. The switch to
        // RePlayActivity ends after an asynchronous step, so the test waits on isFinishing.
        UserBean user = new UserBean();
        user.setNickname("学员");
        App.getInstance().setUserBean(user);
        tap(row(chapter2, 1));
        waitUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RePlayActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets the live lesson L205 with its title, exam type, teacher and sku.
        assertEquals("L205", next.getStringExtra("relationId"));
        assertEquals("2.2 认知发展", next.getStringExtra("title"));
        assertEquals("1", next.getStringExtra("examType"));
        assertEquals("t01", next.getStringExtra("teacherId"));
        assertEquals("sku101", next.getStringExtra("skuId"));
    }

    /**
     * Builds one record of the downloadCourse preference. Values go in unescaped, so none may hold
     * a quote or backslash, and skuId is always sku101.
     */
    static String lesson(String course, String courseId, int type, String path, String id, String name) {
        return String.format("{\"courseTitle\":\"%s\",\"courseId\":\"%s\",\"type\":%d,\"filePath\":\"%s\",\"lesperiod\":\"%s\","
                + "\"lesperiodName\":\"%s\",\"skuId\":\"sku101\"}", course, courseId, type, path, id, name);
    }

    @Test
    public void localListPlaysDownloadsAndOpensRecording() {
        // Two lessons of course c1 (an mp4 of type 1 and an m3u8 of type 2) and one of course c2;
        // the screen groups them by course, so 心理学 is row 1.
        String json = "[" + lesson("教育学", "c1", 1, "/sdcard/jpkt/L201.mp4", "L201", "1.1 教育的本质") + ","
                + lesson("教育学", "c1", 2, "/jpkt/L203/index.m3u8", "L203", "1.3 教育制度") + ","
                + lesson("心理学", "c2", 1, "/sdcard/jpkt/L301.mp4", "L301", "3.1 注意") + "]";
        // commit() writes synchronously, so the preference is in place before the Activity reads
        // it at setup.
        app().getSharedPreferences("jswApp", Context.MODE_PRIVATE).edit().putString("downloadCourse", json).commit();
        Intent in = new Intent(app(), RePlayLocalActivity.class).putExtra("skuId", "sku101").putExtra("relationId", "L201")
                .putExtra("title", "1.1 教育的本质").putExtra("filePath", "/sdcard/jpkt/L201.mp4");
        RePlayLocalActivity screen = Robolectric.buildActivity(RePlayLocalActivity.class, in).setup().get();
        RecyclerView courses = screen.findViewById(R.id.classRv);
        assertEquals("/sdcard/jpkt/L201.mp4", videoPath(screen));
        assertEquals("心理学", text(row(courses, 1), R.id.titleTv).getText().toString());
        assertEquals("1.3 教育制度", text(row(lessons(screen, 0, R.id.courseRv), 1), R.id.titleTv).getText().toString());

        // Opening 心理学 and tapping its mp4 lesson plays the file in place and changes the title.
        tap(row(courses, 1));
        tap(row(lessons(screen, 1, R.id.courseRv), 0));
        assertEquals("/sdcard/jpkt/L301.mp4", videoPath(screen));
        assertEquals("3.1 注意", title(screen));

        tap(row(lessons(screen, 0, R.id.courseRv), 1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RePlayLocalRecordingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8081/jpkt/L203/index.m3u8", next.getStringExtra("filePath"));
        assertEquals("L203", next.getStringExtra("relationId"));
        assertEquals("1.3 教育制度", next.getStringExtra("title"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void feedbackImagesShowAndOpenBrowser() {
        Intent in = new Intent(app(), FeedBackDetailActivity.class).putExtra("id", "fb1");
        FeedBackDetailActivity screen = Robolectric.buildActivity(FeedBackDetailActivity.class, in).setup().get();
        RecyclerView grid = screen.findViewById(R.id.imageRv);
        // Waits for the three image URLs of feedback fb1 to fill the grid.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        View cell = row(grid, 1);
        DisplayMetrics m = screen.getResources().getDisplayMetrics();
        // Expected cell height: the screen width less 42dp rounded to whole pixels, scaled by
        // 80/106 and split into three, all in integer division. At width 320 and density 1: (320 −
        // 42) × 80 = 22240, / 106 = 209, / 3 = 69.
        int height = (m.widthPixels - (int) (42 * m.density + 0.5f)) * 80 / 106 / 3;
        assertEquals(height, cell.findViewById(R.id.feedback_image_id).getLayoutParams().height);
        // In the detail view the delete icon is hidden.
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.deleteIv).getVisibility());

        // Tapping an image opens PhotoBrowserActivity with every URL and the tapped one as
        // curImageUrl.
        tap(cell.findViewById(R.id.feedback_image_id));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), next.getComponent().getClassName());
        List<String> urls = next.getStringArrayListExtra("imageUrls");
        assertEquals(3, urls.size());
        assertTrue(urls.get(1).endsWith("/oss/seed/feedback2.png"));
        assertEquals(urls.get(1), next.getStringExtra("curImageUrl"));
    }
}
