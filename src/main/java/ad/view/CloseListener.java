/*
 * Callback that release(1) invokes first when it tears down the ad view.
 */
package ad.view;

public interface CloseListener {
    void onClose();
}
