package com.bellevex.jpktapp.fragments

import android.view.View
import com.bellevex.jpktapp.adapter.baseAdapter.SmartViewHolder

/** Typed form of SmartViewHolder.findViewById, for callers that name the view type. */
@Suppress("UNCHECKED_CAST")
fun <T : View> SmartViewHolder.findViewById(id: Int): T = findViewById(id) as T
