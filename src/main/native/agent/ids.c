/*
 * Object ids (protocol.md section 3): positive, stable, never reused. The id is
 * kept as the object's JVMTI tag; the table maps it back through a JNI weak
 * global reference. A type id is the object id of the java.lang.Class, a
 * method id the jmethodID, a field id an index into the agent-wide field
 * table. The Strings of (1,9) are also held strongly until (1,5). Tagged values
 * are written and read here too. Used inside L only.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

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

/* the objects held strongly until (1,5): the Strings of (1,9) */
typedef struct Held {
    word_t id;
    jobject ref;                    /* global reference */
    struct Held *next;
} Held;

static Held *held = NULL;

word_t object_hold(JNIEnv *env, jobject obj)
{
    Held *h = malloc(sizeof(Held));
    if (h == NULL) {
        return 0;
    }
    h->id = object_id(env, obj);
    h->ref = (*env)->NewGlobalRef(env, obj);
    h->next = held;
    held = h;
    return h->id;
}

void object_release(JNIEnv *env, word_t id)
{
    Held **p = &held;
    while (*p != NULL) {
        Held *h = *p;
        if (id == 0 || h->id == id) {
            *p = h->next;
            (*env)->DeleteGlobalRef(env, h->ref);
            free(h);
        } else {
            p = &h->next;
        }
    }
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

jthreadGroup group_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass groupClass = NULL;
    return instance_lookup(env, id, "java/lang/ThreadGroup", &groupClass, ERR_INVALID_THREAD_GROUP, err);
}

jstring string_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass stringClass = NULL;
    return instance_lookup(env, id, "java/lang/String", &stringClass, ERR_INVALID_STRING, err);
}

jclass class_object_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass classClass = NULL;
    return instance_lookup(env, id, "java/lang/Class", &classClass, ERR_INVALID_CLASS_OBJECT, err);
}

jobject loader_lookup(JNIEnv *env, word_t id, jint *err)
{
    static jclass loaderClass = NULL;
    if (id == 0) {
        *err = ERR_NONE;
        return NULL;
    }
    return instance_lookup(env, id, "java/lang/ClassLoader", &loaderClass, ERR_INVALID_CLASS_LOADER, err);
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

/* ---- field ids ---- */

typedef struct {
    jweak klass;
    jfieldID field;
    char *signature;
    jint modifiers;
} FieldEntry;

static FieldEntry *fields = NULL;  /* index = id - 1 */
static word_t fieldCount = 0;
static size_t fieldCapacity = 0;

word_t field_id(JNIEnv *env, jclass klass, jfieldID field)
{
    word_t i;
    FieldEntry *f;
    for (i = 0; i < fieldCount; i++) {
        if (fields[i].field == field && (*env)->IsSameObject(env, fields[i].klass, klass)) {
            return i + 1;
        }
    }
    if ((size_t)fieldCount == fieldCapacity) {
        size_t cap = fieldCapacity ? fieldCapacity * 2 : 256;
        FieldEntry *t = realloc(fields, cap * sizeof(FieldEntry));
        if (t == NULL) {
            return 0;
        }
        fields = t;
        fieldCapacity = cap;
    }
    f = &fields[fieldCount];
    f->signature = NULL;
    f->modifiers = 0;
    if ((*bv_jvmti)->GetFieldName(bv_jvmti, klass, field, NULL, &f->signature, NULL) != JVMTI_ERROR_NONE) {
        return 0;
    }
    (*bv_jvmti)->GetFieldModifiers(bv_jvmti, klass, field, &f->modifiers);
    f->klass = (*env)->NewWeakGlobalRef(env, klass);
    f->field = field;
    return ++fieldCount;
}

jfieldID field_lookup(JNIEnv *env, word_t id, jclass *klass, const char **signature, jint *modifiers, jint *err)
{
    FieldEntry *f;
    if (id == 0) {
        *err = ERR_NULL_REFERENCE;
        return NULL;
    }
    if (id < 0 || id > fieldCount) {
        *err = ERR_INVALID_FIELD;
        return NULL;
    }
    f = &fields[id - 1];
    *klass = (*env)->NewLocalRef(env, f->klass);
    if (*klass == NULL) {
        *err = ERR_TYPE_UNLOADED;
        return NULL;
    }
    *signature = f->signature;
    *modifiers = f->modifiers;
    *err = ERR_NONE;
    return f->field;
}

/* ---- tagged values ---- */

int is_object_tag(int tag)
{
    return tag != 0 && strchr("L[stglc", tag) != NULL;
}

int object_tag(JNIEnv *env, jobject obj)
{
    static const char *names[] = {
        "java/lang/String", "java/lang/Thread", "java/lang/ThreadGroup", "java/lang/ClassLoader", "java/lang/Class"
    };
    static const char tags[] = "stglc";
    static jclass classes[5];
    jclass c;
    jboolean array = JNI_FALSE;
    int i;
    c = (*env)->GetObjectClass(env, obj);
    (*bv_jvmti)->IsArrayClass(bv_jvmti, c, &array);
    (*env)->DeleteLocalRef(env, c);
    if (array) {
        return '[';
    }
    for (i = 0; i < 5; i++) {
        if (classes[i] == NULL) {
            c = (*env)->FindClass(env, names[i]);
            classes[i] = (*env)->NewGlobalRef(env, c);
            (*env)->DeleteLocalRef(env, c);
        }
        if ((*env)->IsInstanceOf(env, obj, classes[i])) {
            return tags[i];
        }
    }
    return 'L';
}

void put_value(Buf *b, JNIEnv *env, int type, jvalue v)
{
    if (is_object_tag(type)) {
        put_u8(b, v.l != NULL ? object_tag(env, v.l) : type == '[' ? '[' : 'L');
        put_word(b, object_id(env, v.l));
        return;
    }
    put_u8(b, type);
    put_primitive(b, type, v);
}

void put_primitive(Buf *b, int type, jvalue v)
{
    jint i;
    jlong j;
    switch (type) {
    case 'B':
        put_u8(b, v.b);
        break;
    case 'Z':
        put_bool(b, v.z);
        break;
    case 'C':
        put_i16(b, v.c);
        break;
    case 'S':
        put_i16(b, v.s);
        break;
    case 'I':
        put_i32(b, v.i);
        break;
    case 'F':
        memcpy(&i, &v.f, sizeof(i));
        put_i32(b, i);
        break;
    case 'J':
        put_i64(b, v.j);
        break;
    case 'D':
        memcpy(&j, &v.d, sizeof(j));
        put_i64(b, j);
        break;
    default:                                     /* 'V': nothing */
        break;
    }
}

jint get_value(Reader *in, JNIEnv *env, int *tag, jvalue *v)
{
    jint err = ERR_NONE;
    jint i;
    jlong j;
    *tag = get_u8(in);
    memset(v, 0, sizeof(*v));
    switch (*tag) {
    case 'B':
        v->b = (jbyte)get_u8(in);
        break;
    case 'Z':
        v->z = get_bool(in);
        break;
    case 'C':
        i = get_u8(in) << 8;
        v->c = (jchar)(i | get_u8(in));
        break;
    case 'S':
        i = get_u8(in) << 8;
        v->s = (jshort)(i | get_u8(in));
        break;
    case 'I':
        v->i = get_i32(in);
        break;
    case 'F':
        i = get_i32(in);
        memcpy(&v->f, &i, sizeof(i));
        break;
    case 'J':
        v->j = get_i64(in);
        break;
    case 'D':
        j = get_i64(in);
        memcpy(&v->d, &j, sizeof(j));
        break;
    default:
        if (!is_object_tag(*tag)) {
            return in->error ? ERR_ILLEGAL_ARGUMENT : ERR_INVALID_TAG;
        }
        j = get_word(in);
        if (in->error || j == 0) {
            break;
        }
        v->l = object_lookup(env, j, ERR_INVALID_OBJECT, &err);
        /* a tag other than L must be the object's own (protocol.md section 3) */
        if (v->l != NULL && *tag != 'L' && object_tag(env, v->l) != *tag) {
            err = ERR_INVALID_TAG;
        }
        break;
    }
    return in->error ? ERR_ILLEGAL_ARGUMENT : err;
}
