/*
 * Launches the special-class, class-detail, course and mock-exam screens under Robolectric against
 * the BackendStub that AppTest starts. Each test taps rows and badges, then asserts which screen
 * the tap starts and with which extras, or the toast, dialog or backend request it causes instead.
 * Helpers wait on the main looper with waitUntil because backend replies arrive on other threads.
 * They also look rows up again each time, since RecyclerView may rebind them. Shared state is the
 * backend's JSON (which some tests edit before launching a screen), the App user and token, and
 * the userId preference; tests that clear the user do it last.
 */
package com.bellevex.jpktapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.ConstantUtils;
import com.bellevex.jpktapp.activitys.Api;
import com.bellevex.jpktapp.activitys.CourseActivity;
import com.bellevex.jpktapp.activitys.MockExamListActivity;
import com.bellevex.jpktapp.activitys.MyClassDetailActivity;
import com.bellevex.jpktapp.activitys.MySpecialClassDetailActivity;
import com.bellevex.jpktapp.entity.QualityBean;
import com.bellevex.jpktapp.entity.UserBean;
import com.bellevex.jpktapp.views.loadingview.RoundProgressBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Lesson entry of the special class, class detail, course and mock exam screens. */
@RunWith(RobolectricTestRunner.class)
public class ClassEntryTest extends AppTest {

    /**
     * JUnit runs AppTest.startBackend first, so the backend and Api.baseUrl are ready. The user
     * bean set here is what the login-route checks clear in order to reach SmsLoginActivity.
     */
    @Before
    public void logIn() throws Exception {
        UserBean user = new UserBean();
        user.setNickname("学员");
        App.getInstance().setUserBean(user);
        App.getInstance().setToken("token1");
        userId("ccuser1");
    }

    static void userId(String id) {
        // commit() writes before it returns, so any later read sees the new id. The live badge
        // test switches it to "other" to change the route.
        App.getInstance().getSharedPreferences("jswApp", Context.MODE_PRIVATE).edit().putString("userId", id).commit();
    }

    static Activity special(String skuId, String lesperiodId) {
        // The title extra "-" is a marker. Once titleTv shows anything else, the class detail
        // reply has arrived and been applied.
        Intent i = new Intent().putExtra("skuId", skuId).putExtra("title", "-").putExtra("lesperiodId", lesperiodId);
        Activity a = Robolectric.buildActivity(MySpecialClassDetailActivity.class, i).setup().get();
        waitUntil(() -> !"-".equals(text(a, R.id.titleTv))); // the class detail has loaded
        return a;
    }

    static Activity classDetail(String skuId, String spuType, boolean meet, boolean expired) {
        Intent i = new Intent().putExtra("skuId", skuId).putExtra("spuType", spuType).putExtra("isMeet", meet)
                .putExtra("expiryDate", expired);
        // Unlike special, this does not wait for data; callers wait through row and lessons.
        return Robolectric.buildActivity(MyClassDetailActivity.class, i).setup().get();
    }

    static void course(String lesperiodId) {
        Intent i = new Intent().putExtra("skuId", "sku101").putExtra("lesperiodId", lesperiodId);
        // The activity is not returned, because tests read only the intent it starts.
        Robolectric.buildActivity(CourseActivity.class, i).setup();
    }

    static Activity mockExam(String targetId) {
        // mockExamId is always "m1", and the live-route assertion expects it back as an extra.
        Intent i = new Intent().putExtra("targetId", targetId).putExtra("mockExamId", "m1");
        return Robolectric.buildActivity(MockExamListActivity.class, i).setup().get();
    }

    static String text(Object in, int id) {
        // Accepts an Activity or a View; any other object fails its cast.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position items, so position 3 needs at least 4.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Scrolling lets an off-screen row get a view holder. The next wait idles the looper until
        // a layout pass binds it.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Holders can be rebound after clicks or reloads, so callers call row again rather than
        // keep the returned view.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The lessons of chapter {@code position} of the class detail, expanded by a tap when collapsed. */
    static RecyclerView lessons(Activity a, int position) {
        RecyclerView chapters = a.findViewById(R.id.rv_classDetail);
        View body = row(chapters, position).findViewById(R.id.itemLl);
        // A row without itemLl, or one that already shows it, is taken as open and left untouched.
        if (body != null && body.getVisibility() != View.VISIBLE) {
            row(chapters, position).performClick();
            // The row is looked up again after the click, because the chapter list may rebind it
            // while expanding.
            waitUntil(() -> row(chapters, position).findViewById(R.id.itemLl).getVisibility() == View.VISIBLE);
        }
        return row(chapters, position).findViewById(R.id.courseRv);
    }

    /** Past ButtonUtils' 500 ms double-tap window. */
    static void later() {
        // Advances Robolectric's clock as well as running the tasks that fall due, so a time check
        // in the app sees a full second pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** The next screen started (permission requests passed over), checked against its class and extras (name, value pairs). */
    static Intent started(String screen, Object... extras) {
        // A one-element array, so the lambda can store the intent it pops.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns. Intents without a component, such
        // as permission requests, are therefore consumed, and the loop goes on to the next one.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        // The greedy match removes everything up to the last dot, leaving the simple class name:
        // "a.b.LiveActivity" becomes "LiveActivity".
        assertEquals(screen, next[0].getComponent().getClassName().replaceFirst(".*\\.", ""));
        for (int k = 0; k < extras.length; k += 2) {
            // Extras come in pairs of name then value and are compared with equals, so the types
            // must match: "0" expects a String extra and false expects a Boolean. Extras that are
            // not named are not checked, and an odd count throws.
            assertEquals(extras[k].toString(), extras[k + 1], next[0].getExtras().get((String) extras[k]));
        }
        return next[0];
    }

    static void toast(String message) {
        // Passes at once if the latest toast already has this text. A test expecting the same
        // message twice must therefore reset ShadowToast in between.
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    static List<String> qualities(List<?> list) {
        List<String> titles = new ArrayList<>();
        // Each element must be a QualityBean. The titles keep list order so they can be compared
        // with ALL.
        for (Object q : list) titles.add(((QualityBean) q).getTitle());
        return titles;
    }

    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of the given type, such as TYPE_MOBILE
        // or TYPE_WIFI, with subtype 0 and marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * The expected quality titles, in order, for every recorded-video start asserted here.
     */
    static final List<String> ALL = List.of("标清", "高清", "原画");

    /** The stand-in's lesson {@code index} of chapter {@code chapter} of the class {@code skuId}. */
    static JsonObject lesson(String skuId, int chapter, int index) {
        // The path is classCourses, then the sku's chapter array, then the chapter's listLesperiod
        // array. Tests edit the result before launching a screen so that the backend serves the
        // change.
        return chapters(skuId).get(chapter).getAsJsonObject().getAsJsonArray("listLesperiod").get(index).getAsJsonObject();
    }

    static JsonArray chapters(String skuId) {
        // Tests reorder this array in place to change the chapter order before a reload.
        return backend.state().getAsJsonObject("classCourses").getAsJsonArray(skuId);
    }

    @Test
    public void specialClassRowsOpenHomeworkAndCourseware() {
        // The sku202 rows are, in order, live, replay, recorded, and one without homework.
        Activity a = special("sku202", null);
        RecyclerView list = a.findViewById(R.id.rv_specialClass);
        View live = row(list, 0);
        assertEquals("研学 第1讲（直播中）", text(live, R.id.nameTv));
        assertEquals("直播中", text(live, R.id.statusTv));
        assertEquals("课后作业", text(live, R.id.homeWork));
        assertEquals(10, ((RoundProgressBar) live.findViewById(R.id.classHourBar)).getProgress());
        View replay = row(list, 1);
        assertEquals("回放", text(replay, R.id.statusTv));
        assertEquals("待批阅", text(replay, R.id.homeWork));
        assertEquals(50, ((RoundProgressBar) replay.findViewById(R.id.taskBar)).getProgress());
        assertEquals(View.GONE, replay.findViewById(R.id.coursewareLl).getVisibility());
        assertEquals("录播", text(row(list, 2), R.id.statusTv));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.homeWorkLl).getVisibility());

        // Both web pages take the same query, built from row 0's lesson, sku, rank, teacher and
        // course ids.
        String query = "?lesperiod_id=L401&sku_id=sku202&rank_id=r202&teacher_id=t01&relation_id=L401&course_id=c202";
        tap(row(list, 0), R.id.homeWorkLl);
        started("WebActivity", "webUrl", Api.mobileBaseUrl + "#/homeworkDetailV2" + query, "title", "批阅");
        tap(row(list, 0), R.id.coursewareLl);
        started("WebActivity", "webUrl", Api.mobileBaseUrl + "#/coursewareV2" + query, "title", "课件");
        tap(row(list, 0), R.id.taskLl);
        // subjectId and type are expected as String extras.
        started("TakingExamActivity", "relationId", "ep401", "id", "ep401", "subjectId", "0", "type", "0", "catgName", "课后作业");
        // Keeps the next tap outside the fast-click window opened by the task tap.
        later();
        tap(row(list, 1), R.id.taskLl);
        started("TakingExamActivity", "reportId", "uep402", "id", "ep402", "tips", "1");
        later();
        tap(row(list, 0), R.id.nameTv);
        // The expected URL is ConstantUtils.OFFICE_TWO followed by the document's address on the
        // backend.
        started("WebsActivity", "webUrl", ConstantUtils.OFFICE_TWO + backend.url() + "/oss/android/doc/L401.pdf", "title", "课件");
    }

    // Research course, a class teacher enters the room and anyone else the eye exercise
    @Test
    public void specialClassLiveBadgeOfResearchCourse() {
        Activity a = special("sku202", null);
        RecyclerView list = a.findViewById(R.id.rv_specialClass);
        tap(row(list, 0), R.id.statusTv);
        // The latest dialog is the wait dialog shown while entering the room; it must close once
        // LiveActivity has started.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        started("LiveActivity", "teacherId", "t01", "lesperiodId", "L401", "roomId", "ROOM401", "userId", "ccuser1",
                "skuId", "sku202");
        waitUntil(() -> !wait.isShowing());

        // Only the stored user id changes, and with it the screen that the same badge opens.
        userId("other");
        tap(row(list, 0), R.id.statusTv);
        started("EyeExerciseActivity", "lesperiodId", "L401", "teacherId", "t01", "skuName", "研学课", "ccroom", "ROOM401",
                "relationId", "L401");
    }

    // Other courses ask on a mobile network; no room number ends with 直播已结束 on mobile and on Wi-Fi
    @Test
    public void specialClassLiveBadgeAsksOnMobileNetwork() {
        // Set before the activity is built, so the connection is mobile from the first load.
        network(ConnectivityManager.TYPE_MOBILE);
        Activity a = special("sku203", null);
        RecyclerView list = a.findViewById(R.id.rv_specialClass);
        tap(row(list, 0), R.id.statusTv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("正在使用移动网络，确定播放吗？", ((TextView) confirm.findViewById(R.id.commenMessageTv)).getText().toString());
        // Confirming closes the dialog at once, before the live screen is checked.
        confirm.findViewById(R.id.commenOkTv).performClick();
        assertFalse(confirm.isShowing());
        started("LiveActivity", "teacherId", "YOUR_CC_USER_ID", "lesperiodId", "L405", "roomId", "ROOM405",
                "userId", "ccuser1", "skuId", "sku203");

        tap(row(list, 1), R.id.statusTv);
        // Row 1 asks too. After confirming, only a toast follows and no screen starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.commenOkTv).performClick();
        toast("直播已结束");
        // Clears the last toast so the next toast() waits for a new one instead of matching this
        // one.
        ShadowToast.reset();

        network(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi no confirmation appears, so the tap leads straight to the toast, or for row 0
        // to LiveActivity.
        tap(row(list, 1), R.id.statusTv);
        toast("直播已结束");
        tap(row(list, 0), R.id.statusTv);
        started("LiveActivity", "roomId", "ROOM405");
    }

    // The recorded row asks for the phone state and logs in to the CC replay; a second recorded row fails
    @Test
    public void specialClassRecordedBadgeLogsInToReplay() {
        Activity a = special("sku203", null);
        RecyclerView list = a.findViewById(R.id.rv_specialClass);
        tap(row(list, 2), R.id.statusTv);
        // The permission request is recorded on the activity, and started passes over its intent.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        started("RePlayActivity", "teacherId", "t01", "title", "L407", "relationId", "L407", "skuId", "sku203");

        tap(row(list, 3), R.id.statusTv);
        // Row 3 shows a wait dialog, which must be gone once the login failure toast appears.
        Dialog wait = ShadowDialog.getLatestDialog();
        toast("登录失败：userId 或 roomId 为空");
        assertFalse(wait.isShowing());
    }

    // Row taps, the lesson lookup and the download
    @Test
    public void specialClassRowTapLessonLookupAndDownload() {
        Activity a = special("sku202", null);
        RecyclerView list = a.findViewById(R.id.rv_specialClass);
        // Tapping a whole row, not its badge, also routes: a replay goes to RePlayActivity, a
        // recording to RePlayRecordingActivity, and a lesson not yet started to a toast.
        row(list, 1).performClick();
        started("RePlayActivity", "title", "研学 第2讲（回放）", "relationId", "sp2", "teacherId", "t01", "skuId", "sku202");
        row(list, 2).performClick();
        Intent video = started("RePlayRecordingActivity", "relationId", "sp3", "title", "研学 第3讲（录播）", "skuId", "sku202");
        assertEquals(ALL, qualities(video.getParcelableArrayListExtra("url")));
        row(list, 3).performClick();
        toast("老师还未开课，请等待");

        // Granted up front so that the download tap goes straight to ChooseCourseDownLoadActivity
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.downloadTv).performClick();
        started("ChooseCourseDownLoadActivity", "skuId", "sku202", "title", "研学课", "headerImg", "研学课");

        // With a lesperiodId, the screen is expected to open that lesson by itself, whether live,
        // replay or recorded.
        special("sku202", "L401");
        // On this route the room and user ids are expected in upper case, as ROOML401 and CCUSER1.
        started("LiveActivity", "teacherId", "t01", "lesperiodId", "L401", "roomId", "ROOML401", "userId", "CCUSER1",
                "skuId", "sku202");
        special("sku202", "L402");
        started("RePlayActivity", "title", "研学 第2讲", "relationId", "L402", "skuId", "sku202");
        special("sku202", "L403");
        assertEquals(ALL, qualities((List<?>) started("RePlayRecordingActivity", "relationId", "L403")
                .getSerializableExtra("url")));
        // Cleared last because nothing after it needs the user, and logIn sets it again before the
        // next test. The login route is expected to record login type 1.
        App.getInstance().setUserBean(null);
        special("sku202", "L402");
        started("SmsLoginActivity");
        assertEquals(1, App.getInstance().getLoginType());
    }

    @Test
    public void writtenClassDetailEntries() {
        // spuType "1", not a meet class and not expired; lessons expands chapter 0.
        Activity a = classDetail("sku101", "1", false, false);
        RecyclerView chapter = lessons(a, 0);
        assertEquals("第一章 教育基础", text(row(a.findViewById(R.id.rv_classDetail), 0), R.id.titleTv));
        View live = row(chapter, 0);
        assertEquals("1.1 教育的本质（直播）", text(live, R.id.typeName));
        assertEquals(46, ((RoundProgressBar) live.findViewById(R.id.classHourBar)).getProgress());
        tap(live, R.id.homeWorkLl);
        // Written-class homework carries catg "27" and title, where the special class carried type
        // and catgName.
        started("TakingExamActivity", "relationId", "ep201", "id", "ep201", "subjectId", "0", "catg", "27", "title", "课后作业");
        // Keeps the courseware tap outside the window opened by the homework tap.
        later();
        tap(live, R.id.coursewareLl);
        started("WebsActivity", "webUrl", ConstantUtils.OFFICE_TWO + backend.url() + "/oss/android/doc/L201.pdf", "title", "课件");
        tap(live, R.id.itemLl);
        // isInteract is expected to be false for a written class and true for a meet class.
        started("LiveActivity", "roomId", "ROOML201", "userId", "CCUSER1", "lesperiodId", "L201", "skuId", "sku101",
                "isInteract", false);
        tap(row(chapter, 1), R.id.itemLl);
        // examType "1" marks written-class replays and recordings, while the meet class expects
        // "2".
        started("RePlayActivity", "title", "1.2 教育目的（回放）", "relationId", "L202", "skuId", "sku101", "examType", "1");
        tap(row(chapter, 2), R.id.itemLl);
        Intent video = started("RePlayRecordingActivity", "relationId", "L203", "examType", "1", "skuId", "sku101");
        assertEquals(ALL, qualities(video.<Parcelable>getParcelableArrayListExtra("url")));
    }

    // spuType "8" shows every chapter open: the second one's toasts and class-hour progress; an expired class only toasts
    @Test
    public void writtenClassDetailToastsProgressAndExpiry() {
        Activity a = classDetail("sku101", "8", false, false);
        // lessons taps only a collapsed chapter, so here it just returns the second chapter's
        // lesson list.
        RecyclerView chapter = lessons(a, 1);
        tap(row(chapter, 0), R.id.itemLl);
        toast("老师还未开课，请等待");
        tap(row(chapter, 1), R.id.itemLl);
        toast("回放生成中,请稍后重试");
        tap(row(chapter, 0), R.id.getClassHourLl);
        // The class-hour tap sends a request instead of opening a screen. The test waits for that
        // request and checks its lesperiodId.
        waitUntil(() -> backend.calls().contains("app/lesperiod/getItemProgressList"));
        assertEquals("L204", backend.lastRequest("app/lesperiod/getItemProgressList").get("lesperiodId"));

        // expiryDate is true, so even the first lesson's live entry only shows a toast.
        Activity expired = classDetail("sku101", "1", false, true);
        tap(row(lessons(expired, 0), 0), R.id.itemLl);
        toast("班级已过期，有问题请联系小师兄哟~");

        // A lesson without a start date has not started. The chapter without lessons is listed first, then last:
        // its row then shows lessons again.
        lesson("sku101", 1, 0).remove("beginDate");
        JsonArray chapters = chapters("sku101");
        // Each add(remove(0)) moves the first chapter to the end, so two turns bring the chapter
        // that was third to the front.
        chapters.add(chapters.remove(0));
        chapters.add(chapters.remove(0));
        FragmentActivity undated = (FragmentActivity) classDetail("sku101", "8", false, false);
        RecyclerView rows = undated.findViewById(R.id.rv_classDetail);
        // Waits for row 0 to show enmityTv, the empty-chapter text.
        waitUntil(() -> row(rows, 0).findViewById(R.id.enmityTv).getVisibility() == View.VISIBLE);
        // A third turn moves that chapter off the front again.
        chapters.add(chapters.remove(0));
        // Reloads in the same activity by calling the fragment's initData by name. Renaming that
        // method breaks this test only when it runs.
        ReflectionHelpers.callInstanceMethod(undated.getSupportFragmentManager().findFragmentById(R.id.fl_classDetail), "initData");
        // Row 0 must hide enmityTv again once it holds a chapter with lessons.
        waitUntil(() -> row(rows, 0).findViewById(R.id.enmityTv).getVisibility() == View.GONE);
        // Waits for chapter 0 to list at least one lesson.
        row(lessons(undated, 0), 0);
        tap(row(lessons(undated, 1), 0), R.id.itemLl);
        toast("老师还未开课，请等待");
    }

    @Test
    public void meetClassDetailEntries() {
        // The third lesson of sku301's first chapter loses its start date, so it is expected to
        // toast.
        lesson("sku301", 0, 2).remove("beginDate");
        Activity a = classDetail("sku301", "", true, false);
        RecyclerView chapter = a.findViewById(R.id.rv_classDetail);
        // The meet class's first chapter list is read straight from row 0, without lessons, so it
        // is expected to be open already.
        chapter = row(chapter, 0).findViewById(R.id.courseRv);
        View live = row(chapter, 0);
        assertEquals("王老师", text(live, R.id.teacherTv));
        assertEquals("结构化", text(row(live.findViewById(R.id.tagRv), 0), R.id.tagTv));
        tap(live, R.id.itemLl);
        started("LiveActivity", "roomId", "ROOML301", "lesperiodId", "L301", "skuId", "sku301", "isInteract", true);
        tap(row(chapter, 1), R.id.itemLl);
        started("RePlayActivity", "relationId", "L302", "examType", "2");
        tap(row(chapter, 2), R.id.itemLl);
        toast("老师还未开课，请等待");
        tap(row(chapter, 3), R.id.itemLl);
        // The fourth lesson opens the live room in the teacher role, role "1".
        started("LiveActivity", "roomId", "ROOML304", "lesperiodId", "L304", "title", "试讲 1v1（老师端）", "role", "1");
        tap(live, R.id.homeWorkLl);
        started("TakingExamActivity", "relationId", "ep301", "type", "0");
        later();
        tap(live, R.id.coursewareLl);
        started("WebsActivity", "webUrl", ConstantUtils.OFFICE_TWO + backend.url() + "/oss/android/doc/L301.pdf");
    }

    @Test
    public void courseLessonLookupRoutes() {
        // Each course launch opens one lesson by id and is checked only by the screen it starts.
        course("L101");
        started("LiveActivity", "roomId", "ROOML101", "userId", "CCUSER1", "lesperiodId", "L101", "skuId", "sku101",
                "isInteract", false);
        course("L108");
        // L108 is expected to open in the teacher role, and L109 as a replay with examType "2".
        started("LiveActivity", "roomId", "ROOML108", "title", "互动课 进行中（老师）", "role", "1", "skuId", "sku101");
        course("L109");
        started("RePlayActivity", "relationId", "L109", "title", "互动课 回放", "examType", "2");
        course("L106");
        assertEquals(ALL, qualities((List<?>) started("RePlayRecordingActivity", "relationId", "L106", "examType", "1")
                .getSerializableExtra("url")));
        // Without a user, the lookup is expected to send the user to SmsLoginActivity.
        App.getInstance().setUserBean(null);
        course("L102");
        started("SmsLoginActivity");
    }

    @Test
    public void mockExamLessonLookupRoutes() {
        Activity a = mockExam("L106");
        // Mock-exam routes add isMock or targetId to the usual extras.
        Intent video = started("RePlayRecordingActivity", "relationId", "L106", "examType", "1", "isMock", true);
        assertEquals(ALL, qualities((List<?>) video.getSerializableExtra("url")));
        // Opening the recording also reports the visit: the backend must see
        // submitUserLespriodRecord with targetId L106.
        waitUntil(() -> backend.calls().contains("app/lesperiod/submitUserLespriodRecord"));
        assertEquals("L106", backend.lastRequest("app/lesperiod/submitUserLespriodRecord").get("targetId"));
        // The screen's own dialog must be closed once the route has started.
        assertFalse(((MockExamListActivity) a).getCustomeDialog().isShowing());
        mockExam("L107");
        started("LiveActivity", "roomId", "ROOML107", "lesperiodId", "L107", "isInteract", true, "targetId", "L107",
                "mockExamId", "m1");
        mockExam("L104");
        // L104 is before its live time, so only a toast follows.
        toast("还未到达直播时间~");
        mockExam("L109");
        started("RePlayActivity", "relationId", "L109", "examType", "2", "targetId", "L109", "isMock", true);
        App.getInstance().setUserBean(null);
        mockExam("L102");
        started("SmsLoginActivity");
    }
}
