/*
 * Event requests, event sets and the suspension of threads: protocol.md
 * sections 5 and 6. Everything here runs inside L unless said otherwise.
 */
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "agent.h"

/* what a (15,1) body holds after the kind */
enum { BODY_NONE, BODY_THREAD, BODY_STEP_THREAD, BODY_LOCATION, BODY_FIELD };

/* the event kinds: suspend policy, request body, and the JVMTI event whose notification is on while
   a request of the kind is enabled (0: none; for kind 7 on the request's thread only) */
static const struct {
    int policy;
    int body;
    jvmtiEvent event;
} kinds[EK_FIELD_MODIFICATION + 1] = {
    [EK_STEP]                      = { POLICY_ALL,  BODY_STEP_THREAD, JVMTI_EVENT_SINGLE_STEP },
    [EK_METHOD_ENTRY]              = { POLICY_ALL,  BODY_THREAD,      JVMTI_EVENT_METHOD_ENTRY },
    [EK_METHOD_EXIT]               = { POLICY_ALL,  BODY_THREAD,      JVMTI_EVENT_METHOD_EXIT },
    [EK_EXCEPTION]                 = { POLICY_ALL,  BODY_THREAD,      JVMTI_EVENT_EXCEPTION },
    [EK_EXCEPTION_CATCH]           = { POLICY_ALL,  BODY_THREAD,      JVMTI_EVENT_EXCEPTION_CATCH },
    [EK_THREAD_START]              = { POLICY_NONE, BODY_NONE,        0 },
    [EK_THREAD_END]                = { POLICY_NONE, BODY_THREAD,      0 },
    [EK_CLASS_PREPARE]             = { POLICY_ALL,  BODY_THREAD,      JVMTI_EVENT_CLASS_PREPARE },
    [EK_UNUSED]                    = { POLICY_NONE, BODY_NONE,        0 },
    [EK_VM_START]                  = { POLICY_ALL,  BODY_NONE,        0 },
    [EK_VM_DEATH]                  = { POLICY_NONE, BODY_NONE,        0 },
    [EK_MONITOR_CONTENDED_ENTER]   = { POLICY_NONE, BODY_THREAD,      JVMTI_EVENT_MONITOR_CONTENDED_ENTER },
    [EK_MONITOR_CONTENDED_ENTERED] = { POLICY_NONE, BODY_THREAD,      JVMTI_EVENT_MONITOR_CONTENDED_ENTERED },
    [EK_MONITOR_WAIT]              = { POLICY_NONE, BODY_THREAD,      JVMTI_EVENT_MONITOR_WAIT },
    [EK_MONITOR_WAITED]            = { POLICY_NONE, BODY_THREAD,      JVMTI_EVENT_MONITOR_WAITED },
    [EK_BREAKPOINT]                = { POLICY_ALL,  BODY_LOCATION,    JVMTI_EVENT_BREAKPOINT },
    [EK_FIELD_ACCESS]              = { POLICY_ALL,  BODY_FIELD,       JVMTI_EVENT_FIELD_ACCESS },
    [EK_FIELD_MODIFICATION]        = { POLICY_ALL,  BODY_FIELD,       JVMTI_EVENT_FIELD_MODIFICATION },
};

/* a source-name pattern of (15,5): exact text, or one '*' at the start or the end */
typedef struct Pattern {
    char *text;                     /* UTF-8 */
    size_t len;
    struct Pattern *next;
} Pattern;

typedef struct Request {
    word_t id;
    int kind;
    int enabled;
    jthread thread;                 /* global reference, NULL = any thread */
    jmethodID method;               /* 22: the location */
    jlocation location;
    jclass klass;                   /* 23/24: the field's declaring class (global reference) and the field */
    jfieldID field;
    Pattern *patterns;              /* all must match */
    Binding **bindings;             /* in attach order; all must pass */
    int nBindings;
    struct Request *next;
} Request;

static Request *requests = NULL;
static word_t nextRequestId = 1;

/* the armed JVMTI breakpoints: one per location, counting the enabled kind-22 requests there */
typedef struct Breakpoint {
    jmethodID method;
    jlocation location;
    int count;
    struct Breakpoint *next;
} Breakpoint;

static Breakpoint *breakpoints = NULL;

/* the link that holds the breakpoint at a location, or the final NULL link */
static Breakpoint **find_breakpoint(jmethodID method, jlocation location)
{
    Breakpoint **p = &breakpoints;
    while (*p != NULL && ((*p)->method != method || (*p)->location != location)) {
        p = &(*p)->next;
    }
    return p;
}

/* an event as the requests see it (the fields of bvf_event, protocol.md section 7) */
typedef struct {
    jthread thread;
    jclass klass;                   /* 14: the prepared class; located kinds: the method's class; NULL: patterns ignored */
    jmethodID method;               /* located kinds (7-11, 22-24); NULL: none */
    jlocation location;
    jobject object;                 /* 10/11: the exception; 18-21: the monitor; 23/24: the field's object (NULL: static) */
    jclass fieldClass;              /* 23/24: the field's declaring class and the field */
    jfieldID field;
    jboolean popped;                /* 9: popped by an exception, else 'value' is the return value */
    int type;                       /* 24: the new value's type, in 'value' */
    jvalue value;                   /* 20: the timeout; 21: timed out */
    int source;                     /* the SourceFile of klass: 0 not read yet, 1 in sourceName, -1 absent */
    Buf sourceName;                 /* UTF-8, 0-terminated */
} Event;

/* one record of an event set: a kind and the ids of the requests that passed */
typedef struct {
    int kind;
    word_t *ids;
    int n;
} Record;

/* writes the data that follows the request ids of each record */
typedef void (*DataWriter)(Buf *b, JNIEnv *env, const Event *e);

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

int in_suspended(JNIEnv *env, jthread t)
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

/* waits (1 ms polls, at most 5 s) until every thread in S (or only 'one' of them) is suspended or
   has ended; returns 1 when they are */
static int await_suspended(JNIEnv *env, jthread one)
{
    int polls;
    for (polls = 0; polls <= 5000; polls++) {
        jint i;
        int ready = 1;
        for (i = 0; i < suspendedCount && ready; i++) {
            jint state = 0;
            if ((one == NULL || (*env)->IsSameObject(env, suspended[i], one))
                    && (*bv_jvmti)->GetThreadState(bv_jvmti, suspended[i], &state) == JVMTI_ERROR_NONE
                    && (state & JVMTI_THREAD_STATE_ALIVE) && !(state & JVMTI_THREAD_STATE_SUSPENDED)) {
                ready = 0;
            }
        }
        if (ready) {
            return 1;
        }
        if (polls < 5000) {
            struct timespec ms = { 0, 1000000L };
            nanosleep(&ms, NULL);
        }
    }
    return 0;
}

int thread_stopped(JNIEnv *env, jthread thread)
{
    return in_suspended(env, thread) && await_suspended(env, thread);
}

void resume_all(JNIEnv *env)
{
    jint i;
    if (suspendedCount == 0) {
        return;
    }
    await_suspended(env, NULL);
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

static int pattern_matches(const Pattern *p, const char *s, size_t n)
{
    size_t m = p->len;
    if (m > 0 && p->text[0] == '*') {
        return n >= m - 1 && memcmp(s + n - (m - 1), p->text + 1, m - 1) == 0;
    }
    if (m > 0 && p->text[m - 1] == '*') {
        return n >= m - 1 && memcmp(s, p->text, m - 1) == 0;
    }
    return n == m && memcmp(s, p->text, m) == 0;
}

/* every pattern matches the SourceFile of the event's class (no attribute: fails); an event without a class ignores them */
static int patterns_match(const Request *r, Event *e)
{
    const Pattern *p;
    if (r->patterns == NULL || e->klass == NULL) {
        return 1;
    }
    if (e->source == 0) {
        char *name = NULL;
        e->source = -1;
        if ((*bv_jvmti)->GetSourceFileName(bv_jvmti, e->klass, &name) == JVMTI_ERROR_NONE) {
            put_utf8(&e->sourceName, (const unsigned char *)name, strlen(name));
            put_u8(&e->sourceName, 0);
            e->source = 1;
            (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)name);
        }
    }
    for (p = r->patterns; p != NULL && e->source > 0; p = p->next) {
        if (!pattern_matches(p, (const char *)e->sourceName.data, e->sourceName.len - 1)) {
            return 0;
        }
    }
    return e->source > 0;
}

/* every binding's bvf_filter passes, in attach order; the first failure stops (protocol.md section 6) */
static int bindings_pass(JNIEnv *env, const Request *r, int kind, const Event *e)
{
    bvf_event ev;
    int i;
    ev.kind = kind;
    ev.thread = e->thread;
    ev.method = e->method;
    ev.location = e->method != NULL ? e->location : -1;
    ev.klass = e->fieldClass != NULL ? e->fieldClass : e->klass;
    ev.object = e->object;
    ev.field = e->field;
    for (i = 0; i < r->nBindings; i++) {
        if (!binding_filter(env, r->bindings[i], &ev)) {
            return 0;
        }
    }
    return 1;
}

/* the ids of the requests of a kind that pass for an event (protocol.md section 6) */
static int passing(JNIEnv *env, int kind, Event *e, word_t **ids)
{
    Request *r;
    int n = 0;
    *ids = NULL;
    for (r = requests; r != NULL; r = r->next) {
        if (r->kind == kind && r->enabled
                && (r->thread == NULL || (e->thread != NULL && (*env)->IsSameObject(env, r->thread, e->thread)))
                && (kind != EK_BREAKPOINT || (r->method == e->method && r->location == e->location))
                && (kind < EK_FIELD_ACCESS || (r->field == e->field && (*env)->IsSameObject(env, r->klass, e->fieldClass)))
                && patterns_match(r, e) && bindings_pass(env, r, kind, e)) {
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

/* sends a set of records, each followed by 'data'; with policy 3 first suspends every other application
   thread and adds 'thread' to S. Returns 1 when the thread must suspend itself after leaving L */
static int send_set(JNIEnv *env, jthread thread, const Record *records, int count, const Buf *data)
{
    Buf b;
    int i, j;
    int policy = POLICY_NONE;
    for (i = 0; i < count; i++) {
        if (kinds[records[i].kind].policy == POLICY_ALL) {
            policy = POLICY_ALL;
        }
    }
    if (policy == POLICY_ALL) {
        suspend_all(env, thread);
        if (thread != NULL) {
            add_suspended(env, thread);
        }
    }
    buf_init(&b);
    put_u8(&b, policy);
    put_word(&b, object_id(env, thread));
    put_i32(&b, count);
    for (i = 0; i < count; i++) {
        put_u8(&b, records[i].kind);
        put_i32(&b, records[i].n);
        for (j = 0; j < records[i].n; j++) {
            put_word(&b, records[i].ids[j]);
        }
        if (data != NULL) {
            put_buf(&b, data);
        }
    }
    transport_send_event(&b);
    buf_free(&b);
    return policy == POLICY_ALL && thread != NULL;
}

void send_start_set(JNIEnv *env, jthread thread)
{
    Record r = { EK_VM_START, NULL, 0 };
    send_set(env, thread, &r, 1, NULL);
}

void send_vm_death_set(JNIEnv *env, jthread thread)
{
    Event e;
    Record r;
    memset(&e, 0, sizeof(e));
    r.kind = EK_VM_DEATH;
    r.n = passing(env, EK_VM_DEATH, &e, &r.ids);
    send_set(env, thread, &r, 1, NULL);
    free(r.ids);
}

/* the part common to the callbacks (outside L): evaluates the requests of each kind (at most two) for
   the event and, when any passed, sends one set of the kinds that passed, in the order given.
   A SingleStep at an armed breakpoint sends nothing: that location's Breakpoint callback reports it */
static void deliver(JNIEnv *env, Event *e, const int *eventKinds, int count, DataWriter put_data)
{
    Record records[2];
    int i, n = 0, self = 0;
    if (!event_begin(env, e->thread)) {
        return;
    }
    buf_init(&e->sourceName);
    lock_enter();
    if (bv_session == SESSION_ACTIVE
            && (eventKinds[0] != EK_STEP || *find_breakpoint(e->method, e->location) == NULL)) {
        for (i = 0; i < count; i++) {
            records[n].kind = eventKinds[i];
            records[n].n = passing(env, eventKinds[i], e, &records[n].ids);
            if (records[n].n > 0) {
                n++;
            } else {
                free(records[n].ids);
            }
        }
    }
    if (n > 0) {
        Buf data;
        buf_init(&data);
        if (put_data != NULL) {
            put_data(&data, env, e);
        }
        self = send_set(env, e->thread, records, n, &data);
        buf_free(&data);
    }
    for (i = 0; i < n; i++) {
        free(records[i].ids);
    }
    lock_exit();
    buf_free(&e->sourceName);
    if (self) {
        (*bv_jvmti)->SuspendThread(bv_jvmti, e->thread);
    }
    event_end();
}

static void thread_event(JNIEnv *env, jthread thread, int kind)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    deliver(env, &e, &kind, 1, NULL);
}

void JNICALL cb_thread_start(jvmtiEnv *jvmti, JNIEnv *env, jthread thread)
{
    thread_event(env, thread, EK_THREAD_START);
}

void JNICALL cb_thread_end(jvmtiEnv *jvmti, JNIEnv *env, jthread thread)
{
    thread_event(env, thread, EK_THREAD_END);
}

/* kind 14: byte typeTag, word typeId, byte status, String signature, String genericSignature ("" if none) */
static void put_class_data(Buf *b, JNIEnv *env, const Event *e)
{
    jint status = 0;
    char *sig = NULL, *generic = NULL;
    (*bv_jvmti)->GetClassStatus(bv_jvmti, e->klass, &status);
    (*bv_jvmti)->GetClassSignature(bv_jvmti, e->klass, &sig, &generic);
    put_type(b, env, e->klass);
    put_u8(b, status & 0xFF);
    put_string(b, sig);
    put_string(b, generic);
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)generic);
}

void JNICALL cb_class_prepare(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jclass klass)
{
    static const int prepared[] = { EK_CLASS_PREPARE };
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.klass = klass;
    deliver(env, &e, prepared, 1, put_class_data);
}

/* kinds 22, 7 and 8: the location */
static void put_location_data(Buf *b, JNIEnv *env, const Event *e)
{
    put_location(b, env, e->method, e->location);
}

/* a located event (kinds 7-11, 23, 24) with the method's class for the patterns */
static void located_event(JNIEnv *env, Event *e, int kind, DataWriter put_data)
{
    (*bv_jvmti)->GetMethodDeclaringClass(bv_jvmti, e->method, &e->klass);
    deliver(env, e, &kind, 1, put_data);
    (*env)->DeleteLocalRef(env, e->klass);
}

void JNICALL cb_single_step(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.method = method;
    e.location = location;
    located_event(env, &e, EK_STEP, put_location_data);
}

/* kinds 8 and 9 report the location of frame 0 */
static void frame_event(JNIEnv *env, Event *e, jthread thread, jmethodID method, int kind, DataWriter put_data)
{
    e->thread = thread;
    if ((*bv_jvmti)->GetFrameLocation(bv_jvmti, thread, 0, &e->method, &e->location) != JVMTI_ERROR_NONE) {
        e->method = method;
        e->location = -1;
    }
    located_event(env, e, kind, put_data);
}

void JNICALL cb_method_entry(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method)
{
    Event e;
    memset(&e, 0, sizeof(e));
    frame_event(env, &e, thread, method, EK_METHOD_ENTRY, put_location_data);
}

/* kind 9: location, boolean poppedByException, if false the tagged return value (V for void) */
static void put_exit_data(Buf *b, JNIEnv *env, const Event *e)
{
    char *sig = NULL;
    put_location(b, env, e->method, e->location);
    put_bool(b, e->popped);
    if (!e->popped) {
        (*bv_jvmti)->GetMethodName(bv_jvmti, e->method, NULL, &sig, NULL);
        put_value(b, env, sig != NULL ? strchr(sig, ')')[1] : 'V', e->value);
        (*bv_jvmti)->Deallocate(bv_jvmti, (unsigned char *)sig);
    }
}

void JNICALL cb_method_exit(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method,
                            jboolean poppedByException, jvalue value)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.popped = poppedByException;
    e.value = value;
    frame_event(env, &e, thread, method, EK_METHOD_EXIT, put_exit_data);
}

/* kinds 10 and 11: the throw or catch location, word exception (untagged) */
static void put_exception_data(Buf *b, JNIEnv *env, const Event *e)
{
    put_location(b, env, e->method, e->location);
    put_word(b, object_id(env, e->object));
}

void JNICALL cb_exception(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                          jobject exception, jmethodID catchMethod, jlocation catchLocation)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.method = method;
    e.location = location;
    e.object = exception;
    located_event(env, &e, EK_EXCEPTION, put_exception_data);
}

void JNICALL cb_exception_catch(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                                jobject exception)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.method = method;
    e.location = location;
    e.object = exception;
    located_event(env, &e, EK_EXCEPTION_CATCH, put_exception_data);
}

/* kinds 18 and 19: byte tag, word monitor */
static void put_monitor_data(Buf *b, JNIEnv *env, const Event *e)
{
    jvalue v;
    v.l = e->object;
    put_value(b, env, 'L', v);
}

/* kind 20: byte tag, word monitor, long timeout */
static void put_wait_data(Buf *b, JNIEnv *env, const Event *e)
{
    put_monitor_data(b, env, e);
    put_i64(b, e->value.j);
}

/* kind 21: byte tag, word monitor, boolean timedOut */
static void put_waited_data(Buf *b, JNIEnv *env, const Event *e)
{
    put_monitor_data(b, env, e);
    put_bool(b, e->value.z);
}

static void monitor_event(JNIEnv *env, jthread thread, jobject object, int kind, jvalue value, DataWriter put_data)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.object = object;
    e.value = value;
    deliver(env, &e, &kind, 1, put_data);
}

void JNICALL cb_monitor_contended_enter(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object)
{
    jvalue v;
    v.j = 0;
    monitor_event(env, thread, object, EK_MONITOR_CONTENDED_ENTER, v, put_monitor_data);
}

void JNICALL cb_monitor_contended_entered(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object)
{
    jvalue v;
    v.j = 0;
    monitor_event(env, thread, object, EK_MONITOR_CONTENDED_ENTERED, v, put_monitor_data);
}

void JNICALL cb_monitor_wait(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object, jlong timeout)
{
    jvalue v;
    v.j = timeout;
    monitor_event(env, thread, object, EK_MONITOR_WAIT, v, put_wait_data);
}

void JNICALL cb_monitor_waited(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object, jboolean timedOut)
{
    jvalue v;
    v.j = 0;
    v.z = timedOut;
    monitor_event(env, thread, object, EK_MONITOR_WAITED, v, put_waited_data);
}

/* kinds 23 and 24: location, byte fieldTypeTag, word fieldTypeId (the declaring type), byte objTag,
   word object (0 = static), word fieldId; 24 adds the tagged new value */
static void put_field_data(Buf *b, JNIEnv *env, const Event *e)
{
    jvalue v;
    v.l = e->object;
    put_location(b, env, e->method, e->location);
    put_type(b, env, e->fieldClass);
    put_value(b, env, 'L', v);
    put_word(b, field_id(env, e->fieldClass, e->field));
    if (e->type != 0) {
        put_value(b, env, e->type, e->value);
    }
}

/* kinds 23 (type 0) and 24 */
static void field_event(JNIEnv *env, jthread thread, jmethodID method, jlocation location, jclass fieldClass,
                        jobject object, jfieldID field, int kind, int type, jvalue value)
{
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.method = method;
    e.location = location;
    e.fieldClass = fieldClass;
    e.object = object;
    e.field = field;
    e.type = type;
    e.value = value;
    located_event(env, &e, kind, put_field_data);
}

void JNICALL cb_field_access(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                             jclass fieldClass, jobject object, jfieldID field)
{
    jvalue v;
    v.j = 0;
    field_event(env, thread, method, location, fieldClass, object, field, EK_FIELD_ACCESS, 0, v);
}

void JNICALL cb_field_modification(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                                   jclass fieldClass, jobject object, jfieldID field, char type, jvalue value)
{
    field_event(env, thread, method, location, fieldClass, object, field, EK_FIELD_MODIFICATION, type, value);
}

/* an armed breakpoint: the kind-22 requests and the thread's kind-7 requests there, in one set (22 before 7).
   A SingleStep at a location with an armed breakpoint (find_breakpoint) sends nothing (protocol.md section 5) */
void JNICALL cb_breakpoint(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location)
{
    static const int located[] = { EK_BREAKPOINT, EK_STEP };
    Event e;
    memset(&e, 0, sizeof(e));
    e.thread = thread;
    e.method = method;
    e.location = location;
    (*jvmti)->GetMethodDeclaringClass(jvmti, method, &e.klass);
    deliver(env, &e, located, 2, put_location_data);
    (*env)->DeleteLocalRef(env, e.klass);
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

/* whether another enabled request of a kind-23/24 request's kind watches the same field */
static int field_watched(JNIEnv *env, const Request *r)
{
    Request *q;
    for (q = requests; q != NULL; q = q->next) {
        if (q != r && q->kind == r->kind && q->enabled && q->field == r->field
                && (*env)->IsSameObject(env, q->klass, r->klass)) {
            return 1;
        }
    }
    return 0;
}

/* sets or clears the JVMTI field watch of a kind-23/24 request */
static jvmtiError set_watch(const Request *r, int on)
{
    if (r->kind == EK_FIELD_ACCESS) {
        return on ? (*bv_jvmti)->SetFieldAccessWatch(bv_jvmti, r->klass, r->field)
            : (*bv_jvmti)->ClearFieldAccessWatch(bv_jvmti, r->klass, r->field);
    }
    return on ? (*bv_jvmti)->SetFieldModificationWatch(bv_jvmti, r->klass, r->field)
        : (*bv_jvmti)->ClearFieldModificationWatch(bv_jvmti, r->klass, r->field);
}

/* arms or disarms a request: kind 22 counts its JVMTI breakpoint, kinds 23/24 their field watch (set
   while an enabled request of the kind watches the field); the kind's notification follows
   (kind 7: on the request's thread only) */
static jint set_enabled(JNIEnv *env, Request *r, int enable)
{
    Request *q;
    int any = 0;
    if (r->enabled == enable) {
        return ERR_NONE;
    }
    if (kinds[r->kind].body == BODY_FIELD && !field_watched(env, r)
            && set_watch(r, enable) != JVMTI_ERROR_NONE && enable) {
        return ERR_INTERNAL;
    }
    if (r->kind == EK_BREAKPOINT) {
        Breakpoint **p = find_breakpoint(r->method, r->location);
        Breakpoint *b = *p;
        if (enable && b == NULL) {
            b = calloc(1, sizeof(Breakpoint));
            if (b == NULL || (*bv_jvmti)->SetBreakpoint(bv_jvmti, r->method, r->location) != JVMTI_ERROR_NONE) {
                free(b);
                return ERR_INTERNAL;
            }
            b->method = r->method;
            b->location = r->location;
            *p = b;
        }
        if (enable) {
            b->count++;
        } else if (b != NULL && --b->count == 0) {
            (*bv_jvmti)->ClearBreakpoint(bv_jvmti, b->method, b->location);
            *p = b->next;
            free(b);
        }
    }
    r->enabled = enable;
    if (kinds[r->kind].event != 0) {
        jthread thread = r->kind == EK_STEP ? r->thread : NULL;
        for (q = requests; q != NULL && !any; q = q->next) {
            any = q->kind == r->kind && q->enabled && (thread == NULL || (*env)->IsSameObject(env, q->thread, thread));
        }
        (*bv_jvmti)->SetEventNotificationMode(bv_jvmti, any ? JVMTI_ENABLE : JVMTI_DISABLE,
                                              kinds[r->kind].event, thread);
    }
    return ERR_NONE;
}

/* disarms and frees a request taken out of the list; its bindings survive */
static void free_request(JNIEnv *env, Request *r)
{
    set_enabled(env, r, 0);
    free(r->bindings);
    while (r->patterns != NULL) {
        Pattern *p = r->patterns;
        r->patterns = p->next;
        free(p->text);
        free(p);
    }
    if (r->thread != NULL) {
        (*env)->DeleteGlobalRef(env, r->thread);
    }
    if (r->klass != NULL) {
        (*env)->DeleteGlobalRef(env, r->klass);
    }
    free(r);
}

/* the rest of a kind-22 body: word type, word method, long codeIndex (errors 3, 5, 7, 11, 20, 29, 21) */
static jint read_location(JNIEnv *env, Reader *in, jmethodID *method, jlocation *location)
{
    word_t type = get_word(in);
    word_t mid = get_word(in);
    jlocation start = 0, end = -1;
    jboolean native = JNI_FALSE;
    jint err;
    jclass klass;
    *location = get_i64(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    klass = type_lookup(env, type, &err);
    if (klass == NULL) {
        return err;
    }
    *method = method_lookup(env, klass, mid, &err);
    (*env)->DeleteLocalRef(env, klass);
    if (*method == NULL) {
        return err;
    }
    (*bv_jvmti)->IsMethodNative(bv_jvmti, *method, &native);
    if (native) {
        return ERR_NATIVE_METHOD;
    }
    (*bv_jvmti)->GetMethodLocation(bv_jvmti, *method, &start, &end);
    return *location < start || *location > end ? ERR_INVALID_LOCATION : ERR_NONE;
}

/* the rest of a kind-23/24 body: word type (declaring), word field (errors 3, 5, 7, 11, 19) */
static jint read_field(JNIEnv *env, Reader *in, jclass *klass, jfieldID *field)
{
    word_t type = get_word(in);
    word_t fid = get_word(in);
    jclass declaring = NULL;
    const char *signature;
    jint err, modifiers, status = 0;
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    *klass = type_lookup(env, type, &err);
    if (*klass == NULL) {
        return err;
    }
    (*bv_jvmti)->GetClassStatus(bv_jvmti, *klass, &status);
    if (!(status & JVMTI_CLASS_STATUS_PREPARED)) {
        return ERR_CLASS_NOT_PREPARED;
    }
    *field = field_lookup(env, fid, &declaring, &signature, &modifiers, &err);
    if (*field == NULL) {
        return err == ERR_TYPE_UNLOADED ? ERR_INVALID_FIELD : err;
    }
    err = (*env)->IsSameObject(env, declaring, *klass) ? ERR_NONE : ERR_INVALID_FIELD;
    (*env)->DeleteLocalRef(env, declaring);
    return err;
}

jint request_create(JNIEnv *env, Reader *in, Buf *out)
{
    Request *r;
    jthread thread = NULL;
    jmethodID method = NULL;
    jlocation location = -1;
    jclass klass = NULL;
    jfieldID field = NULL;
    jint err = ERR_NONE;
    int kind = get_u8(in);
    if (in->error || kind < EK_STEP || kind > EK_FIELD_MODIFICATION) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (kinds[kind].body != BODY_NONE) {
        /* every other body begins with the word thread */
        word_t tid = get_word(in);
        if (in->error || (tid == 0 && kinds[kind].body == BODY_STEP_THREAD)) {
            return ERR_ILLEGAL_ARGUMENT;
        }
        thread = thread_lookup(env, tid, &err);
        if (err != ERR_NONE) {
            return err;
        }
    }
    if (kinds[kind].body == BODY_LOCATION && (err = read_location(env, in, &method, &location)) != ERR_NONE) {
        return err;
    }
    if (kinds[kind].body == BODY_FIELD && (err = read_field(env, in, &klass, &field)) != ERR_NONE) {
        return err;
    }
    r = calloc(1, sizeof(Request));
    if (r == NULL) {
        return ERR_INTERNAL;
    }
    r->id = nextRequestId++;
    r->kind = kind;
    r->thread = thread != NULL ? (*env)->NewGlobalRef(env, thread) : NULL;
    r->method = method;
    r->location = location;
    r->klass = klass != NULL ? (*env)->NewGlobalRef(env, klass) : NULL;
    r->field = field;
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
    return set_enabled(env, r, enable ? 1 : 0);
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

jint request_add_pattern(JNIEnv *env, word_t id, char *text, size_t len)
{
    Request *r = find_request(id);
    Pattern *p = NULL;
    size_t i, stars = 0;
    jint err = ERR_NONE;
    for (i = 0; i < len; i++) {
        stars += text[i] == '*';
    }
    if (r == NULL) {
        err = ERR_INVALID_REQUEST;
    } else if (stars > 1 || (stars == 1 && text[0] != '*' && text[len - 1] != '*')) {
        err = ERR_ILLEGAL_ARGUMENT;
    } else if ((p = malloc(sizeof(Pattern))) == NULL) {
        err = ERR_INTERNAL;
    }
    if (err != ERR_NONE) {
        free(text);
        return err;
    }
    p->text = text;
    p->len = len;
    p->next = r->patterns;
    r->patterns = p;
    return ERR_NONE;
}

/* the position of a binding in a request's list, or -1 */
static int binding_index(const Request *r, const Binding *b)
{
    int i;
    for (i = 0; i < r->nBindings; i++) {
        if (r->bindings[i] == b) {
            return i;
        }
    }
    return -1;
}

static void remove_binding(Request *r, int i)
{
    memmove(&r->bindings[i], &r->bindings[i + 1], (size_t)(r->nBindings - i - 1) * sizeof(Binding *));
    r->nBindings--;
}

jint request_attach(JNIEnv *env, word_t id, word_t binding)
{
    Request *r = find_request(id);
    Binding *b = binding_find(binding);
    Binding **a;
    if (r == NULL) {
        return ERR_INVALID_REQUEST;
    }
    if (b == NULL) {
        return ERR_FILTER_NOT_FOUND;
    }
    if (binding_index(r, b) >= 0) {
        return ERR_FILTER_ALREADY_EXISTS;
    }
    a = realloc(r->bindings, (size_t)(r->nBindings + 1) * sizeof(Binding *));
    if (a == NULL) {
        return ERR_INTERNAL;
    }
    r->bindings = a;
    r->bindings[r->nBindings++] = b;
    return ERR_NONE;
}

jint request_detach(JNIEnv *env, word_t id, word_t binding)
{
    Request *r = find_request(id);
    Binding *b = binding_find(binding);
    int i;
    if (r == NULL) {
        return ERR_INVALID_REQUEST;
    }
    i = b != NULL ? binding_index(r, b) : -1;
    if (i < 0) {
        return ERR_FILTER_NOT_FOUND;
    }
    remove_binding(r, i);
    return ERR_NONE;
}

void requests_detach_binding(Binding *b)
{
    Request *r;
    for (r = requests; r != NULL; r = r->next) {
        int i = binding_index(r, b);
        if (i >= 0) {
            remove_binding(r, i);
        }
    }
}

/* the end of a session: deletes every request (clearing the breakpoints and field watches), unbinds and
   unloads the filters, drops the Strings held for (1,9) and resumes every suspended thread */
void session_release(JNIEnv *env)
{
    while (requests != NULL) {
        Request *r = requests;
        requests = r->next;
        free_request(env, r);
    }
    filters_release(env);
    object_release(env, 0);
    resume_all(env);
}
