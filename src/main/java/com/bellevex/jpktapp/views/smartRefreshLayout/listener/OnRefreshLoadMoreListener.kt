/*
 * Lets app code name the library's refresh and load-more listener from this package.
 */
package com.bellevex.jpktapp.views.smartRefreshLayout.listener

typealias OnRefreshLoadMoreListener = com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
