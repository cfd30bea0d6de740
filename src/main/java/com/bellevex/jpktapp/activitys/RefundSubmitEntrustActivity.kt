/*
 * Collects an entrusted refund: both sides of the entrusting person's and the assignee's ID cards,
 * a handwritten statement photo, and both names and ID numbers. Each picked image is uploaded to
 * OSS with server-issued temporary credentials, then resolved to a display URL by wholeUrl. Front
 * sides are read back to fill name and number, and back sides are checked for expiry. The flags
 * isBook, isFound and isEntrust are set when a slot is tapped and carry that slot through the
 * asynchronous chain, choosing which key field and ImageView get the result. Submitting first
 * checks the contract signer's name, then opens the mailing page or posts RefundFinishEvent.
 */
package com.bellevex.jpktapp.activitys

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bellevex.jpktapp.Glide.GlideEngine
import com.bellevex.jpktapp.Glide.GlideImageLoader
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.CardBackBean
import com.bellevex.jpktapp.entity.CardFontBean
import com.bellevex.jpktapp.entity.IdCardBean
import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.entity.RespOssTokenBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespSubmitInfo
import com.bellevex.jpktapp.event.RefundFinishEvent
import com.bellevex.jpktapp.utils.ButtonUtils
import com.bellevex.jpktapp.utils.IdcardValidator
import com.bellevex.jpktapp.utils.ToolUtils
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bellevex.jpktapp.views.popwindow.ChooseNormalWindow
import com.bellevex.jpktapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ExecutorService
import java.util.UUID
import java.util.concurrent.Executors

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_refund_submit_entrust.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 提交退款--委托退款页
 */
@Route(path = "/app/refund/RefundSubmitEntrustActivity")
class RefundSubmitEntrustActivity : BaseActivity(){

    /**
     * 订单id
     */
    @JvmField
    var orderId: String? = ""

    /**
     * 工单Id
     */
    @JvmField
    var workFormId: String? = ""

    /**
     * 是否需要邮寄
     */
    @JvmField
    var isMailBook = 0

    /**
     * One wait dialog is shared by the whole page: it is shown before a request or upload chain
     * starts and dismissed by whichever callback ends that chain.
     */
    internal var customeDialog: CustomWaitDialog? = null

    /**
     * These three flags name the slot the next picked image belongs to: isBook for the statement
     * photo, otherwise isFound picks front or back and isEntrust picks the entrusting person or
     * the assignee. onClick writes them and the upload success callback reads them, so they must
     * still describe the tapped slot when the upload finishes.
     */
    internal var isBook = false
    internal var isFound = true
    internal var isEntrust = true

    override fun getContentView() = R.layout.activity_refund_submit_entrust


    override fun initView() {
        setTitle("委托退费页")
        isVisibleBack(true, 0)
        // Fills orderId, workFormId and isMailBook from the intent extras, so the requests issued
        // later use the values the caller passed.
        ARouter.getInstance().inject(this)
        // Registration is paired with the unregister call in onDestroy and lets
        // onRefundFinishEvent close this page when any page posts RefundFinishEvent.
        EventBus.getDefault().register(this)
        customeDialog = CustomWaitDialog(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.entrustCardFrontIv).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.entrustCardBackRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cardFrontRl).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cardBackRl).setOnClickListener(this)
        findViewById<ImageView>(R.id.signHintIv).setOnClickListener(this)
        findViewById<TextView>(R.id.nextTv).setOnClickListener(this)
    }

    override fun initData() {
        // Loads anything already saved for this work form, so fields and images from an earlier
        // visit show again before the user edits.
        getWorkFormRefundInfoByOrderId()

       // ToolUtils.fromHtml renders the statement hint, with the placeholder name underlined, bold
       // and orange.
       findViewById<TextView>(R.id.signBottomHintTv).setText(
            ToolUtils.fromHtml("<u><font color='#FF5C15'><b>被委托人姓名</b></font></u>作为我的合法代理人全权代表我办理相关事项，（包含退钱至<u><font color='#FF5C15'><b>被委托人姓名</b></font></u>所提供的银行卡上）对委托人在办理上述事项过程中所签署的有关文件，我予以认可，承担相应的法律责任。")
        )
    }


    override fun onClick(view: View?) {
        // Repeated taps in quick succession are dropped, so one tap opens at most one picker or
        // starts one submission.
        if (ButtonUtils.isFastDoubleClick()) return
        ToolUtils.HideKeyboard(view)
        when (view?.id) {
            // The four ID slots map to flags as follows: entrustCardFrontIv is entrusting front
            // (isEntrust true, isFound true), entrustCardBackRl is entrusting back, cardFrontRl is
            // assignee front, cardBackRl is assignee back. isBook is cleared each time so the
            // upload result is not treated as the statement photo.
            R.id.entrustCardFrontIv -> {
                isBook = false
                isEntrust = true
                isFound = true
                showPhotoDialog()
            }
            R.id.entrustCardBackRl -> {
                isBook = false
                isEntrust = true
                isFound = false
                showPhotoDialog()
            }
            R.id.cardFrontRl -> {
                isBook = false
                isFound = true
                isEntrust = false
                showPhotoDialog()
            }
            R.id.cardBackRl -> {
                isBook = false
                isFound = false
                isEntrust = false
                showPhotoDialog()
            }
            R.id.nextTv -> {
                // Checks run in a fixed order: the four ID images, the entrusting name and number,
                // the assignee name and number, then the statement photo. The first failure shows
                // a toast and stops, so only one message appears per tap.
                if (assIdcardFontImg.isEmpty()) {
                    toast("请上传委托人身份证人像面")
                    return
                }
                if (assIdcardBackImg.isEmpty()) {
                    toast("请上传委托人身份证国徽面")
                    return
                }
                if (assigneeIdcardFontImg.isEmpty()) {
                    toast("被委托人身份证人像面")
                    return
                }
                if (assigneeIdcardBackImg.isEmpty()) {
                    toast("被委托人身份证国徽面")
                    return
                }
                if (entrustNameEt.text.isEmpty()) {
                    toast("请输入委托人姓名")
                    return
                }
                if (entrustIdCardNumberEt.text.isEmpty()) {
                    toast("请输入委托人身份证号")
                    return
                }
                // The number is trimmed before validation, while the empty check above tests the
                // raw text.
                if (!IdcardValidator().isValidatedAllIdcard(entrustIdCardNumberEt.text.toString().trim())) {
                    toast("请输入正确的委托人身份证号")
                    return
                }
                if (nameEt.text.isEmpty()) {
                    toast("请输入被委托人")
                    return
                }
                if (idCardNumberEt.text.isEmpty()) {
                    toast("请输入被委托人身份证号")
                    return
                }
                if (!IdcardValidator().isValidatedAllIdcard(idCardNumberEt.text.toString().trim())) {
                    toast("请输入正确的被委托人身份证号")
                    return
                }
                if (assBookImg.isEmpty()) {
                    toast("请上传委托书声明手写照片")
                    return
                }
                // Submission only starts after every check passes, and goes through the
                // signer-name check before the data is sent.
                getContractSignNameByOrderId()
            }
            R.id.signHintIv -> {
                // Only isBook is set here. isFound and isEntrust keep their last values, but the
                // upload callback tests isBook first, so they do not affect where this image goes.
                isBook = true
                showPhotoDialog()
            }
        }
    }

    /**
     * 获取用户合同签署名称
     */
    private fun getContractSignNameByOrderId() {
        // The dialog is dismissed in both callbacks before any decision, and updateAssigneeInfo
        // shows it again for the actual submission.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService()
            .getContractSignNameByOrderId(orderId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSubmitInfo>(this) {
                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }

                override fun onSuccess(t: RespSubmitInfo?) {
                    customeDialog?.dismiss()
                    if (t != null) {
                        if(t.code == 0){
                            // The returned signer name decides the path. If it is empty, the data
                            // is submitted. If it equals the trimmed entrusting name, it is also
                            // submitted: data "张三" with the field holding " 张三 " matches. Any
                            // other name shows the not-the-person toast and submits nothing.
                            if (TextUtils.isEmpty(t.data)) {//为空直接提交
                                updateAssigneeInfo()
                            } else if (t.data == entrustNameEt.text.toString().trim()) {//是否本人
                                updateAssigneeInfo()
                            } else {//不是本人提示无法退款
                                this@RefundSubmitEntrustActivity.toast("\r\n 非本人无法退费，如有问题可联系客服 \n\r")
                            }
                        }else{
                            // A non-zero code shows the server message when there is one; a null
                            // response does nothing.
                            if (t.message != null) {
                                toast(t.message)
                            }
                        }
                    }
                }
            })
    }

    /**
     * 照片选择
     */
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null

    /**
     * A new popup is built on every call and replaces the previous reference. Both choices launch
     * PictureSelector with request code 188, which onActivityResult handles.
     */
    private fun showPhotoDialog() {
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // Gallery pick: one image, with crop enabled at a fixed 19:12 ratio and
                    // compression on. The compressed file is renamed with a random UUID and
                    // the current milliseconds, so each pick gets a new name, and uploadPhoto
                    // builds the OSS object key from that name.
                    PictureSelector.create(this@RefundSubmitEntrustActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .withAspectRatio(19, 12)
                        .freeStyleCropEnabled(false)
                        .isPreviewImage(false)
                        .isSingleDirectReturn(true)
                        .showCropFrame(true)
                        .rotateEnabled(true)
                        .isEnableCrop(true)
                        .isDragFrame(true)
                        .isCompress(true)
                        .minimumCompressSize(600)
                        .scaleEnabled(true)
                        .renameCompressFile(
                            "IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png"
                        )//压缩后重命名
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // Camera capture uses the same crop ratio, compression and renaming as the
                    // gallery path, plus custom crop toolbar and status colours.
                    PictureSelector.create(this@RefundSubmitEntrustActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .isGif(true)
                        .setPictureCropStyle(
                            PictureCropParameterStyle(
                                ContextCompat.getColor(this, R.color.color_393a3e),
                                ContextCompat.getColor(this, R.color.color_393a3e),
                                ContextCompat.getColor(this, R.color.color_393a3e),
                                ContextCompat.getColor(this, R.color.white),
                                true
                            )
                        )
                        .isPreviewImage(false)
                        .isSingleDirectReturn(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .withAspectRatio(19, 12)
                        .freeStyleCropEnabled(false)
                        .showCropFrame(true)
                        .rotateEnabled(true)
                        .isEnableCrop(true)
                        .isDragFrame(true)
                        .isCompress(true)
                        .minimumCompressSize(600)
                        .scaleEnabled(true)
                        .renameCompressFile(
                            "IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png"
                        )//压缩后重命名
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        })
        // The popup is centred on allLl and lifted by the navigation bar height, so it is not
        // hidden behind the bar.
        choosePhotoPopWindow?.showAtLocation(
            allLl, Gravity.CENTER, 0,
            -ToolUtils.getNavigationBarHeightIfRoom(this)
        )
    }

    //获取oss token
    private fun ossTokenGet(filePath: String) {
        // Asks the server for temporary OSS credentials with argument "1". On success with code 0
        // it passes the credentials and bucket to uploadPhoto with the same file path. A failure
        // shows a toast and dismisses the dialog, and so does a reply without credentials.
        RetrofitFactory.getFactory().createService()
            .ossTokenGet("1")
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOssTokenBean>(this) {
                override fun onFail(e: ApiException) {
                    toast("获取上传信息失败")
                    customeDialog?.dismiss()
                }

                override fun onSuccess(t: RespOssTokenBean?) {
                    if (t != null) {
                        if (t.code == 0 && t.data != null) {
                            t.data.run {
                                uploadPhoto(
                                    filePath,
                                    this.accessKeyId,
                                    this.accessKeySecret,
                                    this.securityToken,
                                    this.bucketName
                                )
                            }
                        } else {
                            toast("获取上传信息失败")
                            customeDialog?.dismiss()
                        }
                    }
                }
            })
    }

    /**使用单线程池管理上传图片**/
    private val mSingleThreadService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Builds a fresh OSS client for each upload from the temporary credentials passed in. It sends
     * the file under the android/refund/ prefix and then hands the stored key to the follow-up
     * requests on the UI thread.
     */
    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        mSingleThreadService.execute {

            // 虚拟存储空间地域节点
            val endpoint = Api.ossEndpoint

            val conf = ClientConfiguration()
            // Both timeouts are 60 * 1000 ms, which is 60 seconds. The client allows up to 5
            // concurrent requests and retries a failed request at most 2 times.
            conf.connectionTimeout = 60 * 1000 //连接时间
            conf.socketTimeout = 60 * 1000 // socket超时时间
            conf.maxConcurrentRequest = 5 // 同时最大请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数

            //开启OSS调试模式
            OSSLog.enableLog()
            val credentialProvider = OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken)
            val oss = OSSClient(applicationContext, endpoint, credentialProvider, conf)

            // 上传到 OSS 之后的文件名称（包含 OSS 路径）
            val objectKey = "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)


            val put = PutObjectRequest(bucketName, objectKey, filePath)

            // 异步回调时,可用来查看当前上传状态
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { request, currentSize, totalSize ->

            }


            // The completion callbacks can arrive off the main thread, so the success path
            // switches to the UI thread with runOnUiThread before touching fields or views.
            oss.asyncPutObject(put, object :
                OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    runOnUiThread {
                        // The picker's cache files are deleted once the upload has succeeded, so
                        // the local compressed copy is no longer kept.
                        PictureFileUtils.deleteAllCacheDirFile(this@RefundSubmitEntrustActivity)
                        // The flags set at tap time pick the target. With isBook, the key goes to
                        // assBookImg. Otherwise isFound and isEntrust choose one of the four ID
                        // key fields. Each branch then calls wholeUrl to show the image. Front
                        // sides also go to getIdCardFontInfo, and back sides to getIdCardBackInfo
                        // for the expiry check.
                        if (isBook) {
                            assBookImg =
                                "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)
                            wholeUrl(assBookImg, isFound, isEntrust, isBook)
                        } else {
                            if (isFound) {
                                if (isEntrust) {
                                    assIdcardFontImg =
                                        "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)

                                    wholeUrl(assIdcardFontImg, isFound, isEntrust, false)
                                    // isEntrust is passed on, so the recognised name and number
                                    // land in the fields of the same person whose photo was
                                    // uploaded.
                                    getIdCardFontInfo(assIdcardFontImg, isEntrust)
                                } else {
                                    assigneeIdcardFontImg =
                                        "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)
                                    wholeUrl(assigneeIdcardFontImg, isFound, isEntrust, false)
                                    getIdCardFontInfo(assigneeIdcardFontImg, isEntrust)
                                }
                            } else {
                                if (isEntrust) {
                                    assIdcardBackImg =
                                        "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)
                                    wholeUrl(assIdcardBackImg, isFound, isEntrust, false)
                                    getIdCardBackInfo(assIdcardBackImg)
                                } else {
                                    assigneeIdcardBackImg =
                                        "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)
                                    wholeUrl(assigneeIdcardBackImg, isFound, isEntrust, false)
                                    getIdCardBackInfo(assigneeIdcardBackImg)
                                }
                            }
                        }
                    }
                }

                // An upload failure dismisses the dialog, tells the user and leaves the key field
                // unchanged, so the slot still counts as empty at validation unless it was filled
                // earlier. Server errors are logged with their code and request id.
                override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                    // 请求异常
                    clientException?.printStackTrace()
                    customeDialog?.dismiss()
                    runOnUiThread { toast("图片上传失败") }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.getRequestId())
                        Log.e("HostId", serviceException.getHostId())
                        Log.e("RawMessage", serviceException.getRawMessage())
                    }
                }
            })
        }

    }

    /**
     * 获取已经上传过的信息
     */
    private fun getWorkFormRefundInfoByOrderId() {
        // Despite its name, this request is keyed by workFormId. Each non-null value it returns is
        // stored, and each image key is passed to wholeUrl with fixed flags that match the slot
        // mapping in onClick, so earlier uploads reappear in their own ImageViews.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService()
            .getWorkFormRefundInfoByOrderId(workFormId)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<IdCardBean>(this) {
                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }

                override fun onSuccess(t: IdCardBean?) {
                    customeDialog?.dismiss()
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                if (t.data.assBookImg != null) {
                                    assBookImg = t.data.assBookImg
                                    // Here isBook is true, so wholeUrl takes the statement branch
                                    // and ignores the two other flags passed.
                                    wholeUrl(assBookImg, isFound, isEntrust,true)
                                }
                                if (t.data.assIdcardBackImg != null) {
                                    assIdcardBackImg = t.data.assIdcardBackImg
                                    // Flags (false, true) mean back side, entrusting person, so
                                    // the image loads into entrustCardBackIv.
                                    wholeUrl(assIdcardBackImg, false, true, false)
                                }
                                if (t.data.assIdcardFontImg != null) {
                                    assIdcardFontImg = t.data.assIdcardFontImg
                                    wholeUrl(assIdcardFontImg, true, true, false)
                                }
                                if (t.data.assigneeIdcardBackImg != null) {
                                    assigneeIdcardBackImg = t.data.assigneeIdcardBackImg
                                    // Flags (false, false) mean back side, assignee, so the image
                                    // loads into cardBackIv.
                                    wholeUrl(assigneeIdcardBackImg, false, false, false)
                                }
                                if (t.data.assigneeIdcardFontImg != null) {
                                    assigneeIdcardFontImg = t.data.assigneeIdcardFontImg
                                    wholeUrl(assigneeIdcardFontImg, true, false, false)
                                }
                                if (t.data.assIdcardNumber != null) {
                                    entrustIdCardNumberEt.setText(t.data.assIdcardNumber)
                                }
                                if (t.data.assName != null) {
                                    entrustNameEt.setText(t.data.assName)
                                }
                                if (t.data.assigneeName != null) {
                                    // Blank assignee values are skipped, so an empty server value
                                    // never clears what is shown; the entrusting fields above are
                                    // set whenever they are non-null.
                                    if (!t.data.assigneeName.isNullOrBlank()){
                                        nameEt.setText(t.data.assigneeName)
                                    }
                                }
                                if (t.data.assigneeIdcardNumber != null) {
                                    if (!t.data.assigneeIdcardNumber.isNullOrBlank()){
                                        idCardNumberEt.setText(t.data.assigneeIdcardNumber)
                                    }

                                }
                            }
                        }
                    }
                }
            })
    }


    /**
     * 扫描身份证正面
     */
    internal fun getIdCardFontInfo(imageUrl: String, isEntrust: Boolean) {
        // Sends the stored key of a front-side photo and writes the returned name and card number
        // into the entrusting fields when isEntrust is true, otherwise into the assignee fields.
        // Blank values are skipped, so existing input stays, and the dialog is dismissed whatever
        // the response code.
        RetrofitFactory.getFactory().createService()
            .getIdCardFontInfo(imageUrl)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CardFontBean>(this) {
                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }

                override fun onSuccess(t: CardFontBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                if (isEntrust) {
                                    if (t.data.name != null) {
                                        if (!t.data.name.isNullOrBlank()){
                                            entrustNameEt.setText(t.data.name)
                                        }

                                    }
                                    if (t.data.cardNo != null) {
                                        if (!t.data.cardNo.isNullOrBlank()){
                                            entrustIdCardNumberEt.setText(t.data.cardNo)
                                        }
                                    }
                                } else {
                                    if (t.data.name != null) {
                                        if (!t.data.name.isNullOrBlank()){
                                            nameEt.setText(t.data.name)
                                        }
                                    }
                                    if (t.data.cardNo != null) {
                                        if (!t.data.cardNo.isNullOrBlank()){
                                            idCardNumberEt.setText(t.data.cardNo)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    customeDialog?.dismiss()
                }
            })
    }

    /**判断证件是否过期**/
    internal fun getIdCardBackInfo(imageUrl: String) {
        // Sends the stored key of a back-side photo and compares the response timestamp with the
        // card's expiry stamp. The expiry popup is shown only when both are present and the
        // timestamp is later.
        RetrofitFactory.getFactory().createService()
            .getIdCardBackInfo(imageUrl)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<CardBackBean>(this) {
                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }

                override fun onSuccess(t: CardBackBean?) {
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                if (t.data.expireDateStamp != null && t.timestamp != null) {
                                    // With timestamp "1000" and expireDateStamp "900", 1000 > 900
                                    // and the popup appears. With an equal or later expiry it does
                                    // not.
                                    if (t.timestamp.toLong() > t.data.expireDateStamp.toLong()) {
                                        showExpireIdCardPop()
                                    }
                                }
                            }
                        }
                    }
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 更新被委托人信息
     */
    private fun updateAssigneeInfo() {
        // Sends the five stored image keys, the untrimmed text of the four input fields, orderId
        // and workFormId.
        customeDialog?.show()
        RetrofitFactory.getFactory().createService()
            .updateAssigneeInfo(
                assBookImg = assBookImg,
                assIdcardBackImg = assIdcardBackImg,
                assIdcardFontImg = assIdcardFontImg,
                assIdcardNumber = entrustIdCardNumberEt.text.toString(),
                assName = entrustNameEt.text.toString(),
                assigneeIdcardBackImg = assigneeIdcardBackImg,
                assigneeIdcardFontImg = assigneeIdcardFontImg,
                assigneeIdcardNumber = idCardNumberEt.text.toString(),
                assigneeName = nameEt.text.toString(),
                orderId = orderId, workFormId = workFormId
            )
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                override fun onSuccess(t: RespBaseInfo?) {
                    if (t != null) {
                        if (t.code == 0) {
                            // When isMailBook is 1, the mailing address page opens with the same
                            // orderId and workFormId and this page stays open. Otherwise
                            // RefundFinishEvent is posted and this page finishes.
                            if (isMailBook == 1) {
                                //需要邮寄--提交邮寄书地址
                                ARouter.getInstance().build("/app/refund/RefundSubmitExpressActivity")
                                    .withString("orderId", orderId)
                                    .withString("workFormId", workFormId)
                                    .navigation()
                            } else {
                                // This activity also receives the event through
                                // onRefundFinishEvent, and any other subscribed page closes along
                                // with it.
                                EventBus.getDefault().post(RefundFinishEvent())
                                finish()
                            }
                        } else {
                            t.message?.let {
                                this@RefundSubmitEntrustActivity.toast(it)
                            }
                        }
                    }
                    // The dialog is dismissed after either outcome, including a null response.
                    customeDialog?.dismiss()
                }

                override fun onFail(e: ApiException) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * These five fields hold OSS object keys, either from this page's uploads or from the saved
     * work-form data. An empty string means that image is still missing for the checks in onClick.
     */
    internal var assIdcardBackImg = "" //协助原用户证件信息（背面照片路径）
    internal var assIdcardFontImg = "" //协助原用户证件信息（正面照片路径）
    internal var assigneeIdcardBackImg = "" //被委托人证件信息（背面照片路径）
    internal var assigneeIdcardFontImg = "" //被委托人证件信息（正面照片路径）
    internal var assBookImg = "" //协助退款书路径

    /**
     * 前面上传回来url整合
     */
    internal fun wholeUrl(fileName: String, isFound: Boolean, isEntrust: Boolean, isBook: Boolean) {
        // Turns a stored key into a displayable URL. isBook selects signIv, which gets rounded
        // corners, and the statement's lookup dismisses the dialog whatever its outcome. Otherwise
        // isFound and isEntrust select one of the four ID-card ImageViews. A failure or non-zero
        // code leaves the views unchanged.
        RetrofitFactory.getFactory().createService()
            .wholeUrl(fileName)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                override fun onFail(e: ApiException) {
                    if (isBook) customeDialog?.dismiss()
                }

                override fun onSuccess(t: RespQrCodeBean?) {
                    if (isBook) customeDialog?.dismiss()
                    if (t != null) {
                        if (t.code == 0) {
                            if (t.data != null) {
                                if (isBook){
                                    GlideImageLoader().displayRoundedCornersTransformation(this@RefundSubmitEntrustActivity, signIv, t.data, 5F, RoundedCornersTransformation.CornerType.ALL)
                                }else{
                                    if (isFound) {
                                        if (isEntrust) {
                                            GlideImageLoader().displayImageView(
                                                this@RefundSubmitEntrustActivity, t.data, entrustCardFrontIv
                                            )
                                        } else {
                                            GlideImageLoader().displayImageView(
                                                this@RefundSubmitEntrustActivity, t.data, cardFrontIv
                                            )
                                        }
                                    } else {
                                        if (isEntrust) {
                                            GlideImageLoader().displayImageView(
                                                this@RefundSubmitEntrustActivity, t.data, entrustCardBackIv
                                            )
                                        } else {
                                            GlideImageLoader().displayImageView(
                                                this@RefundSubmitEntrustActivity, t.data, cardBackIv
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            })
    }


    /**
     * 身份证过期弹窗
     */
    private var expireIdCardPop: ChooseNormalWindow? = null

    /**
     * Builds a new notice popup on each call; tapping leftTv, the confirm button, only dismisses
     * it, and the uploaded key remains stored.
     */
    fun showExpireIdCardPop() {
        expireIdCardPop = ChooseNormalWindow(
            this,
            "您的身份证有效日期已经过期，\n请重新上传身份证。",
            "",
            ContextCompat.getColor(this, R.color.color_FF4E00),
            "确定",
            ContextCompat.getColor(this, R.color.color_FF4E00),
            true
        ) { v ->
            when (v.id) {
                R.id.leftTv -> {
                    expireIdCardPop?.dismiss()
                }
            }
        }
        expireIdCardPop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }


    /**
     * Only RESULT_OK is handled. Request codes 909 and 188 share one path, which takes the first
     * selected item's compressed path, shows the dialog and starts the credential request that
     * leads to the upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.REQUEST_CAMERA,//启动拍照
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    ossTokenGet(selectList[0].compressPath) //oss token获取
                }
            }
        }
    }

    /**
     * Runs on the main thread, so finish() is called safely from whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundFinishEvent(event: RefundFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy means no further events are delivered to the
        // destroyed activity; the upload thread ends once its queued uploads are handed on.
        EventBus.getDefault().unregister(this)
        mSingleThreadService.shutdown()
        super.onDestroy()
    }

}
