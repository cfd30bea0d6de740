/*
 * Order detail for extra "orderId": subject choice, address, voucher audit and class change.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.AdapterView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.MyCourseLessonBean
import com.bellevex.jpktapp.entity.OrderDetailBean
import com.bellevex.jpktapp.entity.RespProductBean
import com.bellevex.jpktapp.entity.RespProductUseBean
import com.bellevex.jpktapp.utils.SkuFilterUtil
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bellevex.jpktapp.views.popwindow.ReasonWindow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * initData calls orderDetail. When the first item has a spuId, orderDetail leads to keyListPage,
 * whose KeyListPageObserver gets this activity. getAbleValSet and its observer then enable class
 * change. A tap on an item calls showVals, and choosing a value calls chooseVal, which sends
 * changeClazz to ChangeClazzObserver. getAbleValSet, deleteCourse and showReasonPop are public.
 */
class OrderDetailActivity : BaseActivity() {

    private var orderId = ""
    /**
     * Null until the first successful detail load; until then the voucher request is sent with
     * empty auditId, SKU and amount.
     */
    private var order: OrderDetailBean.Data? = null

    /** 商品规格 */
    var productBean: List<RespProductBean.DataBean>? = null
    /** 可选SKU */
    val productUsedList: MutableList<RespProductUseBean.DataBean> = ArrayList()
    /**
     * This class only clears and reads it: chooseVal looks up the SKU by the key from
     * SkuFilterUtil.checkedKey, and null counts as "no SKU".
     */
    var dataSet: HashMap<String, RespProductUseBean.DataBean>? = null
    /**
     * Handed to productAdapter and refilled in place by orderDetail.
     */
    val orderList: MutableList<OrderDetailBean.Data.OrderItemList> = ArrayList()
    /** 是否可选班 */
    var isClass = false
    var customeDialog: CustomWaitDialog? = null

    /**
     * Flattened copy of every productBean group's valList, rebuilt by showVals.
     */
    private val vals = ArrayList<RespProductBean.DataBean.ValListBean>()
    private var productAdapter: BaseRecyclerAdapter<OrderDetailBean.Data.OrderItemList>? = null
    private var valAdapter: BaseRecyclerAdapter<RespProductBean.DataBean.ValListBean>? = null
    private var reasonPop: ReasonWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        setTitle("订单详情")
        isVisibleBack(true)
        orderId = intent.getStringExtra("orderId") ?: ""
        // One dialog shared by the detail load and the voucher request.
        customeDialog = CustomWaitDialog(this)

        val productRl = findViewById<RecyclerView>(R.id.productRl)
        productRl.layoutManager = LinearLayoutManager(this)
        productAdapter = object : BaseRecyclerAdapter<OrderDetailBean.Data.OrderItemList>(orderList, R.layout.item_order_detail_product,
            AdapterView.OnItemClickListener { _, _, position, _ ->
                if (isClass && !orderList[position].isHide) showVals()
            }) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: OrderDetailBean.Data.OrderItemList?, position: Int) {
                val item = model!!
                holder!!.text(R.id.skuNameTv, item.skuName ?: "")
                holder.text(R.id.valTextTv, item.valText ?: "")
                // The change hint is hidden for hidden items and for items without a spuId.
                holder.findViewById(R.id.changeTv).visibility =
                    if (item.isHide || item.spuId.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
        productRl.adapter = productAdapter

        val valRv = findViewById<RecyclerView>(R.id.valRv)
        valRv.layoutManager = LinearLayoutManager(this)
        valAdapter = object : BaseRecyclerAdapter<RespProductBean.DataBean.ValListBean>(vals, R.layout.item_order_detail_val,
            AdapterView.OnItemClickListener { _, _, position, _ -> chooseVal(vals[position]) }) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespProductBean.DataBean.ValListBean?, position: Int) {
                val value = model!!
                holder!!.text(R.id.valTv, value.valName ?: "")
                // Checked values are drawn in color_ff4e00, the rest in color_1A1A1A.
                holder.textColorId(R.id.valTv, if (value.isCheck) R.color.color_ff4e00 else R.color.color_1A1A1A)
            }
        }
        valRv.adapter = valAdapter
    }

    override fun initListener() {
        findViewById<View>(R.id.voucherTv).setOnClickListener(this)
        findViewById<View>(R.id.addressTv).setOnClickListener(this)
    }

    override fun initData() {
        orderDetail(orderId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.voucherTv -> {
                customeDialog?.show()
                RetrofitFactory.getFactory().createService().getAudit(order?.auditId ?: "")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderDetailAuditObserver(this, order?.productSkuId ?: "", order?.payAmt ?: "", orderId, this))
            }
            R.id.addressTv -> {
                // The result goes to OrderDetailAddressListObserver together with orderId and this
                // activity.
                RetrofitFactory.getFactory().createService().getAddressList("20", "1")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(OrderDetailAddressListObserver(this, orderId, this))
            }
        }
    }

    /**
     * 订单详情，商品有规格时加载可选科目
     */
    fun orderDetail(orderId: String) {
        // The dialog is dismissed on both success and failure.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().getUserOrder(orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderDetailBean>(this) {
                override fun onSuccess(t: OrderDetailBean?) {
                    customeDialog?.dismiss()
                    if (t?.code == 0 && t.data != null) {
                        order = t.data
                        orderList.clear()
                        if (t.data.orderItemList != null) orderList.addAll(t.data.orderItemList)
                        productAdapter?.refresh(orderList)
                        // The voucher entry shows only for auditStatus "3", and the address entry
                        // only when the order has no addressId.
                        findViewById<View>(R.id.voucherTv).visibility = if (t.data.auditStatus == "3") View.VISIBLE else View.GONE
                        findViewById<View>(R.id.addressTv).visibility = if (t.data.addressId.isNullOrBlank()) View.VISIBLE else View.GONE
                        // Resets all class-change state before the optional spec load, so choices
                        // from an earlier load cannot stay active.
                        findViewById<View>(R.id.valRv).visibility = View.GONE
                        productBean = null
                        productUsedList.clear()
                        dataSet = null
                        isClass = false
                        val item = orderList.firstOrNull()
                        // Only the first item's spuId and keyValJson drive the spec load; a null
                        // keyValJson is sent as "".
                        if (item != null && !item.spuId.isNullOrEmpty()) {
                            keyListPage(item.spuId, item.keyValJson ?: "")
                        }
                    } else if (t?.message != null) {
                        toast(t.message)
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    private fun keyListPage(spuId: String, keyValJson: String) {
        RetrofitFactory.getFactory().createService().keyListPage(spuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(KeyListPageObserver(this, spuId, keyValJson, this))
    }

    fun getAbleValSet(spuId: String, keyValJson: String) {
        // Set before the request returns, so class change stays enabled even if getAbleValSet
        // fails.
        isClass = true
        RetrofitFactory.getFactory().createService().getAbleValSet(spuId, keyValJson)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AbleValSetObserver(this, keyValJson, this))
    }

    /**
     * 展开可选科目
     */
    private fun showVals() {
        val product = productBean
        // A null or empty productBean leaves the list hidden.
        if (product.isNullOrEmpty()) return
        vals.clear()
        product.forEach { if (it.valList != null) vals.addAll(it.valList) }
        valAdapter?.refresh(vals)
        findViewById<View>(R.id.valRv).visibility = View.VISIBLE
    }

    /**
     * 选择科目，对应的SKU即为要换的班
     */
    private fun chooseVal(value: RespProductBean.DataBean.ValListBean) {
        val product = productBean ?: return
        // Within the group that contains the tapped value, only that value stays checked; other
        // groups keep their state.
        product.firstOrNull { it.valList?.contains(value) == true }?.valList?.forEach { it.isCheck = it === value }
        val sku = dataSet?.get(SkuFilterUtil.checkedKey(product))
        // If no SKU matches, or the match is the order's current SKU, checks are restored from the
        // first item's keyValJson. The toast appears only in the no-SKU case.
        if (sku == null || sku.skuId == order?.productSkuId) {
            SkuFilterUtil.initData(product, orderList.firstOrNull()?.keyValJson ?: "")
            valAdapter?.refresh(vals)
            if (sku == null) toast("该科目暂不可选")
            return
        }
        // 已支付的订单换班后补差价
        val money = Math.max((sku.priceSale?.toDoubleOrNull() ?: 0.0) - (order?.payAmt?.toDoubleOrNull() ?: 0.0), 0.0)
        RetrofitFactory.getFactory().createService().changeClazz(orderId, sku.skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChangeClazzObserver(this, order?.orderState != "1", String.format("%.2f", money), orderId, this))
    }

    /**
     * 换班后删除原班级已下载的课程
     */
    fun deleteCourse() {
        // Does nothing when there is no order or no saved "downloadCourse" list.
        val skuId = order?.productSkuId ?: return
        val sp = getSharedPreferences("jswApp", MODE_PRIVATE)
        val json = sp.getString("downloadCourse", null) ?: return
        val lessons: List<MyCourseLessonBean> = Gson().fromJson(json, object : TypeToken<List<MyCourseLessonBean>>() {}.type)
        // Deletes the file of each saved lesson of the old SKU; the result of delete is ignored.
        lessons.filter { it.skuId == skuId }.forEach { if (it.filePath != null) File(it.filePath).delete() }
        // Writes back the list without that SKU's entries; apply saves asynchronously.
        sp.edit().putString("downloadCourse", Gson().toJson(lessons.filter { it.skuId != skuId })).apply()
    }

    /**
     * 凭证驳回原因，确定后重新上传凭证
     */
    fun showReasonPop(reason: String, skuId: String, price: String, orderId: String) {
        // Only tvSure acts: it opens the upload screen with the price, SKU and order, then closes
        // the popup.
        reasonPop = ReasonWindow(this, reason, View.OnClickListener { view ->
            when (view.id) {
                R.id.tvSure -> {
                    startActivity(Intent(this@OrderDetailActivity, UploadCertificatesPayActivity::class.java)
                        .putExtra("price", price)
                        .putExtra("skuId", skuId)
                        .putExtra("orderId", orderId))
                    reasonPop?.dismiss()
                }
            }
        })
        // Shown centred over the whole window.
        reasonPop?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
    }
}
