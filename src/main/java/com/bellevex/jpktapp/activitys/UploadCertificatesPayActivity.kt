/*
 * Lets the user pay for an order by bank transfer and submit proof: it shows the price, the item
 * name and the receiving account, and takes the remitter's name and up to three voucher images.
 * Each image is picked or shot through PictureSelector and returned in onActivityResult. It is
 * then uploaded to OSS with temporary credentials from ossTokenGet, and its object key is resolved
 * to a display URL by wholeUrl. Two parallel lists hold the images: pictureList keeps object keys
 * for submission and pictureAllList keeps URLs for the adapter. When the screen opens with an
 * existing order, orderDetail refills the name and images from a voucher submitted earlier, and
 * sendTv submits the comma-joined keys.
 */
package com.bellevex.jpktapp.activitys

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bellevex.jpktapp.Glide.GlideEngine
import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder
import com.bellevex.jpktapp.entity.OrderDetailBean
import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.entity.RespClassDetailBean
import com.bellevex.jpktapp.entity.RespOssTokenBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespUploadPayBean
import com.bellevex.jpktapp.event.UploadPayEvent
import com.bellevex.jpktapp.utils.MPermissionUtils
import com.bellevex.jpktapp.utils.ToolUtils
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bellevex.jpktapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.UUID

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_upload_pay.*

import org.greenrobot.eventbus.EventBus

/**
 * Setup runs through the BaseActivity hooks getContentView, initView, initListener and initData,
 * and every tap on the registered views arrives at onClick.
 */
class UploadCertificatesPayActivity : BaseActivity() {
    /**
     * Parsed from the "price" string extra and used only for the price label; it stays 0.0 when
     * the extra is absent.
     */
    private var price = 0.0
    private var skuId: String = ""
    /**
     * Keys getDgzzByOrderId, orderDetail and submitRemitVoucher; if the extra is missing it stays
     * empty and is still sent on submit.
     */
    private var orderId: String = ""

    /**
     * Built in initView over pictureAllList, so refresh(pictureAllList) redraws the same list
     * instance after every add or delete.
     */
    var adapter:BaseRecyclerAdapter<String>? = null
    /**
     * Kept in a field so the gallery and camera handlers can dismiss the popup before they open
     * the picker.
     */
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_upload_pay
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // The keyboard option is set before init() so that init() applies it.
        mImmersionBar?.keyboardEnable(false)
        mImmersionBar?.init()
    }

    /**
     * One wait dialog is shared by orderDetail, the upload chain and wholeUrl; each path dismisses
     * it when it ends, whether it succeeded or failed.
     */
    var customeDialog: CustomWaitDialog? = null
    /**
     * Object keys of the uploaded vouchers, in upload order; at most three are kept, and they are
     * joined with commas in onClick and sent to the server.
     */
    var pictureList = ArrayList<String>()
    /**
     * Display URLs returned by wholeUrl, appended in the same order as pictureList so that index i
     * in both lists refers to the same image.
     */
    var pictureAllList = ArrayList<String>()
    /**
     * Sets up the horizontal thumbnail strip and its adapter; this must run before initData so the
     * adapter exists when restored images arrive.
     */
    override fun initView() {
        setTitle("支付")
        isVisibleBack(true)
        customeDialog = CustomWaitDialog(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        imgRv.layoutManager = linearLayoutManager
        adapter = object : BaseRecyclerAdapter<String>(pictureAllList, R.layout.item_pay_upload, null) {
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: String,
                position: Int
            ) {
                GlideImageLoader().displayRoundedCornersTransformation(
                    this@UploadCertificatesPayActivity,
                    holder?.findViewById(R.id.img)!!,
                    model, 5F, RoundedCornersTransformation.CornerType.ALL
                )
                // Deleting relies on the two lists staying index-aligned: the URL is removed by
                // value, and the key is removed at the bind-time position.
                holder?.findViewById(R.id.deleteIv)?.setOnClickListener {
                    pictureAllList?.remove(model)
                    pictureList?.removeAt(position)
                    adapter?.refresh(pictureAllList)
                    // After a delete fewer than three images remain, so the add button is shown
                    // again.
                    addIv.visibility = View.VISIBLE
                }
            }
        }
        imgRv.adapter = adapter
    }

    override fun initListener() {
        copyNameTv.setOnClickListener(this)
        copyNumberTv.setOnClickListener(this)
        copyBankTv.setOnClickListener(this)
        addIv.setOnClickListener(this)
        sendTv.setOnClickListener(this)
    }

    /**
     * Each extra is optional and handled on its own; with an orderId, the account lookup and the
     * order-detail lookup run at the same time and fill different views.
     */
    override fun initData() {
        if (intent.hasExtra("skuId")) {
            skuId = intent.getStringExtra("skuId")
            getDetail(skuId)
        }
        if (intent.hasExtra("price")) {
            price = intent.getStringExtra("price").toDouble()
            priceTv.text = "￥" + DecimalFormat("0.00").format(price)
        }
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
            getDgzzByOrderId(orderId)
            orderDetail(orderId)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.copyNameTv -> {
                // The three copy buttons copy the receiving account fields that getDgzzByOrderId
                // filled in.
                ToolUtils.copy(nameTv.text.toString(), this)
            }
            R.id.copyNumberTv -> {
                ToolUtils.copy(numberTv.text.toString(), this)
            }
            R.id.copyBankTv -> {
                ToolUtils.copy(bankTv.text.toString(), this)
            }
            R.id.sendTv -> {
                // The name is checked before the images, so only the first missing input is
                // reported.
                if (realNameEt.text.toString().isEmpty()) {
                    toast("请输入转账人姓名")
                    return
                }
                if (pictureList.isEmpty()) {
                    toast("请上传支付凭证")
                    return
                }
                // Keys are joined with commas and no trailing comma, for example ["a","b","c"]
                // becomes "a,b,c" and a single key becomes "a".
                var proofPics = ""
                if (pictureList!!.isNotEmpty()){
                    for (index in 0 until pictureList!!.size) {
                        if (index < pictureList!!.size - 1){
                            proofPics += pictureList!![index] + ","
                        }else if(index == pictureList!!.size - 1){
                            proofPics += pictureList!![index]
                        }
                    }
                }
                // Uses the orderId from the intent; on success, submitRemitVoucher posts an event
                // and closes the screen.
                submitRemitVoucher(orderId, realNameEt.text.toString(), proofPics)
            }
            R.id.addIv -> {
                // MPermissionUtils receives the camera and storage permissions with request code
                // 26; the system's answer comes back through onRequestPermissionsResult, which
                // passes it on so the matching listener below runs.
                MPermissionUtils.requestPermissionsResult(
                    this, 26,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    object : MPermissionUtils.OnPermissionListener {
                        override fun onPermissionGranted() {
                            // The picker popup is shown only after the permissions are granted; a
                            // denial shows a tips dialog instead.
                            showPhotoDialog()
                        }

                        override fun onPermissionDenied() {
                            MPermissionUtils.showTipsDialog(
                                this@UploadCertificatesPayActivity,
                                "开启相机、获取手机信息、读写手机存储"
                            )
                        }
                    }
                )
            }
            else -> {
            }
        }
    }

    /**
     * Shows a popup with gallery and camera choices; both open PictureSelector for a single image
     * cropped to 1:1 and compressed, and both return under request code 188, which
     * onActivityResult handles.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow =
            ChoosePhotoPopWindow(this, object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        R.id.btn_pickphoto -> {
                            choosePhotoPopWindow?.dismiss()
                            // The compressed file name joins a random UUID with the current time
                            // in milliseconds, so repeated picks get different names and therefore
                            // different OSS object keys.
                            PictureSelector.create(this@UploadCertificatesPayActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .isGif(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false)
                                .isPreviewImage(false)
                                .isSingleDirectReturn(true)
                                .showCropFrame(true)
                                .rotateEnabled(true)
                                .isEnableCrop(true)
                                .isDragFrame(true)
                                .isCompress(true)
                                .minimumCompressSize(300)
                                .scaleEnabled(true)
                                .renameCompressFile("IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png")
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                        }
                        // Uses the same options as the gallery path, with the camera opened
                        // directly and a custom color set for the crop screen.
                        R.id.btn_takephoto -> {
                            choosePhotoPopWindow?.dismiss()
                            PictureSelector.create(this@UploadCertificatesPayActivity)
                                .openCamera(PictureMimeType.ofImage())
                                .selectionMode(PictureConfig.SINGLE)
                                .isCamera(true)
                                .isGif(true)
                                .setPictureCropStyle(
                                    PictureCropParameterStyle(
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.color_393a3e
                                        ),
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.color_393a3e
                                        ),
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.color_393a3e
                                        ),
                                        ContextCompat.getColor(
                                            this@UploadCertificatesPayActivity,
                                            R.color.white
                                        ),
                                        true
                                    )
                                )
                                .isPreviewImage(false)
                                .isSingleDirectReturn(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .withAspectRatio(1, 1)
                                .freeStyleCropEnabled(false)
                                .showCropFrame(true)
                                .rotateEnabled(true)
                                .isEnableCrop(true)
                                .isDragFrame(true)
                                .isCompress(true)
                                .minimumCompressSize(300)
                                .scaleEnabled(true)
                                .renameCompressFile("IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png")
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                        }
                    }
                }
            })
        // The popup is centered over the root layout and lifted by the navigation bar height so
        // that the bar does not cover it.
        choosePhotoPopWindow?.showAtLocation(
            allLl,
            Gravity.CENTER,
            0,
            -ToolUtils.getNavigationBarHeightIfRoom(this)
        )
    }

    /**
     * Fills the class name for the SKU; failures are ignored and the label stays as laid out.
     */
    private fun getDetail(skuId: String) {
        RetrofitFactory.getFactory().createService().getAppSkuDetail(skuId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespClassDetailBean>(this) {
                override fun onSuccess(t: RespClassDetailBean?) {
                    if (t != null && t.code == 0) {
                        if (t.data != null) {
                            // A null skuName shows as an empty label instead of the text "null".
                            classNameTv.text = if (t.data.skuName != null) t.data.skuName else ""
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Loads the receiving account (name, number, bank) for the order into the labels that the copy
     * buttons read.
     */
    private fun getDgzzByOrderId(orderId: String) {
        RetrofitFactory.getFactory().createService().getDgzzByOrderId(orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespUploadPayBean>(this) {
                override fun onSuccess(t: RespUploadPayBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                nameTv.text = if (t.data.gatheringName != null) t.data.gatheringName else ""
                                numberTv.text = if (t.data.gatheringNumber != null) t.data.gatheringNumber else ""
                                bankTv.text = if (t.data.openingBank != null) t.data.openingBank else ""
                            }
                        } else {
                            // A non-zero code shows the server message only when one is present;
                            // otherwise nothing is reported.
                            if (t.code != 0 && t.message != null) toast(t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Sends the order id, the remitter name and the comma-joined voucher keys; nothing is retried,
     * and a failure leaves the screen open so the user can try again.
     */
    private fun submitRemitVoucher(orderId: String, remitterName: String, remitterVoucher: String) {
        RetrofitFactory.getFactory().createService().submitRemitVoucher(
            orderId,
            remitterName,
            remitterVoucher
        )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null) {
                        if (t.code == 0) {
                            // The event is posted before finish() so that EventBus subscribers are
                            // told of the upload while this screen closes.
                            EventBus.getDefault().post(UploadPayEvent())
                            toast("提交成功，请耐心等待系统人员审核您提交的凭证哦～")
                            finish()
                        } else {
                            if (t.code != 0 && t.message != null) toast(t.message)
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                }
            })
    }

    /**
     * Cancelled results are ignored; request codes 909 and 188 are handled the same way: the wait
     * dialog is shown and the upload chain starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.REQUEST_CAMERA -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    // With single selection only the first result exists; its compressed path is
                    // required, and the !! throws if the picker returned no compressed file.
                    ossTokenGet(selectList?.get(0)?.compressPath!!)
                }
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    ossTokenGet(selectList?.get(0)?.compressPath!!)
                }
            }
        }
    }

    /**
     * Step one of the upload: it fetches temporary credentials and a bucket name, then passes them
     * with the local file to uploadPhoto; the wait dialog stays up unless this step fails.
     */
    private fun ossTokenGet(filePath: String) {
        RetrofitFactory.getFactory().createService().ossTokenGet("1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOssTokenBean>(this) {
                override fun onSuccess(t: RespOssTokenBean?) {
                    if (t != null && t.code == 0 && t.data != null) {
                        uploadPhoto(
                            filePath,
                            t.data.accessKeyId,
                            t.data.accessKeySecret,
                            t.data.securityToken,
                            t.data.bucketName
                        )
                    } else {
                        // A null response, a non-zero code or no credentials end the chain here,
                        // so the dialog is closed without an upload.
                        customeDialog?.dismiss()
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * Step two: it builds a new OSS client for each call on a background thread, so the network
     * setup stays off the main thread.
     */
    fun uploadPhoto(
        filePath: String,
        AccessKeyId: String,
        AccessKeySecret: String,
        SecurityToken: String, bucketName: String
    ) {
        Thread(Runnable {
            val endpoint = Api.ossEndpoint
            val conf = ClientConfiguration()
            // 60 * 1000 is 60,000 ms for both timeouts.
            conf.connectionTimeout = 60 * 1000 // 连接超时
            conf.socketTimeout = 60 * 1000 // socket超时
            conf.maxConcurrentRequest = 5 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数
            OSSLog.enableLog()

            // Signs the request with the temporary key pair and security token from ossTokenGet.
            val credentialProvider: OSSCredentialProvider =
                OSSStsTokenCredentialProvider(
                    AccessKeyId, AccessKeySecret, SecurityToken
                )
            val oss: OSS = OSSClient(applicationContext, endpoint, credentialProvider, conf)
            // The object key is the fixed prefix and the file name after the last "/", for example
            // "/a/b/IMG_1.png" becomes "android/payVoucher/IMG_1.png".
            val put = PutObjectRequest(
                bucketName,
                "android/payVoucher/" + filePath.substring(
                    filePath.lastIndexOf(
                        "/"
                    ) + 1
                ),
                filePath
            )
            // No progress is shown; the callback is empty.
            put.progressCallback =
                OSSProgressCallback { request, currentSize, totalSize -> }

            // The upload's completion is reported through this callback rather than on the calling
            // thread.
            oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest?, PutObjectResult?> {
                    override fun onSuccess(
                        request: PutObjectRequest?,
                        result: PutObjectResult?
                    ) {
                        // The UI update runs on the main thread, where the views and the lists
                        // read by the adapter are changed.
                        runOnUiThread {
                            // The key is rebuilt with the same expression as the request, so
                            // pictureList holds exactly the object that was uploaded.
                            val objectKey =
                                "android/payVoucher/" + filePath.substring(
                                    filePath.lastIndexOf("/") + 1
                                )
                            customeDialog?.dismiss()
                            // Enforces the limit of three: if three keys already exist, the new
                            // upload is not recorded and the add button stays hidden.
                            if (pictureList!!.size >= 3) {
                                addIv?.visibility = View.GONE
                            } else {
                                // The URL lookup is asynchronous, so the key is added to
                                // pictureList before the URL reaches pictureAllList; both lists
                                // still grow in the same order.
                                wholeUrl(objectKey)
                                pictureList!!.add(objectKey)
                                if (pictureList!!.size == 3) {
                                    addIv?.visibility = View.GONE
                                }
                            }
                        }
                    }
                    override fun onFailure(
                        request: PutObjectRequest?,
                        clientException: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // On failure the dialog is closed, the user told and the service details
                        // logged; no image is added.
                        clientException?.printStackTrace()
                        customeDialog?.dismiss()
                        runOnUiThread { toast("图片上传失败") }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.errorCode)
                            Log.e("RequestId", serviceException.requestId)
                            Log.e("HostId", serviceException.hostId)
                            Log.e("RawMessage", serviceException.rawMessage)
                        }
                    }
                })
        }).start()
    }

    /**
     * Final step for a single image: it resolves an object key to a display URL, appends the URL
     * and refreshes the strip. A key whose URL does not come is dropped again, so pictureList and
     * pictureAllList stay in step, and the dialog is closed either way.
     */
    fun wholeUrl(fileName: String) {
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this@UploadCertificatesPayActivity) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            pictureAllList?.add(t.data)
                            adapter?.refresh(pictureAllList)
                            customeDialog?.dismiss()
                        } else {
                            // A non-zero code with a message shows a toast.
                            if (t.message != null) toast(t.message)
                            pictureList?.remove(fileName)
                            addIv?.visibility = View.VISIBLE
                            customeDialog?.dismiss()
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    pictureList?.remove(fileName)
                    addIv?.visibility = View.VISIBLE
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * Resolves a list of keys one at a time, in order: it records the head key, removes it, and
     * after each success calls itself on what remains. A failure drops the head key again.
     */
    fun wholeUrl(fileName: String, imgList: ArrayList<String>) {
        pictureList!!.add(fileName)
        // imgList must be mutable; the head is removed before the request, so the next call sees
        // the rest of the list.
        imgList.removeAt(0)
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this@UploadCertificatesPayActivity) {
                override fun onSuccess(t: RespQrCodeBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            pictureAllList?.add(t.data)
                            adapter?.refresh(pictureAllList)
                            // Trace for ["a","b","c"]: the first call records "a" and leaves
                            // ["b","c"], its success calls with "b", then with "c", and the empty
                            // list closes the dialog.
                            if (imgList.isNotEmpty()) wholeUrl(imgList[0],imgList)
                            else customeDialog?.dismiss()
                        } else {
                            // A non-zero code stops the chain and drops the key that has no URL;
                            // the message, if any, is shown.
                            if (t.message != null) {
                                toast(t.message)
                            }
                            pictureList?.remove(fileName)
                            addIv?.visibility = View.VISIBLE
                            customeDialog?.dismiss()
                        }
                    }
                }

                override fun onFail(e: ApiException?) {
                    pictureList?.remove(fileName)
                    addIv?.visibility = View.VISIBLE
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * Shows the wait dialog and prefills the form from an earlier voucher on the order, if there
     * is one; each branch that finds no voucher closes the dialog.
     */
    private fun orderDetail(orderId: String) {
        customeDialog?.show()
        RetrofitFactory.getFactory().createService().getUserOrder(orderId).compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<OrderDetailBean>(this) {
                override fun onSuccess(t: OrderDetailBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null && t.data.remitVoucher != null) {
                                if (t.data.remitVoucher.remitterName != null)
                                    realNameEt.setText(t.data.remitVoucher.remitterName)
                                if (t.data.remitVoucher.remitterVoucher != null) {
                                    // A comma means several keys were saved: the split list drives
                                    // the chain in the two-argument wholeUrl, and with three or
                                    // more keys the add button is hidden.
                                    if (t.data.remitVoucher.remitterVoucher.contains(",")) {
                                        val voucherKeys = t.data.remitVoucher.remitterVoucher.split(",") as ArrayList<String>
                                        if (voucherKeys.size >= 3) addIv.visibility = View.GONE
                                        wholeUrl(voucherKeys[0],voucherKeys)
                                    } else {
                                        // A single key is recorded first and then resolved to its
                                        // URL, the same order the upload path uses.
                                        pictureList?.add(t.data.remitVoucher.remitterVoucher)
                                        wholeUrl(t.data.remitVoucher.remitterVoucher)
                                    }
                                } else customeDialog?.dismiss()
                            } else customeDialog?.dismiss()
                        } else customeDialog?.dismiss()
                    }
                }

                override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * Passes the permission result to MPermissionUtils so the listener given in onClick receives
     * its granted or denied callback.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
