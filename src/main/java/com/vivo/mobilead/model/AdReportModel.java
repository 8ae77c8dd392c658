package com.vivo.mobilead.model;

/** The kinds that an ad report carries: what triggered a click, and which event is reported. */
public class AdReportModel {

    /** What triggered a click (the view, a widget, the info dialog, a tap, a gesture). */
    public enum AdRequestCallback {
        DEFAULT(0), CLICK(1), VIEW_CLICK(2), WIDGET_CLICK(3), INFO_DIALOG(4), TAP(5), GESTURE(6);

        private final int id;

        AdRequestCallback(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /** The event an ad's tracking urls are for. */
    public enum AdEventType {
        SHOW(0), CLICK(1), EXPOSURE(2), VIDEO_START(3), VIDEO_COMPLETE(4), REPORT_EXT(5);

        private final int value;

        AdEventType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
