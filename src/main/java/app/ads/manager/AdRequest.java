package app.ads.manager;

public class AdRequest {
    // The ad platform whose rewards the game labels as its own (CouponInfo.refreshDisplayText).
    public static int platformId;
}
