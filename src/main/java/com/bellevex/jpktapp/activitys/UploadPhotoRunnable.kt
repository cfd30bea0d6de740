/*
 * Uploads an ID card photo of RefundSubmitIdCardActivity to OSS.
 */
package com.bellevex.jpktapp.activitys

import android.util.Log

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.luck.picture.lib.tools.PictureFileUtils

/**
 * Builds an OSS client from the STS credentials and Api.ossEndpoint, then uploads the file at
 * filePath without waiting, under a key made from its file name. On success it clears the picture
 * cache, stores the key in the activity field chosen by isFound and calls wholeUrl. On failure it
 * dismisses the activity's dialog and shows a toast. The callbacks change the activity only inside
 * runOnUiThread.
 */
class UploadPhotoRunnable(
    private val activity: RefundSubmitIdCardActivity,
    private val accessKeyId: String,
    private val accessKeySecret: String,
    private val securityToken: String,
    private val bucketName: String,
    private val filePath: String
) : Runnable {

    override fun run() {
        val conf = ClientConfiguration()
        conf.connectionTimeout = 60 * 1000 //连接时间
        conf.socketTimeout = 60 * 1000 // socket超时时间
        conf.maxConcurrentRequest = 5 // 同时最大请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        OSSLog.enableLog()
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken)
        val oss = OSSClient(activity.applicationContext, Api.ossEndpoint, credentialProvider, conf)

        // 上传到 OSS 之后的文件名称（包含 OSS 路径）
        val objectKey = "android/refund/" + filePath.substring(filePath.lastIndexOf("/") + 1)
        // The key keeps only the text after the last slash, so /sdcard/x/a.jpg gives
        // android/refund/a.jpg. A path with no slash is used whole, because lastIndexOf returns -1
        // and the substring starts at 0.
        val put = PutObjectRequest(bucketName, objectKey, filePath)

        // asyncPutObject returns at once, and the result arrives later through this callback.
        oss.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                activity.runOnUiThread {
                    PictureFileUtils.deleteAllCacheDirFile(activity)
                    // isFound picks the field: true stores the key in idcardFontImg and false in
                    // idcardBackImg. wholeUrl then gets the same key and flag.
                    if (activity.isFound) {
                        activity.idcardFontImg = objectKey
                    } else {
                        activity.idcardBackImg = objectKey
                    }
                    activity.wholeUrl(objectKey, activity.isFound)
                }
            }

            // Either exception may be null. A client exception is printed, and a service exception
            // logs its error code and raw message. The toast is shown in both cases.
            override fun onFailure(request: PutObjectRequest, clientException: ClientException?, serviceException: ServiceException?) {
                clientException?.printStackTrace()
                activity.runOnUiThread { activity.customeDialog?.dismiss(); activity.toast("图片上传失败") }
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.errorCode)
                    Log.e("RawMessage", serviceException.rawMessage)
                }
            }
        })
    }
}
