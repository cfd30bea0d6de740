// Stand-in for the CC live SDK's com.bokecc.sdk.mobile.live.pojo.Viewer (only a login callback parameter type here).
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
}
