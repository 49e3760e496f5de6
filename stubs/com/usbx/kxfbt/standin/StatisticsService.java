// Stand-in for the statistics service the statistics agents hand events to; see README "Stand-ins".
package com.usbx.kxfbt.standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the statistics service that the statistics agents (com.wedobest.common.statistic)
 * and BaseActivityHelper.onNewEvent hand events to. Prints each event with its parameters and
 * keeps it in {@link #events}.
 */
public class StatisticsService {

    /** One event as received. */
    public static class Event {
        public final String source;
        public final String name;
        public final Map<String, Object> params;

        Event(String source, String name, Map<String, Object> params) {
            this.source = source;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return source + " " + name + " " + params;
        }
    }

    /** Every event received, oldest first. */
    public static final List<Event> events = new CopyOnWriteArrayList<>();

    public static void onEvent(String source, String name, Map<String, Object> params) {
        Event event = new Event(source, name, params == null ? new HashMap<String, Object>() : new HashMap<>(params));
        events.add(event);
        System.out.println("[StatisticsService] " + event);
    }
}
