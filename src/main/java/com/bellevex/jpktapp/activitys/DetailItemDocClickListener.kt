/*
 * Click handler that, after the double-tap check, asks the owning activity to list the documents
 * of this row's lesson period by its id.
 */
package com.bellevex.jpktapp.activitys

import android.view.View

import com.bellevex.jpktapp.entity.RespSpecialClassBean
import com.bellevex.jpktapp.utils.ButtonUtils

class DetailItemDocClickListener(
    val adapter: SpecialClassDetailAdapter,
    val model: RespSpecialClassBean.DataBean?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!ButtonUtils.isFastDoubleClick()) {
            adapter.activity.listLesperiodDocByLesperiodId(model!!.id)

        }
    }

}
