// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: onEvent only; each event is recorded in EVENTS.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(new Event(eventId, null));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(new Event(eventId, map));
    }

    public static final class Event {
        public final String id;
        public final Map<String, String> map;

        Event(String id, Map<String, String> map) {
            this.id = id;
            this.map = map;
        }
    }
}
