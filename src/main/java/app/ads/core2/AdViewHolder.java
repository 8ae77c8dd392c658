/*
 * Builder collects view resource ids and a root View through chained setters. build() hands the
 * builder to the AdViewHolder constructor, which reads it through the builder's static accessor
 * methods. The holder keeps only the root view, exposed both as a public field and through
 * getView(). The ids stay on the builder.
 */
package app.ads.core2;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewHolder {
    public View view;

    /**
     * The view reference is copied into this holder at construction, so reassigning builder.view
     * afterwards does not change what getView returns.
     */
    public AdViewHolder(@NonNull Builder builder) {
        Builder.getPlaceholderId(builder);
        Builder.getLayoutId(builder);
        Builder.getIconId(builder);
        Builder.getMediaId(builder);
        Builder.getCtaId(builder);
        Builder.getBodyId(builder);
        Builder.getTitleId(builder);
        Builder.getAdChoicesId(builder);
        this.view = Builder.getView(builder);
    }

    public View getView() {
        return view;
    }

    public static final class Builder {
        /**
         * Final and fixed at 0, so every builder reports the same placeholder id.
         */
        public final int placeholderId = 0;
        /**
         * Each int id stays at Java's default of 0 until its setter is called.
         */
        public int layoutId;
        public int titleId;
        public int bodyId;
        public int ctaId;
        public int iconId;
        public int mediaId;
        /**
         * This class has no setter for this field, so it stays 0 unless a caller assigns the
         * public field directly.
         */
        public int adChoicesId;
        public View view;

        /**
         * The view passed here is what a built holder exposes. It is stored without a null check.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.view = view;
        }


        /**
         * The static accessors take the builder explicitly. The AdViewHolder constructor is their
         * caller shown here.
         */
        public static int getPlaceholderId(Builder builder) {
            return builder.placeholderId;
        }

        public static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getBodyId(Builder builder) {
            return builder.bodyId;
        }

        public static int getCtaId(Builder builder) {
            return builder.ctaId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static int getMediaId(Builder builder) {
            return builder.mediaId;
        }

        public static int getAdChoicesId(Builder builder) {
            return builder.adChoicesId;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        @NonNull
        public final AdViewHolder.Builder setLayoutId(int i) {
            this.layoutId = i;
            return this;
        }

        @NonNull
        public final AdViewHolder.Builder setTitleId(int i) {
            this.titleId = i;
            return this;
        }

        @NonNull
        public final AdViewHolder.Builder setBodyId(int i) {
            this.bodyId = i;
            return this;
        }

        @NonNull
        public final AdViewHolder.Builder setCtaId(int i) {
            this.ctaId = i;
            return this;
        }

        @NonNull
        public final AdViewHolder.Builder setIconId(int i) {
            this.iconId = i;
            return this;
        }

        @NonNull
        public final AdViewHolder.Builder setMediaId(int i) {
            this.mediaId = i;
            return this;
        }

        @NonNull
        public final AdViewHolder build() {
            AdViewHolder adViewHolder = new AdViewHolder(this);
            return adViewHolder;
        }
    }
}
