/*
 * Handles the reply to a request from ClassDetailWrittenFragment. When the code is 0 and data is
 * present, it opens WebsActivity with OFFICE_TWO plus that data as webUrl, along with the given
 * title.
 */
package com.bellevex.jpktapp.fragments

import android.content.Context
import android.content.Intent

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.ConstantUtils

import com.bellevex.jpktapp.activitys.WebsActivity
import com.bellevex.jpktapp.entity.RespQrCodeBean
import com.bellevex.jpktapp.utils.http.BaseObserver
import com.bellevex.jpktapp.utils.http.exception.ApiException

class WholeUrlObserver(val fragment: ClassDetailWrittenFragment, val title: String, context: Context
) : BaseObserver<RespQrCodeBean>(context) {
    override fun onSuccess(t: RespQrCodeBean?) {
        // Any other reply, including a null one, is dropped without feedback.
        if (t!=null && t.code == 0 && t.data!= null) {
            fragment.startActivity(
                Intent(fragment.activity, WebsActivity::class.java)
                .putExtra("webUrl",ConstantUtils.OFFICE_TWO + t.data)
                .putExtra("title",title))
        }
    }

    /**
     * Failures are ignored here and open no page.
     */
    override fun onFail(e: ApiException?) {

    }


}
