/*
 * Event requests, event sets and the suspension of threads: protocol.md
 * sections 5 and 6. Everything here runs inside L unless said otherwise.
 */
#include <stdlib.h>
#include <time.h>

#include "agent.h"

/* what a (15,1) body holds after the kind */
enum { BODY_NONE, BODY_THREAD, BODY_STEP_THREAD, BODY_LOCATION, BODY_FIELD };

/* the event kinds: suspend policy, request body, and whether this agent serves them yet */
static const struct {
    int policy;
    int body;
    int served;
} kinds[EK_FIELD_MODIFICATION + 1] = {
    [EK_STEP]                      = { POLICY_ALL,  BODY_STEP_THREAD, 0 },
    [EK_METHOD_ENTRY]              = { POLICY_ALL,  BODY_THREAD,      0 },
    [EK_METHOD_EXIT]               = { POLICY_ALL,  BODY_THREAD,      0 },
    [EK_EXCEPTION]                 = { POLICY_ALL,  BODY_THREAD,      0 },
    [EK_EXCEPTION_CATCH]           = { POLICY_ALL,  BODY_THREAD,      0 },
    [EK_THREAD_START]              = { POLICY_NONE, BODY_NONE,        1 },
    [EK_THREAD_END]                = { POLICY_NONE, BODY_THREAD,      1 },
    [EK_CLASS_PREPARE]             = { POLICY_ALL,  BODY_THREAD,      0 },
    [EK_UNUSED]                    = { POLICY_NONE, BODY_NONE,        1 },
    [EK_VM_START]                  = { POLICY_ALL,  BODY_NONE,        1 },
    [EK_VM_DEATH]                  = { POLICY_NONE, BODY_NONE,        1 },
    [EK_MONITOR_CONTENDED_ENTER]   = { POLICY_NONE, BODY_THREAD,      0 },
    [EK_MONITOR_CONTENDED_ENTERED] = { POLICY_NONE, BODY_THREAD,      0 },
    [EK_MONITOR_WAIT]              = { POLICY_NONE, BODY_THREAD,      0 },
    [EK_MONITOR_WAITED]            = { POLICY_NONE, BODY_THREAD,      0 },
    [EK_BREAKPOINT]                = { POLICY_ALL,  BODY_LOCATION,    0 },
    [EK_FIELD_ACCESS]              = { POLICY_ALL,  BODY_FIELD,       0 },
    [EK_FIELD_MODIFICATION]        = { POLICY_ALL,  BODY_FIELD,       0 },
};

typedef struct Request {
    word_t id;
    int kind;
    int enabled;
    jthread thread;                 /* global reference, NULL = any thread */
    struct Request *next;
} Request;

static Request *requests = NULL;
static word_t nextRequestId = 1;

/* S: the threads the agent suspended (global references) */
static jthread *suspended = NULL;
static jint suspendedCount = 0, suspendedCapacity = 0;

/* set while the current thread is inside an agent callback */
static __thread int inCallback = 0;

/* ---- callbacks ---- */

int event_begin(JNIEnv *env, jthread thread)
{
    if (inCallback || bv_session != SESSION_ACTIVE || is_agent_thread(env, thread)) {
        return 0;
    }
    inCallback = 1;
    return 1;
}

void event_end(void)
{
    inCallback = 0;
}

/* ---- suspension ---- */

static int in_suspended(JNIEnv *env, jthread t)
{
    jint i;
    for (i = 0; i < suspendedCount; i++) {
        if ((*env)->IsSameObject(env, suspended[i], t)) {
            return 1;
        }
    }
    return 0;
}

static void add_suspended(JNIEnv *env, jthread t)
{
    if (in_suspended(env, t)) {
        return;
    }
    if (suspendedCount == suspendedCapacity) {
        jint cap = suspendedCapacity ? suspendedCapacity * 2 : 64;
        jthread *s = realloc(suspended, (size_t)cap * sizeof(jthread));
        if (s == NULL) {
            return;
        }
        suspended = s;
        suspendedCapacity = cap;
    }
    suspended[suspendedCount++] = (*env)->NewGlobalRef(env, t);
}

void suspend_all(JNIEnv *env, jthread except)
{
    jint n = 0, m = 0, i;
    jthread *all = all_threads(env, &n);
    jthread *list;
    jvmtiError *results;
    if (all == NULL) {
        return;
    }
    list = malloc((size_t)(n + 1) * sizeof(jthread));
    results = malloc((size_t)(n + 1) * sizeof(jvmtiError));
    if (list != NULL && results != NULL) {
        for (i = 0; i < n; i++) {
            if ((except == NULL || !(*env)->IsSameObject(env, all[i], except)) && !in_suspended(env, all[i])) {
                list[m++] = all[i];
            }
        }
        if (m > 0 && (*bv_jvmti)->SuspendThreadList(bv_jvmti, m, list, results) == JVMTI_ERROR_NONE) {
            for (i = 0; i < m; i++) {
                if (results[i] == JVMTI_ERROR_NONE) {
                    add_suspended(env, list[i]);
                }
            }
        }
    }
    free(list);
    free(results);
    free_threads(env, all, n);
}

/* waits (1 ms polls, at most 5 s) until every thread in S is suspended or has ended */
static void await_suspended(void)
{
    int polls;
    for (polls = 0; polls < 5000; polls++) {
        jint i;
        int ready = 1;
        for (i = 0; i < suspendedCount && ready; i++) {
            jint state = 0;
            if ((*bv_jvmti)->GetThreadState(bv_jvmti, suspended[i], &state) == JVMTI_ERROR_NONE
                    && (state & JVMTI_THREAD_STATE_ALIVE) && !(state & JVMTI_THREAD_STATE_SUSPENDED)) {
                ready = 0;
            }
        }
        if (ready) {
            return;
        }
        {
            struct timespec ms = { 0, 1000000L };
            nanosleep(&ms, NULL);
        }
    }
}

void resume_all(JNIEnv *env)
{
    jint i;
    if (suspendedCount == 0) {
        return;
    }
    await_suspended();
    {
        jvmtiError *results = malloc((size_t)suspendedCount * sizeof(jvmtiError));
        if (results != NULL) {
            (*bv_jvmti)->ResumeThreadList(bv_jvmti, suspendedCount, suspended, results);
            free(results);
        }
    }
    for (i = 0; i < suspendedCount; i++) {
        (*env)->DeleteGlobalRef(env, suspended[i]);
    }
    suspendedCount = 0;
}

/* ---- event sets ---- */

/* the ids of the requests of a kind that pass for an event on a thread */
static int passing(JNIEnv *env, int kind, jthread thread, word_t **ids)
{
    Request *r;
    int n = 0;
    *ids = NULL;
    for (r = requests; r != NULL; r = r->next) {
        if (r->kind == kind && r->enabled
                && (r->thread == NULL || (thread != NULL && (*env)->IsSameObject(env, r->thread, thread)))) {
            word_t *a = realloc(*ids, (size_t)(n + 1) * sizeof(word_t));
            if (a == NULL) {
                break;
            }
            *ids = a;
            a[n++] = r->id;
        }
    }
    return n;
}

/* sends a set of one record; with policy 3 first suspends every other application thread and adds 'thread' to S */
static void send_set(JNIEnv *env, jthread thread, int kind, const word_t *ids, int n, const Buf *data)
{
    Buf b;
    int i;
    int policy = kinds[kind].policy;
    if (policy == POLICY_ALL) {
        suspend_all(env, thread);
        if (thread != NULL) {
            add_suspended(env, thread);
        }
    }
    buf_init(&b);
    put_u8(&b, policy);
    put_word(&b, object_id(env, thread));
    put_i32(&b, 1);
    put_u8(&b, kind);
    put_i32(&b, n);
    for (i = 0; i < n; i++) {
        put_word(&b, ids[i]);
    }
    if (data != NULL) {
        put_buf(&b, data);
    }
    transport_send_event(&b);
    buf_free(&b);
}

/* reports an event to the requests that pass; returns 1 when the thread must suspend itself after leaving L */
static int report(JNIEnv *env, jthread thread, int kind, const Buf *data)
{
    word_t *ids;
    int n = passing(env, kind, thread, &ids);
    int self = 0;
    if (n > 0) {
        send_set(env, thread, kind, ids, n, data);
        self = kinds[kind].policy == POLICY_ALL && thread != NULL;
    }
    free(ids);
    return self;
}

void send_start_set(JNIEnv *env, jthread thread)
{
    send_set(env, thread, EK_VM_START, NULL, 0, NULL);
}

void send_vm_death_set(JNIEnv *env, jthread thread)
{
    word_t *ids;
    int n = passing(env, EK_VM_DEATH, NULL, &ids);
    send_set(env, thread, EK_VM_DEATH, ids, n, NULL);
    free(ids);
}

static void thread_event(JNIEnv *env, jthread thread, int kind)
{
    int self = 0;
    if (!event_begin(env, thread)) {
        return;
    }
    lock_enter();
    if (bv_session == SESSION_ACTIVE) {
        self = report(env, thread, kind, NULL);
    }
    lock_exit();
    if (self) {
        (*bv_jvmti)->SuspendThread(bv_jvmti, thread);
    }
    event_end();
}

void JNICALL cb_thread_start(jvmtiEnv *jvmti, JNIEnv *env, jthread thread)
{
    thread_event(env, thread, EK_THREAD_START);
}

void JNICALL cb_thread_end(jvmtiEnv *jvmti, JNIEnv *env, jthread thread)
{
    thread_event(env, thread, EK_THREAD_END);
}

/* ---- requests ---- */

static Request *find_request(word_t id)
{
    Request *r;
    for (r = requests; r != NULL; r = r->next) {
        if (r->id == id) {
            return r;
        }
    }
    return NULL;
}

static void free_request(JNIEnv *env, Request *r)
{
    if (r->thread != NULL) {
        (*env)->DeleteGlobalRef(env, r->thread);
    }
    free(r);
}

jint request_create(JNIEnv *env, Reader *in, Buf *out)
{
    Request *r;
    jthread thread = NULL;
    jint err = ERR_NONE;
    int kind = get_u8(in);
    if (in->error || kind < EK_STEP || kind > EK_FIELD_MODIFICATION) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (!kinds[kind].served) {
        return ERR_NOT_IMPLEMENTED;
    }
    if (kinds[kind].body == BODY_THREAD || kinds[kind].body == BODY_STEP_THREAD) {
        word_t tid = get_word(in);
        if (in->error || (tid == 0 && kinds[kind].body == BODY_STEP_THREAD)) {
            return ERR_ILLEGAL_ARGUMENT;
        }
        thread = thread_lookup(env, tid, &err);
        if (err != ERR_NONE) {
            return err;
        }
    }
    r = calloc(1, sizeof(Request));
    if (r == NULL) {
        return ERR_INTERNAL;
    }
    r->id = nextRequestId++;
    r->kind = kind;
    r->thread = thread != NULL ? (*env)->NewGlobalRef(env, thread) : NULL;
    r->next = requests;
    requests = r;
    put_word(out, r->id);
    return ERR_NONE;
}

jint request_enable(JNIEnv *env, word_t id, jboolean enable)
{
    Request *r = find_request(id);
    if (r == NULL) {
        return ERR_INVALID_REQUEST;
    }
    r->enabled = enable ? 1 : 0;
    return ERR_NONE;
}

jint request_delete(JNIEnv *env, word_t id)
{
    Request **p;
    for (p = &requests; *p != NULL; p = &(*p)->next) {
        if ((*p)->id == id) {
            Request *r = *p;
            *p = r->next;
            free_request(env, r);
            return ERR_NONE;
        }
    }
    return ERR_INVALID_REQUEST;
}

/* the end of a session: deletes every request and resumes every suspended thread */
void session_release(JNIEnv *env)
{
    while (requests != NULL) {
        Request *r = requests;
        requests = r->next;
        free_request(env, r);
    }
    resume_all(env);
}
