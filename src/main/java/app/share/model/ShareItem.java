/*
 * Holds one share request and lets it travel inside an Intent as a Parcelable. The Parcel
 * constructor and writeToParcel move every field in one fixed order, so CREATOR rebuilds an equal
 * item on the receiving side.
 */
package app.share.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.strings.StringDecoder;

public class ShareItem implements Parcelable {

    public String title;

    public int type = 0;

    public int flags = 1;

    public int mode = 0;

    public int level = 1;

    public int priority = 1;

    public String url;

    public String description = "";

    public String subject = "";

    public String text = null;

    public Bitmap icon = null;

    public String source;

    public String imageUrl = null;

    public int count = 1;

    /**
     * Only title and url are set here; text, imageUrl and icon stay null until a caller fills
     * them.
     */
    public ShareItem() {
        title = StringDecoder.decryptString(new byte[]{}, 223);
        url = StringDecoder.decryptString(new byte[]{}, 146);
    }

    /**
     * Reads must mirror writeToParcel field for field; swapping any two would shift every later
     * value.
     */
    public ShareItem(Parcel in) {
        title = in.readString();
        url = in.readString();

        type = in.readInt();
        flags = in.readInt();
        mode = in.readInt();

        // Priority comes before level, matching the write order, not the declaration order.
        priority = in.readInt();
        level = in.readInt();

        description = in.readString();
        subject = in.readString();
        text = in.readString();
        source = in.readString();
        imageUrl = in.readString();

        icon = in.readParcelable(Bitmap.class.getClassLoader());

        count = in.readInt();
    }

    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);

        dest.writeInt(type);
        // this.flags is needed because the parameter named flags shadows the field.
        dest.writeInt(this.flags);
        dest.writeInt(mode);

        dest.writeInt(priority);
        dest.writeInt(level);

        dest.writeString(description);
        dest.writeString(subject);
        dest.writeString(text);
        dest.writeString(source);
        dest.writeString(imageUrl);

        // A null icon is written as well, so readParcelable on the other side returns null for it.
        dest.writeParcelable(icon, 0);

        dest.writeInt(count);
    }

}
