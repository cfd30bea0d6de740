/*
 * Collects refund details for one work order: payment screenshots, a bank card photo and the bank
 * account fields, then sends them to the server. On start it reads its route extras, prefills the
 * form from the server's refund record and fetches an upload token for the OSS client. Chosen
 * images flow from onActivityResult to uploadPhoto, go to OSS under an "android/refund/" key, and
 * wholeUrl turns each key into a full URL for display. Which target a result belongs to is carried
 * by the shared photoType field. Submission validates the form, sends updateBankInfo and then
 * routes to the next step or finishes.
 */
package com.bellevex.jpktapp.activitys

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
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
import com.bellevex.jpktapp.adapter.GridImageAdapter
import com.bellevex.jpktapp.entity.BankCardBean
import com.bellevex.jpktapp.entity.IdCardBean
import com.bellevex.jpktapp.entity.RespOssTokenBean
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.entity.RespSubmitInfo
import com.bellevex.jpktapp.event.RefundFinishEvent
import com.bellevex.jpktapp.utils.ToolUtils
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.RetrofitFactory
import com.bellevex.jpktapp.utils.http.exception.ApiException
import com.bellevex.jpktapp.views.decoration.DividerGridItemDecoration
import com.bellevex.jpktapp.views.loadingview.CustomWaitDialog
import com.bellevex.jpktapp.views.popwindow.ChoosePhotoPopWindow
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureCropParameterStyle
import com.luck.picture.lib.tools.PictureFileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.Executors

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.activity_refund_submit_data.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefundSubmitDataActivity : BaseActivity() {

    /**
     * One loading dialog shared by all requests and uploads; it is shown before work starts and
     * dismissed in the success or failure callbacks.
     */
    private var customeDialog: CustomWaitDialog? = null
    /**
     * Stays null until the token request succeeds and initOSSClient runs; uploads call it with ?.
     * so no upload is issued before then, and such a pick ends with a toast.
     */
    private var oss: OSS? = null
    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null
    //获取Oss上传信息Token
    private var ossToken: RespOssTokenBean.DataBean? = null
    //订单id
    @JvmField
    var orderId: String = ""
    //工单id
    @JvmField
    var workFormId: String = ""

    /**
     * Filled from the "idCardName" intent extra by ARouter injection and used in initData to
     * prefill the account holder field.
     */
    @JvmField
    var idCardName: String = ""

    /**
     * Filled from the "isMailBook" extra; after a successful submit, 1 routes to the express
     * screen and it is forwarded to the entrust screen.
     */
    @JvmField
    var isMailBook = 0

    // 支付截图
    private var payImgList = ArrayList<String>()
    /**
     * The images from the latest screenshot pick; it is handed back to the picker as the current
     * selection, and its size tells uploadPhoto when a batch has finished.
     */
    private var selectPayImgList: MutableList<LocalMedia> = mutableListOf()
    private var payImgListAdapter: GridImageAdapter? = null
    //最多可选图片数
    var maxSelectNum = 9
    /**
     * 0 means payment screenshots and 1 means the bank card photo; onClick sets it, and
     * onActivityResult and the upload callback read it.
     */
    var photoType = 0 // 中间变量,选择图片的类型
    /**
     * Comma-joined OSS keys of the payment screenshots, either built in onClick or taken from the
     * server record.
     */
    var payImg = ""// 支付截图传入后台的参数
    //本地所有上传的图片
    private var uploadImgList = ArrayList<String>()

    /**
     * Full image URLs in the order the grid shows them, so a grid position indexes straight into
     * this list for preview.
     */
    private var previewList = ArrayList<String>()

    /**
     * OSS key of the bank card photo; submit is blocked while it is empty.
     */
    var bankCardFontImg = ""// 银行卡正面截图

    /**
     * Set from the idcardName of the server's refund record.
     */
    var idcardName = ""
    /**
     * Upload requests are built and handed to the OSS client one at a time on this thread; the
     * client then runs them asynchronously.
     */
    private val mSingleThreadService = Executors.newSingleThreadExecutor()



    /**
     * Layout used for this screen.
     */
    override fun getContentView(): Int = R.layout.activity_refund_submit_data

    /**
     * Sets up the title, back button, EventBus registration (undone in onDestroy), intent
     * injection, the loading dialog and the screenshot grid.
     */
    override fun initView() {

        setTitle("提交退费资料")

        isVisibleBack(true, 0)

        //注册eventbus
        EventBus.getDefault().register(this)

        //通过 ARouter 获取传递的参数
        ARouter.getInstance().inject(this)

        customeDialog = CustomWaitDialog(this@RefundSubmitDataActivity, false)

        // Screenshots are laid out three per row.
        rvPicturePay.layoutManager = GridLayoutManager(this, 3)
        rvPicturePay.addItemDecoration(
            DividerGridItemDecoration.Builder(this)
                .setHorizontalSpan(10f)
                .setVerticalSpan(10f)
                .setColorResource(R.color.white)
                .setShowLastLine(true)//显示最后一行分隔线
                .build()
        )

        //初始化适配器
        payImgListAdapter = GridImageAdapter(this, onAddPicClickListener)
        // The adapter gets the nine-image cap.
        payImgListAdapter?.selectMax = maxSelectNum
        rvPicturePay.adapter = payImgListAdapter
        // Tapping a grid item opens the full-screen browser at that item's URL in previewList.
        payImgListAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                openImage(previewList[position])
            }

        })

    }

    /**
     * All three views send their clicks to this activity's onClick.
     */
    override fun initListener() {

        payHintIv.setOnClickListener(this)
        cardBankHintIv.setOnClickListener(this)
        submitTv.setOnClickListener(this)

    }

    /**
     * Prefills the holder name, then starts the token and refund-record requests, which run in
     * parallel.
     */
    override fun initData() {

        // This prefill may be overwritten when the refund record arrives with an account or ID
        // name.
        if (idCardName.isNotEmpty()) {
            bankPersonNameEt.setText(idCardName)
        }
        //获取Oss上传配置
        ossTokenGet()
        //获取退款信息
        getWorkFormRefundInfoByOrderId()

    }

    /**
     * Handles the two image pickers and form submission.
     */
    override fun onClick(v: View?) {

        // Hides the soft keyboard before any action, so it does not cover the picker or toasts.
        ToolUtils.HideKeyboard(v)

        when (v?.id) {
            //支付截图上传
            R.id.payHintIv -> {
                // Screenshots skip the camera/gallery popup and open the multi-select gallery at
                // once.
                photoType = 0
                onAddPicClickListener.onAddPicClick()
            }
            //银行卡片正面上传
            R.id.cardBankHintIv -> {
                // The bank card photo is a single image, so the user chooses camera or gallery
                // first.
                photoType = 1
                showPhotoDialog()
            }
            //提交
            R.id.submitTv -> {

                // Checks run in this order; the first failure shows its toast and stops the
                // submit.
                if (uploadImgList.isEmpty()) {
                    toast("请上传支付截图")
                    return
                }

                if (bankCardFontImg.isEmpty()) {
                    toast("请上传退款银行卡正面照片")
                    return
                }

                if (bankNumberEt.text.isBlank()) {
                    toast("请输入退款银行卡号")
                    return
                }

                if (bankPersonNameEt.text.isBlank()) {
                    toast("请输入开户人姓名")
                    return
                }

                if (bankNameEt.text.isBlank()) {
                    toast("请输入开户银行名称")
                    return
                }

                if (subBankNameEt.text.isBlank()) {
                    toast("请输入开户银行支行名称")
                    return
                }

                if (bankProvinceEt.text.isBlank()) {
                    toast("请输入开户省")
                    return
                }

                if (bankCityEt.text.isBlank()) {
                    toast("请输入开户市")
                    return
                }

                // Joins the keys with commas and no spaces, e.g. [a/x.png, a/y.png] becomes
                // "a/x.png,a/y.png"; the record loader splits on "," to read them back.
                payImg = uploadImgList.toString()
                    .replace("[", "")
                    .replace("]", "")
                    .replace(" ", "")
                    .trim()

                // Only reached when every check above has passed.
                updateBankInfo()
            }
        }
    }

    /**
     * 添加图片监听
     */
    private val onAddPicClickListener = GridImageAdapter.onAddPicClickListener {
        // The gallery cap is nine minus the images already held, e.g. two uploaded leaves 7 more
        // to pick.
        maxSelectNum = if (uploadImgList.isNotEmpty()) {
            9 - uploadImgList.size
        } else {
            9// 最多九张
        }
        // 进入相册
        PictureSelector.create(this@RefundSubmitDataActivity)
            .openGallery(PictureMimeType.ofImage()) // 只选择图片
            .selectionMode(PictureConfig.MULTIPLE) // 单选or多选
            .isCamera(true) // 是否显示拍照按钮
            .isGif(true)
            .maxSelectNum(maxSelectNum) // 最大图片选择数量
            .minSelectNum(1) // 最小选择数量
            .selectionData(selectPayImgList) // 是否传入已选图片
            .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
            // 设置裁剪比例
            .withAspectRatio(19, 12)
            .freeStyleCropEnabled(false)
            .isPreviewImage(true) // 是否可预览图片
            .isSingleDirectReturn(true)
            .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
            .rotateEnabled(true) // 裁剪是否可旋转图片
            .isDragFrame(true)
            .isCompress(true)
            .minimumCompressSize(600)
            .scaleEnabled(true)
            .renameCompressFile("IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png")
            .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code

    }

    /**
     * 图片来源选择dialog
     */
    private fun showPhotoDialog() {

        // Both options pick one image with cropping on and return with CHOOSE_REQUEST; photoType
        // is already 1, so onActivityResult sends the result to the bank card path.
        val itemsOnClick = View.OnClickListener { v ->
            when (v.id) {
                // The popup is closed before the camera opens.
                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()

                    // 打开相机
                    PictureSelector.create(this@RefundSubmitDataActivity)
                        .openCamera(PictureMimeType.ofImage()) // 只拍摄图片
                        .selectionMode(PictureConfig.SINGLE) // 单选或多选
                        .isCamera(true) // 是否显示拍照按钮
                        .isGif(true)
                        .setPictureCropStyle(
                            PictureCropParameterStyle(
                                ContextCompat.getColor(this@RefundSubmitDataActivity, R.color.color_393a3e),
                                ContextCompat.getColor(this@RefundSubmitDataActivity, R.color.color_393a3e),
                                ContextCompat.getColor(this@RefundSubmitDataActivity, R.color.color_393a3e),
                                ContextCompat.getColor(this@RefundSubmitDataActivity, R.color.white),
                                true
                            )
                        )
                        .isPreviewImage(false) // 是否可预览图片
                        .isSingleDirectReturn(true)
                        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                        // 设置裁剪比例
                        .withAspectRatio(19, 12)
                        .freeStyleCropEnabled(false)
                        .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .isEnableCrop(true)
                        .isDragFrame(true)
                        .isCompress(true)
                        .minimumCompressSize(600)
                        .scaleEnabled(true)
                        .renameCompressFile("IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST) //结果回调onActivityResult code
                }
                // Gallery option for the bank card, also with cropping.
                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()

                    // 进入相册
                    PictureSelector.create(this@RefundSubmitDataActivity)
                        .openGallery(PictureMimeType.ofImage()) // 只选择图片
                        .selectionMode(PictureConfig.SINGLE) // 单选or多选
                        .isCamera(true) // 是否显示拍照按钮
                        .isGif(true)
                        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                        // 设置裁剪比例
                        .withAspectRatio(19, 12)
                        .freeStyleCropEnabled(false)
                        .isPreviewImage(false) // 是否可预览图片
                        .isSingleDirectReturn(true)
                        .showCropFrame(true) // 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .isEnableCrop(true) // 是否裁剪
                        .isDragFrame(true)
                        .isCompress(true)
                        .minimumCompressSize(600)
                        .scaleEnabled(true)
                        .renameCompressFile("IMG_" + UUID.randomUUID() + System.currentTimeMillis() + ".png")
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
                else -> {
                }
            }
        }

        // A new popup is built on every call with this click handler.
        choosePhotoPopWindow =
            ChoosePhotoPopWindow(this@RefundSubmitDataActivity, itemsOnClick) //显示窗口
        // Centered on the root layout and raised by the navigation bar height, so the bar does not
        // hide it.
        choosePhotoPopWindow?.showAtLocation(
            findViewById<LinearLayout>(R.id.allLl),
            Gravity.CENTER,
            0,
            -ToolUtils.getNavigationBarHeightIfRoom(this)
        )

    }

    /**
     * 获取Oss上传信息Token
     */
    private fun ossTokenGet() {
        // Requests the temporary upload credentials.
        RetrofitFactory.getFactory()
            .createService()
            .ossTokenGet("1")
            .compose(this.bindToLifecycle<RespOssTokenBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespOssTokenBean>(this) {
                public override fun onSuccess(data: RespOssTokenBean?) {
                    // Only code 0 with a body stores the token and builds the client; otherwise
                    // oss stays null.
                    if (data != null && data.code == 0) {
                        ossToken = data.data
                        //初始化Oss
                        initOSSClient()
                    }
                }

                // On failure the user is told uploads cannot be configured.
                override fun onFail(e: ApiException?) {
                    toast("获取上传信息失败")
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 初始化OSS相关，必须设置ossToken
     */
    private fun initOSSClient() {
        // The client talks to the endpoint that Api.ossEndpoint sets.
        val endpoint = Api.ossEndpoint
        val conf = ClientConfiguration()
        // Connect and socket timeouts are 60 000 ms each, with at most 5 requests at once and 2
        // retries after an error.
        conf.connectionTimeout = 60 * 1000
        conf.socketTimeout = 60 * 1000
        conf.maxConcurrentRequest = 5
        conf.maxErrorRetry = 2
        //开启日志
        OSSLog.enableLog()
        // Signs requests with the temporary key id, secret and security token from the server.
        val credentialProvider = OSSStsTokenCredentialProvider(
            ossToken?.accessKeyId, ossToken?.accessKeySecret,
            ossToken?.securityToken
        )
        // The application context is used so the client does not hold this activity.
        oss = OSSClient(applicationContext, endpoint, credentialProvider, conf)
    }

    /**
     * 选中单张图片，调用此方法，进行oss文件上传
     *
     * @param filePath
     */
    fun uploadPhoto(filePath: String) {

        // 构造上传请求
        mSingleThreadService.execute {
            // The object key is "android/refund/" plus the file name, e.g. /cache/IMG_1.png
            // becomes android/refund/IMG_1.png in the token's bucket.
            val put =
                PutObjectRequest(
                    ossToken?.bucketName,
                    "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1),
                    filePath
                )

            // 进度
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, _, _ ->
            }

            // The OSS SDK reports the result through this callback.
            oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                // The callback arrives off the main thread.
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {

                    // The lists and views below may only be touched on the main thread.
                    runOnUiThread {

                        // Reads photoType as it stands when this upload finishes.
                        if (photoType == 0) {
                            // Stores the same key that was used for the upload.
                            payImgList.add("android/refund/" +
                                filePath.substring(filePath.lastIndexOf("/") + 1))
                            // The batch ends when the count matches the selection, e.g. three
                            // chosen images finish on the third success, which dismisses the
                            // dialog and resolves the keys that are not shown yet.
                            if (payImgList.size == selectPayImgList.size) {
                                customeDialog?.dismiss()
                                // The picker's cache files go once no upload of the batch
                                // still reads them.
                                PictureFileUtils.deleteAllCacheDirFile(this@RefundSubmitDataActivity)
                                //回调所有图片
                                payImgList.removeAll(uploadImgList)
                                uploadImgList.addAll(payImgList)
                                for (key in payImgList) {
                                    wholeUrl(key, 0)
                                }
                            }
                        } else {
                            PictureFileUtils.deleteAllCacheDirFile(this@RefundSubmitDataActivity)
                            // The bank card key replaces any previous one, then is shown and sent
                            // for card recognition.
                            bankCardFontImg = "android/refund/" +
                                filePath.substring(filePath.lastIndexOf("/") + 1)

                            // Here photoType is nonzero, so the URL goes to the card image view.
                            wholeUrl(bankCardFontImg, photoType)
                            // Card recognition dismisses the loading dialog when it returns.
                            getBankCardFontInfo(bankCardFontImg)
                        }
                    }
                }

                // Failure callback of the OSS upload.
                override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {

                    // 请求异常
                    clientException?.printStackTrace()

                    // Any failed upload dismisses the shared dialog and is reported. A failed
                    // screenshot leaves its batch, so the batch still ends and keeps the others.
                    customeDialog?.dismiss()
                    runOnUiThread {
                        toast("图片上传失败")
                        if (photoType == 0 && selectPayImgList.removeAll { it.compressPath == filePath }
                            && payImgList.size == selectPayImgList.size) {
                            PictureFileUtils.deleteAllCacheDirFile(this@RefundSubmitDataActivity)
                            payImgList.removeAll(uploadImgList)
                            uploadImgList.addAll(payImgList)
                            for (key in payImgList) {
                                wholeUrl(key, 0)
                            }
                        }
                    }

                    // Server-side errors carry OSS diagnostic fields, which are logged.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                }
            }) ?: runOnUiThread {
                toast("获取上传信息失败")
                customeDialog?.dismiss()
            }
        }
    }

    /**
     * 获取图片完整地址
     */
    internal fun wholeUrl(fileName: String, photoType: Int) {
        // Asks the server for the full URL of an OSS key; the flag chooses where the result goes.
        RetrofitFactory.getFactory()
            .createService()
            .wholeUrl(fileName)
            .compose(this.bindToLifecycle<RespQrCodeBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespQrCodeBean>(this) {
                // Only code 0 with a non-null URL updates the screen.
                public override fun onSuccess(data: RespQrCodeBean?) {
                    if (data != null && data.code == 0 && data.data != null) {
                        //获取完整地址成功回调
                        if (photoType == 0) {
                            // URLs are added in response order, and the adapter gets both the URLs
                            // and the keys.
                            previewList.add(data.data)
                            payImgListAdapter?.setList(previewList, uploadImgList)
                            payImgListAdapter?.notifyDataSetChanged()
                        } else {
                            // The card photo is shown with all corners rounded by 5.
                            GlideImageLoader().displayRoundedCornersTransformation(
                                this@RefundSubmitDataActivity,
                                cardBankIv, data.data,
                                5f,
                                RoundedCornersTransformation.CornerType.ALL
                            )
                        }
                    }
                }

                public override fun onFail(e: ApiException?) {

                }
            })
    }

    /**
     * Opens the browser with every preview URL and the tapped one as the start.
     */
    fun openImage(imageUrl: String) {
        val intent = Intent()
        intent.putStringArrayListExtra("imageUrls", previewList)
        intent.putExtra("curImageUrl", imageUrl)
        intent.setClass(this@RefundSubmitDataActivity, PhotoBrowserActivity::class.java)
        startActivity(intent)
    }

    /**
     * 银行卡图片信息获取
     */
    internal fun getBankCardFontInfo(imageUrl: String) {
        // Sends the card image key for recognition and fills the card number and bank name when
        // they come back.
        RetrofitFactory.getFactory()
            .createService()
            .getBankCardFontInfo(imageUrl)
            .compose(this.bindToLifecycle<BankCardBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BankCardBean>(this) {
                // Empty fields in the result leave the user's input unchanged.
                public override fun onSuccess(data: BankCardBean?) {
                    if (data != null && data.code == 0 && data.data != null) {
                        //识别结果成功回调

                        if (data.data.bankCardNumber != null) {
                            bankNumberEt.setText(data.data.bankCardNumber)
                        }
                        if (data.data.bankName != null) {
                            bankNameEt.setText(data.data.bankName)
                        }
                    }
                    // The dialog is dismissed whatever the result code.
                    customeDialog?.dismiss()
                }

                public override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 获取退款信息
     */
    private fun getWorkFormRefundInfoByOrderId() {

        // The dialog stays up until this request returns.
        customeDialog?.show()

        // The record is looked up by workFormId.
        RetrofitFactory.getFactory()
            .createService()
            .getWorkFormRefundInfoByOrderId(workFormId)
            .compose(this.bindToLifecycle<IdCardBean>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<IdCardBean>(this) {
                // Copies each non-null field of the record into the form.
                public override fun onSuccess(data: IdCardBean?) {

                    customeDialog?.dismiss()

                    // Only code 0 with a record prefills anything.
                    if (data != null && data.code == 0 && data.data != null) {

                        if (data.data.idcardName != null) {
                            idcardName = data.data.idcardName
                        }

                        // The account name wins over the ID name for the holder field.
                        if (data.data.accountName != null) {
                            bankPersonNameEt.setText(data.data.accountName)
                        } else if (data.data.idcardName != null) {
                            bankPersonNameEt.setText(data.data.idcardName)
                        }

                        if (data.data.bankCardNumber != null) {
                            bankNumberEt.setText(data.data.bankCardNumber)
                        }

                        if (data.data.bankCity != null) {
                            bankCityEt.setText(data.data.bankCity)
                        }

                        if (data.data.bankName != null) {
                            bankNameEt.setText(data.data.bankName)
                        }

                        if (data.data.bankSubbranch != null) {
                            subBankNameEt.setText(data.data.bankSubbranch)
                        }

                        if (data.data.bankProvince != null) {
                            bankProvinceEt.setText(data.data.bankProvince)
                        }

                        // A stored card photo counts as uploaded, so submit works without picking
                        // it again.
                        if (data.data.bankCardFontImg != null) {
                            bankCardFontImg = data.data.bankCardFontImg
                            wholeUrl(bankCardFontImg, 1)
                        }

                        // Stored screenshot keys, e.g. "k1,k2", are split into two entries, added
                        // to uploadImgList and each resolved into the grid.
                        if (data.data.payImg != null) {
                            payImg = data.data.payImg

                            val split = payImg.split(",")
                            uploadImgList.addAll(split)
                            for (index in split.indices) {
                                wholeUrl(split[index], 0)
                            }
                        }


                    }

                }

                public override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * 更新银行卡信息
     */
    private fun updateBankInfo() {

        // The dialog is dismissed in both callbacks.
        customeDialog?.show()

        // Sends the form text, the card key, orderId, workFormId and the joined screenshot keys.
        RetrofitFactory.getFactory()
            .createService()
            .updateBankInfo(
                bankPersonNameEt.text.toString(),
                bankCardFontImg,
                bankNumberEt.text.toString(),
                bankCityEt.text.toString(),
                bankNameEt.text.toString(),
                bankProvinceEt.text.toString(),
                subBankNameEt.text.toString(),
                orderId,
                workFormId,
                payImg
            )
            .compose(this.bindToLifecycle<RespSubmitInfo>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<RespSubmitInfo>(this) {
                // The value of data tells the screen where to go next.
                public override fun onSuccess(data: RespSubmitInfo?) {

                    customeDialog?.dismiss()

                    if (data != null && data.code == 0) {

                        // "1" ends this step: it opens the express screen or finishes the flow,
                        // and returns.
                        if (data.data == "1") {

                            // 1 opens the express screen and keeps this one open.
                            if (isMailBook == 1) {
                                ARouter
                                    .getInstance()
                                    .build("/app/refund/RefundSubmitExpressActivity")
                                    .withString("orderId", orderId)
                                    .withString("workFormId", workFormId)
                                    .navigation()
                            } else {
                                // This activity is registered too, so it also receives the event;
                                // finish is called directly as well.
                                EventBus.getDefault().post(RefundFinishEvent())
                                finish()
                            }

                            return
                        }

                        // Any other successful value opens the entrust screen with the same ids
                        // and isMailBook.
                        ARouter
                            .getInstance()
                            .build("/app/refund/RefundSubmitEntrustActivity")
                            .withString("orderId", orderId)
                            .withString("workFormId", workFormId)
                            .withInt("isMailBook", isMailBook)
                            .navigation()

                    } else if (data != null && data.message != null) {
                        // A failure code shows the server's message if there is one.
                        toast(data.message)
                    }

                }

                public override fun onFail(e: ApiException?) {
                    customeDialog?.dismiss()
                }
            })
    }

    /**
     * Only RESULT_OK results are handled; cancelled picks do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            when (requestCode) {
                //选择照片结果返回
                PictureConfig.CHOOSE_REQUEST -> {
                    // Reads the chosen media from the result intent.
                    val selectList = PictureSelector.obtainMultipleResult(data)

                    // Screenshots replace selectPayImgList and upload every compressed file;
                    // otherwise only the first item is uploaded as the card photo.
                    if (photoType == 0) {
                        customeDialog?.show()
                        selectPayImgList = selectList
                        payImgList.clear()
                        for (media in selectPayImgList) {
                            uploadPhoto(media.compressPath)
                        }
                    } else {
                        customeDialog?.show()
                        uploadPhoto(selectList[0].compressPath)
                    }
                }
                // Handled like a bank card result: only the first chosen item is uploaded.
                PictureConfig.REQUEST_CAMERA -> {

                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    uploadPhoto(selectList[0].compressPath)
                }
            }
        }
    }

    /**
     * 收到退费完成事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundFinishEvent(event: RefundFinishEvent) {
        // Closes this screen when the flow finishes, whether the event came from here or from a
        // later screen.
        finish()
    }

    /**
     * Unregisters the EventBus subscriber registered in initView and lets the upload thread end
     * before the activity is destroyed.
     */
    override fun onDestroy() {
        //取消注册eventbus
        EventBus.getDefault().unregister(this)
        mSingleThreadService.shutdown()
        super.onDestroy()
    }
}
