/*
 * Start-up and shutdown of the agent (protocol.md section 2), the agent
 * thread that accepts the debugger and serves its commands, and the demo
 * timer of the Free licence (command 1,11).
 *
 * -agentpath:libbvagent.so=transport=lsock|socket,address=PORT[,suspend=y|n]
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "agent.h"

JavaVM *bv_vm = NULL;
jvmtiEnv *bv_jvmti = NULL;
jrawMonitorID bv_lock = NULL;
int bv_suspend_on_start = 1;
volatile int bv_session = SESSION_WAITING;

static jthread agentThread = NULL;       /* "BeltaVan Agent": accepts and serves commands */
static jthread timerThread = NULL;       /* "BeltaVan Demo Timer" */
static __thread int onAgentThread = 0;   /* set on both agent threads */
static __thread int onCommandThread = 0;
static jlong demoDeadline = 0;           /* ms of CLOCK_MONOTONIC; 0 = not started */

void bv_message(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    fputs("BeltaVan agent: ", stderr);
    vfprintf(stderr, fmt, ap);
    fputc('\n', stderr);
    fflush(stderr);
    va_end(ap);
}

jint error_of(jvmtiError e)
{
    switch (e) {
    case JVMTI_ERROR_NONE:
        return ERR_NONE;
    case JVMTI_ERROR_CLASS_NOT_PREPARED:
        return ERR_CLASS_NOT_PREPARED;
    case JVMTI_ERROR_ABSENT_INFORMATION:
        return ERR_ABSENT_INFORMATION;
    case JVMTI_ERROR_NATIVE_METHOD:
        return ERR_NATIVE_METHOD;
    default:
        return ERR_INTERNAL;
    }
}

void lock_enter(void)
{
    (*bv_jvmti)->RawMonitorEnter(bv_jvmti, bv_lock);
}

void lock_exit(void)
{
    (*bv_jvmti)->RawMonitorExit(bv_jvmti, bv_lock);
}

void lock_notify_all(void)
{
    (*bv_jvmti)->RawMonitorNotifyAll(bv_jvmti, bv_lock);
}

static jlong now_ms(void)
{
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (jlong)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

int is_agent_thread(JNIEnv *env, jthread thread)
{
    if (thread == NULL) {
        return onAgentThread;
    }
    return (agentThread != NULL && (*env)->IsSameObject(env, thread, agentThread))
        || (timerThread != NULL && (*env)->IsSameObject(env, thread, timerThread));
}

jthread *all_threads(JNIEnv *env, jint *count)
{
    jint n = 0, i, m = 0;
    jthread *threads = NULL;
    jthread *result;
    *count = 0;
    if ((*bv_jvmti)->GetAllThreads(bv_jvmti, &n, &threads) != JVMTI_ERROR_NONE) {
        return NULL;
    }
    result = malloc((size_t)(n + 1) * sizeof(jthread));
    for (i = 0; i < n; i++) {
        if (result != NULL && !is_agent_thread(env, threads[i])) {
            result[m++] = threads[i];
        } else {
            (*env)->DeleteLocalRef(env, threads[i]);
        }
    }
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)threads);
    *count = m;
    return result;
}

void free_threads(JNIEnv *env, jthread *threads, jint count)
{
    jint i;
    for (i = 0; i < count; i++) {
        (*env)->DeleteLocalRef(env, threads[i]);
    }
    free(threads);
}

/* ---- the session ---- */

/* inside L: after (1,6) or on connection loss. The VM keeps running */
static void end_session(JNIEnv *env)
{
    session_release(env);
    transport_close();
    transport_stop_listening();
    bv_session = SESSION_ENDED;
    lock_notify_all();
}

/* the agent thread: accepts the debugger, then serves its commands one at a time */
static void JNICALL agent_main(jvmtiEnv *jvmti, JNIEnv *env, void *arg)
{
    onAgentThread = 1;
    onCommandThread = 1;
    while (bv_session != SESSION_ENDED && transport_accept() == 0) {
        for (;;) {
            Packet p;
            jint exitCode = 0;
            int after;
            if (transport_read(&p) != 0) {
                lock_enter();
                if (bv_session == SESSION_ACTIVE) {
                    end_session(env);
                }
                lock_exit();
                break;
            }
            lock_enter();
            (*env)->PushLocalFrame(env, 64);
            after = command_dispatch(env, &p, &exitCode);
            (*env)->PopLocalFrame(env, NULL);
            switch (after) {
            case AFTER_HANDSHAKE:
                /* one session per VM: the listener stops accepting */
                bv_session = SESSION_ACTIVE;
                transport_stop_listening();
                if (!bv_suspend_on_start) {
                    send_start_set(env, NULL);
                }
                lock_notify_all();
                break;
            case AFTER_DISPOSE:
                end_session(env);
                break;
            case AFTER_REJECT:
            case AFTER_EXIT:
                transport_close();
                break;
            default:
                break;
            }
            lock_exit();
            free(p.body);
            if (after == AFTER_EXIT) {
                exit(exitCode);
            }
            if (after == AFTER_REJECT || after == AFTER_DISPOSE) {
                break;
            }
        }
    }
}

/* ---- demo mode ---- */

void demo_start(void)
{
    if (demoDeadline == 0) {
        demoDeadline = now_ms() + (jlong)BV_DEMO_SECONDS * 1000;
        lock_notify_all();
    }
}

/* the demo timer: when the Free licence's time has run out, ends the debuggee (the client sees VM death) */
static void JNICALL timer_main(jvmtiEnv *jvmti, JNIEnv *env, void *arg)
{
    jclass c;
    jmethodID getRuntime, halt;
    jobject runtime;
    onAgentThread = 1;
    lock_enter();
    for (;;) {
        jlong left = demoDeadline == 0 ? 0 : demoDeadline - now_ms();
        if (demoDeadline != 0 && left <= 0) {
            break;
        }
        (*bv_jvmti)->RawMonitorWait(bv_jvmti, bv_lock, left);
    }
    lock_exit();
    bv_message("the debugging time of the Free licence (%d:%02d minutes) has run out: the program is ended",
               BV_DEMO_SECONDS / 60, BV_DEMO_SECONDS % 60);
    c = (*env)->FindClass(env, "java/lang/Runtime");
    if (c != NULL) {
        getRuntime = (*env)->GetStaticMethodID(env, c, "getRuntime", "()Ljava/lang/Runtime;");
        halt = (*env)->GetMethodID(env, c, "halt", "(I)V");
        if (getRuntime != NULL && halt != NULL) {
            runtime = (*env)->CallStaticObjectMethod(env, c, getRuntime);
            if (runtime != NULL) {
                (*env)->CallVoidMethod(env, runtime, halt, (jint)1);
            }
        }
    }
    exit(1);
}

/* ---- JVMTI callbacks ---- */

static jthread start_agent_thread(JNIEnv *env, const char *name, jvmtiStartFunction proc)
{
    jclass c = (*env)->FindClass(env, "java/lang/Thread");
    jmethodID init;
    jstring s;
    jobject t;
    if (c == NULL || (init = (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V")) == NULL
            || (s = (*env)->NewStringUTF(env, name)) == NULL
            || (t = (*env)->NewObject(env, c, init, s)) == NULL) {
        (*env)->ExceptionClear(env);
        bv_message("cannot create the thread %s", name);
        return NULL;
    }
    t = (*env)->NewGlobalRef(env, t);
    if ((*bv_jvmti)->RunAgentThread(bv_jvmti, t, proc, NULL, JVMTI_THREAD_NORM_PRIORITY) != JVMTI_ERROR_NONE) {
        bv_message("cannot start the thread %s", name);
    }
    return t;
}

static void set_arch_property(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m;
    if (c != NULL && (m = (*env)->GetStaticMethodID(env, c, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;")) != NULL) {
        (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, BV_ARCH_PROPERTY),
                                       (*env)->NewStringUTF(env, BV_AGENT_ARCH));
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
    }
}

static void JNICALL cb_vm_init(jvmtiEnv *jvmti, JNIEnv *env, jthread thread)
{
    int self = 0;
    set_arch_property(env);
    properties_snapshot(env);
    (*jvmti)->SetEventNotificationMode(jvmti, JVMTI_ENABLE, JVMTI_EVENT_THREAD_START, NULL);
    (*jvmti)->SetEventNotificationMode(jvmti, JVMTI_ENABLE, JVMTI_EVENT_THREAD_END, NULL);
    lock_enter();
    agentThread = start_agent_thread(env, "BeltaVan Agent", agent_main);
    timerThread = start_agent_thread(env, "BeltaVan Demo Timer", timer_main);
    if (bv_suspend_on_start) {
        /* suspend=y: wait for the debugger, then send the start set and suspend, this thread included */
        while (bv_session == SESSION_WAITING) {
            (*jvmti)->RawMonitorWait(jvmti, bv_lock, 0);
        }
        if (bv_session == SESSION_ACTIVE) {
            send_start_set(env, thread);
            self = 1;
        }
    }
    lock_exit();
    if (self) {
        (*jvmti)->SuspendThread(jvmti, thread);
    }
}

static void JNICALL cb_vm_death(jvmtiEnv *jvmti, JNIEnv *env)
{
    jthread current = NULL;
    lock_enter();
    if (bv_session == SESSION_ACTIVE) {
        if (!onAgentThread) {
            (*jvmti)->GetCurrentThread(jvmti, &current);
        }
        send_vm_death_set(env, current);
        if (!onCommandThread) {
            /* wait at most 2 s for (1,6) */
            jlong end = now_ms() + 2000;
            while (bv_session == SESSION_ACTIVE && now_ms() < end) {
                (*jvmti)->RawMonitorWait(jvmti, bv_lock, end - now_ms());
            }
        }
        if (bv_session == SESSION_ACTIVE) {
            transport_shutdown();
        }
    }
    lock_exit();
}

/* ---- loading ---- */

static int parse_options(const char *options, int *loopbackOnly, int *port)
{
    char *copy, *item, *save = NULL;
    int transport = -1;
    *port = 0;
    if (options == NULL) {
        options = "";
    }
    copy = strdup(options);
    for (item = strtok_r(copy, ",", &save); item != NULL; item = strtok_r(NULL, ",", &save)) {
        char *value = strchr(item, '=');
        if (value == NULL) {
            bv_message("option without value ignored: %s", item);
            continue;
        }
        *value++ = '\0';
        if (strcmp(item, "transport") == 0) {
            transport = strcmp(value, "lsock") == 0 ? 1 : strcmp(value, "socket") == 0 ? 0 : -2;
        } else if (strcmp(item, "address") == 0) {
            char *end;
            long p = strtol(value, &end, 10);
            *port = *value != '\0' && *end == '\0' && p >= 1 && p <= 65535 ? (int)p : -1;
        } else if (strcmp(item, "suspend") == 0) {
            if (strcmp(value, "y") == 0 || strcmp(value, "n") == 0) {
                bv_suspend_on_start = *value == 'y';
            } else {
                bv_message("bad value of suspend ignored: %s", value);
            }
        } else {
            bv_message("unknown option ignored: %s", item);
        }
    }
    free(copy);
    if (transport < 0) {
        bv_message("transport=lsock or transport=socket expected");
        return -1;
    }
    if (*port <= 0) {
        bv_message("address=PORT (1-65535) expected");
        return -1;
    }
    *loopbackOnly = transport;
    return 0;
}

static void add_capabilities(void)
{
    jvmtiCapabilities p, c;
    memset(&p, 0, sizeof(p));
    memset(&c, 0, sizeof(c));
    (*bv_jvmti)->GetPotentialCapabilities(bv_jvmti, &p);
    c.can_tag_objects = p.can_tag_objects;
    c.can_get_source_file_name = p.can_get_source_file_name;
    c.can_get_line_numbers = p.can_get_line_numbers;
    c.can_access_local_variables = p.can_access_local_variables;
    c.can_maintain_original_method_order = p.can_maintain_original_method_order;
    c.can_suspend = p.can_suspend;
    c.can_generate_single_step_events = p.can_generate_single_step_events;
    c.can_generate_exception_events = p.can_generate_exception_events;
    c.can_generate_breakpoint_events = p.can_generate_breakpoint_events;
    c.can_generate_method_entry_events = p.can_generate_method_entry_events;
    c.can_generate_method_exit_events = p.can_generate_method_exit_events;
    c.can_generate_field_access_events = p.can_generate_field_access_events;
    c.can_generate_field_modification_events = p.can_generate_field_modification_events;
    c.can_generate_monitor_events = p.can_generate_monitor_events;
    if ((*bv_jvmti)->AddCapabilities(bv_jvmti, &c) != JVMTI_ERROR_NONE) {
        bv_message("cannot add the capabilities");
    }
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    jvmtiEventCallbacks callbacks;
    int loopbackOnly, port;
    bv_vm = vm;
    if (parse_options(options, &loopbackOnly, &port) != 0) {
        return JNI_ERR;
    }
    if ((*vm)->GetEnv(vm, (void **)&bv_jvmti, JVMTI_VERSION_1_2) != JNI_OK) {
        bv_message("JVMTI 1.2 not available");
        return JNI_ERR;
    }
    if (transport_listen(loopbackOnly, port) != 0) {
        return JNI_ERR;
    }
    add_capabilities();
    if ((*bv_jvmti)->CreateRawMonitor(bv_jvmti, "BeltaVan agent lock", &bv_lock) != JVMTI_ERROR_NONE) {
        bv_message("cannot create the agent lock");
        return JNI_ERR;
    }
    memset(&callbacks, 0, sizeof(callbacks));
    callbacks.VMInit = cb_vm_init;
    callbacks.VMDeath = cb_vm_death;
    callbacks.ThreadStart = cb_thread_start;
    callbacks.ThreadEnd = cb_thread_end;
    callbacks.ClassPrepare = cb_class_prepare;
    callbacks.Breakpoint = cb_breakpoint;
    callbacks.SingleStep = cb_single_step;
    callbacks.MethodEntry = cb_method_entry;
    callbacks.MethodExit = cb_method_exit;
    callbacks.Exception = cb_exception;
    callbacks.ExceptionCatch = cb_exception_catch;
    callbacks.MonitorContendedEnter = cb_monitor_contended_enter;
    callbacks.MonitorContendedEntered = cb_monitor_contended_entered;
    callbacks.MonitorWait = cb_monitor_wait;
    callbacks.MonitorWaited = cb_monitor_waited;
    callbacks.FieldAccess = cb_field_access;
    callbacks.FieldModification = cb_field_modification;
    (*bv_jvmti)->SetEventCallbacks(bv_jvmti, &callbacks, (jint)sizeof(callbacks));
    (*bv_jvmti)->SetEventNotificationMode(bv_jvmti, JVMTI_ENABLE, JVMTI_EVENT_VM_INIT, NULL);
    (*bv_jvmti)->SetEventNotificationMode(bv_jvmti, JVMTI_ENABLE, JVMTI_EVENT_VM_DEATH, NULL);
    return JNI_OK;
}
