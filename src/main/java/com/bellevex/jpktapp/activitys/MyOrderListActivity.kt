/*
 * Shows the user's order list one page at a time and runs the actions reachable from each order:
 * cancel, delete, view contract, refund, payment audit, gift lookup and activity lookup. Each
 * request goes through the Retrofit service on the io scheduler, is observed on the main thread
 * and is bound to the activity lifecycle. Several actions end with getList(REFRESH), which clears
 * the shared list and reloads page one. The list object is shared with OrderListAdapter, and a
 * one-second Handler loop rewrites countdown fields inside it before refreshing the adapter.
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.entity.RefreshState
import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.entity.RespOrderListBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespSignDetailBean
import com.bellevex.jpktapp.entity.UserInvoiceNumBean
import com.bellevex.jpktapp.entity.UserIsInvoiceBean
import com.bellevex.jpktapp.event.IncreaseAddressEvent
import com.bellevex.jpktapp.event.PaySuccessEvent
import com.bellevex.jpktapp.event.RefundFinishEvent
import com.bellevex.jpktapp.event.SignSuccessEvent
import com.bellevex.jpktapp.event.UploadPayEvent
import com.bellevex.jpktapp.utils.ToastUtil
import com.bellevex.jpktapp.utils.ToolUtils
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bellevex.jpktapp.views.popwindow.ChooseNormalWindow
import com.bellevex.jpktapp.views.popwindow.ChooseRefoundPopWindow
import com.bellevex.jpktapp.views.popwindow.ReasonWindow
import com.bellevex.jpktapp.views.smartRefreshLayout.api.RefreshLayout
import com.bellevex.jpktapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyOrderListActivity : BaseActivity() {

    /**
     * Built in initView around the same list object, so in-place edits to list show up once
     * adapter.refresh(list) is called.
     */
    internal var adapter: BaseRecyclerAdapter<RespOrderListBean.DataBean.RecordsBean>? = null
    /**
     * Shown before each list, cancel, delete and audit request. It is dismissed in the deleteOrder
     * callbacks and in onDestroy.
     */
    internal var customeDialog: CustomWaitDialog? = null
    /**
     * Rows shared by getList (which clears them on REFRESH), the timer (which edits countdown
     * fields in place) and the adapter (which renders them).
     */
    internal var list: MutableList<RespOrderListBean.DataBean.RecordsBean>? = mutableListOf()
    /**
     * Page index sent with a fixed page size of "10". REFRESH resets it to 1 and LOADMORE
     * increments it before the request, so the second load asks for page 2.
     */
    private var mPage = 1
    /**
     * Milliseconds, advanced by 1000 on every tick. It is internal and starts at 0, and while it
     * is 0 or less a tick changes nothing.
     */
    internal var timestamp: Long = 0
    /**
     * Kept in a field so onDestroy can remove the exact callback that keeps reposting itself.
     */
    private var runnable: Runnable? = null
    // Ticks every second and updates the remaining payment time of pending activity orders
    private var mHandler: Handler = object : Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity, so
        // this runs on the main thread and can touch list and adapter directly.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (timestamp > 0) {
                    // For example, a timestamp of 5000 becomes 6000, so each tick moves the
                    // reference clock forward by one second.
                    timestamp += 1000
                    if (list!!.isNotEmpty() && timestamp > 0) {
                        var hasChange = false
                        val size = list!!.size
                        for (i in 0 until size) {
                            // Only rows that match all three tests are touched: orderState "1",
                            // actType "1" and paymentTimeStatus 1. A null actType is skipped.
                            if ("1" == list!![i].orderState) {
                                if (list!![i].actType != null) {
                                    if ("1" == list!![i].actType) {
                                        if (list!![i].paymentTimeStatus == 1) {
                                            hasChange = true
                                            // While dateDiff between the advanced clock and
                                            // paymentEndTime is positive, that value is stored as
                                            // text in userPayEndTime for the adapter to show.
                                            if (ToolUtils.dateDiff(timestamp, list!![i].paymentEndTime) > 0){
                                                list!![i].userPayEndTime = ToolUtils.dateDiff(timestamp, list!![i].paymentEndTime).toString()
                                            }else{
                                                // Once the difference is zero or less, the row is
                                                // pinned to "0" and moved to status 2, so later
                                                // ticks no longer match it.
                                                list!![i].userPayEndTime = "0"
                                                list!![i].paymentTimeStatus = 2
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        // The adapter is refreshed only when at least one row matched, which
                        // avoids a full redraw every second when nothing is counting down.
                        if (hasChange) {
                            adapter!!.refresh(list)
                        }
                    }
                }
            }
        }
    }
    private var chooseRefoundPopWindow: ChooseRefoundPopWindow? = null
    private var reasonPop: ReasonWindow? = null
    private var returnOrderPop: ChooseNormalWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this)
        // Needed for the @Subscribe reload handlers at the end of the class. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this)
        orderRv.layoutManager = LinearLayoutManager(this)
        // The adapter receives the list reference itself, not a copy made here.
        adapter = OrderListAdapter(this, list, R.layout.item_order_list)
        orderRv.adapter = adapter
        loadingLayout.showContent()
    }

    override fun initListener() {
        ll_back.setOnClickListener(this)
        applyInvoiceIv.setOnClickListener(this)
        invoiceHistoryIv.setOnClickListener(this)
        // A pull-down reloads page one, and a pull-up asks for the next page. Both go through
        // getList.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getList(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * Sends one tick at once, then schedules the runnable after one second. The runnable sends a
     * tick and reposts itself, so ticks arrive at 0, 1, 2… seconds until onDestroy removes them.
     * Calling this twice would double the rate.
     */
    private fun initTimer() {
        runnable = Runnable {
            mHandler.sendEmptyMessage(1)
            mHandler.postDelayed(runnable, 1000)
        }
        mHandler.sendEmptyMessage(1)
        mHandler.postDelayed(runnable, 1000)
    }

    override fun initData() {
        initTimer()
        // The guide opens while the preference is false, which is also its default when unset. The
        // list still loads underneath it.
        if (!SPUtils.getBooleanPreference(this,"jswApp","beginners_guide_order",false)){
            startActivity(Intent(this@MyOrderListActivity,GuideOrderActivity::class.java))
        }
        getList(RefreshState.REFRESH)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Both invoice buttons navigate by ARouter path. Their visibility is set in onResume
            // by getUserInvoiceNum and getUserIsInvoice.
            R.id.invoiceHistoryIv -> ARouter.getInstance().build("/app/invoice/InvoiceHistoryActivity").navigation()
            R.id.applyInvoiceIv -> ARouter.getInstance().build("/app/invoice/ChooseOrderActivity").navigation()
            R.id.ll_back -> finish()
        }
    }

    /**
     * Resolves where an order's contract can be opened. With code 0 and a non-null id: a null
     * signFilePath shows a toast, a path with the fixed prefix opens PdfActivity directly, and any
     * other path goes through wholeUrl first. A non-zero code, or null data with code 0, shows the
     * server message instead.
     */
    fun ContractSign(orderId: String) {
        RetrofitFactory.getFactory().createService().ContractSign(orderId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespSignDetailBean>(this@MyOrderListActivity) {
                    override fun onSuccess(t: RespSignDetailBean?) {
                        if (t != null) {
                            if (t.code == 0 && t.data != null) {
                                if (t.data?.id != null) {
                                    if (t.data?.signFilePath == null) {
                                        ToastUtil.showShort(this@MyOrderListActivity, "协议正在生成中，请稍后")
                                    } else {
                                        if (t.data?.signFilePath!!.startsWith("https://img.example")) {
                                            startActivity(
                                                Intent(this@MyOrderListActivity, PdfActivity::class.java)
                                                        .putExtra("url_path", t.data?.signFilePath)
                                                        .putExtra("title", "协议详情")
                                            )
                                        } else {
                                            wholeUrl(t.data?.signFilePath!!)
                                        }
                                    }

                                }
                            } else {
                                t.message?.let { toast(it) }
                            }
                        }
                    }

                    // Failures produce no extra handling in this activity.
                    override fun onFail(e: ApiException?) {}
                })
    }

    /**
     * Sends the stored file name and expects the full address in data. That address is passed to
     * PdfActivity as url_path.
     */
    private fun wholeUrl(fileName: String) {
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this@MyOrderListActivity) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            startActivity(Intent(this@MyOrderListActivity, PdfActivity::class.java)
                                .putExtra("url_path", t.data)
                                .putExtra("title", "协议详情")
                            )
                        } else {
                            t.message?.let { toast(it) }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * The list is cleared before the request and the adapter is told so, so its rows stay empty
     * until OrderListObserver handles the response. REFRESH also turns load-more back on. The
     * observer receives the state so it can tell a reload from an append.
     */
    private fun getList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            refreshLayout.setEnableLoadMore(true)
            list?.clear()
            adapter?.refresh(list)
            mPage = 1
        } else {
            // The page index moves forward before the request is sent.
            mPage++
        }
        // Each call shows the wait dialog. Dismissing it after the response is left to
        // OrderListObserver.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().getUserOrderListPage("10", mPage.toString())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OrderListObserver(this, state, this))
    }

    /**
     * The row position goes to CancelOrderObserver along with the activity, so the observer can
     * act on that row of list.
     */
    internal fun cancelOrder(orderId: String, position: Int) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().cancelOrder(orderId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CancelOrderObserver(this, position, this))
    }

    /**
     * The wait dialog is dismissed on both success and failure. Code 0 reloads page one, because
     * the deleted row must leave the list. Any other code shows the server message.
     */
    internal fun deleteOrder(orderId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().delOrder(orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this@MyOrderListActivity) {

                override fun onSuccess(t: RespBaseInfo?) {
                    if (customeDialog != null) {
                        customeDialog!!.dismiss()
                    }
                    if (t != null) {
                        if (t.code == 0) {
                            getList(RefreshState.REFRESH)
                        } else {
                            t.message?.let { toast(it) }
                        }

                    }
                }

                override fun onFail(e: ApiException?) {
                    if (customeDialog != null) {
                        customeDialog!!.dismiss()
                    }
                }
            })
    }

    /**
     * Only id is sent in the request. skuId, price and orderId are handed to AuditObserver for use
     * after the response.
     */
    internal fun getAudit(id: String, skuId: String, price: String, orderId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().getAudit(id)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AuditObserver(this, skuId, price, orderId, this))
    }

    /**
     * Tapping tvSure opens UploadCertificatesPayActivity with price, skuId and orderId as extras,
     * then closes the popup. Other clicks inside the window are ignored here.
     */
    fun showReasonPop(reason: String, skuId: String, price: String, orderId: String) {
        reasonPop = ReasonWindow(this, reason, View.OnClickListener { view ->
            when (view.id) {
                R.id.tvSure -> {
                    startActivity(Intent(this@MyOrderListActivity, UploadCertificatesPayActivity::class.java)
                            .putExtra("price", price)
                            .putExtra("skuId", skuId)
                            .putExtra("orderId", orderId))
                    if (reasonPop != null) {
                        reasonPop!!.dismiss()
                    }
                }
            }
        })
        // allLl serves only as the anchor view. The popup is centred on the window.
        reasonPop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * btnFive opens the refund agreement screen with both ids and closes the popup. tvCancel only
     * closes it.
     */
    fun showReturnOrderPop(orderId: String, workFormId: String) {
        returnOrderPop = ChooseNormalWindow(this, "退费需要签署退费声明\n确认去退费吗？", "去退费", ContextCompat.getColor(this, R.color.color_666666),
            "取消", ContextCompat.getColor(this, R.color.color_FF4E00), false, View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnFive -> {
                        ARouter.getInstance().build("/app/refund/RefundAgreementActivity")
                            .withString("orderId", orderId)
                            .withString("workFormId", workFormId)
                            .navigation()
                        returnOrderPop?.dismiss()
                    }
                    R.id.tvCancel -> {
                        returnOrderPop?.dismiss()
                    }
                }
            })
        returnOrderPop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    /**
     * The status decides what tapping a refund entry does. "1" to "3" asks for confirmation
     * through showReturnOrderPop, "4" and "5" open the progress screen, and "6" calls stopRefund.
     * Any other status does nothing and leaves the popup open. position indexes lists, so the
     * tapped entry's workFormId is used.
     */
    internal fun showRefoundDialog(status: String, orderId: String, lists: List<RespOrderListBean.DataBean.RecordsBean.WorkformRefundMapsBean.RefundListBean>, recordMod: RespOrderListBean.DataBean.RecordsBean?) {
        chooseRefoundPopWindow = ChooseRefoundPopWindow(this, lists, AdapterView.OnItemClickListener { _, _, position, _ ->
            when (status) {
                "1", "2", "3" -> {
                    if (chooseRefoundPopWindow != null) {
                        chooseRefoundPopWindow!!.dismiss()
                    }
                    showReturnOrderPop(orderId, lists[position].workFormId)
                }
                "4", "5" -> {
                    if (chooseRefoundPopWindow != null) {
                        chooseRefoundPopWindow!!.dismiss()
                    }
                    ARouter.getInstance().build("/app/refund/RefundProgressActivity")
                            .withString("productImage", if (recordMod?.orderItemList != null && recordMod.orderItemList?.get(0) != null && recordMod.orderItemList?.get(0)?.productSkuPicture != null) recordMod.orderItemList?.get(0)?.productSkuPicture else "")
                            .withString("spocOrderNumber", recordMod?.spocOrderNumber ?: "")
                            .withString("orderId", lists[position].workFormId)
                            .navigation()
                }
                "6" -> {
                    if (chooseRefoundPopWindow != null) {
                        chooseRefoundPopWindow!!.dismiss()
                    }
                    stopRefund(lists[position].workFormId)
                }
            }
        })
        // The y offset is the navigation bar height, negated, which lifts the popup above the bar
        // when the device shows one.
        chooseRefoundPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0, -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    /**
     * Requests the first page of 20 addresses. orderId goes only to AddressListObserver.
     */
    fun getAddressList(orderId: String) {
        RetrofitFactory.getFactory().createService().getAddressList("20", "1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AddressListObserver(this, orderId, this))
    }

    /**
     * An invoiceFlag of exactly 2 shows the apply button. Any other flag, or null data, hides it
     * with INVISIBLE, which keeps its layout space. A non-zero code leaves the current visibility
     * unchanged.
     */
    private fun getUserIsInvoice() {
        RetrofitFactory.getFactory().createService()
            .getUserIsInvoice()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserIsInvoiceBean>(this@MyOrderListActivity) {
                override fun onSuccess(t: UserIsInvoiceBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null && t.data?.invoiceFlag == 2) {
                                applyInvoiceIv.visibility = View.VISIBLE
                            } else {
                                applyInvoiceIv.visibility = View.INVISIBLE
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * The history button is shown only when data is present and count is above 0. As with
     * getUserIsInvoice, a non-zero code leaves visibility as it was.
     */
    private fun getUserInvoiceNum() {
        RetrofitFactory.getFactory().createService()
            .getUserInvoiceNum()
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<UserInvoiceNumBean>(this@MyOrderListActivity) {
                override fun onSuccess(t: UserInvoiceNumBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null && t.data?.count!! > 0) {
                                invoiceHistoryIv.visibility = View.VISIBLE
                            } else {
                                invoiceHistoryIv.visibility = View.INVISIBLE
                            }
                        }
                    }
                }

                override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Passes actId and skuId in the request. The row position goes to SkuActivityConfigObserver.
     */
    internal fun getSkuActivityConfig(actId: String, skuId: String, position: Int) {
        RetrofitFactory.getFactory().createService().getSkuActivityConfig(actId, skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SkuActivityConfigObserver(this, position, this))
    }

    /**
     * Code 0 reloads page one so the refund entry shows its new status. Other codes and failures
     * are silent.
     */
    internal fun stopRefund(orderId: String) {
        RetrofitFactory.getFactory().createService().stopRefund(orderId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {
                        if (t != null) {
                            if (t.code == 0) {
                                getList(RefreshState.REFRESH)
                            }
                        }
                    }

                    override fun onFail(e: ApiException?) {
                    }
                })
    }

    /**
     * skuId selects the optional giveaways, and the position lets GiftListObserver relate the
     * result to a row.
     */
    internal fun getGiftList(skuId: String, position: Int) {
        RetrofitFactory.getFactory().createService().getGiveawayOptionalBySkuId(skuId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GiftListObserver(this, position, this))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so both invoice buttons reflect changes made on other screens
        // after returning.
        getUserInvoiceNum()
        getUserIsInvoice()
    }

    override fun onDestroy() {
        if (customeDialog != null) {
            customeDialog!!.dismiss()
        }
        if (mHandler != null) {
            // Removing both the queued tick messages and the self-reposting runnable stops the
            // one-second loop. Otherwise it would keep running and hold the activity after it is
            // destroyed.
            mHandler.removeMessages(1)
            mHandler.removeCallbacks(runnable)
        }
        //取消订阅
        EventBus.getDefault().unregister(this)
        // EventBus is unregistered before the base class finishes teardown, so no reload handler
        // fires on a destroyed activity.
        super.onDestroy()
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadPayEvent(event: UploadPayEvent) {
        // Each of these events leads to the same full reload from page one, since the order's
        // state may have changed on another screen.
        getList(RefreshState.REFRESH)
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignSuccessEvent(event: SignSuccessEvent) {
        getList(RefreshState.REFRESH)
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        getList(RefreshState.REFRESH)
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncreaseAddressEvent(event: IncreaseAddressEvent) {
        getList(RefreshState.REFRESH)
    }

    //刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundFinishEvent(event: RefundFinishEvent) {
        getList(RefreshState.REFRESH)
    }
}
