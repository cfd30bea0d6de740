/*
 * A confirm dialog: the message, cancel closes it and ok runs the listener.
 */
package com.bellevex.jpktapp.activitys

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bellevex.jpktapp.R

class CommenDialog(
    context: Context,
    private val message: String,
    private val cancelText: String,
    private val okText: String
) : Dialog(context, R.style.CommenDialog) {

    /**
     * Stays null until setListener is called, so tapping ok before then does nothing.
     */
    private var listener: (() -> Unit)? = null

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_commen)
        // Views are filled in onCreate, so the texts given to the constructor appear when the
        // dialog is first shown.
        findViewById<TextView>(R.id.commenMessageTv).text = message
        val cancelTv = findViewById<TextView>(R.id.commenCancelTv)
        cancelTv.text = cancelText
        // Cancel dismisses the dialog, but ok below does not, so the listener must close it when
        // needed.
        cancelTv.setOnClickListener { dismiss() }
        val okTv = findViewById<TextView>(R.id.commenOkTv)
        okTv.text = okText
        okTv.setOnClickListener { listener?.invoke() }
    }
}
