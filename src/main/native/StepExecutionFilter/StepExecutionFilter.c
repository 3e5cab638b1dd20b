/*
 * StepExecutionFilter: the filter of a step request (protocol.md section 7).
 * Bound to one thread; passes the SingleSteps of that thread that end a step
 * of the current mode (into, over, out) and granularity (line, min), then
 * takes the new location as the origin of the next step.
 *
 * Functions: stepOver stepIn stepOut stepLine stepMin reset, all "V" with no
 * arguments. Built with -shared -fPIC, libc only; the agent holds its lock
 * around every call.
 */
#include <stdlib.h>

#include "bvfilter.h"

enum { INTO, OVER, OUT };
enum { LINE, MIN };

typedef struct {
    jthread thread;                 /* global reference */
    int mode, granularity;
    jint d0;                        /* the origin O: depth, method, location, line */
    jmethodID m0;
    jlocation l0;
    jint line0;
} Step;

/* the line of the line-table entry with the largest start <= l, or -1 */
static jint line(const bvf_env *e, jmethodID m, jlocation l)
{
    jint n = 0, i, result = -1;
    jlocation best = -1;
    jvmtiLineNumberEntry *t = NULL;
    if ((*e->jvmti)->GetLineNumberTable(e->jvmti, m, &n, &t) != JVMTI_ERROR_NONE) {
        return -1;
    }
    for (i = 0; i < n; i++) {
        if (t[i].start_location <= l && t[i].start_location > best) {
            best = t[i].start_location;
            result = t[i].line_number;
        }
    }
    (*e->jvmti)->Deallocate(e->jvmti, (unsigned char *)t);
    return result;
}

/* the current (depth, method, location, line) of the thread; 0 or status 2 */
static jint position(const bvf_env *e, jthread t, jint *d, jmethodID *m, jlocation *l, jint *ln)
{
    if ((*e->jvmti)->GetFrameCount(e->jvmti, t, d) != JVMTI_ERROR_NONE
            || (*e->jvmti)->GetFrameLocation(e->jvmti, t, 0, m, l) != JVMTI_ERROR_NONE) {
        return 2;
    }
    *ln = line(e, *m, *l);
    return 0;
}

static jint capture(const bvf_env *e, Step *s)
{
    return position(e, s->thread, &s->d0, &s->m0, &s->l0, &s->line0);
}

jint bvf_abi_version(void)
{
    return BVF_ABI_VERSION;
}

void *bvf_bind(const bvf_env *e, jint argc, const bvf_value *argv, jint *status)
{
    Step *s;
    if (argc != 1 || argv[0].tag != 't' || argv[0].v.l == NULL) {
        *status = 1;
        return NULL;
    }
    s = calloc(1, sizeof(Step));
    if (s == NULL) {
        *status = 3;
        return NULL;
    }
    s->thread = (*e->jni)->NewGlobalRef(e->jni, argv[0].v.l);
    s->mode = INTO;
    s->granularity = LINE;
    *status = capture(e, s);
    if (*status != 0) {
        (*e->jni)->DeleteGlobalRef(e->jni, s->thread);
        free(s);
        return NULL;
    }
    return s;
}

void bvf_unbind(const bvf_env *e, void *inst)
{
    Step *s = inst;
    (*e->jni)->DeleteGlobalRef(e->jni, s->thread);
    free(s);
}

jint bvf_filter(const bvf_env *e, void *inst, const bvf_event *ev)
{
    Step *s = inst;
    jint d, ln;
    jmethodID m;
    jlocation l;
    int deep, changed;
    if (ev->kind != 7) {
        return 1;
    }
    if (!(*e->jni)->IsSameObject(e->jni, ev->thread, s->thread) || position(e, s->thread, &d, &m, &l, &ln) != 0) {
        return 0;
    }
    deep = s->mode == INTO || (s->mode == OVER && d <= s->d0) || (s->mode == OUT && d < s->d0);
    if (s->granularity == MIN) {
        changed = d != s->d0 || m != s->m0 || l != s->l0;
    } else {
        changed = ln != -1 && (d != s->d0 || m != s->m0 || ln != s->line0);
    }
    if (!deep || !changed) {
        return 0;
    }
    s->d0 = d;
    s->m0 = m;
    s->l0 = l;
    s->line0 = ln;
    return 1;
}

/* the functions: no arguments, result V */

static jint set_mode(const bvf_env *e, Step *s, jint argc, int mode)
{
    if (argc != 0) {
        return 1;
    }
    s->mode = mode;
    return capture(e, s);
}

static jint set_granularity(Step *s, jint argc, int granularity)
{
    if (argc != 0) {
        return 1;
    }
    s->granularity = granularity;
    return 0;
}

jint stepOver(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_mode(e, inst, argc, OVER);
}

jint stepIn(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_mode(e, inst, argc, INTO);
}

jint stepOut(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_mode(e, inst, argc, OUT);
}

jint stepLine(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_granularity(inst, argc, LINE);
}

jint stepMin(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_granularity(inst, argc, MIN);
}

jint reset(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    Step *s = inst;
    if (argc != 0) {
        return 1;
    }
    s->granularity = LINE;
    return set_mode(e, s, argc, INTO);
}
