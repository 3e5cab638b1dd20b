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

/* (1,3) all prepared classes and arrays: int n, n x (byte tag, word typeId) */
static jint cmd_all_classes(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint n = 0, i, count = 0;
    jclass *classes = NULL;
    Buf body;
    if ((*bv_jvmti)->GetLoadedClasses(bv_jvmti, &n, &classes) != JVMTI_ERROR_NONE) {
        return ERR_INTERNAL;
    }
    buf_init(&body);
    for (i = 0; i < n; i++) {
        jint status = 0;
        (*bv_jvmti)->GetClassStatus(bv_jvmti, classes[i], &status);
        if (status & (JVMTI_CLASS_STATUS_PREPARED | JVMTI_CLASS_STATUS_ARRAY)) {
            put_type(&body, env, classes[i]);
            count++;
        }
        (*env)->DeleteLocalRef(env, classes[i]);
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)classes);
    put_i32(out, count);
    put_buf(out, &body);
    buf_free(&body);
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

/* (1,5) dispose ids: never fails; nothing is held strongly yet */
static jint cmd_dispose_ids(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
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

/* ---- set 5: methods ---- */

/* (5,2) word type, word method -> long start, long end, int n, n x (long codeIndex, int line) */
static jint cmd_line_table(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err, n = 0, i;
    jmethodID method;
    jboolean native = JNI_FALSE;
    jlocation start = 0, end = 0;
    jvmtiLineNumberEntry *lines = NULL;
    jclass klass = read_type(env, in, &err);
    word_t mid = get_word(in);
    if (klass == NULL || in->error) {
        return klass == NULL ? err : ERR_ILLEGAL_ARGUMENT;
    }
    method = method_lookup(env, klass, mid, &err);
    if (method == NULL) {
        return err;
    }
    (*bv_jvmti)->IsMethodNative(bv_jvmti, method, &native);
    if (native) {
        return ERR_NATIVE_METHOD;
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

/* ---- set 8: threads ---- */

/* (8,1) word thread -> String name */
static jint cmd_thread_name(JNIEnv *env, Reader *in, Buf *out, Context *ctx)
{
    jint err;
    jthread thread;
    jvmtiThreadInfo info;
    word_t id = get_word(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (id == 0) {
        return ERR_NULL_REFERENCE;
    }
    thread = thread_lookup(env, id, &err);
    if (thread == NULL) {
        return err;
    }
    memset(&info, 0, sizeof(info));
    err = error_of((*bv_jvmti)->GetThreadInfo(bv_jvmti, thread, &info));
    if (err == ERR_NONE) {
        put_string(out, info.name);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)info.name);
        (*env)->DeleteLocalRef(env, info.thread_group);
        (*env)->DeleteLocalRef(env, info.context_class_loader);
    }
    return err;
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
    { 1, 8, cmd_suspend },
    { 1, 10, cmd_exit },
    { 1, 11, cmd_resume_demo },
    { 2, 1, cmd_capabilities },
    { 2, 2, cmd_system_properties },
    { 3, 1, cmd_signature },
    { 3, 5, cmd_methods },
    { 3, 7, cmd_source_file },
    { 5, 2, cmd_line_table },
    { 8, 1, cmd_thread_name },
    { 15, 1, cmd_request_create },
    { 15, 2, cmd_request_enable },
    { 15, 3, cmd_request_delete },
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
