/*
 * Stand-in for the Fuliye band's native protocol library libXZRProtocolJNI_xju.so (device-side codec,
 * not available): the four native methods of com.veltedor.protocol.lib.bluetooth.XZRProtocolNative.
 *
 * Frame, both directions: 8A FF | total length (2 bytes, high first) | group | command |
 * 2 random bytes | 00 | payload | status (00 = ok) | 06.
 * Frames are sent in the clear, so checkKey reports 0 and the reply parser reads a frame as it came.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>

static jbyteArray copy_of(JNIEnv *env, const jbyte *data, jsize len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL && len > 0) {
        (*env)->SetByteArrayRegion(env, out, 0, len, data);
    }
    return out;
}

/* 1 when the frame's payload is enciphered and has to go through reviceLoad; plain frames give 0. */
JNIEXPORT jint JNICALL
Java_com_veltedor_protocol_lib_bluetooth_XZRProtocolNative_checkKey(JNIEnv *env, jobject self, jbyteArray packet) {
    (void) env; (void) self; (void) packet;
    return 0;
}

/* Builds a frame from the 2-byte head (group, command), the payload and the 2 random bytes. */
JNIEXPORT jbyteArray JNICALL
Java_com_veltedor_protocol_lib_bluetooth_XZRProtocolNative_mergeLoad(JNIEnv *env, jobject self,
        jbyteArray head, jbyteArray load, jbyteArray rand) {
    (void) self;
    jsize headLen = head == NULL ? 0 : (*env)->GetArrayLength(env, head);
    jsize loadLen = load == NULL ? 0 : (*env)->GetArrayLength(env, load);
    jsize randLen = rand == NULL ? 0 : (*env)->GetArrayLength(env, rand);
    jsize total = 9 + loadLen + 2;
    jbyte *frame = (jbyte *) calloc((size_t) total, 1);
    if (frame == NULL) {
        return NULL;
    }
    jbyte h[2] = {0, 0};
    jbyte r[2] = {0, 0};
    if (headLen > 0) {
        (*env)->GetByteArrayRegion(env, head, 0, headLen < 2 ? headLen : 2, h);
    }
    if (randLen > 0) {
        (*env)->GetByteArrayRegion(env, rand, 0, randLen < 2 ? randLen : 2, r);
    }
    frame[0] = (jbyte) 0x8A;
    frame[1] = (jbyte) 0xFF;
    frame[2] = (jbyte) ((total >> 8) & 0xFF);
    frame[3] = (jbyte) (total & 0xFF);
    frame[4] = h[0];
    frame[5] = h[1];
    frame[6] = r[0];
    frame[7] = r[1];
    frame[8] = 0;
    if (loadLen > 0) {
        (*env)->GetByteArrayRegion(env, load, 0, loadLen, frame + 9);
    }
    frame[total - 2] = 0;
    frame[total - 1] = 0x06;
    jbyteArray out = copy_of(env, frame, total);
    free(frame);
    return out;
}

/* The frame with its payload in the clear; plain frames come back unchanged. */
JNIEXPORT jbyteArray JNICALL
Java_com_veltedor_protocol_lib_bluetooth_XZRProtocolNative_reviceLoad(JNIEnv *env, jobject self, jbyteArray packet) {
    (void) self;
    if (packet == NULL) {
        return NULL;
    }
    jsize len = (*env)->GetArrayLength(env, packet);
    jbyte *data = (*env)->GetByteArrayElements(env, packet, NULL);
    jbyteArray out = copy_of(env, data, len);
    (*env)->ReleaseByteArrayElements(env, packet, data, JNI_ABORT);
    return out;
}

/* Resets the codec after a link error; there is no codec state to reset. */
JNIEXPORT jint JNICALL
Java_com_veltedor_protocol_lib_bluetooth_XZRProtocolNative_bluetoothExceptionHandling(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    return 0;
}
