package com.bellevex.jpktapp.activitys

/** Addresses the app talks to; tests and runs point baseUrl and ossEndpoint at the local stand-ins. */
object Api {
    @JvmField
    var baseUrl: String = System.getProperty("jpkt.baseUrl", "https://api.example/")

    const val mobileBaseUrl = "https://m.example/"

    @JvmField
    var ossEndpoint: String = System.getProperty("jpkt.ossEndpoint", "https://oss-cn-beijing.aliyuncs.com")
}

/** CC live account settings. */
const val ccUrl = "YOUR_CC_URL"

const val ccRoomId = "YOUR_CC_ROOM_ID"
