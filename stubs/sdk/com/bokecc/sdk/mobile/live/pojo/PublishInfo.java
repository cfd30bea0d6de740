// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.pojo.PublishInfo (only a login callback parameter type here).
package com.bokecc.sdk.mobile.live.pojo;

public class PublishInfo {
}
