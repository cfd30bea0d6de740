/*
 * Copies the orderId, workFormId and isMailBook intent extras into the activity when ARouter
 * injects it; isMailBook keeps its current value when its extra is absent.
 */
package com.bellevex.jpktapp.activitys

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `RefundSubmitEntrustActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as RefundSubmitEntrustActivity
    substitute.orderId = substitute.intent.getStringExtra("orderId")
    substitute.workFormId = substitute.intent.getStringExtra("workFormId")
    substitute.isMailBook = substitute.intent.getIntExtra("isMailBook", substitute.isMailBook)
  }
}
