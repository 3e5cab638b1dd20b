/*
 * Object ids (protocol.md section 3): positive, stable, never reused. The id is
 * kept as the object's JVMTI tag; the table maps it back through a JNI weak
 * global reference. Used inside L only.
 */
#include <stdlib.h>

#include "agent.h"

#define ERR_NULL_REFERENCE 11

static jweak *table = NULL;        /* index = id */
static word_t count = 0;           /* ids issued */
static size_t capacity = 0;

word_t object_id(JNIEnv *env, jobject obj)
{
    jlong tag = 0;
    if (obj == NULL) {
        return 0;
    }
    if ((*bv_jvmti)->GetTag(bv_jvmti, obj, &tag) == JVMTI_ERROR_NONE && tag > 0) {
        return (word_t)tag;
    }
    if ((size_t)count + 1 >= capacity) {
        size_t cap = capacity ? capacity * 2 : 1024;
        jweak *t = realloc(table, cap * sizeof(jweak));
        if (t == NULL) {
            return 0;
        }
        table = t;
        capacity = cap;
    }
    count++;
    table[count] = (*env)->NewWeakGlobalRef(env, obj);
    (*bv_jvmti)->SetTag(bv_jvmti, obj, (jlong)count);
    return count;
}

jobject object_lookup(JNIEnv *env, word_t id, jint invalid, jint *err)
{
    jobject o;
    if (id == 0) {
        *err = ERR_NULL_REFERENCE;
        return NULL;
    }
    if (id < 0 || id > count) {
        *err = invalid;
        return NULL;
    }
    o = (*env)->NewLocalRef(env, table[id]);
    *err = o == NULL ? ERR_OBJECT_COLLECTED : ERR_NONE;
    return o;
}

jthread thread_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass threadClass = NULL;
    jobject o;
    if (id == 0) {
        *err = ERR_NONE;
        return NULL;
    }
    o = object_lookup(env, id, ERR_INVALID_THREAD, err);
    if (o == NULL) {
        return NULL;
    }
    if (threadClass == NULL) {
        jclass c = (*env)->FindClass(env, "java/lang/Thread");
        threadClass = (*env)->NewGlobalRef(env, c);
        (*env)->DeleteLocalRef(env, c);
    }
    if (!(*env)->IsInstanceOf(env, o, threadClass)) {
        (*env)->DeleteLocalRef(env, o);
        *err = ERR_INVALID_THREAD;
        return NULL;
    }
    return o;
}
