/*
 * Drives the pay-voucher screen and the refund screens for ID card, bank data and entrustment
 * under Robolectric, against the backend and waitUntil helper inherited from AppTest. Each test
 * builds an activity from an Intent, waits for its asynchronous loads, and feeds photos through
 * pick, which taps a slot and hands back a PictureSelector result. The assertions then check the
 * storage objects, the recorded requests, the saved refund form and the next started screen.
 * Setting Api.baseUrl to DOWN partway through makes later requests fail, so the tests can check
 * that the wait dialog closes and failed keys are dropped. EventBus events posted by the screens
 * are collected in events, in order of arrival.
 */
package com.bellevex.jpktapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.bellevex.jpktapp.activitys.Api;
import com.bellevex.jpktapp.activitys.RefundSignActivity;
import com.bellevex.jpktapp.activitys.RefundSubmitDataActivity;
import com.bellevex.jpktapp.activitys.RefundSubmitEntrustActivity;
import com.bellevex.jpktapp.activitys.RefundSubmitExpressActivity;
import com.bellevex.jpktapp.activitys.RefundSubmitIdCardActivity;
import com.bellevex.jpktapp.activitys.PhotoBrowserActivity;
import com.bellevex.jpktapp.activitys.UploadCertificatesPayActivity;
import com.bellevex.jpktapp.event.RefundFinishEvent;
import com.bellevex.jpktapp.event.UploadPayEvent;
import com.bellevex.jpktapp.utils.ButtonUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pay-voucher and refund forms, with the real picker result, OSS upload, OCR and routes. */
@RunWith(RobolectricTestRunner.class)
public class RefundFormsTest extends AppTest {
    /**
     * Bytes written for every picked file that exists. Uploaded storage objects are compared byte
     * for byte against them to prove the compressed file itself was sent.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    /**
     * The Robolectric application. Popups, started activities and granted permissions are read
     * through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the two subscribers. Tests check index 0, so an event posted first by a screen is
     * the one that counts.
     */
    private final List<Object> events = new ArrayList<>();
    /** Where the picker leaves its compressed files; a picked name starting with "gone" has no file. */
    private File pickDir = app.getCacheDir();
    /** An address where nothing answers: requests sent after it is set fail. */
    private static final String DOWN = "http://127.0.0.1:1/";

    @Before
    public void setUp() {
        // The check in pick relies on this token, asserting that it never leaks into the picker's
        // compressed file names.
        App.getInstance().setToken("tk1");
        // Granted before any screen is built, so permission checks behind the photo slots find
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering is needed for the @Subscribe methods to receive anything. tearDown
        // unregisters so that a later test's posts are not seen by an earlier instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(UploadPayEvent e) {
        events.add(e);
    }

    @Subscribe
    public void on(RefundFinishEvent e) {
        events.add(e);
    }

    @Test
    public void payVoucherShowsEarlierVoucherUploadsDeletesAndSubmits() throws Exception {
        // The orderId o1013 selects the backend's seeded order. Its remit voucher holds two seed
        // images and a remitter name.
        Intent intent = new Intent(app, UploadCertificatesPayActivity.class)
                .putExtra("price", "3980.00").putExtra("skuId", "sku101").putExtra("orderId", "o1013");
        UploadCertificatesPayActivity a = Robolectric.buildActivity(UploadCertificatesPayActivity.class, intent).setup().get();
        RecyclerView strip = a.findViewById(R.id.imgRv);
        // Both the voucher strip and the text fields fill in asynchronously, so the test waits for
        // all of them before reading anything.
        waitUntil(() -> strip.getAdapter().getItemCount() == 2 && !text(a, R.id.classNameTv).isEmpty()
                && !text(a, R.id.bankTv).isEmpty());
        // The screen prefixes the price extra with ￥.
        assertEquals("￥3980.00", text(a, R.id.priceTv));
        assertEquals("2024 教师资格证 笔试全程班", text(a, R.id.classNameTv));
        assertEquals("1100 2233 4455 6677 889", text(a, R.id.numberTv));
        assertEquals("张三", text(a, R.id.realNameEt));
        // Seed keys come back as full storage URLs, built here with oss, in the order they were
        // stored.
        assertEquals(Arrays.asList(oss("android/payVoucher/seed/v1.png"), oss("android/payVoucher/seed/v2.png")),
                a.getPictureAllList());

        // A third voucher fills the strip to three items, after which addIv is hidden. Removing
        // one, further down, shows it again.
        pick(a, a.findViewById(R.id.addIv), "voucher.png");
        waitUntil(() -> strip.getAdapter().getItemCount() == 3 && strip.findViewHolderForAdapterPosition(2) != null);
        assertArrayEquals(PNG, backend.object("android/payVoucher/voucher.png"));
        assertEquals(oss("android/payVoucher/voucher.png"), a.getPictureAllList().get(2));
        assertEquals(View.GONE, a.findViewById(R.id.addIv).getVisibility());
        ImageView shown = strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img);
        waitUntil(() -> shown.getDrawable() != null);

        // Deleting position 0 removes seed v1, so the later submission must carry only v2 and the
        // new voucher.
        tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteIv));
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.addIv).getVisibility());

        // An empty remitter name is refused with a toast, and the screen stays open.
        setText(a, R.id.realNameEt, "");
        tap(a.findViewById(R.id.sendTv));
        assertEquals("请输入转账人姓名", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.realNameEt, "李四");
        tap(a.findViewById(R.id.sendTv));
        waitUntil(a::isFinishing);
        assertEquals("李四", backend.lastRequest("app/order/submitRemitVoucher").get("remitterName"));
        // The voucher field is the remaining keys joined by commas, in strip order: v2 first, then
        // the uploaded voucher.
        assertEquals("android/payVoucher/seed/v2.png,android/payVoucher/voucher.png",
                backend.lastRequest("app/order/submitRemitVoucher").get("remitterVoucher"));
        assertEquals("o1013", backend.lastRequest("app/order/submitRemitVoucher").get("orderId"));
        assertTrue(events.get(0) instanceof UploadPayEvent);
    }

    @Test
    public void payVoucherClosesWaitAndDropsKeyWithoutUrl() throws Exception {
        // Removing remitterVoucher leaves the order with no earlier images, so the strip starts
        // empty.
        backend.state().getAsJsonObject("orderDetails").getAsJsonObject("o1013").getAsJsonObject("remitVoucher")
                .remove("remitterVoucher");
        Intent intent = new Intent(app, UploadCertificatesPayActivity.class)
                .putExtra("price", "3980.00").putExtra("skuId", "sku101").putExtra("orderId", "o1013");
        UploadCertificatesPayActivity a = Robolectric.buildActivity(UploadCertificatesPayActivity.class, intent).setup().get();
        Dialog wait = ReflectionHelpers.getField(a, "customeDialog");
        waitUntil(() -> text(a, R.id.realNameEt).equals("张三"));
        assertFalse(wait.isShowing());

        pick(a, a.findViewById(R.id.addIv), "voucher.png");
        // Switched after the pick, so the storage upload still succeeds while the request that
        // follows it fails. The wait below then expects the dialog closed and pictureList emptied.
        Api.baseUrl = DOWN;
        List<String> keys = ReflectionHelpers.getField(a, "pictureList");
        waitUntil(() -> backend.object("android/payVoucher/voucher.png") != null && !wait.isShowing() && keys.isEmpty());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.imgRv)).getAdapter().getItemCount());
    }

    @Test
    public void idCardRestoresReadsFrontFlagsExpiredBackAndRoutesToSign() throws Exception {
        Intent intent = new Intent(app, RefundSubmitIdCardActivity.class)
                .putExtra("orderId", "o1015").putExtra("workFormId", "wf1015");
        RefundSubmitIdCardActivity a = Robolectric.buildActivity(RefundSubmitIdCardActivity.class, intent).setup().get();
        ImageView front = a.findViewById(R.id.cardFrontIv);
        ImageView back = a.findViewById(R.id.cardBackIv);
        // Restored front and back images load, and each triggers its OCR request. The test waits
        // for both calls.
        waitUntil(() -> front.getDrawable() != null && back.getDrawable() != null
                && backend.calls().containsAll(Arrays.asList("app/ocr/getIdCardFontInfo", "app/ocr/getIdCardBackInfo")));
        assertEquals("张三", text(a, R.id.nameEt));
        assertEquals("110101199003077774", text(a, R.id.idCardNumberEt));

        pick(a, a.findViewById(R.id.cardFrontRl), "entrust_front.png");
        // Picking entrust_front.png makes the OCR reply replace both the name and the ID number.
        waitUntil(() -> text(a, R.id.idCardNumberEt).equals("110101199003076616"));
        assertEquals("李四", text(a, R.id.nameEt));
        assertArrayEquals(PNG, backend.object("android/refund/entrust_front.png"));

        // Kept so the wait below can tell the expiry warning apart from the photo-source popup
        // opened by the pick.
        PopupWindow photoPopup = shadowOf(app).getLatestPopupWindow();
        pick(a, a.findViewById(R.id.cardBackRl), "idcard_back_expired.png");
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != photoPopup
                && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow expired = shadowOf(app).getLatestPopupWindow();
        // The text must match exactly, including the full-width comma and the line break.
        assertEquals("您的身份证有效日期已经过期，\n请重新上传身份证。",
                ((TextView) expired.getContentView().findViewById(R.id.normalContentTv)).getText().toString());
        tap(expired.getContentView().findViewById(R.id.delete_bt));
        assertFalse(expired.isShowing());

        // This number differs from the accepted one only in its last digit, and the screen rejects
        // it with a toast.
        setText(a, R.id.idCardNumberEt, "110101199003076610");
        tap(a.findViewById(R.id.nextTv));
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.idCardNumberEt, "110101199003076616");
        tap(a.findViewById(R.id.nextTv));
        // Only once the ID form is saved does the screen route to signing. The saved form then
        // holds both picked keys and the typed number.
        Intent sign = waitForStart(RefundSignActivity.class);
        assertEquals("o1015", sign.getStringExtra("orderId"));
        assertEquals("wf1015", sign.getStringExtra("workFormId"));
        assertEquals("李四", sign.getStringExtra("idCardName"));
        JsonObject form = backend.refundForm("wf1015");
        assertEquals("android/refund/entrust_front.png", form.get("idcardFontImg").getAsString());
        assertEquals("android/refund/idcard_back_expired.png", form.get("idcardBackImg").getAsString());
        assertEquals("110101199003076616", form.get("idcardNumber").getAsString());

        // After routing, a further front pick with requests failing must still close the wait
        // dialog.
        Dialog wait = ReflectionHelpers.getField(a, "customeDialog");
        pick(a, a.findViewById(R.id.cardFrontRl), "front_again.png");
        Api.baseUrl = DOWN;
        waitUntil(() -> backend.object("android/refund/front_again.png") != null && !wait.isShowing());
    }

    @Test
    public void bankDataRestoresUploadsReadsCardAndRoutesByReply() throws Exception {
        // isMailBook 0 is passed through unchanged to the entrust screen, as checked further down.
        Intent intent = new Intent(app, RefundSubmitDataActivity.class).putExtra("orderId", "o1015")
                .putExtra("workFormId", "wf1015").putExtra("idCardName", "张三").putExtra("isMailBook", 0);
        RefundSubmitDataActivity a = Robolectric.buildActivity(RefundSubmitDataActivity.class, intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.rvPicturePay);
        ImageView card = a.findViewById(R.id.cardBankIv);
        // The grid count of 3 covers the restored screenshots. The card drawable shows that the
        // restored bank card image has loaded.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3 && card.getDrawable() != null);
        assertEquals("海淀支行", text(a, R.id.subBankNameEt));
        assertEquals("6222020200112233445", text(a, R.id.bankNumberEt));
        // Previews fill in reply order, keys in upload order: with the keys the other way round, deleting the
        // first preview removes its own key.
        List<String> previews = ReflectionHelpers.getField(a, "previewList");
        List<String> keys = ReflectionHelpers.getField(a, "uploadImgList");
        // The keys are sorted by descending preview index. With previews [p0, p1] this gives keys
        // [k1, k0], so kept is k1. A delete that removed by position would take k1 instead of k0
        // and fail the assertion.
        keys.sort(Comparator.comparing(key -> -previews.indexOf(oss(key))));
        String kept = keys.get(0);
        tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gridImageDeleteIv));
        assertEquals(Arrays.asList(kept), keys);

        pick(a, a.findViewById(R.id.payHintIv), "pay_a.png", "pay_b.png");
        // Two picked screenshots raise the grid to 4.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4 && grid.findViewHolderForAdapterPosition(2) != null);
        assertArrayEquals(PNG, backend.object("android/refund/pay_b.png"));
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.gridImageIv));
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping grid item 2 opens the browser on the 3 image URLs with that item current.
        assertEquals(3, preview.getStringArrayListExtra("imageUrls").size());
        assertEquals(preview.getStringArrayListExtra("imageUrls").get(2), preview.getStringExtra("curImageUrl"));
        // The picker returns the earlier screenshots preselected, with a new one: each is shown and sent once.
        pick(a, a.findViewById(R.id.payHintIv), "pay_a.png", "pay_b.png", "pay_c.png");
        // Only pay_c is new, so the grid grows by one, to 5.
        waitUntil(() -> grid.getAdapter().getItemCount() == 5 && backend.object("android/refund/pay_c.png") != null);

        setText(a, R.id.bankNumberEt, "");
        setText(a, R.id.bankNameEt, "");
        // Both bank fields are cleared first, so their values can only come from the OCR reply for
        // bank_card.png.
        pick(a, a.findViewById(R.id.cardBankHintIv), "bank_card.png");
        waitUntil(() -> text(a, R.id.bankNameEt).equals("中国工商银行"));
        assertEquals("6222020200112233445", text(a, R.id.bankNumberEt));

        setText(a, R.id.subBankNameEt, "");
        tap(a.findViewById(R.id.submitTv));
        assertEquals("请输入开户银行支行名称", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.subBankNameEt, "海淀支行");
        setText(a, R.id.bankPersonNameEt, "王五");
        tap(a.findViewById(R.id.submitTv));
        // With an account name differing from idCardName 张三, the reply routes to the entrust
        // screen instead of finishing.
        Intent entrust = waitForStart(RefundSubmitEntrustActivity.class);
        assertEquals("wf1015", entrust.getStringExtra("workFormId"));
        assertEquals(0, entrust.getIntExtra("isMailBook", -1));
        JsonObject form = backend.refundForm("wf1015");
        assertEquals("android/refund/bank_card.png", form.get("bankCardFontImg").getAsString());
        // Arrays.asList is fixed-size but supports sort. Sorting drops the order so that only the
        // set of sent keys is compared, each key appearing once.
        List<String> sent = Arrays.asList(form.get("payImg").getAsString().split(","));
        sent.sort(null);
        assertEquals(Arrays.asList("android/refund/pay_a.png", "android/refund/pay_b.png", "android/refund/pay_c.png", kept), sent);

        // With the account name equal to idCardName the screen finishes and posts
        // RefundFinishEvent.
        setText(a, R.id.bankPersonNameEt, "张三");
        tap(a.findViewById(R.id.submitTv));
        waitUntil(a::isFinishing);
        assertEquals("张三", backend.refundForm("wf1015").get("accountName").getAsString());
        assertTrue(events.get(0) instanceof RefundFinishEvent);
    }

    @Test
    public void bankDataReportsScreenshotsThatCannotUpload() throws Exception {
        Api.baseUrl = DOWN;
        Intent intent = new Intent(app, RefundSubmitDataActivity.class).putExtra("orderId", "o1015")
                .putExtra("workFormId", "wf1015").putExtra("idCardName", "张三").putExtra("isMailBook", 0);
        RefundSubmitDataActivity a = Robolectric.buildActivity(RefundSubmitDataActivity.class, intent).setup().get();
        Dialog wait = ReflectionHelpers.getField(a, "customeDialog");
        // Requests already fail while the screen is created, so loading the upload info fails with
        // a toast. reset clears it so that the next wait sees a fresh toast from the pick.
        waitUntil(() -> "获取上传信息失败".equals(ShadowToast.getTextOfLatestToast()) && !wait.isShowing());
        ShadowToast.reset();
        pick(a, a.findViewById(R.id.payHintIv), "pay_a.png");
        waitUntil(() -> "获取上传信息失败".equals(ShadowToast.getTextOfLatestToast()) && !wait.isShowing());

        // With the client: the second upload starts after the first has ended, and the third file is missing.
        Api.baseUrl = backend.url() + "/";
        RefundSubmitDataActivity b = Robolectric.buildActivity(RefundSubmitDataActivity.class, intent).setup().get();
        RecyclerView grid = b.findViewById(R.id.rvPicturePay);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        CountDownLatch firstDone = new CountDownLatch(1);
        // A one-thread pool whose beforeExecute holds back the second task until firstDone is
        // counted down. This forces the second upload to start only after the first has finished.
        ReflectionHelpers.setField(b, "mSingleThreadService", new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>()) {
            private int started;

            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                try {
                    // started counts tasks. The value 1 marks the second one, the only task that
                    // blocks.
                    if (started++ == 1) firstDone.await();
                } catch (InterruptedException e) {
                    // An interrupt while blocked fails the test rather than letting the upload run
                    // early.
                    throw new AssertionError(e);
                }
            }
        });
        // Files picked for activity b are written to the external pictures directory instead of
        // the cache directory.
        pickDir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pick(b, b.findViewById(R.id.payHintIv), "pay_a.png", "pay_b.png", "gone.png");
        List<String> batch = ReflectionHelpers.getField(b, "payImgList");
        // One entry in payImgList means the first upload has finished while the second is still
        // held, so the latch is released only then.
        waitUntil(() -> batch.size() == 1);
        firstDone.countDown();
        waitUntil(() -> grid.getAdapter().getItemCount() == 5);
        // gone.png was never written, so its upload fails with this toast while pay_b still
        // reaches storage.
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(PNG, backend.object("android/refund/pay_b.png"));
    }

    @Test
    public void entrustUploadsFivePhotosChecksSignerAndRoutesToExpress() throws Exception {
        Intent intent = new Intent(app, RefundSubmitEntrustActivity.class).putExtra("orderId", "o1015")
                .putExtra("workFormId", "wf1015").putExtra("isMailBook", 1);
        RefundSubmitEntrustActivity a = Robolectric.buildActivity(RefundSubmitEntrustActivity.class, intent).setup().get();
        // The refund info request must arrive before any photo is picked.
        waitUntil(() -> backend.calls().contains("app/refund/getWorkFormRefundInfoByOrderId"));
        // Pairs of {view to tap, ImageView to watch}. For the first slot the tapped view is also
        // the one shown.
        int[][] slots = {{R.id.entrustCardFrontIv, R.id.entrustCardFrontIv}, {R.id.entrustCardBackRl, R.id.entrustCardBackIv},
                {R.id.cardFrontRl, R.id.cardFrontIv}, {R.id.cardBackRl, R.id.cardBackIv}, {R.id.signHintIv, R.id.signIv}};
        String[] files = {"idcard_front.png", "idcard_back.png", "entrust_front.png", "entrust_back.png", "book.png"};
        for (int i = 0; i < 5; i++) {
            ImageView slot = a.findViewById(slots[i][1]);
            Drawable hint = slot.getDrawable();
            pick(a, a.findViewById(slots[i][0]), files[i]);
            // Each slot starts with a hint drawable, so the loop waits until the drawable is
            // replaced, not merely present.
            waitUntil(() -> slot.getDrawable() != null && slot.getDrawable() != hint);
        }
        // OCR of the picked cards fills the principal and assignee fields. The number checked here
        // is read from entrust_front.png.
        waitUntil(() -> text(a, R.id.idCardNumberEt).equals("110101199003076616"));
        assertEquals("张三", text(a, R.id.entrustNameEt));
        assertEquals("110101199003077774", text(a, R.id.entrustIdCardNumberEt));
        assertEquals("李四", text(a, R.id.nameEt));

        // A principal name of 李四 is refused with a toast, and no assignee update is sent.
        setText(a, R.id.entrustNameEt, "李四");
        tap(a.findViewById(R.id.nextTv));
        // Compared exactly, including the CR/LF pairs around the message.
        waitUntil(() -> "\r\n 非本人无法退费，如有问题可联系客服 \n\r".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.calls().contains("app/refund/updateAssigneeInfo"));
        setText(a, R.id.entrustNameEt, "张三");
        tap(a.findViewById(R.id.nextTv));
        Intent express = waitForStart(RefundSubmitExpressActivity.class);
        assertEquals("o1015", express.getStringExtra("orderId"));
        assertEquals("wf1015", express.getStringExtra("workFormId"));
        JsonObject form = backend.refundForm("wf1015");
        assertEquals("张三", form.get("assName").getAsString());
        assertEquals("李四", form.get("assigneeName").getAsString());
        // The keys are stored under the backend's field names: the assignee front comes from
        // cardFrontRl and the back from entrustCardBackRl.
        assertEquals("android/refund/entrust_front.png", form.get("assigneeIdcardFontImg").getAsString());
        assertEquals("android/refund/idcard_back.png", form.get("assIdcardBackImg").getAsString());
        assertEquals("android/refund/book.png", form.get("assBookImg").getAsString());

        Dialog wait = ReflectionHelpers.getField(a, "customeDialog");
        pick(a, a.findViewById(R.id.signHintIv), "book_again.png");
        Api.baseUrl = DOWN;
        waitUntil(() -> backend.object("android/refund/book_again.png") != null && !wait.isShowing());
        Api.baseUrl = backend.url() + "/";
        // With the token entry removed from backend state, the next pick cannot get upload info
        // and reports it with a toast.
        backend.state().remove("ossToken");
        pick(a, a.findViewById(R.id.signHintIv), "book_later.png");
        waitUntil(() -> "获取上传信息失败".equals(ShadowToast.getTextOfLatestToast()) && !wait.isShowing());
    }

    /**
     * Full URL for a storage key, the form the screens keep in their preview and picture lists.
     */
    private static String oss(String key) {
        return backend.url() + "/oss/" + key;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a view. A user's taps are apart: the double-tap guards (ButtonUtils, the picker's DoubleUtils) are cleared. */
    private static void tap(View v) {
        // Setting ButtonUtils to -1 and DoubleUtils to 0 makes the next click look far from any
        // earlier one.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", -1L);
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // performClick returns false when no listener is attached, so a tap on a dead view fails
        // here.
        assertTrue(v.performClick());
        // Runs the main-looper work posted by the click, so toasts, visibility and popups can be
        // read right after tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a photo slot (and 相册 in its popup); PictureSelector returns these compressed PNGs. */
    private void pick(Activity a, View slot, String... files) throws Exception {
        tap(slot);
        // Some slots open a photo-source popup first; a slot without one goes straight to the
        // picker.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            tap(popup.getContentView().findViewById(R.id.btn_pickphoto));
        }
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // renameCompressFileName must not contain the user token set in setUp.
        assertFalse(PictureSelectionConfig.getInstance().renameCompressFileName.contains("tk1"));
        List<LocalMedia> chosen = new ArrayList<>();
        for (String name : files) {
            File file = new File(pickDir, name);
            // Names starting with "gone" are left unwritten, so their paths point at nothing.
            if (!name.startsWith("gone")) Files.write(file.toPath(), PNG);
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
            chosen.add(media);
        }
        // putIntentResult wraps the chosen media, and receiveResult delivers them to the
        // activity's onActivityResult with CHOOSE_REQUEST.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
    }

    private Intent waitForStart(Class<?> screen) {
        // A one-element array, so the lambda can record the match.
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Started activities of other classes are taken from the queue and skipped until the
            // wanted screen appears.
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        return started[0];
    }
}
