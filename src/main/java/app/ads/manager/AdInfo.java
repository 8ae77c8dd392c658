package app.ads.manager;

/**
 * The payload AdManager4 hands to an item's or a load's listener with its request.
 */
public class AdInfo {
}
