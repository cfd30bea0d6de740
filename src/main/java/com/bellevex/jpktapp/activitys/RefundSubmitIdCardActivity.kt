/*
 * Runs the refund step where the user uploads the front and back of an ID card and confirms name
 * and ID number before the order moves on to signing. On start it loads any ID data already saved
 * for workFormId and shows those images through wholeUrl. Picking or shooting a photo goes through
 * onActivityResult, then ossTokenGet, then uploadPhoto on a single background thread. wholeUrl
 * then displays the image and asks the server to read its fields. Front images fill the name and
 * number fields, and back images are checked for expiry. The single shared CustomWaitDialog is
 * shown before each request chain and dismissed in its callbacks.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bellevex.jpktapp.Glide.GlideEngine
import com.bellevex.jpktapp.R
import com.bellevex.jpktapp.entity.CardBackBean
import com.bellevex.jpktapp.entity.CardFontBean
import com.bellevex.jpktapp.entity.IdCardBean
import com.bellevex.jpktapp.entity.OSSInfo
import com.bellevex.jpktapp.entity.RespBaseInfo
import com.bellevex.jpktapp.entity.RespStatusInfo
import com.bellevex.jpktapp.event.RefundFinishEvent
import com.bellevex.jpktapp.utils.ButtonUtils
import com.bellevex.jpktapp.utils.GlideUtils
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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.Executors

import kotlinx.android.synthetic.main.activity_refund_submit_id_card.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefundSubmitIdCardActivity : BaseActivity() {

    /**
     * ARouter fills this from the launch extras when inject runs in initView. It is sent with the
     * submission and passed on to the signing screen.
     */
    @Autowired
    @JvmField
    var orderId = ""

    /**
     * Also filled by ARouter injection. It keys both the initial lookup of saved ID data and the
     * submission.
     */
    @Autowired
    @JvmField
    var workFormId = ""

    /**
     * Records which side the next chosen photo is for: true means the front, false the back.
     * onClick sets it before the photo picker opens.
     */
    internal var isFound = true
    /**
     * Holds a server file name, not a display URL. nextTv refuses to submit while either of these
     * two fields is empty.
     */
    internal var idcardFontImg = ""//身份证正面
    internal var idcardBackImg = ""//身份证背面
    /**
     * Uploads run one at a time in the order they were queued, off the main thread.
     */
    private val mSingleThreadService = Executors.newSingleThreadExecutor()
    private var expireIdCardPop: ChooseNormalWindow? = null
    /**
     * One wait dialog shared by every request in this screen, so a callback's dismiss also hides a
     * dialog shown by a different chain.
     */
    internal var customeDialog: CustomWaitDialog? = null

    private var choosePhotoPopWindow: ChoosePhotoPopWindow? = null

    override fun getContentView(): Int {
        return R.layout.activity_refund_submit_id_card
    }

    override fun initView() {
        setTitle("上传身份证照片")
        isVisibleBack(true, 0)
        // This call must run before initData, because the lookup there reads workFormId, which is
        // still the empty default until injection.
        ARouter.getInstance().inject(this)
        // Registration lets onRefundFinishEvent close this screen. onDestroy pairs it with
        // unregister.
        EventBus.getDefault().register(this)
        customeDialog = CustomWaitDialog(this)
    }

    override fun initListener() {
        cardFrontRl.setOnClickListener(this)
        cardBackRl.setOnClickListener(this)
        nextTv.setOnClickListener(this)
    }

    override fun initData() {
        // Prefills the form from data saved earlier, so a returning user does not have to upload
        // again.
        getWorkFormRefundInfoByOrderId()
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped before any work starts, which avoids opening two pickers
        // or sending two submissions.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        ToolUtils.HideKeyboard(v)
        // The checks for nextTv run in a fixed order, and the first failure shows its toast and
        // stops. For example, with both images present but an empty name, only "请输入姓名" appears and
        // the number is never checked.
        when (v?.id) {
            R.id.cardFrontRl -> {
                isFound = true
                showPhotoDialog()
            }
            R.id.cardBackRl -> {
                isFound = false
                showPhotoDialog()
            }
            R.id.nextTv -> {
                if (idcardFontImg.isEmpty()) {
                    toast("请上传身份证人像面")
                    return
                }

                if (idcardBackImg.isEmpty()) {
                    toast("请上传身份证国徽面")
                    return
                }

                if (nameEt.text.isNullOrEmpty()) {
                    toast("请输入姓名")
                    return
                }

                if (idCardNumberEt.text.isNullOrEmpty()) {
                    toast("请输入身份证号")
                    return
                }

                // The trimmed text is checked here, and submitIdcardInfo sends it trimmed too.
                if (!IdcardValidator().isValidatedAllIdcard(idCardNumberEt.text.toString().trim())) {
                    toast("请输入正确的身份证号")
                    return
                }
                submitIdcardInfo()
            }
        }
    }

    /**
     * A new pop window is built on every call. Both buttons close it and request
     * PictureConfig.CHOOSE_REQUEST, so every result arrives at the same branch of
     * onActivityResult.
     */
    private fun showPhotoDialog() {
        /**
         * 拍照选择器
         */
        choosePhotoPopWindow = ChoosePhotoPopWindow(this, View.OnClickListener { v ->
            when (v.id) {

                R.id.btn_takephoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // Camera capture uses a fixed 19:12 crop frame with freestyle cropping off,
                    // and compression for images above the 600 threshold. A random UUID plus
                    // current milliseconds in the file name keep names distinct between shots.
                    PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE)
                            .isCamera(true)
                            .isGif(true)
                            .setPictureCropStyle(PictureCropParameterStyle(ContextCompat.getColor(this, R.color.color_393a3e),
                                    ContextCompat.getColor(this, R.color.color_393a3e),
                                    ContextCompat.getColor(this, R.color.color_393a3e),
                                    ContextCompat.getColor(this, R.color.white), true))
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
                            .renameCompressFile("IMG_" + UUID.randomUUID() + "" + System.currentTimeMillis() + ".png")
                            .forResult(PictureConfig.CHOOSE_REQUEST)


                }

                R.id.btn_pickphoto -> {
                    choosePhotoPopWindow?.dismiss()
                    // Gallery picking uses the same crop, compression and renaming settings as the
                    // camera branch, but without the custom crop style colors.
                    PictureSelector.create(this)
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
                            .renameCompressFile("IMG_" + UUID.randomUUID() + "" + System.currentTimeMillis() + ".png")
                            .forResult(PictureConfig.CHOOSE_REQUEST)

                }
                else -> {
                }
            }
        })
        // The window is shifted up by the navigation bar height, when one takes room, so it sits
        // centered over the visible content.
        choosePhotoPopWindow?.showAtLocation(allLl, Gravity.CENTER, 0,
                -ToolUtils.getNavigationBarHeightIfRoom(this))
    }

    private fun ossTokenGet(filePath: String) {

        // Fetches temporary storage credentials for each upload. The wait dialog shown in
        // onActivityResult is dismissed here unless the credentials came; then it stays open for
        // the later steps.
        RetrofitFactory.getFactory().createService().ossTokenGet("1")
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())        //请求完成后在主线程中执行
                .subscribe(object : BaseObserver<RespStatusInfo<OSSInfo>>(this) {
                    override fun onSuccess(t: RespStatusInfo<OSSInfo>?) {
                        // The upload starts only when code is 0 and data is present. Any other
                        // response starts no upload and dismisses the dialog.
                        if (t?.code == 0 && t.data != null) {
                            val accessKeyId = t.data!!.accessKeyId
                            val accessKeySecret = t.data!!.accessKeySecret
                            val securityToken = t.data!!.securityToken
                            val bucketName = t.data!!.bucketName
                            uploadPhoto(filePath, accessKeyId, accessKeySecret, securityToken, bucketName)
                        } else customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })

    }


    fun uploadPhoto(filePath: String, AccessKeyId: String, AccessKeySecret: String, SecurityToken: String, bucketName: String) {
        // The runnable receives this activity along with the credentials, bucket and local
        // compressed path.
        mSingleThreadService.execute(UploadPhotoRunnable(this, AccessKeyId, AccessKeySecret, SecurityToken, bucketName, filePath))

    }

    private fun getWorkFormRefundInfoByOrderId() {
        customeDialog?.show()
        // The lookup uses workFormId, not orderId, even though the method name mentions the order.
        RetrofitFactory.getFactory().createService().getWorkFormRefundInfoByOrderId(workFormId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())        //请求完成后在主线程中执行
                .subscribe(object : BaseObserver<IdCardBean>(this) {
                    override fun onSuccess(t: IdCardBean?) {
                        customeDialog?.dismiss()
                        if (t?.code == 0 && t.data != null) {
                            // Each side is restored on its own. Its stored file name is kept for
                            // submission, and wholeUrl is called with true for the front and false
                            // for the back.
                            if (t.data!!.idcardFontImg != null) {
                                idcardFontImg = t.data!!.idcardFontImg!!
                                wholeUrl(idcardFontImg, true)
                            }

                            if (t.data!!.idcardBackImg != null) {
                                idcardBackImg = t.data!!.idcardBackImg!!
                                wholeUrl(idcardBackImg, false)
                            }

                            // Only non-blank saved values overwrite the input fields, so empty
                            // server values leave what is already typed.
                            if (t.data!!.idcardName != null && !t.data!!.idcardName!!.isBlank())
                                nameEt.setText(t.data!!.idcardName)

                            if (t.data!!.idcardNumber != null && !t.data!!.idcardNumber!!.isBlank())
                                idCardNumberEt.setText(t.data!!.idcardNumber)
                        }

                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })

    }

    /**
     * Given a displayable image URL, the server returns a name and card number for the front side.
     * Non-blank values replace the form fields.
     */
    internal fun getIdCardFontInfo(imageUrl: String) {
        RetrofitFactory.getFactory().createService().getIdCardFontInfo(imageUrl)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())        //请求完成后在主线程中执行
                .subscribe(object : BaseObserver<CardFontBean>(this) {
                    override fun onSuccess(t: CardFontBean?) {
                        if (t?.code == 0 && t.data != null) {

                            if (t.data!!.name != null && !t.data!!.name!!.isBlank())
                                nameEt.setText(t.data!!.name)

                            if (t.data!!.cardNo != null && !t.data!!.cardNo!!.isBlank())
                                idCardNumberEt.setText(t.data!!.cardNo)

                        }
                        // The dialog is dismissed whatever the response code, which ends the
                        // upload chain for the front side.
                        customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })

    }


    /**
     * For the back side, the server returns the card's expiry stamp and its own current timestamp.
     */
    internal fun getIdCardBackInfo(imageUrl: String) {
        RetrofitFactory.getFactory().createService().getIdCardBackInfo(imageUrl)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())        //请求完成后在主线程中执行
                .subscribe(object : BaseObserver<CardBackBean>(this) {
                    override fun onSuccess(t: CardBackBean?) {
                        if (t?.code == 0 && t.data != null) {
                            if (t.data!!.expireDateStamp != null) {
                                // Both values are compared as longs against the server's clock,
                                // not the device's. For example, a timestamp of 200 and an expiry
                                // of 150 show the expiry pop, while equal values do not.
                                if (t.timestamp != null && t.timestamp!!.toLong() > t.data!!.expireDateStamp!!.toLong()) {
                                    showExpireIdCardPop()
                                }
                            }
                        }
                        customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })

    }

    private fun submitIdcardInfo() {

        customeDialog?.show()
        // The back file name is the first argument and the front file name the second. The name is
        // sent as typed and the number trimmed, as it was checked.
        RetrofitFactory.getFactory().createService().submitIdcardInfo(idcardBackImg, idcardFontImg, nameEt.text.toString(),
                idCardNumberEt.text.toString().trim(), orderId, workFormId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())        //请求完成后在主线程中执行
                .subscribe(object : BaseObserver<RespBaseInfo>(this) {
                    override fun onSuccess(t: RespBaseInfo?) {

                        if (t?.code == 0
                        ) {
                            // On success the signing screen opens with the typed name, while this
                            // screen stays open until RefundFinishEvent arrives.
                            ARouter.getInstance().build("/app/refund/RefundSignActivity")
                                    .withString("orderId", orderId)
                                    .withString("workFormId", workFormId)
                                    .withString("idCardName", nameEt.text.toString())
                                    .navigation()
                        } else if (t != null && t.message != null) {
                            // A failure response with a message shows it as a toast. A null
                            // message shows nothing.
                            toast(t.message!!)
                        }
                        customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException?) {
                        customeDialog?.dismiss()
                    }
                })

    }

    internal fun wholeUrl(fileName: String, isFound: Boolean) {
        // Turns a stored file name into a full image URL. The isFound parameter shadows the field
        // and decides which image view is filled and which recognition call follows.
        RetrofitFactory.getFactory().createService().wholeUrl(fileName)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())        //请求完成后在主线程中执行
                .subscribe(object : BaseObserver<RespStatusInfo<String>>(this) {
                    override fun onSuccess(t: RespStatusInfo<String>?) {
                        if (t?.code == 0 && t.data != null) {
                            if (isFound) {
                                GlideUtils.displayImage(t.data, cardFrontIv)
                                getIdCardFontInfo(t.data!!)
                            } else {
                                GlideUtils.displayImage(t.data, cardBackIv)
                                getIdCardBackInfo(t.data!!)
                            }

                        } else customeDialog?.dismiss()
                    }

                    override fun onFail(e: ApiException?) {
                        // Failure is logged and ends the chain, so the wait dialog is dismissed.
                        ToolUtils.recordLog("----wholeUrl->>>>onFail->>${e?.toString()}")
                        customeDialog?.dismiss()

                    }
                })

    }

    /**
     * 身份证失效
     */
    fun showExpireIdCardPop() {
        // This only warns: closing it with the confirm button leaves the uploaded images and
        // fields unchanged, so the user must pick a new back image.
        expireIdCardPop = ChooseNormalWindow(this,
                "您的身份证有效日期已经过期，\n请重新上传身份证。",
                "", ContextCompat.getColor(this, R.color.color_FF4E00),
                "确定", ContextCompat.getColor(this, R.color.color_FF4E00), true, View.OnClickListener { v ->
            when (v.id) {
                R.id.delete_bt -> {
                    expireIdCardPop?.dismiss()
                }

                else -> {

                }
            }
        })

        expireIdCardPop?.showAtLocation(allLl, Gravity.CENTER, 0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored, and no dialog is shown.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val filePath = selectList[0].compressPath
                    ossTokenGet(filePath)
                }
                // This branch does the same work as the one above: show the dialog and start the
                // credential fetch for the first item's compressed file.
                PictureConfig.REQUEST_CAMERA -> {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    customeDialog?.show()
                    val filePath = selectList[0].compressPath
                    ossTokenGet(filePath)
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so finish runs there no matter which thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundFinishEvent(event: RefundFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops a finished activity from receiving later
        // events; the upload thread ends once its queued uploads are handed on.
        EventBus.getDefault().unregister(this)
        mSingleThreadService.shutdown()
        super.onDestroy()
    }
}
