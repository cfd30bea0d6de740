package com.bellevex.jpktapp.activitys

/** Addresses the app talks to; tests and runs point them at the local stand-ins. */
object Api {
    @JvmField
    var baseUrl: String = System.getProperty("jpkt.baseUrl", "https://api.example/")

    @JvmField
    var mobileBaseUrl: String = System.getProperty("jpkt.mobileBaseUrl", "https://m.example/")

    @JvmField
    var ossEndpoint: String = System.getProperty("jpkt.ossEndpoint", "https://oss-cn-beijing.aliyuncs.com")
}

/** CC live account settings. */
var ccUrl: String = System.getProperty("jpkt.ccUrl", "YOUR_CC_URL")

var ccRoomId: String = System.getProperty("jpkt.ccRoomId", "YOUR_CC_ROOM_ID")
