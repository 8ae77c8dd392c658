/*
 * Describes a result with a priority, title, summary, note and enabled flag, created through a
 * fluent Builder. The Builder's build() hands itself to the Reply constructor, which copies each
 * value through the Builder's static accessors. Summary and note have setters on Reply, while
 * priority, title and enabled do not.
 */
package app.model;

import app.strings.StringDecoder2;

public class Reply {

    /**
     * The Builder starts with these same defaults, so an untouched priority or enabled stays at -1
     * or false. For example, new Builder().build().getPriority() returns -1.
     */
    public int priority = -1;
    public String title;
    public String summary;
    public String note;
    public boolean enabled = false;


    public Reply(Builder builder) {
        priority = Builder.getPriority(builder);
        title = Builder.getTitle(builder);
        enabled = Builder.isEnabled(builder);
        summary = Builder.getSummary(builder);
        note = Builder.getNote(builder);
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getSummary() {
        return summary;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPriority() {
        return priority;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public String toString() {
        // Priority and enabled are printed bare while the three strings are quoted. So a default
        // Reply shows -1 and false, and a missing title shows as 'null'.
        return StringDecoder2.decode(new byte[]{}, 123) + priority
                + StringDecoder2.decode(new byte[]{}, 199) + title + "'"
                + StringDecoder2.decode(new byte[]{}, 76) + enabled
                + StringDecoder2.decode(new byte[]{}, 222) + summary + "'"
                + StringDecoder2.decode(new byte[]{}, 181) + note + "'}";
    }

    public static class Builder {
        public String title;
        /**
         * The Builder has no setNote, so note reaches the Reply only if this public field is
         * assigned directly. Otherwise the Reply's note is null until Reply.setNote is called.
         */
        public String note;
        public String summary;
        public int priority = -1;
        public boolean enabled = false;


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Reply build() {
            return new Reply(this);
        }


        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getSummary(Builder builder) {
            return builder.summary;

        }

        public static String getNote(Builder builder) {
            return builder.note;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static boolean isEnabled(Builder builder) {
            return builder.enabled;
        }
    }
}
