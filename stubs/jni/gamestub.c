/* Stand-in for the game engine's native side: receives GameActivity's five native
 * callbacks and prints each with its message, so a run shows what the game receives. */
#include <jni.h>

static void show(JNIEnv *env, const char *name, jstring message) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    jstring prefix = (*env)->NewStringUTF(env, name);
    jmethodID concat = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/String"), "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    if (message == NULL) message = (*env)->NewStringUTF(env, "null");
    (*env)->CallVoidMethod(env, out, println, (*env)->CallObjectMethod(env, prefix, concat, message));
}

#define CALLBACK(NAME) \
    JNIEXPORT void JNICALL Java_com_ralvoza_GameActivity_##NAME(JNIEnv *env, jclass cls, jstring m) { \
        show(env, "game <- " #NAME ": ", m); \
    }

CALLBACK(VideoCallBack)
CALLBACK(GetUserInfoCallBack)
CALLBACK(PayCheckCallBack)
CALLBACK(LoginCallBack)
CALLBACK(CDKeyCallBack)

/* The engine's side of com.payment.PaymentBridge's natives (pay area): each prints what the game receives. */
static jstring text(JNIEnv *env, jobject value) {
    if (value == NULL) return NULL;
    jmethodID toString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
    return (jstring) (*env)->CallObjectMethod(env, value, toString);
}

JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_JRkcjo(JNIEnv *env, jclass cls) {
    show(env, "game <- PaymentBridge.JRkcjo", (*env)->NewStringUTF(env, ""));
}
JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_UAVVGmEOENuRSbDrQJ(JNIEnv *env, jclass cls, jstring m) {
    show(env, "game <- PaymentBridge.UAVVGmEOENuRSbDrQJ: ", m);
}
JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_IRRIiHCDifr(JNIEnv *env, jclass cls, jobject map) {
    show(env, "game <- PaymentBridge.IRRIiHCDifr: ", text(env, map));
}
JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_mUByYLtiMuFQCLCN(JNIEnv *env, jclass cls, jint type, jstring fee) {
    show(env, "game <- PaymentBridge.mUByYLtiMuFQCLCN: ", fee);
}
JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_yqRWb(JNIEnv *env, jclass cls, jstring name, jint index, jint game, jstring rate, jstring fast) {
    show(env, "game <- PaymentBridge.yqRWb: ", name);
}
JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_dwPnnzlMoe(JNIEnv *env, jclass cls, jstring url) {
    show(env, "game <- PaymentBridge.dwPnnzlMoe: ", url);
}
JNIEXPORT void JNICALL Java_com_payment_PaymentBridge_SOvysv(JNIEnv *env, jclass cls, jobject map) {
    show(env, "game <- PaymentBridge.SOvysv: ", text(env, map));
}
