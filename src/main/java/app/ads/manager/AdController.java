/*
 * Holds one ad slot's request container and a listener, and relays lifecycle notifications to the
 * listener when one is set. A container is attached only while none is held: attachContainer fills
 * it from data2 and sets state 1. release undoes this by removing the controller from the
 * BackgroundExecutor slots, setting state 0 and dropping both references.
 */
package app.ads.manager;

import com.ralvilix.rkulzb;

 public   class AdController {

        /**
         * Fired by the notify methods, load, bindContainer and close. Each call is skipped when no
         * listener is set.
         */
        public static interface AdListener {
            void onReady();
            void onResult(boolean success);
            void onShow();
            void onClose();
            void onEvent(EventBuffer eb);
            void onStatus(EventBuffer b);
            void onLoaded();
            void onFinish();
        }
        public AdRequest container=null;
        public AdListener listener=null;
        public int position=-1;
        /**
         * Set by the first load call and not cleared by release, so every later load returns at
         * once.
         */
        public boolean loadRequested =false;


    public void notifyAdEvent(EventBuffer eb){
        if (listener!=null){
            listener.onEvent(eb);
        }

    }

    // unregisters this controller and detaches the container and listener
    public void getData(){
        BackgroundExecutor.getInstance2().removeSlot(this);
        if (container!=null)container.setState(0);
        container=null;
        listener=null;
    }
     public AdRequest toJson(){
        return container;
    }

    public void notifyAdState(EventBuffer eb) {
        if (listener!=null){
            listener.onStatus(eb);
        }

    }
    public String data2="";
    // decodes data2 through the native bridge
    public String getText(){
        return rkulzb.AexbUvUgPiFIpCd(data2);
    }

    public void notifyAction() {
        if (listener!=null){
            listener.onReady();
        }
    }

    public void notifyShow() {
        if (listener!=null){
            listener.onShow();
        }
    }

    public void attachContainer(AdRequest ad) {
        if (container==null) {
            container=ad;
            // The text is derived from data2 before data2 is stored, so data2 must be set before
            // attaching.
            container.setText(getText());
            container.setData(data2);
            container.setState(1);
        }
    }



    public void notifyFinish() {
        if (listener!=null){
            listener.onFinish();
        }

    }

    // runs only once; reports whether a container ended up attached
    public void load( AdRequest container){
       if (loadRequested ) return;
        loadRequested =true;
        // If a container was already bound, load skips attaching and onLoaded but still reports
        // onResult(true). With no container at all, it reports onResult(false).
        if (container!=null && this.container==null){
            attachContainer(container);
            if (listener!=null){
                listener.onLoaded();
            }

        }

        if (listener!=null){
            listener.onResult((this.container!=null));
        }

    }

    public void close() {
           if (listener!=null){
            listener.onClose();
        }
         // onClose has to run before release, because release sets the listener to null.
         release();
    }

    public void bindContainer(AdRequest container) {
        if (this.container==null&& container!=null){
            attachContainer(container);
            if (listener!=null){
                listener.onLoaded();
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void release() {
        getData();
    }
}
