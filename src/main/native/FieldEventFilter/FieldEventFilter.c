/*
 * FieldEventFilter: passes the events that concern one of a set of objects
 * (protocol.md section 7): for field events the field's object (or class),
 * for located events the receivers (or declaring classes) of frames 0 and 1,
 * for class prepares the class, for monitor events the monitor.
 *
 * Functions: addObject removeObject, both "V" with one object argument.
 * Built with -shared -fPIC, libc only.
 */
#include <stdlib.h>
#include <string.h>

#include "bvfilter.h"

typedef struct {
    jweak *objects;                 /* weak global references */
    jint n, capacity;
} Objects;

/* the index of an object in the set, or -1 */
static jint find(const bvf_env *e, const Objects *s, jobject obj)
{
    jint i;
    for (i = 0; i < s->n; i++) {
        if ((*e->jni)->IsSameObject(e->jni, s->objects[i], obj)) {
            return i;
        }
    }
    return -1;
}

/* frame 'depth' of the thread: its receiver, or the declaring class when the method is static or native or
   the receiver is unavailable; NULL when there is no such frame */
static jobject frame_candidate(const bvf_env *e, jthread t, jint depth)
{
    jmethodID m;
    jlocation l;
    jint modifiers = 0;
    jobject obj = NULL;
    jclass k = NULL;
    if ((*e->jvmti)->GetFrameLocation(e->jvmti, t, depth, &m, &l) != JVMTI_ERROR_NONE) {
        return NULL;
    }
    (*e->jvmti)->GetMethodModifiers(e->jvmti, m, &modifiers);
    if ((modifiers & (0x0008 | 0x0100)) == 0
            && (*e->jvmti)->GetLocalInstance(e->jvmti, t, depth, &obj) == JVMTI_ERROR_NONE && obj != NULL) {
        return obj;
    }
    (*e->jvmti)->GetMethodDeclaringClass(e->jvmti, m, &k);
    return k;
}

jint bvf_abi_version(void)
{
    return BVF_ABI_VERSION;
}

void *bvf_bind(const bvf_env *e, jint argc, const bvf_value *argv, jint *status)
{
    Objects *s;
    if (argc != 0) {
        *status = 1;
        return NULL;
    }
    s = calloc(1, sizeof(Objects));
    *status = s != NULL ? 0 : 3;
    return s;
}

void bvf_unbind(const bvf_env *e, void *inst)
{
    Objects *s = inst;
    jint i;
    for (i = 0; i < s->n; i++) {
        (*e->jni)->DeleteWeakGlobalRef(e->jni, s->objects[i]);
    }
    free(s->objects);
    free(s);
}

jint bvf_filter(const bvf_env *e, void *inst, const bvf_event *ev)
{
    Objects *s = inst;
    jobject candidate;
    jint depth, pass = 0;
    switch (ev->kind) {
    case 23:
    case 24:
        return find(e, s, ev->object != NULL ? ev->object : ev->klass) >= 0;
    case 14:
        return find(e, s, ev->klass) >= 0;
    case 18:
    case 19:
    case 20:
    case 21:
        return find(e, s, ev->object) >= 0;
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
    case 22:
        for (depth = 0; depth < 2 && !pass; depth++) {
            candidate = frame_candidate(e, ev->thread, depth);
            pass = candidate != NULL && find(e, s, candidate) >= 0;
            (*e->jni)->DeleteLocalRef(e->jni, candidate);
        }
        return pass;
    default:
        return 1;
    }
}

/* the functions: one non-null object argument, result V */

static int object_argument(jint argc, const bvf_value *argv)
{
    return argc == 1 && argv[0].tag != 0 && strchr("L[stglc", argv[0].tag) != NULL && argv[0].v.l != NULL;
}

jint addObject(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    Objects *s = inst;
    if (!object_argument(argc, argv)) {
        return 1;
    }
    if (find(e, s, argv[0].v.l) >= 0) {
        return 0;
    }
    if (s->n == s->capacity) {
        jint cap = s->capacity ? s->capacity * 2 : 16;
        jweak *a = realloc(s->objects, (size_t)cap * sizeof(jweak));
        if (a == NULL) {
            return 3;
        }
        s->objects = a;
        s->capacity = cap;
    }
    s->objects[s->n++] = (*e->jni)->NewWeakGlobalRef(e->jni, argv[0].v.l);
    return 0;
}

jint removeObject(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    Objects *s = inst;
    jint i;
    if (!object_argument(argc, argv)) {
        return 1;
    }
    i = find(e, s, argv[0].v.l);
    if (i >= 0) {
        (*e->jni)->DeleteWeakGlobalRef(e->jni, s->objects[i]);
        s->objects[i] = s->objects[--s->n];
    }
    return 0;
}
