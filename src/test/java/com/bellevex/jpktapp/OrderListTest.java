/*
 * Robolectric tests for the order list that the app's launcher screen shows. `open` starts the
 * launcher the same way the launcher app does, takes the first screen it opens (the guide) and
 * waits for page one. Rows are found by their order code after `row` forces a tall layout, so each
 * row is bound and can be read or tapped. `pull` drives refresh and load more through the refresh
 * widget and idles the main looper. The fields `screen`, `list`, `guide` and `next` are set by
 * `open` and `started` and shared by the helpers, and tests change the backend's orders before or
 * after opening to steer what the list receives.
 */
package com.bellevex.jpktapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.bellevex.jpktapp.activitys.*;
import com.bellevex.jpktapp.event.*;
import com.bellevex.jpktapp.utils.ToolUtils;
import com.bellevex.jpktapp.views.smartRefreshLayout.SmartRefreshLayout;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.LocalTime;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends AppTest {

    /** The launcher screen, started as the launcher starts it. */
    static Activity launch() throws Exception {
        // Resolves the package's launch intent and builds whatever activity it names, so the test
        // follows the manifest rather than a fixed class.
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The position must already be bound; row() lays the list out first so that it is.
     */
    static String rowText(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ---- the order jobs, each on the launcher screen against the stand-in ----

    private Activity screen;
    private RecyclerView list;
    /**
     * guide is the first intent started after launch, or null when none was started; next is the
     * last intent consumed by started().
     */
    private Intent guide, next;

    /** Launches the list, waits for page 1 and takes the guide screen the launcher opens first. */
    private void open() throws Exception {
        screen = launch();
        list = screen.findViewById(R.id.orderRv);
        // Consuming the guide intent here means later started() checks see only intents started by
        // the tests.
        guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    /** Pulls the list down (refresh) or up (load more) and lets the widget and the request finish. */
    private boolean pull(boolean down) {
        SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
        // The call count before the pull lets the wait below notice the new list request.
        int calls = backend.calls().size();
        // These return false when the widget won't start, as after the last page has loaded.
        boolean pulled = down ? layout.autoRefresh() : layout.autoLoadMore();
        // The first idle lets the pull animation trigger its listener; the second lets the
        // response be applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> !pulled || backend.calls().size() > calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pulled;
    }

    /**
     * Loads page 2 and waits until it has been appended to the first 10 rows.
     */
    private void more() {
        assertTrue(pull(false));
        waitUntil(() -> list.getAdapter().getItemCount() > 10);
    }

    /** The bound row of an order ("o1001" shows 订单号：SP20241001), the list laid out tall so every row is bound. */
    private View row(String order) {
        // An exact 100000-pixel height lays out and binds every row, so each position has a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // "o1001" becomes "1001", so the row whose code reads 订单号：SP20241001 matches.
            if (rowText(list, i, R.id.orderCodeTv).equals("订单号：SP2024" + order.substring(1))) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Null means no bound row has this order code, which tests use to assert that an order is
        // absent.
        return null;
    }

    private String text(String order, int id) {
        return ((TextView) row(order).findViewById(id)).getText().toString();
    }

    private boolean shown(String order, int id) {
        return row(order).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tap(String order, int id) {
        row(order).findViewById(id).performClick();
    }

    /** Taps a badge of the order's refund list (RefundStatusAdapter rows). */
    private void tapRefund(String order, int position) {
        RecyclerView refunds = row(order).findViewById(R.id.refoundRv);
        refunds.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Joins the labels of the laid-out refund badges with spaces, for example "继续退款 退款进度 终止退款", or
     * "" when there are none.
     */
    private String refunds(String order) {
        RecyclerView refunds = row(order).findViewById(R.id.refoundRv);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < refunds.getChildCount(); i++) {
            labels.append(((TextView) refunds.getChildAt(i).findViewById(R.id.refoundTv)).getText()).append(' ');
        }
        return labels.toString().trim();
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Waits for a popup that is actually showing before looking up the view.
     */
    private View popup(int id) {
        waitUntil(() -> latest() != null && latest().isShowing());
        return latest().getContentView().findViewById(id);
    }

    /** Waits for the next started screen (Intent or ARouter path) and checks it and its extras (name, value, ...). */
    private void started(Class<?> target, Object... extras) {
        // Assigns next inside the wait so the consumed intent can be checked afterwards.
        waitUntil(() -> (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(target.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            // Extras are name/value pairs and are compared with equals, so a Boolean such as false
            // must match a Boolean extra, not a string.
            assertEquals(extras[i + 1], next.getExtras().get((String) extras[i]));
        }
    }

    private void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Parses the last 8 characters as HH:MM:SS; for example, a countdown ending "01:59:58" gives
     * 7198 seconds.
     */
    private static int seconds(String countdown) {
        return LocalTime.parse(countdown.substring(countdown.length() - 8)).toSecondOfDay();
    }

    @Test
    public void browseLoadsPagesRowsAndReloads() throws Exception {
        // Without advanceStartTime but with actId "act01", o1003's payment window has to come from
        // the activity config request.
        JsonObject o1003 = backend.order("o1003");
        o1003.remove("advanceStartTime");
        o1003.addProperty("actId", "act01");
        open();
        // Page 1 holds 10 orders.
        assertEquals(10, list.getAdapter().getItemCount());
        String[][] states = {{"o1001", "未支付"}, {"o1003", "已付定金"}, {"o1006", "已支付"}, {"o1007", "已签约"},
                {"o1009", "订单取消"}, {"o1010", "订单关闭"}, {"o1011", "已退款"}};
        for (String[] s : states) {
            // The order id is the failure message, naming the row whose state label differs.
            assertEquals(s[0], s[1], text(s[0], R.id.orderStateTv));
        }
        assertTrue(shown("o1001", R.id.payNowTv) && shown("o1001", R.id.cancelOrderTv) && !shown("o1001", R.id.deleteOrderTv));
        assertTrue(shown("o1009", R.id.deleteOrderTv) && !shown("o1009", R.id.cancelOrderTv));
        assertTrue(shown("o1006", R.id.expressTv) && !shown("o1007", R.id.expressTv) && shown("o1007", R.id.changeDetailTv));
        assertEquals("签订协议", text("o1006", R.id.signTv));
        assertEquals("查看协议", text("o1007", R.id.signTv));
        assertEquals("定金已支付￥100.00 尾款待支付：￥1880.00", text("o1003", R.id.actPayPriceTv));
        // presale window: o1003 has none yet, SkuActivityConfigObserver takes act01's from the stand-in
        JsonObject act01 = backend.state().getAsJsonObject("actConfigs").getAsJsonObject("act01");
        // The expected text uses the same ToolUtils date formatting as the row, so it follows the
        // seeded start time.
        String opens = ToolUtils.dateToMDHS(act01.get("paymentStartTime").getAsString()) + " 开始支付尾款";
        waitUntil(() -> opens.equals(text("o1003", R.id.actTimeTv)));
        assertEquals("act01", backend.lastRequest("app/order/getSkuActivityConfig").get("actId"));
        // gift flag: sku301 has gifts, sku302 none
        waitUntil(() -> shown("o1006", R.id.llGift) && shown("o1006", R.id.tvGiftDetail));
        assertFalse(shown("o1008", R.id.llGift));
        // presale countdown: one second per tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String before = text("o1004", R.id.actTimeTv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(before, before.startsWith("距离结束仅剩 01:5"));
        assertEquals(seconds(before) - 1, seconds(text("o1004", R.id.actTimeTv)));
        // refund badges
        assertEquals("退款进度", refunds("o1011"));
        // page 2: 6 records, o1002 (presale deposit) is left out; fewer than 10 ends load-more
        more();
        assertEquals("2", backend.lastRequest("app/order/getUserOrderListPage").get("page"));
        // o1002 never appears, even after page 2 has loaded.
        assertNull(row("o1002"));
        assertEquals("申请退费 重新退款", refunds("o1012"));
        assertTrue(shown("o1012", R.id.layoutReturnPay) && !shown("o1015", R.id.layoutReturnPay));
        assertEquals("继续退款 退款进度 终止退款", refunds("o1015"));
        assertEquals("退款中", text("o1012", R.id.orderStateTv));
        assertEquals("被驳回", text("o1013", R.id.orderStateTv));
        assertEquals("审核中", text("o1014", R.id.orderStateTv));
        assertEquals("待签约", text("o1016", R.id.orderStateTv));
        // Page 2 was shorter than 10, so load more no longer starts.
        assertFalse(pull(false));
        // pull-down refresh reloads page 1 from the stand-in's state
        backend.order("o1001").addProperty("orderState", "6");
        assertTrue(pull(true));
        waitUntil(() -> list.getAdapter().getItemCount() == 10 && "订单取消".equals(text("o1001", R.id.orderStateTv)));
        // each subscribed event reloads the whole list
        Object[] events = {new UploadPayEvent(), new SignSuccessEvent(), new PaySuccessEvent(), new IncreaseAddressEvent(), new RefundFinishEvent()};
        for (Object event : events) {
            backend.order("o1001").addProperty("payAmt", event.getClass().getSimpleName().length() + ".00");
            EventBus.getDefault().post(event);
            assertEquals(0, list.getAdapter().getItemCount());
            String price = "￥" + event.getClass().getSimpleName().length() + ".00";
            waitUntil(() -> list.getAdapter().getItemCount() == 10 && price.equals(text("o1001", R.id.payPriceTv)));
        }
        // no orders: the empty view
        backend.orders().remove(backend.order("o1001"));
        while (backend.orders().size() > 0) {
            backend.orders().remove(0);
        }
        pull(true);
        waitUntil(() -> screen.findViewById(R.id.multipleStatusEmptyTv) != null
                && screen.findViewById(R.id.multipleStatusEmptyTv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void cancelUnpaidOrder() throws Exception {
        open();
        // State "5" makes the cancel action refuse with a toast and leaves the row unchanged;
        // state "1" is then accepted.
        backend.order("o1001").addProperty("orderState", "5");
        tap("o1001", R.id.cancelOrderTv);
        toast("该订单当前状态不可取消");
        assertEquals("未支付", text("o1001", R.id.orderStateTv));
        backend.order("o1001").addProperty("orderState", "1");
        tap("o1001", R.id.cancelOrderTv);
        waitUntil(() -> "订单取消".equals(text("o1001", R.id.orderStateTv)));
        // The backend order moves to state "6", and the row switches to the delete action only.
        assertEquals("6", backend.order("o1001").get("orderState").getAsString());
        assertTrue(shown("o1001", R.id.deleteOrderTv) && !shown("o1001", R.id.cancelOrderTv) && !shown("o1001", R.id.payNowTv));
    }

    @Test
    public void deleteCancelledOrder() throws Exception {
        open();
        tap("o1009", R.id.deleteOrderTv);
        // After the deletion page 1 refills to 10 with later orders, so waiting for o1012 to
        // appear shows the reload has finished.
        waitUntil(() -> row("o1012") != null);
        assertNull(backend.order("o1009"));
        assertNull(row("o1009"));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void payNowDepositAndTail() throws Exception {
        // Without actType, o1002 is no longer left out of page 2 and offers the deposit payment.
        backend.order("o1002").remove("actType");
        open();
        tap("o1001", R.id.payNowTv);
        // Each pay action opens the pay screen with the sku, sign=false, the order id and the
        // amount due: the total, the balance or the deposit.
        started(OrderPayActivity.class, "skuId", "sku101", "sign", false, "orderId", "o1001", "price", "299.00");
        tap("o1004", R.id.payTailMoneyTv);
        started(OrderPayActivity.class, "skuId", "sku202", "sign", false, "orderId", "o1004", "price", "1880.00");
        tap("o1003", R.id.payTailMoneyTv);
        // o1003's balance window hasn't opened yet, so it shows a toast naming the start time and
        // starts no screen.
        toast("别心急哦，" + ToolUtils.dateToMDHS(backend.order("o1003").get("paymentStartTime").getAsString()) + "开始支付尾款");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        more();
        assertTrue(shown("o1002", R.id.payEarnestMoneyTv));
        tap("o1002", R.id.payEarnestMoneyTv);
        started(OrderPayActivity.class, "skuId", "sku201", "sign", false, "orderId", "o1002", "price", "100.00");
    }

    @Test
    public void uploadVoucherAfterAuditNote() throws Exception {
        open();
        more();
        // Only o1013, whose audit carries a note, offers the upload action.
        assertTrue(shown("o1013", R.id.tvUploadVoucher) && !shown("o1014", R.id.tvUploadVoucher));
        tap("o1013", R.id.tvUploadVoucher);
        assertEquals("转账金额与订单金额不符，请重新上传凭证", ((TextView) popup(R.id.reasonTv)).getText().toString());
        assertEquals("audit1013", backend.lastRequest("app/order/getAudit").get("id"));
        popup(R.id.tvSure).performClick();
        started(UploadCertificatesPayActivity.class, "price", "3980.00", "skuId", "sku101", "orderId", "o1013");
        assertFalse(latest().isShowing());
        // Once the upload screen has been opened, the voucher action reads as a re-upload and
        // opens the upload screen directly, without a popup.
        assertEquals("重新上传", text("o1013", R.id.voucherTv));
        tap("o1013", R.id.voucherTv);
        started(UploadCertificatesPayActivity.class, "price", "3980.00", "skuId", "sku101", "orderId", "o1013");
        tap("o1014", R.id.voucherTv);
        // o1014's voucher action starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        backend.state().getAsJsonObject("audits").getAsJsonObject("audit1013").remove("auditNote");
        // The old popup stays the latest until a new one is shown, so the test keeps it and waits
        // for a different instance.
        PopupWindow first = latest();
        tap("o1013", R.id.tvUploadVoucher);
        waitUntil(() -> latest() != first);
        assertEquals("", ((TextView) popup(R.id.reasonTv)).getText().toString());
    }

    @Test
    public void openContract() throws Exception {
        open();
        more();
        tap("o1006", R.id.signTv);
        // An unsigned contract opens the signing screen; a signed one opens the PDF viewer, for
        // o1007 with the full URL resolved through the wholeUrl request.
        started(PaySuccessAgreementActivity.class, "orderId", "o1006", "spuType", "2", "fromType", "1");
        tap("o1007", R.id.signTv);
        started(PdfActivity.class, "url_path", backend.url() + "/oss/android/contract/o1007.pdf", "title", "协议详情");
        assertEquals("android/contract/o1007.pdf", backend.lastRequest("app/oss/wholeUrl").get("fileName"));
        tap("o1012", R.id.signTv);
        // o1012's contract address is absolute and is passed to the viewer as stored.
        started(PdfActivity.class, "url_path", "https://img.example/contract/o1012.pdf", "title", "协议详情");
        tap("o1015", R.id.signTv);
        // o1015 has no contract yet and only shows a toast.
        toast("协议正在生成中，请稍后");
    }

    @Test
    public void addressPromptOpensAddressScreens() throws Exception {
        open();
        // The address prompt shows on o1001 and not on o1003; with no addresses left, it opens the
        // add screen instead of the chooser.
        assertTrue(shown("o1001", R.id.symptionCl) && !shown("o1003", R.id.symptionCl));
        tap("o1001", R.id.symptionCl);
        started(ChooseAddressActivity.class, "orderId", "o1001");
        backend.state().getAsJsonArray("addresses").remove(0);
        tap("o1001", R.id.symptionCl);
        started(IncreaseAddressActivity.class, "orderId", "o1001", "fromOrder", true);
    }

    @Test
    public void refundBadgesAct() throws Exception {
        open();
        more();
        // o1012's first badge opens a popup: cancel only dismisses it, and the confirm button
        // opens the refund agreement for work form wf1012a.
        tapRefund("o1012", 0);
        popup(R.id.tvCancel).performClick();
        assertFalse(latest().isShowing());
        tapRefund("o1012", 0);
        popup(R.id.btnFive).performClick();
        started(RefundAgreementActivity.class, "orderId", "o1012", "workFormId", "wf1012a");
        // The second badge first lists several work forms; picking item 1 closes the chooser and
        // continues with wf1012c.
        tapRefund("o1012", 1);
        ListView chooser = (ListView) popup(R.id.refoundLv);
        PopupWindow choose = latest();
        assertEquals("退费单号：wf1012c", chooser.getAdapter().getItem(1));
        chooser.performItemClick(null, 1, 1);
        assertFalse(choose.isShowing());
        popup(R.id.btnFive).performClick();
        started(RefundAgreementActivity.class, "orderId", "o1012", "workFormId", "wf1012c");
        // o1015's second badge opens refund progress with the product image, the order code and
        // the refund work form id.
        tapRefund("o1015", 1);
        started(RefundProgressActivity.class, "productImage", backend.url() + "/oss/seed/sku1.png",
                "spocOrderNumber", "SP20241015", "orderId", "wf1015p");
        // The third badge stops refund wf1015s, which drops one work form from the backend order,
        // leaving 2, and reloads the list, after which the stop badge is gone.
        tapRefund("o1015", 2);
        waitUntil(() -> backend.order("o1015").getAsJsonArray("workformRefundMaps").size() == 2);
        assertEquals("wf1015s", backend.lastRequest("app/refund/stopRefund").get("orderId"));
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        more();
        waitUntil(() -> "继续退款 退款进度".equals(refunds("o1015")));
    }

    @Test
    public void rowNavigationInvoicesAndGuide() throws Exception {
        open();
        // On first launch the launcher opens the order guide before anything else.
        assertEquals(GuideOrderActivity.class.getName(), guide.getComponent().getClassName());
        for (int id : new int[] {R.id.orderDetailLl, R.id.detailTv}) {
            tap("o1001", id);
            started(OrderDetailActivity.class, "orderId", "o1001");
        }
        // Tapping an inner item row also opens the order detail.
        RecyclerView items = row("o1001").findViewById(R.id.orderItemRv);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        started(OrderDetailActivity.class, "orderId", "o1001");
        tap("o1001", R.id.appraiseTv);
        started(CourseAppraiseActivity.class, "orderId", "o1001");
        tap("o1007", R.id.changeDetailTv);
        started(ChangeDetailActivity.class, "orderId", "o1007");
        tap("o1006", R.id.expressTv);
        started(LogisticsActivity.class, "orderId", "o1006");
        // The gift flag arrives asynchronously; both gift views open gift choice with
        // isFinish=true.
        waitUntil(() -> shown("o1006", R.id.tvGiftDetail));
        for (int id : new int[] {R.id.tvGiftDetail, R.id.llGift}) {
            tap("o1006", id);
            started(OrderChooseGiftActivity.class, "orderId", "o1006", "skuId", "sku301", "isFinish", true);
        }
        View history = screen.findViewById(R.id.invoiceHistoryIv), apply = screen.findViewById(R.id.applyInvoiceIv);
        waitUntil(() -> history.getVisibility() == View.VISIBLE && apply.getVisibility() == View.VISIBLE);
        history.performClick();
        started(InvoiceHistoryActivity.class);
        apply.performClick();
        started(ChooseOrderActivity.class);
        JsonObject invoice = backend.state().getAsJsonObject("invoice");
        // With invoiceFlag 1 and a count of 0, the pause/resume pair makes the screen fetch the
        // invoice state again and hide both icons as INVISIBLE.
        invoice.addProperty("invoiceFlag", 1);
        invoice.addProperty("count", 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        waitUntil(() -> history.getVisibility() == View.INVISIBLE && apply.getVisibility() == View.INVISIBLE);
        // once the guide has been seen it no longer opens
        RuntimeEnvironment.getApplication().getSharedPreferences("jswApp", Context.MODE_PRIVATE).edit()
                .putBoolean("beginners_guide_order", true).commit();
        open();
        assertNull(guide);
    }
}
