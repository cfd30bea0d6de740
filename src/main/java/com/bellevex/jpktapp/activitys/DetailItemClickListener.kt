/*
 * Handles a tap on a homework row by choosing what to do from the row's workStatus. Status "1"
 * starts a fresh exam for examPaperId. Statuses "2" and "4" open the submitted report by
 * userExamPaperId. Status "3" only shows a toast, and any other value does nothing. All screens
 * open TakingExamActivity from adapter.activity.
 */
package com.bellevex.jpktapp.activitys

import android.content.Intent
import android.view.View

import com.bellevex.jpktapp.entity.RespSpecialClassBean
import com.bellevex.jpktapp.utils.ButtonUtils

class DetailItemClickListener(
    val adapter: SpecialClassDetailAdapter,
    val model: RespSpecialClassBean.DataBean?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Repeated taps that come in quickly are dropped, so at most one screen opens per burst.
        if (!ButtonUtils.isFastDoubleClick()) {
            when (model?.workStatus) {
                "1" -> {
                    //待做 去开考
                    val intent = Intent(adapter.activity, TakingExamActivity::class.java)
                    // A new attempt passes examPaperId as both relationId and id, and sends no
                    // reportId.
                    intent.putExtra("relationId", model?.examPaperId)
                    intent.putExtra("id", model?.examPaperId)
                    intent.putExtra("subjectId", "0")
                    intent.putExtra("type","0")
                    intent.putExtra("relationType", "2")
                    intent.putExtra("catg", "27")
                    intent.putExtra("title","课后作业")
                    intent.putExtra("catgName", "课后作业")
                    adapter.activity.startActivity(intent)
                }
                "2" -> {
                    //未通过 查看作业报告
                    val intent = Intent(adapter.activity, TakingExamActivity::class.java)
                    intent.putExtra("subjectId", "0")
                    // The report view is chosen by reportId, which comes from the user's
                    // submission rather than the paper itself, with tips "1".
                    intent.putExtra("reportId", model?.userExamPaperId)
                    intent.putExtra("relationType", "2")
                    intent.putExtra("catg", "27")
                    intent.putExtra("title","课后作业")
                    intent.putExtra("id", model?.examPaperId)
                    intent.putExtra("tips", "1")
                    adapter.activity.startActivity(intent)
                }
                "3" -> {
                    //老师批注中 不能进入
                    adapter.activity.toast("老师批注中")
                }
                "4" -> {
                    //已通过 看答案
                    val intent = Intent(adapter.activity, TakingExamActivity::class.java)
                    // The extras here match status "2" exactly, so passed and failed homework open
                    // the same report screen.
                    intent.putExtra("subjectId", "0")
                    intent.putExtra("reportId", model?.userExamPaperId)
                    intent.putExtra("relationType", "2")
                    intent.putExtra("title","课后作业")
                    intent.putExtra("catg", "27")
                    intent.putExtra("id", model?.examPaperId)
                    intent.putExtra("tips", "1")
                    adapter.activity.startActivity(intent)
                }
            }
        }
    }

}
