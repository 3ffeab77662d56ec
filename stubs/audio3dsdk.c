/*
 * STAND-IN for libAudio3DSDK, the native part of com.selretra.jni.Audio3DMaster, which is not
 * available here. It is not the real renderer or licence client:
 *  - the renderer renders nothing: init3DSound answers false, processByteArray NULL (the player
 *    service then copies mono samples to both stereo channels) and processFile -1;
 *  - the licence client always refuses: serverAuthFor3DSound and uploadSDKDataFor3DSound answer
 *    a JSON reply whose code is 1006 (invalid authorization) and carry no key.
 * Built by gcc during the Maven build into target/native/libAudio3DSDK.so.
 */
#include <jni.h>

#define REFUSED_REPLY "{\"code\":1006,\"msg\":\"authorization refused\"}"

JNIEXPORT jboolean JNICALL
Java_com_selretra_jni_Audio3DMaster_init3DSound(JNIEnv *env, jobject self, jstring transFilePath)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL
Java_com_selretra_jni_Audio3DMaster_processFile(JNIEnv *env, jobject self, jstring src, jstring dst,
        jstring key, jfloat theta, jfloat phi, jfloat rho)
{
    return -1;
}

JNIEXPORT jbyteArray JNICALL
Java_com_selretra_jni_Audio3DMaster_processByteArray(JNIEnv *env, jobject self, jbyteArray src,
        jfloat theta, jfloat phi, jfloat rho)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_selretra_jni_Audio3DMaster_uploadSDKDataFor3DSound(JNIEnv *env, jobject self, jint id,
        jstring auth, jstring uid, jstring data, jstring version, jint isValid)
{
    return (*env)->NewStringUTF(env, REFUSED_REPLY);
}

JNIEXPORT jstring JNICALL
Java_com_selretra_jni_Audio3DMaster_serverAuthFor3DSound(JNIEnv *env, jobject self, jobject context,
        jint id, jstring auth, jstring uid, jstring version, jint isValid, jstring key)
{
    return (*env)->NewStringUTF(env, REFUSED_REPLY);
}
