/*
 * Wraps one NativeAdManager so callers can forward ad events and keyed native data, and request
 * native or embedded ad opens, closes and dispatches, without handling its failures. Each method
 * checks that the delegate exists and catches any Throwable it throws, so a failed construction or
 * call becomes a no-op or a default result of null or false. getInstance creates the shared bridge
 * lazily.
 */
package app.ads.manager;

import app.ads.core2.AdHost;
import app.ads.core.jni.NativeAdManager;
import app.asset.crypto.LogUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdBridge {
      /**
       * Shared bridge, created by getInstance only while this is still null.
       */
      public static AdBridge instance;
    public static String proxyTag="NativeDispachProxy";
     /**
      * Stays null if the NativeAdManager constructor throws an Exception, and then every method
      * below skips the delegate call. An Error would still escape the constructor, because only
      * Exception is caught.
      */
     public NativeAdManager delegate= null;
    public AdBridge(){
        try {
            delegate=new NativeAdManager();
        } catch (Exception e) {
         e.printStackTrace();
        }
    }

    public static AdBridge getInstance() {
        if (instance==null)instance=new AdBridge();
        return instance;
    }


    /**
     * Forwards the id with a fixed second argument of 1 and no payload.
     */
    public void fireEvent(int  eventId) {
         if (delegate!=null){
             try {
                 delegate.eventCallBack(eventId,1, null);
             } catch (Throwable throwable) {
                 // failures are ignored
             }
         }
    }

    public void putNativeData(int eventId,Object data) {
         if (delegate!=null){
             try {
                 delegate.putNativeData(eventId, data);
             } catch (Throwable throwable) {
                 // failures are ignored
             }
         }
    }

    public void removeNativeData(int eventId) {
        // The debug line is written before the null check, so it is logged even when there is no
        // delegate.
        LogUtils.debug(proxyTag,StringDecoder.decryptString(new byte[]{}, 155)); if (delegate!=null){
             try {
                 delegate.removeNativeData(eventId);
             } catch (Throwable throwable) {
                 // failures are ignored
             }
         }
    }


    /**
     * Returns null both when there is no delegate and when the lookup throws, so callers cannot
     * tell a failure from absent data.
     */
    public Object getNativeDataById(int eventId) {
        Object result=null;
        if (delegate!=null){
            try {
                result=delegate.getNativeDataById(eventId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public void closeNativeAd(String s)  {
        if (delegate!=null){
            try {
                delegate.closeNativeAD(s);
            } catch (Throwable throwable) {
                // failures are ignored
            }
        }
    }


    public  void closeNativeAdById(int id)  {
        if (delegate!=null){
            try {
                delegate.closeNativeAdById(id);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the delegate is missing or throws. Otherwise it returns whatever the
     * delegate reports.
     */
    public boolean openEmbeddedAd(AdHost ad , AdCallback el) {
        boolean result=false;
        if (delegate!=null){
            try {
                result= delegate.openEmbeddedAd(ad,el);
            } catch (Throwable throwable) {
                result=false;
            }
        }
        return result;
    }

    public boolean closeEmbeddedAd(AdRequest b)  {
        boolean result=false;
        if (delegate!=null){
            try {
                result=  delegate.closeEmbeddedAd(b);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
       return result;
    }

    // always reports false, whether or not the dispatch succeeded
    public boolean dispatchNativeAd(AdRequest buf, AdCallback el) {
        boolean result=false;
        if (delegate!=null){
            try {
                delegate.dispatchNativeAd(buf,el);
            } catch (Throwable throwable) {
               // The message part may be null, and string concatenation then appends the text
               // "null".
               LogUtils.debug(proxyTag,StringDecoder2.decode(new byte[]{}, 187)+throwable.getMessage());
                throwable.printStackTrace();
            }
        }
        return result;
    }
}
