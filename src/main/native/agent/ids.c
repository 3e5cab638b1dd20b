/*
 * Object ids (protocol.md section 3): positive, stable, never reused. The id is
 * kept as the object's JVMTI tag; the table maps it back through a JNI weak
 * global reference. A type id is the object id of the java.lang.Class, a
 * method id the jmethodID. Used inside L only.
 */
#include <stdint.h>
#include <stdlib.h>

#include "agent.h"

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

/* looks up an id that must name an instance of 'name' (class cached in *cache); wrong kind -> 'invalid' */
static jobject instance_lookup(JNIEnv *env, word_t id, const char *name, jclass *cache, jint invalid, jint *err)
{
    jobject o = object_lookup(env, id, invalid, err);
    if (o == NULL) {
        return NULL;
    }
    if (*cache == NULL) {
        jclass c = (*env)->FindClass(env, name);
        *cache = (*env)->NewGlobalRef(env, c);
        (*env)->DeleteLocalRef(env, c);
    }
    if (!(*env)->IsInstanceOf(env, o, *cache)) {
        (*env)->DeleteLocalRef(env, o);
        *err = invalid;
        return NULL;
    }
    return o;
}

jthread thread_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass threadClass = NULL;
    if (id == 0) {
        *err = ERR_NONE;
        return NULL;
    }
    return instance_lookup(env, id, "java/lang/Thread", &threadClass, ERR_INVALID_THREAD, err);
}

jclass type_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass classClass = NULL;
    jclass c = instance_lookup(env, id, "java/lang/Class", &classClass, ERR_INVALID_TYPE, err);
    if (*err == ERR_OBJECT_COLLECTED) {
        *err = ERR_TYPE_UNLOADED;
    }
    return c;
}

/* the id is compared with the class's own methods, so a wrong one is never dereferenced */
jmethodID method_lookup(JNIEnv *env, jclass klass, word_t id, jint *err)
{
    jint n = 0, i;
    jmethodID *methods = NULL;
    jmethodID found = NULL;
    jvmtiError e;
    if (id == 0) {
        *err = ERR_NULL_REFERENCE;
        return NULL;
    }
    e = (*bv_jvmti)->GetClassMethods(bv_jvmti, klass, &n, &methods);
    if (e != JVMTI_ERROR_NONE) {
        *err = error_of(e);
        return NULL;
    }
    for (i = 0; i < n && found == NULL; i++) {
        if ((word_t)(uintptr_t)methods[i] == id) {
            found = methods[i];
        }
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)methods);
    *err = found == NULL ? ERR_INVALID_METHOD : ERR_NONE;
    return found;
}

void put_type(Buf *b, JNIEnv *env, jclass klass)
{
    jboolean array = JNI_FALSE, interface = JNI_FALSE;
    (*bv_jvmti)->IsArrayClass(bv_jvmti, klass, &array);
    (*bv_jvmti)->IsInterface(bv_jvmti, klass, &interface);
    put_u8(b, array ? 3 : interface ? 2 : 1);
    put_word(b, object_id(env, klass));
}

/* byte typeTag, word typeId (the declaring class), word methodId, long codeIndex */
void put_location(Buf *b, JNIEnv *env, jmethodID method, jlocation location)
{
    jclass klass = NULL;
    (*bv_jvmti)->GetMethodDeclaringClass(bv_jvmti, method, &klass);
    put_type(b, env, klass);
    put_word(b, (word_t)(uintptr_t)method);
    put_i64(b, location);
    (*env)->DeleteLocalRef(env, klass);
}
