/*
 * Stand-in for the Cocos2d-x engine's native side: IronSrcAdsHelper's two native callbacks are
 * passed to the game as JavaScript calls through Cocos2dxJavascriptJavaBridge.evalString.
 */
#include <jni.h>
#include <stdio.h>

static void evalJs(JNIEnv *env, const char *name, jboolean value) {
    char call[128];
    jclass bridge = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxJavascriptJavaBridge");
    jmethodID eval;
    if (bridge == NULL)
        return;
    eval = (*env)->GetStaticMethodID(env, bridge, "evalString", "(Ljava/lang/String;)I");
    if (eval == NULL)
        return;
    snprintf(call, sizeof(call), "IronSrcAdsHelper.%s(%s);", name, value ? "true" : "false");
    (*env)->CallStaticIntMethod(env, bridge, eval, (*env)->NewStringUTF(env, call));
}

JNIEXPORT void JNICALL Java_com_norvolio_ads_ironsrc_IronSrcAdsHelper_onIronSrcVideoAdLoad(JNIEnv *env, jclass cls, jboolean isLoaded) {
    evalJs(env, "onIronSrcVideoAdLoad", isLoaded);
}

JNIEXPORT void JNICALL Java_com_norvolio_ads_ironsrc_IronSrcAdsHelper_onIronSrcVideoAdClose(JNIEnv *env, jclass cls, jboolean isFinish) {
    evalJs(env, "onIronSrcVideoAdClose", isFinish);
}
