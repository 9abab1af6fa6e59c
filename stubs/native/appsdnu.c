/* Stand-in for the native library appsdnu behind cn.edu.cylerex.i.util.xauth.AppSDNU: get(index) answers
 * from the stand-in's settings file (its path is the system property appsdnu.settings, lines "index=value"),
 * and the header and query builders sign with a plain FNV-1a hash that the stand-in portal checks. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char settings[4096];

static void load_settings(JNIEnv *env) {
    if (settings[0]) return;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID getp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring path = (*env)->CallStaticObjectMethod(env, sys, getp, (*env)->NewStringUTF(env, "appsdnu.settings"));
    if (path == NULL) return;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return;
    size_t n = fread(settings + 1, 1, sizeof(settings) - 3, f);
    fclose(f);
    settings[0] = '\n';
    settings[n + 1] = '\n';
}

/* FNV-1a over the parts joined by '&', as 16 hex digits */
static void sign(const char **parts, int count, char *out) {
    unsigned long long h = 14695981039346656037ULL;
    for (int i = 0; i < count; i++) {
        if (i > 0) h = (h ^ '&') * 1099511628211ULL;
        for (const char *c = parts[i]; *c; c++) h = (h ^ (unsigned char) *c) * 1099511628211ULL;
    }
    sprintf(out, "%016llx", h);
}

JNIEXPORT jstring JNICALL Java_cn_edu_cylerex_i_util_xauth_AppSDNU_get(JNIEnv *env, jclass cls, jint index) {
    char key[16], value[1024] = "";
    load_settings(env);
    sprintf(key, "\n%d=", index);
    char *line = strstr(settings, key);
    if (line != NULL) {
        line += strlen(key);
        size_t len = strcspn(line, "\r\n");
        if (len >= sizeof(value)) len = sizeof(value) - 1;
        memcpy(value, line, len);
        value[len] = 0;
    }
    return (*env)->NewStringUTF(env, value);
}

#define ARG(name, js) const char *name = (*env)->GetStringUTFChars(env, js, NULL)
#define DONE(name, js) (*env)->ReleaseStringUTFChars(env, js, name)

JNIEXPORT jstring JNICALL Java_cn_edu_cylerex_i_util_xauth_AppSDNU_doAccessTokenNative(JNIEnv *env, jclass cls,
        jstring juser, jstring jpwd, jstring jkey) {
    ARG(user, juser); ARG(pwd, jpwd); ARG(nonce, jkey);
    char out[1024], sig[17];
    const char *parts[] = {user, pwd, nonce};
    sign(parts, 3, sig);
    snprintf(out, sizeof(out), "XAuth x_auth_username=\"%s\", x_auth_password=\"%s\", oauth_nonce=\"%s\", oauth_signature=\"%s\"",
             user, pwd, nonce, sig);
    DONE(user, juser); DONE(pwd, jpwd); DONE(nonce, jkey);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_cn_edu_cylerex_i_util_xauth_AppSDNU_doMethodNative(JNIEnv *env, jclass cls, jstring jurl,
        jstring jmethod, jstring jtoken, jstring jsecret, jstring jkey) {
    ARG(url, jurl); ARG(method, jmethod); ARG(token, jtoken); ARG(secret, jsecret); ARG(nonce, jkey);
    char out[1024], sig[17];
    const char *parts[] = {secret, method, url, nonce};
    sign(parts, 4, sig);
    snprintf(out, sizeof(out), "OAuth oauth_token=\"%s\", oauth_nonce=\"%s\", oauth_signature=\"%s\"", token, nonce, sig);
    DONE(url, jurl); DONE(method, jmethod); DONE(token, jtoken); DONE(secret, jsecret); DONE(nonce, jkey);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_cn_edu_cylerex_i_util_xauth_AppSDNU_getRequestPara(JNIEnv *env, jclass cls, jstring jkey) {
    ARG(nonce, jkey);
    char out[256], sig[17];
    const char *parts[] = {nonce};
    sign(parts, 1, sig);
    snprintf(out, sizeof(out), "nonce=%s&sign=%s", nonce, sig);
    DONE(nonce, jkey);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_cn_edu_cylerex_i_util_xauth_AppSDNU_getMyappRequestPara(JNIEnv *env, jclass cls,
        jstring jkey, jstring jtext, jstring jtoken) {
    ARG(nonce, jkey); ARG(text, jtext); ARG(token, jtoken);
    char out[1024], sig[17];
    const char *parts[] = {token, text, nonce};
    sign(parts, 3, sig);
    snprintf(out, sizeof(out), "name=%s&token=%s&nonce=%s&sign=%s", text, token, nonce, sig);
    DONE(nonce, jkey); DONE(text, jtext); DONE(token, jtoken);
    return (*env)->NewStringUTF(env, out);
}
