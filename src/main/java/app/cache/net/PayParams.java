/*
 * Holds the fields of one payment request and its result, and converts them to and from a flat
 * string map. The map constructor first applies the defaults. It then sends each recognised key to
 * its setter, parsing numbers where needed, and keeps every other key in extras. toMap writes the
 * fixed fields under their keys and then copies the usable extras over them. Some setters adjust
 * related or null values, and copyPayInfo takes the type and attribute from a pay object.
 */
package app.cache.net;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.pay.base.AbstractPay;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PayParams {
    public int status;
    public int payType;
    public String orderId ;
    public String tradeNo ;
    public int payAttribute;
    public int version;

    public int resultCode;

    /**重试次数*/
    public int retryCount;

    public String returnUrl ;
    public String productName ;
    public String resultMessage ;
    public String description ;

    public float amount ;
    public float exchangeRate ;

    public String channel;
    public String payInfo;
    /**
     * Set only through setPayMode. Neither the map constructor nor toMap reads or writes it.
     */
    public int payMode;
    //额外的参数
    public HashMap<String,String> extras = new HashMap<String,String>();


    public PayParams() {
        version = 1;
        payType = 0;
        // The map constructor has no key for payAttribute, so -1 stays until setPayAttribute or
        // copyPayInfo changes it.
        payAttribute = -1;
        orderId = "";
        retryCount = 0;
        returnUrl = "";
        tradeNo = "";
        resultCode = -4;  //支付错误码
        productName = "";
        resultMessage = "";
        description = "";
        status = 0;
        amount = 0;
        exchangeRate = 1;  //默认汇率1
        channel = "";
        payInfo = "";
    }

    public PayParams(HashMap<String, String> src) {
        // Defaults come first, so any field whose key is missing from src keeps its initial value
        // instead of Java's zero or null.
        this();
        Set<String> keys = src.keySet();

        for (String key : keys) {
            String value = src.get(key);

            // Entries with a null key or null value are skipped, so they neither set a field nor
            // reach extras.
            if (key == null || value == null) {
                continue;
            }

            // Branches are tested top to bottom and the first match wins. A key that matches none
            // of them falls through to extras.
            if (key.equals(StringDecoder2.decode(new byte[]{}, 224))) {
                // Integer.parseInt throws NumberFormatException on a non-numeric value, which
                // aborts the whole constructor. The same holds for every int and float key below.
                setVersion(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 168))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 175))) {
                setOrderId(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 247))) {
                setReturnUrl(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 210))) {
                setTradeNo(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 70))) {
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 210))) {
                setProductName(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 52))) {
                setResultMessage(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 105))) {
                setDescription(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 63))) {
                setStatus(Integer.parseInt(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 109))) {
                setAmount(Float.parseFloat(value));
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 107))) {
                setExchangeRate(Float.parseFloat(value));
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 56))) {
                setChannel(value);
            } else if (key.equals(StringDecoder2.decode(new byte[]{}, 109))) {
                setPayInfo(value);
            } else if (key.equals(StringDecoder.decryptString(new byte[]{}, 130))) {
                setRetryCount(Integer.parseInt(value));
            } else {
                // Unrecognised keys keep their text unchanged. For example, an entry foo=bar lands
                // in extras and later reappears in the toMap output.
                putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(final PayParams PayParams) {
        // Built as an anonymous HashMap subclass whose initializer block puts every fixed field,
        // so the map is already full before the extras loop runs.
        HashMap<String, String> result = new HashMap<String, String>() {
            {
                String value;
                // Numeric fields go through String.valueOf. For example, an amount of 9.9f becomes
                // "9.9" and the default exchangeRate of 1 becomes "1.0".
                put(StringDecoder2.decode(new byte[]{}, 210), (value = String.valueOf(PayParams.getVersion())));
                put(StringDecoder2.decode(new byte[]{}, 171), (value = String.valueOf(PayParams.getPayType())));
                put(StringDecoder2.decode(new byte[]{}, 114), (value = String.valueOf(PayParams.getPayAttribute())));
                // String.valueOf turns a null orderId into the text "null" rather than a null
                // entry. returnUrl and resultMessage behave the same way.
                put(StringDecoder.decryptString(new byte[]{}, 224), (value = String.valueOf(PayParams.getOrderId())));
                put(StringDecoder.decryptString(new byte[]{}, 7), (value = String.valueOf(PayParams.getRetryCount())));
                put(StringDecoder2.decode(new byte[]{}, 176), (value = String.valueOf(PayParams.getReturnUrl())));
                // Unlike the String.valueOf calls, these puts pass the field as it is. A null
                // tradeNo, productName, description, channel or payInfo is therefore stored as a
                // null value.
                put(StringDecoder.decryptString(new byte[]{}, 10), (value = PayParams.getTradeNo()));
                put(StringDecoder2.decode(new byte[]{}, 204), (value = String.valueOf(PayParams.getResultCode())));
                put(StringDecoder.decryptString(new byte[]{}, 218), (value = PayParams.getProductName()));
                put(StringDecoder.decryptString(new byte[]{}, 34), (value = String.valueOf(PayParams.getResultMessage())));
                put(StringDecoder2.decode(new byte[]{}, 244), (value = PayParams.getDescription()));
                put(StringDecoder2.decode(new byte[]{}, 208), (value = String.valueOf(PayParams.getStatus())));
                put(StringDecoder.decryptString(new byte[]{}, 80), (value = String.valueOf(PayParams.getAmount())));
                put(StringDecoder2.decode(new byte[]{}, 154), (value = String.valueOf(PayParams.getExchangeRate())));
                put(StringDecoder2.decode(new byte[]{}, 253), (value = PayParams.getChannel()));
                put(StringDecoder.decryptString(new byte[]{}, 21), (value = PayParams.getPayInfo()));
            }
        };


        for (Map.Entry<String,String> entry : PayParams.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Extras with a null or empty key, or a null value, are dropped. The rest are put
            // after the fixed fields, so they replace any fixed entry with the same key.
            if (key == null || key.equals("")|| value == null ) {
                continue;
            }
            result.put(key, value);
        }

        return result;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        // Codes -1, -2 and -3 overwrite resultMessage with a preset text, and any other code
        // leaves the message alone. Calling setResultMessage afterwards therefore keeps a custom
        // message. In the map constructor both run in HashMap iteration order, so which one wins
        // is not fixed.
        switch (resultCode) {
            case -1:
                this.resultMessage = StringDecoder2.decode(new byte[]{}, 1);
                break;
            case -2:
                this.resultMessage = StringDecoder.decryptString(new byte[]{}, 214);
                break;
            case -3:
                this.resultMessage = StringDecoder2.decode(new byte[]{}, 206);
                break;
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getDescription() {
        return description;
    }

    public void setResultMessage(String resultMessage) {
        // Null becomes an empty string. The productName and description setters do the same,
        // unlike the other String setters.
        this.resultMessage = resultMessage == null?"":resultMessage;
    }

    public void setProductName(String productName) {
        this.productName = productName == null?"":productName;
    }

    public void putExtra(String k,String v ){
        // A repeated key replaces the earlier value. A null key or value is accepted here, but
        // toMap drops it.
        this.extras.put(k, v);
    }
    public String getPayInfo() {
        return payInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public float getAmount() {
        return amount;
    }

    public void copyPayInfo(AbstractPay pay){
        // Only the type and attribute are copied; every other field keeps its value.
        this.payType = pay.getPayType();
        this.payAttribute = pay.getPayAttribute();
    }
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getPayType() {
        return payType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProductName() {
        return productName;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setDescription(String description) {
        this.description = description == null?"":description;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    /** The fee-point code of the order. */
    public String getProductCode() {
        // Returns the same orderId as getFeeCode, so both follow setOrderId.
        return orderId;
    }

    public String getFeeCode() {
        return orderId;
    }

    /** The price in cents, which this bean keeps in retryCount. */
    public Integer getPrice() {
        // Autoboxes the int, so the result is never null. With the default retryCount it returns
        // 0.
        return retryCount;
    }

    public String getExtraInfo() {
        // Returns the same payInfo value that setPayInfo sets and toMap writes out.
        return payInfo;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPayAttribute(int payAttribute) {
        this.payAttribute = payAttribute;
    }
}
