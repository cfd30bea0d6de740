/*
 * Screens that the app starts but that have no content here: empty,
 * layout-less navigation targets. The ARouter ones are listed in the committed route tables.
 */
package com.bellevex.jpktapp.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Like the classes below, these have no body and no layout. Other screens open them by class, for
 * example PhotoBrowserActivity from ImageClickListener, LiveActivity from the loginToCc* methods
 * and WebsActivity from openDoc.
 */
class GuideOrderActivity : Activity()
class PdfActivity : Activity()
class OrderPayActivity : Activity()
class PaySuccessAgreementActivity : Activity()
class CourseAppraiseActivity : Activity()
class ChangeDetailActivity : Activity()
class LogisticsActivity : Activity()
class IncreaseAddressActivity : Activity()
class ChooseAddressActivity : Activity()
class PhotoBrowserActivity : Activity()
class TakingExamActivity : Activity()
class SmsLoginActivity : Activity()
class WebsActivity : Activity()
class LiveActivity : Activity()
class ChooseCourseDownLoadActivity : Activity()
class RePlayLocalRecordingActivity : Activity()

/**
 * Its only member is the start helper. Extras "webUrl", "title" and "showTitle" carry the page
 * setup.
 */
class WebActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context, url: String, title: String, showTitle: Boolean) {
            context.startActivity(Intent(context, WebActivity::class.java)
                    .putExtra("webUrl", url).putExtra("title", title).putExtra("showTitle", showTitle))
        }
    }
}

class EyeExerciseActivity : Activity() {
    companion object {
        @JvmStatic
        fun start(context: Context, lesperiodId: String?, teacherId: String?, skuName: String?, ccroom: String?, relationId: String?) {
            context.startActivity(Intent(context, EyeExerciseActivity::class.java)
                    .putExtra("lesperiodId", lesperiodId).putExtra("teacherId", teacherId).putExtra("skuName", skuName)
                    .putExtra("ccroom", ccroom).putExtra("relationId", relationId))
        }
    }
}

/**
 * Reached through ARouter by this path string rather than by class reference; each path here is
 * different.
 */
@Route(path = "/app/refund/RefundAgreementActivity")
class RefundAgreementActivity : Activity()

@Route(path = "/app/refund/RefundProgressActivity")
class RefundProgressActivity : Activity()

@Route(path = "/app/refund/RefundSignActivity")
class RefundSignActivity : Activity()

@Route(path = "/app/refund/RefundSubmitExpressActivity")
class RefundSubmitExpressActivity : Activity()

@Route(path = "/app/invoice/InvoiceHistoryActivity")
class InvoiceHistoryActivity : Activity()

@Route(path = "/app/invoice/ChooseOrderActivity")
class ChooseOrderActivity : Activity()

@Route(path = "/app/user/order/OrderChooseGiftActivity")
class OrderChooseGiftActivity : Activity()
