/*
 * bvagent: the JVMTI agent of the BeltaVan debugger (debuggee side of the
 * debug protocol, version 2).
 *
 * Files: agent.c (start-up, shutdown, agent threads, demo timer),
 * packet.c (transport and packet encoding), ids.c (object and field ids,
 * tagged values), events.c (event requests, event sets, suspension),
 * filters.c (filter libraries and bindings, bvfilter.h) and commands.c
 * (the command table).
 */
#ifndef BV_AGENT_H
#define BV_AGENT_H

#include <jni.h>
#include <jvmti.h>

#include "bvfilter.h"

#define BV_PROTOCOL_VERSION 2

/* the Free licence's debugging time; a throwaway test build may pass a short one */
#ifndef BV_DEMO_SECONDS
#define BV_DEMO_SECONDS 360
#endif

#if defined(_WIN32)
#define BV_AGENT_ARCH "windows-x86"
#elif __SIZEOF_POINTER__ == 8
#define BV_AGENT_ARCH "linux-x86_64"
#else
#define BV_AGENT_ARCH "linux-x86"
#endif

#define BV_ARCH_PROPERTY "beltavan.agent.arch"

/* error codes: indices into ErrorReply.errorNames */
enum {
    ERR_NONE = 0,
    ERR_INTERNAL = 1,
    ERR_NOT_IMPLEMENTED = 2,
    ERR_TYPE_UNLOADED = 3,
    ERR_OBJECT_COLLECTED = 4,
    ERR_CLASS_NOT_PREPARED = 5,
    ERR_ABSENT_INFORMATION = 6,
    ERR_INVALID_TYPE = 7,
    ERR_NULL_REFERENCE = 11,
    ERR_INVALID_OBJECT = 12,
    ERR_INVALID_STRING = 13,
    ERR_INVALID_THREAD = 14,
    ERR_INVALID_THREAD_GROUP = 15,
    ERR_INVALID_ARRAY = 16,
    ERR_INVALID_CLASS_LOADER = 17,
    ERR_INVALID_CLASS_OBJECT = 18,
    ERR_INVALID_FIELD = 19,
    ERR_INVALID_METHOD = 20,
    ERR_INVALID_LOCATION = 21,
    ERR_INVALID_SLOT = 22,
    ERR_THREAD_NOT_ALIVE = 23,
    ERR_THREAD_NOT_SUSPENDED = 24,
    ERR_ILLEGAL_ARGUMENT = 25,
    ERR_OPAQUE_FRAME = 26,
    ERR_UNKNOWN_COMMAND = 28,
    ERR_NATIVE_METHOD = 29,
    ERR_NO_MORE_FRAMES = 30,
    ERR_NOT_ATTACHED = 31,
    ERR_ALREADY_ATTACHED = 32,
    ERR_INVALID_FILTER_LIBRARY_NAME = 33,
    ERR_FILTER_LIBRARY_ALREADY_EXISTS = 34,
    ERR_INVALID_FILTER_LIBRARY = 35,
    ERR_INVALID_REQUEST = 36,
    ERR_INVALID_FILTER_TYPE = 37,    /* an unknown library */
    ERR_FILTER_NOT_FOUND = 39,       /* an unknown binding */
    ERR_FILTER_ALREADY_EXISTS = 40,
    ERR_FILTER_TYPE_IN_USE = 41,
    ERR_MULTIPLE_FUNCTION_NAME = 44,
    ERR_WRONG_FUNCTION_NAME = 45,
    ERR_FUNCTION_NOT_FOUND = 46,
    ERR_INVALID_FUNCTION = 47,
    ERR_INVALID_TAG = 48,
    ERR_NOT_A_STATIC_FIELD = 49,
    ERR_NOT_AN_INSTANCE_FIELD = 50,
    ERR_WRONG_PROTOCOL_VERSION = 54
};

/* suspend policies of event sets */
#define POLICY_NONE 1
#define POLICY_ALL 3

/* event kinds */
enum {
    EK_STEP = 7, EK_METHOD_ENTRY = 8, EK_METHOD_EXIT = 9, EK_EXCEPTION = 10,
    EK_EXCEPTION_CATCH = 11, EK_THREAD_START = 12, EK_THREAD_END = 13,
    EK_CLASS_PREPARE = 14, EK_UNUSED = 15, EK_VM_START = 16, EK_VM_DEATH = 17,
    EK_MONITOR_CONTENDED_ENTER = 18, EK_MONITOR_CONTENDED_ENTERED = 19,
    EK_MONITOR_WAIT = 20, EK_MONITOR_WAITED = 21, EK_BREAKPOINT = 22,
    EK_FIELD_ACCESS = 23, EK_FIELD_MODIFICATION = 24
};

typedef jlong word_t;           /* a protocol word, sent with sizeof(void *) bytes */
#define WORD_SIZE ((jint)sizeof(void *))

/* ---- packet.c ---- */

/* a growing output buffer */
typedef struct {
    unsigned char *data;
    size_t len, cap;
} Buf;

/* a command body being read; 'error' is set when it runs short */
typedef struct {
    const unsigned char *data;
    size_t len, pos;
    int error;
} Reader;

void buf_init(Buf *b);
void buf_free(Buf *b);
void put_u8(Buf *b, int v);
void put_bool(Buf *b, jboolean v);
void put_i16(Buf *b, jint v);
void put_i32(Buf *b, jint v);
void put_i64(Buf *b, jlong v);
void put_word(Buf *b, word_t v);
void put_string(Buf *b, const char *modifiedUtf8);  /* converted to UTF-8 */
void put_utf8(Buf *b, const unsigned char *modifiedUtf8, size_t n);  /* the bytes only, no length */
void put_buf(Buf *b, const Buf *from);

const unsigned char *get_bytes(Reader *r, size_t n);  /* n raw bytes, NULL when short */
jint get_u8(Reader *r);
jboolean get_bool(Reader *r);
jint get_i32(Reader *r);
jlong get_i64(Reader *r);
word_t get_word(Reader *r);
char *get_string(Reader *r, size_t *len);      /* UTF-8 bytes, 0-terminated; free it. NULL when short */
jchar *utf16(const unsigned char *utf8, size_t n, jsize *len);  /* UTF-8 as UTF-16; free it. NULL when out of memory */

/* one command packet read from the connection */
typedef struct {
    jint id;
    int set, number;
    unsigned char *body;
    size_t bodyLen;
} Packet;

int transport_listen(int loopbackOnly, int port);  /* returns 0 or -1 (message printed) */
int transport_accept(void);                       /* blocks; 0 or -1 when the listener is closed */
void transport_stop_listening(void);
int transport_read(Packet *p);                    /* 0, or -1 on connection loss (connection closed) */
int transport_send_reply(jint id, jint error, const Buf *body);
int transport_send_event(const Buf *body);        /* (64,1) command packet with the agent's own id */
void transport_close(void);                       /* closes the connection; unblocks transport_read */
void transport_shutdown(void);                    /* makes a blocked transport_read fail; the reader closes */

/* ---- ids.c ---- */

word_t object_id(JNIEnv *env, jobject obj);   /* 0 for NULL; call inside L */
word_t object_hold(JNIEnv *env, jobject obj); /* object_id, and holds the object strongly (0 when it cannot) */
void object_release(JNIEnv *env, word_t id);  /* drops the strong reference of object_hold; 0: every one */
/* looks up an id: the object as a new local reference, or NULL with *err set
   (11 for 0, 'invalid' for an id never issued, 4 for a collected object) */
jobject object_lookup(JNIEnv *env, word_t id, jint invalid, jint *err);
/* a thread id, 0 allowed (then NULL with *err = 0); wrong kind -> 14 */
jthread thread_lookup(JNIEnv *env, word_t id, jint *err);
/* a type id: the class, or NULL with *err set (11, 7 for a wrong id, 3 for a collected class) */
jclass type_lookup(JNIEnv *env, word_t id, jint *err);
/* ids that must name a thread group (15), a String (13) or a class object (18); 0 -> 11 */
jthreadGroup group_lookup(JNIEnv *env, word_t id, jint *err);
jstring string_lookup(JNIEnv *env, word_t id, jint *err);
jclass class_object_lookup(JNIEnv *env, word_t id, jint *err);
/* a class loader id, 0 allowed (the bootstrap loader: NULL with *err = 0); wrong kind -> 17 */
jobject loader_lookup(JNIEnv *env, word_t id, jint *err);
/* a method id of a method declared by 'klass', or NULL with *err set (11, 5, 20) */
jmethodID method_lookup(JNIEnv *env, jclass klass, word_t id, jint *err);
void put_type(Buf *b, JNIEnv *env, jclass klass);  /* byte typeTag, word typeId */
void put_location(Buf *b, JNIEnv *env, jmethodID method, jlocation location);
word_t field_id(JNIEnv *env, jclass klass, jfieldID field);  /* 0 when the field cannot be read */
/* a field id: the field, its class (a new local reference), JNI signature and modifiers,
   or NULL with *err set (11, 19, 3 for an unloaded class) */
jfieldID field_lookup(JNIEnv *env, word_t id, jclass *klass, const char **signature, jint *modifiers, jint *err);
int is_object_tag(int tag);                       /* L [ s t g l c */
int object_tag(JNIEnv *env, jobject obj);         /* the tag of a non-null object's runtime class */
/* a tagged value; 'type' is a tag or the first character of a JNI signature. An object is tagged
   from its runtime class, null as L ([ when the type is an array); V writes the tag only */
void put_value(Buf *b, JNIEnv *env, int type, jvalue v);
void put_primitive(Buf *b, int type, jvalue v);   /* an untagged primitive value (B C S I J F D Z; V: nothing) */
/* reads a tagged value (objects as new local references): 0, 25 when short, 48, or a lookup error */
jint get_value(Reader *in, JNIEnv *env, int *tag, jvalue *v);

/* ---- agent.c ---- */

extern JavaVM *bv_vm;
extern jvmtiEnv *bv_jvmti;
extern jrawMonitorID bv_lock;                 /* lock L of protocol.md section 5 */
extern int bv_suspend_on_start;

enum { SESSION_WAITING = 0, SESSION_ACTIVE = 1, SESSION_ENDED = 2 };
extern volatile int bv_session;               /* written inside L */

void lock_enter(void);
void lock_exit(void);
void lock_notify_all(void);
int is_agent_thread(JNIEnv *env, jthread thread);  /* NULL: the current thread */
void demo_start(void);                         /* starts the demo time once (inside L) */

/* ---- filters.c ---- */

typedef struct Binding Binding;               /* one bvf_bind instance of a loaded library */

jint library_load(JNIEnv *env, Reader *in, Buf *out);     /* (14,1) */
jint library_unload(JNIEnv *env, word_t id);              /* (14,2) */
jint binding_create(JNIEnv *env, Reader *in, Buf *out);   /* (14,3) */
jint binding_delete(JNIEnv *env, word_t id);              /* (14,4): also detaches it */
jint binding_invoke(JNIEnv *env, Reader *in, Buf *out);   /* (14,5) */
Binding *binding_find(word_t id);
int binding_filter(JNIEnv *env, Binding *b, const bvf_event *ev);  /* bvf_filter on the event thread: 1 passes */
void filters_release(JNIEnv *env);            /* unbinds every binding, unloads every library */

/* ---- events.c ---- */

int event_begin(JNIEnv *env, jthread thread);  /* checks and marks a callback; 0 = drop the event */
void event_end(void);
void send_start_set(JNIEnv *env, jthread thread);  /* policy 3, kind 16; inside L */
void send_vm_death_set(JNIEnv *env, jthread thread);  /* policy 1, kind 17; thread may be NULL */
void suspend_all(JNIEnv *env, jthread except);  /* inside L: suspends every live application thread not in S */
void resume_all(JNIEnv *env);                   /* inside L */
int in_suspended(JNIEnv *env, jthread thread);  /* the thread is in S */
int thread_stopped(JNIEnv *env, jthread thread);  /* in S and shows SUSPENDED (waits like resume_all) */
void session_release(JNIEnv *env);            /* deletes all requests, unloads the filters, drops the held Strings, resumes S */
jint request_create(JNIEnv *env, Reader *in, Buf *out);
jint request_enable(JNIEnv *env, word_t id, jboolean enable);
jint request_delete(JNIEnv *env, word_t id);
jint request_add_pattern(JNIEnv *env, word_t id, char *text, size_t len);  /* takes the text */
jint request_attach(JNIEnv *env, word_t id, word_t binding);   /* (15,4) */
jint request_detach(JNIEnv *env, word_t id, word_t binding);   /* (14,6) */
void requests_detach_binding(Binding *b);      /* from every request */
void JNICALL cb_thread_start(jvmtiEnv *jvmti, JNIEnv *env, jthread thread);
void JNICALL cb_thread_end(jvmtiEnv *jvmti, JNIEnv *env, jthread thread);
void JNICALL cb_class_prepare(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jclass klass);
void JNICALL cb_breakpoint(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location);
void JNICALL cb_single_step(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location);
void JNICALL cb_method_entry(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method);
void JNICALL cb_method_exit(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method,
                            jboolean poppedByException, jvalue value);
void JNICALL cb_exception(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                          jobject exception, jmethodID catchMethod, jlocation catchLocation);
void JNICALL cb_exception_catch(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                                jobject exception);
void JNICALL cb_monitor_contended_enter(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object);
void JNICALL cb_monitor_contended_entered(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object);
void JNICALL cb_monitor_wait(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object, jlong timeout);
void JNICALL cb_monitor_waited(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jobject object, jboolean timedOut);
void JNICALL cb_field_access(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                             jclass fieldClass, jobject object, jfieldID field);
void JNICALL cb_field_modification(jvmtiEnv *jvmti, JNIEnv *env, jthread thread, jmethodID method, jlocation location,
                                   jclass fieldClass, jobject object, jfieldID field, char type, jvalue value);

/* ---- commands.c ---- */

enum { AFTER_NOTHING = 0, AFTER_HANDSHAKE, AFTER_DISPOSE, AFTER_EXIT, AFTER_REJECT };

void properties_snapshot(JNIEnv *env);          /* at VMInit */
/* handles one command inside L and replies; returns one of AFTER_x */
int command_dispatch(JNIEnv *env, const Packet *p, jint *exitCode);

/* ---- shared helpers ---- */

void bv_message(const char *fmt, ...);
jint error_of(jvmtiError e);                      /* a JVMTI error as a protocol error code */
jthread *all_threads(JNIEnv *env, jint *count);   /* live, non-agent threads; free with free_threads */
void free_threads(JNIEnv *env, jthread *threads, jint count);

#endif
