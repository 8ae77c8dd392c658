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
