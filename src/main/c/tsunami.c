/*
 * The native "tsunami" library behind ntv.Tsunami: software gain with clipping and the
 * five-band equaliser applied to the 16-bit PCM that goes to the AudioTrack.
 *
 *   aa(buffer, size, gain)              multiplies every sample by gain, clipped to 16 bits
 *   fi(handle, channels, type, rate)    sets up the equaliser of one player
 *   bg(handle, band, gain)              sets one band, in tenths of a dB (-150..150)
 *   ae(handle, buffer, size)            filters the buffer through the five bands
 *   dd(handle)                          releases the equaliser of one player
 *
 * Each band is a peaking biquad at the EqualizerSettings frequencies. A player that sets a band
 * before fi gets 2 channels at 44100 Hz.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

#define BANDS 5
#define MAX_CHANNELS 8

static const double FREQUENCIES[BANDS] = {60, 230, 910, 3600, 14000};

typedef struct Equalizer {
    int handle;
    int channels;
    int rate;
    int gains[BANDS];
    double coef[BANDS][5];               /* b0 b1 b2 a1 a2, normalised by a0 */
    double state[BANDS][MAX_CHANNELS][4]; /* x1 x2 y1 y2 */
    struct Equalizer *next;
} Equalizer;

static Equalizer *equalizers = NULL;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void design(Equalizer *eq, int band) {
    double *c = eq->coef[band];
    double f = FREQUENCIES[band];
    if (f >= eq->rate / 2.0) f = eq->rate / 2.0 * 0.9;
    double a = pow(10.0, eq->gains[band] / 400.0); /* tenths of a dB, amplitude sqrt */
    double w = 2.0 * M_PI * f / eq->rate;
    double alpha = sin(w) / 2.0; /* Q = 1 */
    double a0 = 1.0 + alpha / a;
    c[0] = (1.0 + alpha * a) / a0;
    c[1] = -2.0 * cos(w) / a0;
    c[2] = (1.0 - alpha * a) / a0;
    c[3] = -2.0 * cos(w) / a0;
    c[4] = (1.0 - alpha / a) / a0;
}

/* Must hold lock. */
static Equalizer *find(int handle, int create) {
    Equalizer *eq;
    for (eq = equalizers; eq != NULL; eq = eq->next)
        if (eq->handle == handle) return eq;
    if (!create) return NULL;
    eq = calloc(1, sizeof(Equalizer));
    if (eq == NULL) return NULL;
    eq->handle = handle;
    eq->channels = 2;
    eq->rate = 44100;
    for (int b = 0; b < BANDS; b++) design(eq, b);
    eq->next = equalizers;
    equalizers = eq;
    return eq;
}

/* The bytes of a direct or array-backed ByteBuffer; *base is what release takes back. */
static jbyte *map(JNIEnv *env, jobject buffer, jbyteArray *array, jbyte **base, jlong *capacity) {
    jbyte *p = (*env)->GetDirectBufferAddress(env, buffer);
    *array = NULL;
    if (p != NULL) {
        *capacity = (*env)->GetDirectBufferCapacity(env, buffer);
        return p;
    }
    jclass cls = (*env)->GetObjectClass(env, buffer);
    jmethodID hasArray = (*env)->GetMethodID(env, cls, "hasArray", "()Z");
    if (hasArray == NULL || !(*env)->CallBooleanMethod(env, buffer, hasArray)) return NULL;
    jmethodID arrayOf = (*env)->GetMethodID(env, cls, "array", "()[B");
    jmethodID offsetOf = (*env)->GetMethodID(env, cls, "arrayOffset", "()I");
    jmethodID capacityOf = (*env)->GetMethodID(env, cls, "capacity", "()I");
    *array = (jbyteArray) (*env)->CallObjectMethod(env, buffer, arrayOf);
    jint offset = (*env)->CallIntMethod(env, buffer, offsetOf);
    *capacity = (*env)->CallIntMethod(env, buffer, capacityOf);
    *base = (*env)->GetPrimitiveArrayCritical(env, *array, NULL);
    return *base == NULL ? NULL : *base + offset;
}

static void release(JNIEnv *env, jbyteArray array, jbyte *base) {
    if (array != NULL) (*env)->ReleasePrimitiveArrayCritical(env, array, base, 0);
}

static inline short clip(double v) {
    if (v > 32767.0) return 32767;
    if (v < -32768.0) return -32768;
    return (short) lrint(v);
}

JNIEXPORT void JNICALL Java_ntv_Tsunami_aa(JNIEnv *env, jclass cls, jobject buffer, jint size, jfloat gain) {
    jbyteArray array;
    jbyte *base = NULL;
    jlong capacity;
    jbyte *p = map(env, buffer, &array, &base, &capacity);
    if (p == NULL) return;
    if (size > capacity) size = (jint) capacity;
    short *s = (short *) p;
    for (jint i = 0; i < size / 2; i++) s[i] = clip(s[i] * (double) gain);
    release(env, array, base);
}

JNIEXPORT void JNICALL Java_ntv_Tsunami_fi(JNIEnv *env, jclass cls, jint handle, jint channels, jint type, jint rate) {
    pthread_mutex_lock(&lock);
    Equalizer *eq = find(handle, 1);
    if (eq != NULL) {
        if (channels > 0 && channels <= MAX_CHANNELS) eq->channels = channels;
        if (rate > 0) eq->rate = rate;
        memset(eq->state, 0, sizeof(eq->state));
        for (int b = 0; b < BANDS; b++) design(eq, b);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ntv_Tsunami_bg(JNIEnv *env, jclass cls, jint handle, jint band, jint gain) {
    if (band < 0 || band >= BANDS) return;
    if (gain > 150) gain = 150;
    if (gain < -150) gain = -150;
    pthread_mutex_lock(&lock);
    Equalizer *eq = find(handle, 1);
    if (eq != NULL) {
        eq->gains[band] = gain;
        design(eq, band);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_ntv_Tsunami_ae(JNIEnv *env, jclass cls, jint handle, jobject buffer, jint size) {
    jbyteArray array;
    jbyte *base = NULL;
    jlong capacity;
    jbyte *p = map(env, buffer, &array, &base, &capacity);
    if (p == NULL) return;
    if (size > capacity) size = (jint) capacity;
    pthread_mutex_lock(&lock);
    Equalizer *eq = find(handle, 1);
    if (eq != NULL) {
        short *s = (short *) p;
        int frames = size / 2 / eq->channels;
        for (int i = 0; i < frames; i++) {
            for (int ch = 0; ch < eq->channels; ch++) {
                double x = s[i * eq->channels + ch];
                for (int b = 0; b < BANDS; b++) {
                    if (eq->gains[b] == 0) continue;
                    double *c = eq->coef[b], *z = eq->state[b][ch];
                    double y = c[0] * x + c[1] * z[0] + c[2] * z[1] - c[3] * z[2] - c[4] * z[3];
                    z[1] = z[0]; z[0] = x; z[3] = z[2]; z[2] = y;
                    x = y;
                }
                s[i * eq->channels + ch] = clip(x);
            }
        }
    }
    pthread_mutex_unlock(&lock);
    release(env, array, base);
}

JNIEXPORT void JNICALL Java_ntv_Tsunami_dd(JNIEnv *env, jclass cls, jint handle) {
    pthread_mutex_lock(&lock);
    Equalizer **link = &equalizers;
    while (*link != NULL) {
        if ((*link)->handle == handle) {
            Equalizer *eq = *link;
            *link = eq->next;
            free(eq);
            break;
        }
        link = &(*link)->next;
    }
    pthread_mutex_unlock(&lock);
}
