/*
 * Robolectric tests for the order detail screen opened by order id. They check the subject (class)
 * choice, the address action and the voucher audit popup against the backend's seeded orders.
 * `open` returns only after the first product row is bound. `choose` waits until the usable values
 * have arrived, then opens the subject list and taps a value. The subject test registers the test
 * instance on the process-wide EventBus to count `ChangeClassEvent`s, and unregisters it in
 * `finally` so later tests don't receive events.
 */
package com.bellevex.jpktapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bellevex.jpktapp.activitys.ChooseAddressActivity;
import com.bellevex.jpktapp.activitys.IncreaseAddressActivity;
import com.bellevex.jpktapp.activitys.OrderDetailActivity;
import com.bellevex.jpktapp.activitys.OrderPayActivity;
import com.bellevex.jpktapp.activitys.UploadCertificatesPayActivity;
import com.bellevex.jpktapp.event.ChangeClassEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends AppTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty in every test.
     */
    private final List<ChangeClassEvent> events = new ArrayList<>();

    /**
     * EventBus needs the method to be public and annotated; it is called only while the instance
     * is registered.
     */
    @Subscribe
    public void onChangeClass(ChangeClassEvent event) {
        events.add(event);
    }

    private static OrderDetailActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderId);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits for product row 0 so every caller can read or tap it straight away.
        row(a, R.id.productRl, 0);
        return a;
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Peeking waits without consuming the intent; getNextStartedActivity then consumes it, so the
     * next call sees only later starts.
     */
    private static Intent started(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Opens the subject list of the product (after the usable values arrived) and taps one value. */
    private static void choose(OrderDetailActivity a, int value) {
        // getDataSet is null until the usable values have loaded, and the subject list is tapped
        // only after that.
        waitUntil(() -> a.getDataSet() != null);
        row(a, R.id.productRl, 0).performClick();
        row(a, R.id.valRv, value).performClick();
    }

    /** the order's subject choice loads keys and usable values; a change reloads an unpaid order, or pays for a paid one. */
    @Test
    public void subjectChoiceChangesClass() {
        EventBus.getDefault().register(this);
        try {
            OrderDetailActivity a = open("o1001");
            choose(a, 1);
            // Choosing value 1 of o1001 updates the row label; the usable-value request sends the
            // spu and the chosen key/value pairs as a JSON string.
            waitUntil(() -> text(row(a, R.id.productRl, 0), R.id.valTextTv).equals("科目二 教育知识与能力"));
            assertEquals(Map.of("spuId", "spu101", "keyValJson", "{\"k1\":\"v11\",\"k2\":\"v21\"}"),
                    backend.lastRequest("app/order/getAbleValSet"));
            // For this unpaid order the change is sent with sku103, no screen starts and exactly
            // one event is posted.
            assertEquals(Map.of("orderId", "o1001", "skuId", "sku103"), backend.lastRequest("app/order/changeClazz"));
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals(1, events.size());

            OrderDetailActivity b = open("o1007");
            // Value 3 is unusable for o1007, so it only shows a toast; value 0 is then tapped
            // instead.
            choose(b, 3);
            assertEquals("该科目暂不可选", ShadowToast.getTextOfLatestToast());
            row(b, R.id.valRv, 0).performClick();
            // This order is paid, so the change opens the pay screen with sku103, the order id and
            // a price of "0.00", while the last change request carries sku101.
            Intent pay = started(b);
            assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("sku103", pay.getStringExtra("skuId"));
            assertEquals("o1007", pay.getStringExtra("orderId"));
            assertEquals("0.00", pay.getStringExtra("price"));
            assertEquals("sku101", backend.lastRequest("app/order/changeClazz").get("skuId"));
            // The paid path also posts an event, bringing the count to 2.
            assertEquals(2, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /** A product whose spu has no keys hides its subject row and offers no choice. */
    @Test
    public void emptyKeyListHidesSubjectRow() {
        // o1006's spu301 has no keys, so the change label is hidden.
        OrderDetailActivity a = open("o1006");
        waitUntil(() -> row(a, R.id.productRl, 0).findViewById(R.id.changeTv).getVisibility() == View.GONE);
        assertEquals("spu301", backend.lastRequest("app/order/keyListPage").get("spuId"));
        // Tapping the product row then leaves the value list hidden and never requests usable
        // values.
        row(a, R.id.productRl, 0).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.valRv).getVisibility());
        assertFalse(backend.calls().contains("app/order/getAbleValSet"));
    }

    /** Address action: choose when the user has addresses, add otherwise. Voucher action: the audit reason popup. */
    @Test
    public void addressAndVoucherActions() {
        // o1001 hides the voucher action and shows the address action.
        OrderDetailActivity a = open("o1001");
        assertEquals(View.GONE, a.findViewById(R.id.voucherTv).getVisibility());
        a.findViewById(R.id.addressTv).performClick();
        Intent choose = started(a);
        assertEquals(ChooseAddressActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("o1001", choose.getStringExtra("orderId"));
        // Removing the first seeded address leaves none, and the next tap opens the add screen, so
        // the address list is read again on each tap.
        backend.state().getAsJsonArray("addresses").remove(0);
        a.findViewById(R.id.addressTv).performClick();
        Intent add = started(a);
        assertEquals(IncreaseAddressActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("o1001", add.getStringExtra("orderId"));
        assertTrue(add.getBooleanExtra("fromOrder", false));

        // o1013 hides the address action and shows the voucher action, which requests the audit
        // record "audit1013".
        OrderDetailActivity b = open("o1013");
        assertEquals(View.GONE, b.findViewById(R.id.addressTv).getVisibility());
        b.findViewById(R.id.voucherTv).performClick();
        waitUntil(() -> latestPopup() != null);
        PopupWindow pop = latestPopup();
        assertEquals("audit1013", backend.lastRequest("app/order/getAudit").get("id"));
        assertEquals("转账金额与订单金额不符，请重新上传凭证", text(pop.getContentView(), R.id.reasonTv));
        // Confirming the popup opens the upload screen with the order's price, sku and id and
        // dismisses the popup.
        pop.getContentView().findViewById(R.id.tvSure).performClick();
        Intent upload = started(b);
        assertEquals(UploadCertificatesPayActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("3980.00", upload.getStringExtra("price"));
        assertEquals("sku101", upload.getStringExtra("skuId"));
        assertEquals("o1013", upload.getStringExtra("orderId"));
        assertFalse(pop.isShowing());

        // Without an audit note the popup shows an empty reason; the test waits for a new popup
        // instance because the old one stays the latest until a new one appears.
        backend.state().getAsJsonObject("audits").getAsJsonObject("audit1013").remove("auditNote");
        b.findViewById(R.id.voucherTv).performClick();
        waitUntil(() -> latestPopup() != pop);
        assertEquals("", text(latestPopup().getContentView(), R.id.reasonTv));
    }
}
