/*
 * MethodFilter: the filter of method entry and exit requests (protocol.md
 * section 7). Criteria: a pattern on the method name, a pattern on its JNI
 * signature, the declaring class, and the stack depth (the frame count, so the
 * top frame's depth). Kinds without a method pass.
 *
 * Functions: filterByMethodName filterByMethodSignature
 * filterByMethodDeclaringClass filterByStackDepth, all "V" with one argument;
 * null (or depth 0) clears the criterion. Built with -shared -fPIC, libc only.
 */
#include <stdlib.h>
#include <string.h>

#include "bvfilter.h"

typedef struct {
    char *name;                     /* patterns (modified UTF-8); NULL = any */
    char *signature;
    jclass klass;                   /* global reference; NULL = any */
    jint depth;                     /* 0 = any */
} Criteria;

/* exact text, or one '*' at the start or the end */
static int matches(const char *pattern, const char *s)
{
    size_t m = strlen(pattern), n = strlen(s);
    if (m > 0 && pattern[0] == '*') {
        return n >= m - 1 && strcmp(s + n - (m - 1), pattern + 1) == 0;
    }
    if (m > 0 && pattern[m - 1] == '*') {
        return n >= m - 1 && strncmp(s, pattern, m - 1) == 0;
    }
    return strcmp(s, pattern) == 0;
}

jint bvf_abi_version(void)
{
    return BVF_ABI_VERSION;
}

void *bvf_bind(const bvf_env *e, jint argc, const bvf_value *argv, jint *status)
{
    Criteria *c;
    if (argc != 0) {
        *status = 1;
        return NULL;
    }
    c = calloc(1, sizeof(Criteria));
    *status = c != NULL ? 0 : 3;
    return c;
}

void bvf_unbind(const bvf_env *e, void *inst)
{
    Criteria *c = inst;
    free(c->name);
    free(c->signature);
    if (c->klass != NULL) {
        (*e->jni)->DeleteGlobalRef(e->jni, c->klass);
    }
    free(c);
}

jint bvf_filter(const bvf_env *e, void *inst, const bvf_event *ev)
{
    Criteria *c = inst;
    int pass = 1;
    if (ev->method == NULL) {
        return 1;
    }
    if (c->name != NULL || c->signature != NULL) {
        char *name = NULL, *sig = NULL;
        if ((*e->jvmti)->GetMethodName(e->jvmti, ev->method, &name, &sig, NULL) != JVMTI_ERROR_NONE) {
            return 0;
        }
        pass = (c->name == NULL || matches(c->name, name)) && (c->signature == NULL || matches(c->signature, sig));
        (*e->jvmti)->Deallocate(e->jvmti, (unsigned char *)name);
        (*e->jvmti)->Deallocate(e->jvmti, (unsigned char *)sig);
    }
    if (pass && c->klass != NULL) {
        jclass k = NULL;
        (*e->jvmti)->GetMethodDeclaringClass(e->jvmti, ev->method, &k);
        pass = k != NULL && (*e->jni)->IsSameObject(e->jni, k, c->klass);
        (*e->jni)->DeleteLocalRef(e->jni, k);
    }
    if (pass && c->depth != 0) {
        jint d = 0;
        pass = (*e->jvmti)->GetFrameCount(e->jvmti, ev->thread, &d) == JVMTI_ERROR_NONE && d == c->depth;
    }
    return pass;
}

/* the functions: one argument each, result V */

/* one argument with the tag, or a null one */
static int one_argument(jint argc, const bvf_value *argv, char tag)
{
    return argc == 1 && (argv[0].tag == tag || (argv[0].tag == 'L' && argv[0].v.l == NULL));
}

/* sets a pattern from an s argument (null clears it); status 1 for a wrong argument */
static jint set_pattern(const bvf_env *e, char **pattern, jint argc, const bvf_value *argv)
{
    const char *chars;
    char *copy = NULL;
    if (!one_argument(argc, argv, 's')) {
        return 1;
    }
    if (argv[0].v.l != NULL) {
        chars = (*e->jni)->GetStringUTFChars(e->jni, argv[0].v.l, NULL);
        if (chars == NULL) {
            return 3;
        }
        copy = strdup(chars);
        (*e->jni)->ReleaseStringUTFChars(e->jni, argv[0].v.l, chars);
        if (copy == NULL) {
            return 3;
        }
    }
    free(*pattern);
    *pattern = copy;
    return 0;
}

jint filterByMethodName(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_pattern(e, &((Criteria *)inst)->name, argc, argv);
}

jint filterByMethodSignature(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    return set_pattern(e, &((Criteria *)inst)->signature, argc, argv);
}

jint filterByMethodDeclaringClass(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    Criteria *c = inst;
    if (!one_argument(argc, argv, 'c')) {
        return 1;
    }
    if (c->klass != NULL) {
        (*e->jni)->DeleteGlobalRef(e->jni, c->klass);
    }
    c->klass = argv[0].v.l != NULL ? (*e->jni)->NewGlobalRef(e->jni, argv[0].v.l) : NULL;
    return 0;
}

jint filterByStackDepth(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result)
{
    if (argc != 1 || argv[0].tag != 'I' || argv[0].v.i < 0) {
        return 1;
    }
    ((Criteria *)inst)->depth = argv[0].v.i;
    return 0;
}
