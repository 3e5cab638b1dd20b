/*
 * The command table (protocol.md section 4). Each command is handled inside
 * L on the agent thread and gets exactly one reply. A later command is added
 * with its handler and one line in 'commands'.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "agent.h"

typedef struct {
    int after;                      /* AFTER_x: what the agent thread does after the reply */
    jint exitCode;
} Context;

typedef jint (*Handler)(JNIEnv *env, Reader *in, Buf *out, Context *ctx);

/* ---- set 1: virtual machine ---- */

/* (1,1) version: int 2 -> int version, int wordSize */
static jint cmd_version(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint version;
    if (bv_session != SESSION_WAITING) {
        return ERR_ALREADY_ATTACHED;
    }
    version = get_i32(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (version != BV_PROTOCOL_VERSION) {
        return ERR_WRONG_PROTOCOL_VERSION;
    }
    put_i32(out, BV_PROTOCOL_VERSION);
    put_i32(out, WORD_SIZE);
    ctx->after = AFTER_HANDSHAKE;
    return ERR_NONE;
}

/* (1,2) resume VM */
static jint cmd_resume(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    resume_all(env);
    return ERR_NONE;
}

/* (1,11) resume VM in demo mode: the first one starts the Free licence's debugging time */
static jint cmd_resume_demo(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    resume_all(env);
    demo_start();
    return ERR_NONE;
}

/* a class signature s (UTF-8, n bytes) matches 'want' (len bytes): the same (nested 0), or
   <want without its ';'>$<x>; with x not empty and without '$' (nested 1) */
static int signature_matches(const unsigned char *s, size_t n, const char *want, size_t len, int nested)
{
    if (!nested) {
        return n == len && memcmp(s, want, len) == 0;
    }
    return len > 0 && n > len + 1 && memcmp(s, want, len - 1) == 0 && s[len - 1] == '$'
        && memchr(s + len, '$', n - len) == NULL;
}

/* int n, n x (byte tag, word typeId): the prepared classes and the arrays among 'classes' (deallocated here)
   whose signature matches 'want' (NULL: all) */
static void put_classes(JNIEnv *env, Buf *out, jint n, jclass *classes, const char *want, size_t len, int nested)
{
    jint i, count = 0;
    Buf body;
    buf_init(&body);
    for (i = 0; i < n; i++) {
        jint status = 0;
        char *sig = NULL;
        Buf u;
        buf_init(&u);
        (*bv_jvmti)->GetClassStatus(bv_jvmti, classes[i], &status);
        if (want != NULL && (*bv_jvmti)->GetClassSignature(bv_jvmti, classes[i], &sig, NULL) == JVMTI_ERROR_NONE) {
            put_utf8(&u, (const unsigned char *)sig, strlen(sig));
            (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
        }
        if ((status & (JVMTI_CLASS_STATUS_PREPARED | JVMTI_CLASS_STATUS_ARRAY))
                && (want == NULL || (u.len > 0 && signature_matches(u.data, u.len, want, len, nested)))) {
            put_type(&body, env, classes[i]);
            count++;
        }
        buf_free(&u);
        (*env)->DeleteLocalRef(env, classes[i]);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)classes);
    put_i32(out, count);
    put_buf(out, &body);
    buf_free(&body);
}

/* (1,3) all prepared classes and arrays: int n, n x (byte tag, word typeId) */
static jint cmd_all_classes(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = 0;
    jclass *classes = NULL;
    if ((*bv_jvmti)->GetLoadedClasses(bv_jvmti, &n, &classes) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    put_classes(env, out, n, classes, NULL, 0, 0);
    return ERR_NONE;
}

/* (1,7) String JNI signature -> as (1,3) */
static jint cmd_classes_by_signature(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = 0;
    jclass *classes = NULL;
    size_t len = 0;
    char *sig = get_string(in, &len);
    if (sig == NULL) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if ((*bv_jvmti)->GetLoadedClasses(bv_jvmti, &n, &classes) != JVMTI_ERROR_NONE) {
        free(sig);
        return ERR_INTERNAL;
    }
    put_classes(env, out, n, classes, sig, len, 0);
    free(sig);
    return ERR_NONE;
}

/* (1,4) all live threads, agent threads left out */
static jint cmd_all_threads(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = 0, i;
    jthread *threads = all_threads(env, &n);
    if (threads == NULL) {
        return ERR_INTERNAL;
    }
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        put_word(out, object_id(env, threads[i]));
    }
    free_threads(env, threads, n);
    return ERR_NONE;
}

/* (1,5) int n, n x (word id, int count): drops the strong references of (1,9) Strings; never fails */
static jint cmd_dispose_ids(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = get_i32(in), i;
    for (i = 0; i < n && !in->error; i++) {
        word_t id = get_word(in);
        get_i32(in);
        if (!in->error) {
            object_release(env, id);
        }
    }
    return ERR_NONE;
}

/* (1,6) dispose session: requests deleted, threads resumed; the agent thread closes after the reply */
static jint cmd_dispose(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    session_release(env);
    ctx->after = AFTER_DISPOSE;
    return ERR_NONE;
}

/* (1,8) suspend VM */
static jint cmd_suspend(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    suspend_all(env, NULL);
    return ERR_NONE;
}

/* (1,9) String -> word: a new String, held strongly until (1,5) for its id */
static jint cmd_create_string(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    size_t len = 0;
    jsize n = 0;
    jstring s = NULL;
    word_t id = 0;
    char *text = get_string(in, &len);
    jchar *chars = text != NULL ? utf16((const unsigned char *)text, len, &n) : NULL;
    if (text == NULL) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (chars != NULL && (s = (*env)->NewString(env, chars, n)) != NULL) {
        id = object_hold(env, s);
    }
    (*env)->ExceptionClear(env);
    free(text);
    free(chars);
    if (id == 0) {
        return ERR_INTERNAL;
    }
    put_word(out, id);
    return ERR_NONE;
}

/* (1,10) exit: word code; the agent thread exits after the reply */
static jint cmd_exit(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    ctx->exitCode = (jint)get_word(in);
    ctx->after = AFTER_EXIT;
    return ERR_NONE;
}

/* ---- set 2: capabilities and properties ---- */

/* (2,1) 33 x (potential, current): pair i = bit i of the JVMTI 1.0 jvmtiCapabilities */
static jint cmd_capabilities(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jvmtiCapabilities p, c;
    memset(&p, 0, sizeof(p));
    memset(&c, 0, sizeof(c));
    if ((*bv_jvmti)->GetPotentialCapabilities(bv_jvmti, &p) != JVMTI_ERROR_NONE
            || (*bv_jvmti)->GetCapabilities(bv_jvmti, &c) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
#define CAP(name) put_bool(out, p.name ? JNI_TRUE : JNI_FALSE); put_bool(out, c.name ? JNI_TRUE : JNI_FALSE)
    CAP(can_tag_objects);
    CAP(can_generate_field_modification_events);
    CAP(can_generate_field_access_events);
    CAP(can_get_bytecodes);
    CAP(can_get_synthetic_attribute);
    CAP(can_get_owned_monitor_info);
    CAP(can_get_current_contended_monitor);
    CAP(can_get_monitor_info);
    CAP(can_pop_frame);
    CAP(can_redefine_classes);
    CAP(can_signal_thread);
    CAP(can_get_source_file_name);
    CAP(can_get_line_numbers);
    CAP(can_get_source_debug_extension);
    CAP(can_access_local_variables);
    CAP(can_maintain_original_method_order);
    CAP(can_generate_single_step_events);
    CAP(can_generate_exception_events);
    CAP(can_generate_frame_pop_events);
    CAP(can_generate_breakpoint_events);
    CAP(can_suspend);
    CAP(can_redefine_any_class);
    CAP(can_get_current_thread_cpu_time);
    CAP(can_get_thread_cpu_time);
    CAP(can_generate_method_entry_events);
    CAP(can_generate_method_exit_events);
    CAP(can_generate_all_class_hook_events);
    CAP(can_generate_compiled_method_load_events);
    CAP(can_generate_monitor_events);
    CAP(can_generate_vm_object_alloc_events);
    CAP(can_generate_native_method_bind_events);
    CAP(can_generate_garbage_collection_events);
    CAP(can_generate_object_free_events);
#undef CAP
    return ERR_NONE;
}

/* the Java-level system properties, read once at VMInit (JVMTI lacks java.version, os.name, user.dir...) */
static char **javaKeys = NULL, **javaValues = NULL;
static jint javaCount = 0;

static char *java_string(JNIEnv *env, jstring s)
{
    const char *u;
    char *copy = NULL;
    if (s != NULL && (u = (*env)->GetStringUTFChars(env, s, NULL)) != NULL) {
        copy = strdup(u);
        (*env)->ReleaseStringUTFChars(env, s, u);
    }
    return copy;
}

/* a JNI call's result, or NULL when it threw */
static jobject checked(JNIEnv *env, jobject result)
{
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return result;
}

void properties_snapshot(JNIEnv *env)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jclass props = checked(env, (*env)->FindClass(env, "java/util/Properties"));
    jclass set = checked(env, (*env)->FindClass(env, "java/util/Set"));
    jmethodID getProperties, names, get, toArray;
    jobject p, keys;
    jobjectArray a;
    jint n, i;
    if (system == NULL || props == NULL || set == NULL
            || (getProperties = (*env)->GetStaticMethodID(env, system, "getProperties", "()Ljava/util/Properties;")) == NULL
            || (names = (*env)->GetMethodID(env, props, "stringPropertyNames", "()Ljava/util/Set;")) == NULL
            || (get = (*env)->GetMethodID(env, props, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;")) == NULL
            || (toArray = (*env)->GetMethodID(env, set, "toArray", "()[Ljava/lang/Object;")) == NULL
            || (p = checked(env, (*env)->CallStaticObjectMethod(env, system, getProperties))) == NULL
            || (keys = checked(env, (*env)->CallObjectMethod(env, p, names))) == NULL
            || (a = checked(env, (*env)->CallObjectMethod(env, keys, toArray))) == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    n = (*env)->GetArrayLength(env, a);
    javaKeys = calloc((size_t)n + 1, sizeof(char *));
    javaValues = calloc((size_t)n + 1, sizeof(char *));
    for (i = 0; i < n && javaKeys != NULL && javaValues != NULL; i++) {
        jstring k = (*env)->GetObjectArrayElement(env, a, i);
        jstring v = checked(env, (*env)->CallObjectMethod(env, p, get, k));
        char *key = java_string(env, k);
        char *value = java_string(env, v);
        if (key != NULL && value != NULL) {
            javaKeys[javaCount] = key;
            javaValues[javaCount++] = value;
        } else {
            free(key);
            free(value);
        }
        (*env)->DeleteLocalRef(env, k);
        (*env)->DeleteLocalRef(env, v);
    }
}

/* (2,2) system properties: JVMTI GetSystemProperties, the Java-level ones that it lacks, and beltavan.agent.arch */
static jint cmd_system_properties(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = 0, i, j, count = 0;
    char **keys = NULL;
    Buf body;
    if ((*bv_jvmti)->GetSystemProperties(bv_jvmti, &n, &keys) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    buf_init(&body);
    for (i = 0; i < n; i++) {
        char *value = NULL;
        if (strcmp(keys[i], BV_ARCH_PROPERTY) != 0
                && (*bv_jvmti)->GetSystemProperty(bv_jvmti, keys[i], &value) == JVMTI_ERROR_NONE) {
            put_string(&body, keys[i]);
            put_string(&body, value);
            count++;
            (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)value);
        }
    }
    for (j = 0; j < javaCount; j++) {
        int known = strcmp(javaKeys[j], BV_ARCH_PROPERTY) == 0;
        for (i = 0; i < n && !known; i++) {
            known = strcmp(javaKeys[j], keys[i]) == 0;
        }
        if (!known) {
            put_string(&body, javaKeys[j]);
            put_string(&body, javaValues[j]);
            count++;
        }
    }
    for (i = 0; i < n; i++) {
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)keys[i]);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)keys);
    put_string(&body, BV_ARCH_PROPERTY);
    put_string(&body, BV_AGENT_ARCH);
    put_i32(out, count + 1);
    put_buf(out, &body);
    buf_free(&body);
    return ERR_NONE;
}

/* (2,3) top-level thread groups: int n, n x word */
static jint cmd_top_groups(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = 0, i;
    jthreadGroup *groups = NULL;
    if ((*bv_jvmti)->GetTopThreadGroups(bv_jvmti, &n, &groups) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        put_word(out, object_id(env, groups[i]));
        (*env)->DeleteLocalRef(env, groups[i]);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)groups);
    return ERR_NONE;
}

/* ---- set 3: reference types ---- */

/* the word type of a command body */
static jclass read_type(JNIEnv *env, Reader *in, jint *err)
{
    word_t id = get_word(in);
    if (in->error) {
        *err = ERR_ILLEGAL_ARGUMENT;
        return NULL;
    }
    return type_lookup(env, id, err);
}

/* (3,1) word type -> String JNI signature */
static jint cmd_signature(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    char *sig = NULL;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetClassSignature(bv_jvmti, klass, &sig, NULL));
    if (err == ERR_NONE) {
        put_string(out, sig);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    }
    return err;
}

/* whether a type is prepared (arrays and primitive types count as prepared) */
static int prepared(jclass klass)
{
    jint status = 0;
    (*bv_jvmti)->GetClassStatus(bv_jvmti, klass, &status);
    return (status & (JVMTI_CLASS_STATUS_PREPARED | JVMTI_CLASS_STATUS_ARRAY | JVMTI_CLASS_STATUS_PRIMITIVE)) != 0;
}

/* (3,2) word type -> word class loader (0 = bootstrap) */
static jint cmd_class_loader(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jobject loader = NULL;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetClassLoader(bv_jvmti, klass, &loader));
    put_word(out, object_id(env, loader));
    return err;
}

/* (3,3) word type -> int modifiers */
static jint cmd_modifiers(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, modifiers = 0;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetClassModifiers(bv_jvmti, klass, &modifiers));
    put_i32(out, modifiers);
    return err;
}

/* (3,4) word type -> int n, n x (word fieldId, String name, String sig, int modifiers) */
static jint cmd_fields(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, i;
    jfieldID *fields = NULL;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetClassFields(bv_jvmti, klass, &n, &fields));
    if (err != ERR_NONE) {
        return err;
    }
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        char *name = NULL, *sig = NULL;
        jint modifiers = 0;
        (*bv_jvmti)->GetFieldName(bv_jvmti, klass, fields[i], &name, &sig, NULL);
        (*bv_jvmti)->GetFieldModifiers(bv_jvmti, klass, fields[i], &modifiers);
        put_word(out, field_id(env, klass, fields[i]));
        put_string(out, name);
        put_string(out, sig);
        put_i32(out, modifiers);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)name);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)fields);
    return ERR_NONE;
}

/* (3,5) word type -> int n, n x (word methodId, String name, String sig, int modifiers), in declaration order */
static jint cmd_methods(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, i;
    jmethodID *methods = NULL;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetClassMethods(bv_jvmti, klass, &n, &methods));
    if (err != ERR_NONE) {
        return err;
    }
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        char *name = NULL, *sig = NULL;
        jint modifiers = 0;
        (*bv_jvmti)->GetMethodName(bv_jvmti, methods[i], &name, &sig, NULL);
        (*bv_jvmti)->GetMethodModifiers(bv_jvmti, methods[i], &modifiers);
        put_word(out, (word_t)(uintptr_t)methods[i]);
        put_string(out, name);
        put_string(out, sig);
        put_i32(out, modifiers);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)name);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)methods);
    return ERR_NONE;
}

/* the values of the fields of 'obj', or of the static fields of 'klass' when obj is NULL:
   int n, n x word field -> int n, n x tagged, in request order (19; 50 or 49 for a field of the other sort) */
static jint put_field_values(JNIEnv *env, Reader *in, Buf *out, jobject obj, jclass klass)
{
    jint err, i, n = get_i32(in);
    if (in->error || n < 0) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        jclass declaring = NULL;
        const char *sig = NULL;
        jint modifiers = 0;
        jvalue v;
        jfieldID field = field_lookup(env, get_word(in), &declaring, &sig, &modifiers, &err);
        if (in->error) {
            return ERR_ILLEGAL_ARGUMENT;
        }
        if (field == NULL) {
            return err == ERR_TYPE_UNLOADED ? ERR_INVALID_FIELD : err;
        }
        if (((modifiers & 0x0008) != 0) != (obj == NULL)) {
            return obj != NULL ? ERR_NOT_AN_INSTANCE_FIELD : ERR_NOT_A_STATIC_FIELD;
        }
        if (obj != NULL ? !(*env)->IsInstanceOf(env, obj, declaring) : !(*env)->IsAssignableFrom(env, klass, declaring)) {
            return ERR_INVALID_FIELD;
        }
        switch (sig[0]) {
        case 'Z':
            v.z = obj != NULL ? (*env)->GetBooleanField(env, obj, field) : (*env)->GetStaticBooleanField(env, declaring, field);
            break;
        case 'B':
            v.b = obj != NULL ? (*env)->GetByteField(env, obj, field) : (*env)->GetStaticByteField(env, declaring, field);
            break;
        case 'C':
            v.c = obj != NULL ? (*env)->GetCharField(env, obj, field) : (*env)->GetStaticCharField(env, declaring, field);
            break;
        case 'S':
            v.s = obj != NULL ? (*env)->GetShortField(env, obj, field) : (*env)->GetStaticShortField(env, declaring, field);
            break;
        case 'I':
            v.i = obj != NULL ? (*env)->GetIntField(env, obj, field) : (*env)->GetStaticIntField(env, declaring, field);
            break;
        case 'J':
            v.j = obj != NULL ? (*env)->GetLongField(env, obj, field) : (*env)->GetStaticLongField(env, declaring, field);
            break;
        case 'F':
            v.f = obj != NULL ? (*env)->GetFloatField(env, obj, field) : (*env)->GetStaticFloatField(env, declaring, field);
            break;
        case 'D':
            v.d = obj != NULL ? (*env)->GetDoubleField(env, obj, field) : (*env)->GetStaticDoubleField(env, declaring, field);
            break;
        default:
            v.l = obj != NULL ? (*env)->GetObjectField(env, obj, field) : (*env)->GetStaticObjectField(env, declaring, field);
            break;
        }
        put_value(out, env, sig[0], v);
        if (is_object_tag(sig[0])) {
            (*env)->DeleteLocalRef(env, v.l);
        }
        (*env)->DeleteLocalRef(env, declaring);
    }
    return ERR_NONE;
}

/* (3,6) word type, int n, n x word field -> int n, n x tagged (5, 19, 49) */
static jint cmd_static_values(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    return prepared(klass) ? put_field_values(env, in, out, NULL, klass) : ERR_CLASS_NOT_PREPARED;
}

/* (3,7) word type -> String SourceFile; 6 without the attribute */
static jint cmd_source_file(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    char *name = NULL;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetSourceFileName(bv_jvmti, klass, &name));
    if (err == ERR_NONE) {
        put_string(out, name);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)name);
    }
    return err;
}

/* (3,9) word type -> int status (JVMTI bits) */
static jint cmd_class_status(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, status = 0;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetClassStatus(bv_jvmti, klass, &status));
    put_i32(out, status);
    return err;
}

/* (3,8) word type -> as (1,3): the loaded types <name>$<x>, x without '$' */
static jint cmd_nested_types(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0;
    jclass *classes = NULL;
    char *sig = NULL;
    Buf want;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    if (!prepared(klass)) {
        return ERR_CLASS_NOT_PREPARED;
    }
    if ((*bv_jvmti)->GetClassSignature(bv_jvmti, klass, &sig, NULL) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    if ((*bv_jvmti)->GetLoadedClasses(bv_jvmti, &n, &classes) != JVMTI_ERROR_NONE) {
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
        return ERR_INTERNAL;
    }
    buf_init(&want);
    put_utf8(&want, (const unsigned char *)sig, strlen(sig));
    put_classes(env, out, n, classes, (const char *)want.data, want.len, 1);
    buf_free(&want);
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    return ERR_NONE;
}

/* (3,10) word type -> int n, n x word: the direct interfaces */
static jint cmd_interfaces(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, i;
    jclass *interfaces = NULL;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetImplementedInterfaces(bv_jvmti, klass, &n, &interfaces));
    if (err != ERR_NONE) {
        return err;
    }
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        put_word(out, object_id(env, interfaces[i]));
        (*env)->DeleteLocalRef(env, interfaces[i]);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)interfaces);
    return ERR_NONE;
}

/* (3,11) word type -> word class object (= the type id) */
static jint cmd_class_object(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    put_word(out, object_id(env, klass));
    return ERR_NONE;
}

/* ---- set 4: classes ---- */

/* (4,1) word class -> word superclass (0 = none) */
static jint cmd_superclass(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jclass klass = read_type(env, in, &err);
    if (klass == NULL) {
        return err;
    }
    put_word(out, object_id(env, (*env)->GetSuperclass(env, klass)));
    return ERR_NONE;
}

/* ---- set 5: methods ---- */

/* the word type and word method of a command body (3, 7, 11, 20, 29 for a native method) */
static jmethodID read_method(JNIEnv *env, Reader *in, jint *err)
{
    jmethodID method;
    jboolean native = JNI_FALSE;
    jclass klass = read_type(env, in, err);
    word_t mid = get_word(in);
    if (klass == NULL || in->error) {
        if (in->error) {
            *err = ERR_ILLEGAL_ARGUMENT;
        }
        return NULL;
    }
    method = method_lookup(env, klass, mid, err);
    if (method == NULL) {
        return NULL;
    }
    (*bv_jvmti)->IsMethodNative(bv_jvmti, method, &native);
    if (native) {
        *err = ERR_NATIVE_METHOD;
        return NULL;
    }
    return method;
}

/* (5,1) word type, word method -> int argSlots, int n, n x (long start, int length, String name,
   String sig, String genericSig ("" = none), int slot); 6 without a table */
static jint cmd_variable_table(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, i, argSlots = 0;
    jvmtiLocalVariableEntry *vars = NULL;
    jmethodID method = read_method(env, in, &err);
    if (method == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetArgumentsSize(bv_jvmti, method, &argSlots));
    if (err == ERR_NONE) {
        err = error_of((*bv_jvmti)->GetLocalVariableTable(bv_jvmti, method, &n, &vars));
    }
    if (err != ERR_NONE) {
        return err;
    }
    put_i32(out, argSlots);
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        put_i64(out, vars[i].start_location);
        put_i32(out, vars[i].length);
        put_string(out, vars[i].name);
        put_string(out, vars[i].signature);
        put_string(out, vars[i].generic_signature);
        put_i32(out, vars[i].slot);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars[i].name);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars[i].signature);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars[i].generic_signature);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars);
    return ERR_NONE;
}

/* (5,2) word type, word method -> long start, long end, int n, n x (long codeIndex, int line) */
static jint cmd_line_table(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, i;
    jlocation start = 0, end = 0;
    jvmtiLineNumberEntry *lines = NULL;
    jmethodID method = read_method(env, in, &err);
    if (method == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetLineNumberTable(bv_jvmti, method, &n, &lines));
    if (err == ERR_NONE) {
        err = error_of((*bv_jvmti)->GetMethodLocation(bv_jvmti, method, &start, &end));
    }
    if (err == ERR_NONE) {
        put_i64(out, start);
        put_i64(out, end);
        put_i32(out, n);
        for (i = 0; i < n; i++) {
            put_i64(out, lines[i].start_location);
            put_i32(out, lines[i].line_number);
        }
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)lines);
    return err;
}

/* ---- set 6: objects ---- */

/* the word object of a command body (11, 12, 4) */
static jobject read_object(JNIEnv *env, Reader *in, jint *err)
{
    word_t id = get_word(in);
    if (in->error) {
        *err = ERR_ILLEGAL_ARGUMENT;
        return NULL;
    }
    return object_lookup(env, id, ERR_INVALID_OBJECT, err);
}

/* (6,1) word object -> byte typeTag, word type */
static jint cmd_object_type(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jclass klass;
    jobject obj = read_object(env, in, &err);
    if (obj == NULL) {
        return err;
    }
    klass = (*env)->GetObjectClass(env, obj);
    put_type(out, env, klass);
    return ERR_NONE;
}

/* (6,2) word object, int n, n x word field -> int n, n x tagged, in request order (19, 50 for a static field) */
static jint cmd_instance_values(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jobject obj = read_object(env, in, &err);
    if (obj == NULL) {
        return err;
    }
    return put_field_values(env, in, out, obj, NULL);
}

/* (6,3) word object -> boolean: collected */
static jint cmd_is_collected(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jobject obj = read_object(env, in, &err);
    if (obj == NULL && err != ERR_OBJECT_COLLECTED) {
        return err;
    }
    put_bool(out, obj == NULL);
    return ERR_NONE;
}

/* ---- set 7: strings ---- */

/* (7,1) word string -> String value */
static jint cmd_string_value(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    const char *chars;
    jstring s;
    word_t id = get_word(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    s = string_lookup(env, id, &err);
    if (s == NULL) {
        return err;
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        (*env)->ExceptionClear(env);
        return ERR_INTERNAL;
    }
    put_string(out, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return ERR_NONE;
}

/* ---- set 8: threads ---- */

/* the word thread of a command body (0 -> 11) */
static jthread read_thread(JNIEnv *env, Reader *in, jint *err)
{
    word_t id = get_word(in);
    if (in->error) {
        *err = ERR_ILLEGAL_ARGUMENT;
        return NULL;
    }
    if (id == 0) {
        *err = ERR_NULL_REFERENCE;
        return NULL;
    }
    return thread_lookup(env, id, err);
}

/* the word thread of a command that needs it alive (23), in S and suspended (24) */
static jthread read_stopped_thread(JNIEnv *env, Reader *in, jint *err)
{
    jint state = 0;
    jthread thread = read_thread(env, in, err);
    if (thread == NULL) {
        return NULL;
    }
    (*bv_jvmti)->GetThreadState(bv_jvmti, thread, &state);
    if (!(state & JVMTI_THREAD_STATE_ALIVE)) {
        *err = ERR_THREAD_NOT_ALIVE;
    } else if (!thread_stopped(env, thread)) {
        *err = ERR_THREAD_NOT_SUSPENDED;
    } else {
        return thread;
    }
    (*env)->DeleteLocalRef(env, thread);
    return NULL;
}

/* the jvmtiThreadInfo of the word thread of a command body; release it with free_thread_info */
static jint read_thread_info(JNIEnv *env, Reader *in, jvmtiThreadInfo *info)
{
    jint err;
    jthread thread = read_thread(env, in, &err);
    memset(info, 0, sizeof(*info));
    if (thread == NULL) {
        return err;
    }
    return error_of((*bv_jvmti)->GetThreadInfo(bv_jvmti, thread, info));
}

static void free_thread_info(JNIEnv *env, jvmtiThreadInfo *info)
{
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)info->name);
    (*env)->DeleteLocalRef(env, info->thread_group);
    (*env)->DeleteLocalRef(env, info->context_class_loader);
}

/* (8,1) word thread -> String name */
static jint cmd_thread_name(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jvmtiThreadInfo info;
    jint err = read_thread_info(env, in, &info);
    if (err == ERR_NONE) {
        put_string(out, info.name);
    }
    free_thread_info(env, &info);
    return err;
}

/* (8,2) word thread -> int status (raw JVMTI thread state) */
static jint cmd_thread_status(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, state = 0;
    jthread thread = read_thread(env, in, &err);
    if (thread == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetThreadState(bv_jvmti, thread, &state));
    put_i32(out, state);
    return err;
}

/* (8,3) word thread -> word group */
static jint cmd_thread_group(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jvmtiThreadInfo info;
    jint err = read_thread_info(env, in, &info);
    if (err == ERR_NONE) {
        put_word(out, object_id(env, info.thread_group));
    }
    free_thread_info(env, &info);
    return err;
}

/* (8,4) word thread -> int, the low 32 bits of Thread.getId() (the field tid, so no Java code runs) */
static jint cmd_thread_id(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    static jfieldID tid = NULL;
    jint err;
    jthread thread = read_thread(env, in, &err);
    if (thread == NULL) {
        return err;
    }
    if (tid == NULL) {
        jclass c = (*env)->FindClass(env, "java/lang/Thread");
        tid = c != NULL ? (*env)->GetFieldID(env, c, "tid", "J") : NULL;
        if (tid == NULL) {
            (*env)->ExceptionClear(env);
            return ERR_INTERNAL;
        }
    }
    put_i32(out, (jint)(*env)->GetLongField(env, thread, tid));
    return ERR_NONE;
}

/* (8,5) word thread -> boolean: in S, or JVMTI SUSPENDED set */
static jint cmd_thread_suspended(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, state = 0;
    jthread thread = read_thread(env, in, &err);
    if (thread == NULL) {
        return err;
    }
    (*bv_jvmti)->GetThreadState(bv_jvmti, thread, &state);
    put_bool(out, in_suspended(env, thread) || (state & JVMTI_THREAD_STATE_SUSPENDED));
    return ERR_NONE;
}

/* (8,6) word thread, int start, int length -> int n (= length), n x (int frameId, location) */
static jint cmd_frames(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, count = 0, got = 0, start, length, i;
    jvmtiFrameInfo *frames;
    jthread thread = read_stopped_thread(env, in, &err);
    start = get_i32(in);
    length = get_i32(in);
    if (thread == NULL || in->error) {
        return in->error ? ERR_ILLEGAL_ARGUMENT : err;
    }
    err = error_of((*bv_jvmti)->GetFrameCount(bv_jvmti, thread, &count));
    if (err != ERR_NONE) {
        return err;
    }
    if (start < 0 || length < 0 || length > count - start) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    frames = malloc((size_t)length * sizeof(jvmtiFrameInfo) + 1);
    if (frames == NULL) {
        return ERR_INTERNAL;
    }
    if (length > 0) {
        err = error_of((*bv_jvmti)->GetStackTrace(bv_jvmti, thread, start, length, frames, &got));
    }
    if (err == ERR_NONE && got != length) {
        err = ERR_ILLEGAL_ARGUMENT;
    }
    if (err == ERR_NONE) {
        put_i32(out, length);
        for (i = 0; i < length; i++) {
            put_i32(out, start + i);
            put_location(out, env, frames[i].method, frames[i].location);
        }
    }
    free(frames);
    return err;
}

/* (8,7) word thread -> int frame count */
static jint cmd_frame_count(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, count = 0;
    jthread thread = read_stopped_thread(env, in, &err);
    if (thread == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetFrameCount(bv_jvmti, thread, &count));
    put_i32(out, count);
    return err;
}

/* ---- set 9: thread groups ---- */

/* the jvmtiThreadGroupInfo of the word group of a command body; release it with free_group_info */
static jint read_group_info(JNIEnv *env, Reader *in, jthreadGroup *group, jvmtiThreadGroupInfo *info)
{
    jint err;
    word_t id = get_word(in);
    memset(info, 0, sizeof(*info));
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    *group = group_lookup(env, id, &err);
    if (*group == NULL) {
        return err;
    }
    return error_of((*bv_jvmti)->GetThreadGroupInfo(bv_jvmti, *group, info));
}

static void free_group_info(JNIEnv *env, jvmtiThreadGroupInfo *info)
{
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)info->name);
    (*env)->DeleteLocalRef(env, info->parent);
}

/* (9,1) name, (9,2) parent (0 = top), (9,4) max priority, (9,5) is daemon: the item is the command number */
static jint group_item(JNIEnv *env, Reader *in, Buf *out, int item)
{
    jthreadGroup group;
    jvmtiThreadGroupInfo info;
    jint err = read_group_info(env, in, &group, &info);
    if (err == ERR_NONE) {
        switch (item) {
        case 1:
            put_string(out, info.name);
            break;
        case 2:
            put_word(out, object_id(env, info.parent));
            break;
        case 4:
            put_i32(out, info.max_priority);
            break;
        default:
            put_bool(out, info.is_daemon);
            break;
        }
    }
    free_group_info(env, &info);
    return err;
}

static jint cmd_group_name(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return group_item(env, in, out, 1);
}

static jint cmd_group_parent(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return group_item(env, in, out, 2);
}

static jint cmd_group_max_priority(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return group_item(env, in, out, 4);
}

static jint cmd_group_daemon(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return group_item(env, in, out, 5);
}

/* (9,3) word group -> int n, n x word thread (agent threads left out), int m, m x word group */
static jint cmd_group_children(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, m = 0, i, count = 0;
    jthread *threads = NULL;
    jthreadGroup *groups = NULL;
    jthreadGroup group;
    Buf body;
    word_t id = get_word(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    group = group_lookup(env, id, &err);
    if (group == NULL) {
        return err;
    }
    err = error_of((*bv_jvmti)->GetThreadGroupChildren(bv_jvmti, group, &n, &threads, &m, &groups));
    if (err != ERR_NONE) {
        return err;
    }
    buf_init(&body);
    for (i = 0; i < n; i++) {
        if (!is_agent_thread(env, threads[i])) {
            put_word(&body, object_id(env, threads[i]));
            count++;
        }
        (*env)->DeleteLocalRef(env, threads[i]);
    }
    put_i32(out, count);
    put_buf(out, &body);
    buf_free(&body);
    put_i32(out, m);
    for (i = 0; i < m; i++) {
        put_word(out, object_id(env, groups[i]));
        (*env)->DeleteLocalRef(env, groups[i]);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)threads);
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)groups);
    return ERR_NONE;
}

/* ---- set 10: arrays ---- */

/* the word array of a command body (11, 16, 4) */
static jarray read_array(JNIEnv *env, Reader *in, jint *err)
{
    jobject obj = read_object(env, in, err);
    if (*err == ERR_INVALID_OBJECT || (obj != NULL && object_tag(env, obj) != '[')) {
        (*env)->DeleteLocalRef(env, obj);
        *err = ERR_INVALID_ARRAY;
        return NULL;
    }
    return obj;
}

/* (10,1) word array -> int length */
static jint cmd_array_length(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jarray array = read_array(env, in, &err);
    if (array == NULL) {
        return err;
    }
    put_i32(out, (*env)->GetArrayLength(env, array));
    return ERR_NONE;
}

/* (10,2) word array, int first, int length -> int n, byte tag, n values: tag L (every reference
   component) and tagged values, or a primitive tag and untagged values */
static jint cmd_array_values(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, first, length, i, size;
    char *sig = NULL;
    int type;
    const char *elements;
    jarray array = read_array(env, in, &err);
    first = get_i32(in);
    length = get_i32(in);
    if (array == NULL || in->error) {
        return in->error ? ERR_ILLEGAL_ARGUMENT : err;
    }
    if (first < 0 || length < 0 || length > (*env)->GetArrayLength(env, array) - first) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if ((*bv_jvmti)->GetClassSignature(bv_jvmti, (*env)->GetObjectClass(env, array), &sig, NULL) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    type = sig[1];
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    put_i32(out, length);
    put_u8(out, is_object_tag(type) ? 'L' : type);
    if (is_object_tag(type)) {
        for (i = 0; i < length; i++) {
            jvalue v;
            v.l = (*env)->GetObjectArrayElement(env, array, first + i);
            put_value(out, env, type, v);
            (*env)->DeleteLocalRef(env, v.l);
        }
        return ERR_NONE;
    }
    size = type == 'J' || type == 'D' ? 8 : type == 'I' || type == 'F' ? 4 : type == 'C' || type == 'S' ? 2 : 1;
    elements = (*env)->GetPrimitiveArrayCritical(env, array, NULL);
    if (elements == NULL) {
        (*env)->ExceptionClear(env);
        return ERR_INTERNAL;
    }
    for (i = 0; i < length; i++) {
        jvalue v;
        memset(&v, 0, sizeof(v));
        memcpy(&v, elements + (size_t)(first + i) * (size_t)size, (size_t)size);  /* the member of that size */
        put_primitive(out, type, v);
    }
    (*env)->ReleasePrimitiveArrayCritical(env, array, (void *)elements, JNI_ABORT);
    return ERR_NONE;
}

/* ---- set 11: class loaders ---- */

/* (11,1) word loader (0 = bootstrap) -> as (1,3): the classes it is an initiating loader of */
static jint cmd_loader_classes(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0;
    jclass *classes = NULL;
    jobject loader;
    word_t id = get_word(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    loader = loader_lookup(env, id, &err);
    if (err != ERR_NONE) {
        return err;
    }
    if ((*bv_jvmti)->GetClassLoaderClasses(bv_jvmti, loader, &n, &classes) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    put_classes(env, out, n, classes, NULL, 0, 0);
    return ERR_NONE;
}

/* ---- set 12: class objects ---- */

/* (12,1) word class object -> byte typeTag, word type */
static jint cmd_reflected_type(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jclass klass;
    word_t id = get_word(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    klass = class_object_lookup(env, id, &err);
    if (klass == NULL) {
        return err;
    }
    put_type(out, env, klass);
    return ERR_NONE;
}

/* ---- set 13: stack frames ---- */

/* the word thread and int frameId of a set-13 body: the thread, alive and suspended in S,
   with the frame's method and location (30 for a frame that does not exist) */
static jthread read_frame(JNIEnv *env, Reader *in, jint *depth, jmethodID *method, jlocation *location, jint *err)
{
    jvmtiError e;
    jthread thread = read_stopped_thread(env, in, err);
    *depth = get_i32(in);
    if (thread == NULL || in->error) {
        if (in->error) {
            *err = ERR_ILLEGAL_ARGUMENT;
        }
        return NULL;
    }
    e = *depth < 0 ? JVMTI_ERROR_NO_MORE_FRAMES
        : (*bv_jvmti)->GetFrameLocation(bv_jvmti, thread, *depth, method, location);
    if (e != JVMTI_ERROR_NONE) {
        *err = e == JVMTI_ERROR_NO_MORE_FRAMES ? ERR_NO_MORE_FRAMES : error_of(e);
        return NULL;
    }
    return thread;
}

/* the type (first character of a JNI signature) of a local slot at a location: the local-variable entry
   that covers it, else, for a slot below argSlots, the method's parameter type; 0 when unknown */
static int slot_type(jmethodID method, jlocation location, const jvmtiLocalVariableEntry *vars, jint n, jint slot)
{
    jint i, argSlots = 0, modifiers = 0, s = 0;
    char *sig = NULL;
    const char *p;
    int type = 0;
    for (i = 0; i < n; i++) {
        if (vars[i].slot == slot && location >= vars[i].start_location
                && location < vars[i].start_location + vars[i].length) {
            return vars[i].signature[0];
        }
    }
    (*bv_jvmti)->GetArgumentsSize(bv_jvmti, method, &argSlots);
    (*bv_jvmti)->GetMethodModifiers(bv_jvmti, method, &modifiers);
    if (slot < 0 || slot >= argSlots
            || (*bv_jvmti)->GetMethodName(bv_jvmti, method, NULL, &sig, NULL) != JVMTI_ERROR_NONE) {
        return 0;
    }
    if (!(modifiers & 0x0008)) {
        if (slot == 0) {
            type = 'L';                             /* this */
        }
        s = 1;
    }
    for (p = sig + 1; type == 0 && *p != ')' && *p != '\0'; s++) {
        int c = *p;
        while (*p == '[') {
            p++;
        }
        if (*p == 'L') {
            p = strchr(p, ';');
        }
        p++;
        if (s == slot) {
            type = c;
        } else if (c == 'J' || c == 'D') {
            s++;                                    /* two slots */
        }
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    return type;
}

/* (13,1) word thread, int frameId, int n, n x int slot -> int n, n x tagged */
static jint cmd_local_values(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, depth, n, i, nvars = 0;
    jmethodID method = NULL;
    jlocation location = 0;
    jboolean native = JNI_FALSE;
    jvmtiLocalVariableEntry *vars = NULL;
    jthread thread = read_frame(env, in, &depth, &method, &location, &err);
    n = get_i32(in);
    if (thread == NULL || in->error) {
        return in->error ? ERR_ILLEGAL_ARGUMENT : err;
    }
    (*bv_jvmti)->IsMethodNative(bv_jvmti, method, &native);
    if (native) {
        return ERR_OPAQUE_FRAME;
    }
    if (n < 0) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    (*bv_jvmti)->GetLocalVariableTable(bv_jvmti, method, &nvars, &vars);
    put_i32(out, n);
    for (i = 0; i < n && err == ERR_NONE; i++) {
        jint slot = get_i32(in);
        int type = slot_type(method, location, vars, nvars, slot);
        jvmtiError e;
        jvalue v;
        jint iv = 0;
        switch (type) {
        case 0:
            e = JVMTI_ERROR_INVALID_SLOT;
            break;
        case 'J':
            e = (*bv_jvmti)->GetLocalLong(bv_jvmti, thread, depth, slot, &v.j);
            break;
        case 'F':
            e = (*bv_jvmti)->GetLocalFloat(bv_jvmti, thread, depth, slot, &v.f);
            break;
        case 'D':
            e = (*bv_jvmti)->GetLocalDouble(bv_jvmti, thread, depth, slot, &v.d);
            break;
        case 'L':
        case '[':
            e = (*bv_jvmti)->GetLocalObject(bv_jvmti, thread, depth, slot, &v.l);
            break;
        default:
            e = (*bv_jvmti)->GetLocalInt(bv_jvmti, thread, depth, slot, &iv);
            switch (type) {
            case 'Z':
                v.z = (jboolean)(iv != 0);
                break;
            case 'B':
                v.b = (jbyte)iv;
                break;
            case 'C':
                v.c = (jchar)iv;
                break;
            case 'S':
                v.s = (jshort)iv;
                break;
            default:
                v.i = iv;
                break;
            }
            break;
        }
        if (in->error) {
            err = ERR_ILLEGAL_ARGUMENT;
        } else if (e == JVMTI_ERROR_INVALID_SLOT || e == JVMTI_ERROR_TYPE_MISMATCH) {
            err = ERR_INVALID_SLOT;
        } else if (e == JVMTI_ERROR_OPAQUE_FRAME) {
            err = ERR_OPAQUE_FRAME;
        } else if (e != JVMTI_ERROR_NONE) {
            err = error_of(e);
        } else {
            put_value(out, env, type, v);
            if (type == 'L' || type == '[') {
                (*env)->DeleteLocalRef(env, v.l);
            }
        }
    }
    for (i = 0; i < nvars; i++) {
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars[i].name);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars[i].signature);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars[i].generic_signature);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)vars);
    return err;
}

/* (13,2) word thread, int frameId -> byte tag, word this (L 0 in a static or native method) */
static jint cmd_this_object(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, depth, modifiers = 0;
    jmethodID method = NULL;
    jlocation location = 0;
    jvalue v;
    jthread thread = read_frame(env, in, &depth, &method, &location, &err);
    if (thread == NULL) {
        return err;
    }
    v.l = NULL;
    (*bv_jvmti)->GetMethodModifiers(bv_jvmti, method, &modifiers);
    if (!(modifiers & (0x0008 | 0x0100))) {
        err = error_of((*bv_jvmti)->GetLocalInstance(bv_jvmti, thread, depth, &v.l));
    }
    put_value(out, env, 'L', v);
    return err;
}

/* ---- set 14: filter libraries ---- */

/* (14,1) String name, int len, bytes, int n, n x (String fn, byte retType) -> word libId, int n, n x word fnId */
static jint cmd_library_load(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return library_load(env, in, out);
}

/* (14,2) word libId: unload */
static jint cmd_library_unload(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    word_t id = get_word(in);
    return in->error ? ERR_ILLEGAL_ARGUMENT : library_unload(env, id);
}

/* (14,3) word libId, int n, n x tagged -> int status; if 0: word bindingId */
static jint cmd_bind(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return binding_create(env, in, out);
}

/* (14,4) word bindingId: unbind (also detaches it) */
static jint cmd_unbind(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    word_t id = get_word(in);
    return in->error ? ERR_ILLEGAL_ARGUMENT : binding_delete(env, id);
}

/* (14,5) word bindingId, word fnId, int n, n x tagged -> int status; if 0: tagged result */
static jint cmd_invoke(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return binding_invoke(env, in, out);
}

/* (14,6) word request, word binding: detach */
static jint cmd_detach(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    word_t id = get_word(in);
    word_t binding = get_word(in);
    return in->error ? ERR_ILLEGAL_ARGUMENT : request_detach(env, id, binding);
}

/* ---- set 15: event requests ---- */

/* (15,1) create request: byte kind + body -> word request id */
static jint cmd_request_create(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    return request_create(env, in, out);
}

/* (15,2) word request, boolean: enable or disable */
static jint cmd_request_enable(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    word_t id = get_word(in);
    jboolean enable = get_bool(in);
    return in->error ? ERR_ILLEGAL_ARGUMENT : request_enable(env, id, enable);
}

/* (15,3) word request: delete */
static jint cmd_request_delete(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    word_t id = get_word(in);
    return in->error ? ERR_ILLEGAL_ARGUMENT : request_delete(env, id);
}

/* (15,4) word request, word binding: attach; filters run in attach order */
static jint cmd_request_attach(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    word_t id = get_word(in);
    word_t binding = get_word(in);
    return in->error ? ERR_ILLEGAL_ARGUMENT : request_attach(env, id, binding);
}

/* (15,5) word request, String pattern: adds a source-name pattern */
static jint cmd_request_pattern(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    size_t len = 0;
    word_t id = get_word(in);
    char *pattern = get_string(in, &len);
    return in->error ? ERR_ILLEGAL_ARGUMENT : request_add_pattern(env, id, pattern, len);
}

/* ---- the table ---- */

static const struct {
    int set, number;
    Handler handler;
} commands[] = {
    { 1, 1, cmd_version },
    { 1, 2, cmd_resume },
    { 1, 3, cmd_all_classes },
    { 1, 4, cmd_all_threads },
    { 1, 5, cmd_dispose_ids },
    { 1, 6, cmd_dispose },
    { 1, 7, cmd_classes_by_signature },
    { 1, 8, cmd_suspend },
    { 1, 9, cmd_create_string },
    { 1, 10, cmd_exit },
    { 1, 11, cmd_resume_demo },
    { 2, 1, cmd_capabilities },
    { 2, 2, cmd_system_properties },
    { 2, 3, cmd_top_groups },
    { 3, 1, cmd_signature },
    { 3, 2, cmd_class_loader },
    { 3, 3, cmd_modifiers },
    { 3, 4, cmd_fields },
    { 3, 5, cmd_methods },
    { 3, 6, cmd_static_values },
    { 3, 7, cmd_source_file },
    { 3, 8, cmd_nested_types },
    { 3, 9, cmd_class_status },
    { 3, 10, cmd_interfaces },
    { 3, 11, cmd_class_object },
    { 4, 1, cmd_superclass },
    { 5, 1, cmd_variable_table },
    { 5, 2, cmd_line_table },
    { 6, 1, cmd_object_type },
    { 6, 2, cmd_instance_values },
    { 6, 3, cmd_is_collected },
    { 7, 1, cmd_string_value },
    { 8, 1, cmd_thread_name },
    { 8, 2, cmd_thread_status },
    { 8, 3, cmd_thread_group },
    { 8, 4, cmd_thread_id },
    { 8, 5, cmd_thread_suspended },
    { 8, 6, cmd_frames },
    { 8, 7, cmd_frame_count },
    { 9, 1, cmd_group_name },
    { 9, 2, cmd_group_parent },
    { 9, 3, cmd_group_children },
    { 9, 4, cmd_group_max_priority },
    { 9, 5, cmd_group_daemon },
    { 10, 1, cmd_array_length },
    { 10, 2, cmd_array_values },
    { 11, 1, cmd_loader_classes },
    { 12, 1, cmd_reflected_type },
    { 13, 1, cmd_local_values },
    { 13, 2, cmd_this_object },
    { 14, 1, cmd_library_load },
    { 14, 2, cmd_library_unload },
    { 14, 3, cmd_bind },
    { 14, 4, cmd_unbind },
    { 14, 5, cmd_invoke },
    { 14, 6, cmd_detach },
    { 15, 1, cmd_request_create },
    { 15, 2, cmd_request_enable },
    { 15, 3, cmd_request_delete },
    { 15, 4, cmd_request_attach },
    { 15, 5, cmd_request_pattern },
};

int command_dispatch(JNIEnv *env, const Packet *p, jint *exitCode)
{
    Reader in;
    Buf out;
    Context ctx;
    jint err = ERR_UNKNOWN_COMMAND;
    size_t i;
    int handshake = p->set == 1 && p->number == 1;
    in.data = p->body;
    in.len = p->bodyLen;
    in.pos = 0;
    in.error = 0;
    ctx.after = AFTER_NOTHING;
    ctx.exitCode = 0;
    buf_init(&out);
    if (bv_session == SESSION_WAITING && !handshake) {
        err = ERR_NOT_ATTACHED;
    } else {
        for (i = 0; i < sizeof(commands) / sizeof(commands[0]); i++) {
            if (commands[i].set == p->set && commands[i].number == p->number) {
                err = commands[i].handler(env, &in, &out, &ctx);
                if (in.error) {
                    err = ERR_ILLEGAL_ARGUMENT;     /* a truncated body */
                }
                break;
            }
        }
    }
    if (err != ERR_NONE) {
        /* a failed (1,1) before the session ends the connection; the listener accepts again */
        ctx.after = bv_session == SESSION_WAITING && handshake ? AFTER_REJECT : AFTER_NOTHING;
    }
    transport_send_reply(p->id, err, &out);
    buf_free(&out);
    *exitCode = ctx.exitCode;
    return ctx.after;
}
