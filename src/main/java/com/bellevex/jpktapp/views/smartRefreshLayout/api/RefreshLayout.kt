/*
 * Lets app code name the library's RefreshLayout type from this package.
 */
package com.bellevex.jpktapp.views.smartRefreshLayout.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
