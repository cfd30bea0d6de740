package com.bellevex.jpktapp.views.smartRefreshLayout

import android.content.Context
import android.util.AttributeSet

/**
 * The app's refresh layout: the served SmartRefreshLayout (io.github.scwang90:refresh-layout-kernel) under the app's name.
 */
class SmartRefreshLayout : com.scwang.smart.refresh.layout.SmartRefreshLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
