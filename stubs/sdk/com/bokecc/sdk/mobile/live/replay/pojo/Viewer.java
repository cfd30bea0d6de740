// Stand-in for the CC live SDK's replay viewer, com.bokecc.sdk.mobile.live.replay.pojo.Viewer (a callback parameter type here).
package com.bokecc.sdk.mobile.live.replay.pojo;

public class Viewer {
}
