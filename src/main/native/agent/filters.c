/*
 * Filter libraries and their bindings: command set 14 (protocol.md section 7).
 * A library is loaded from the bytes the client sends and called through
 * bvfilter.h; a binding is the instance one bvf_bind returned. Used inside L
 * only.
 */
#include <dlfcn.h>
#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#include "agent.h"

typedef jint (*FilterFunction)(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result);

/* one function of a library's (14,1) list */
typedef struct {
    word_t id;
    char *name;
    int type;                       /* the declared return type */
    FilterFunction call;
} Function;

typedef struct Library {
    word_t id;
    char *name;
    void *handle;
    void *(*bind)(const bvf_env *e, jint argc, const bvf_value *argv, jint *status);
    void (*unbind)(const bvf_env *e, void *inst);
    jint (*filter)(const bvf_env *e, void *inst, const bvf_event *ev);
    Function *functions;
    jint nFunctions;
    int bindings;                   /* live bindings: the library cannot be unloaded */
    struct Library *next;
} Library;

struct Binding {
    word_t id;
    Library *library;
    void *inst;
    struct Binding *next;
};

static Library *libraries = NULL;
static Binding *bindings = NULL;
static word_t nextLibraryId = 1, nextFunctionId = 1, nextBindingId = 1;

static void make_env(bvf_env *e, JNIEnv *env)
{
    e->abi_version = BVF_ABI_VERSION;
    e->vm = bv_vm;
    e->jvmti = bv_jvmti;
    e->jni = env;
}

static Library *find_library(word_t id)
{
    Library *l;
    for (l = libraries; l != NULL; l = l->next) {
        if (l->id == id) {
            return l;
        }
    }
    return NULL;
}

Binding *binding_find(word_t id)
{
    Binding *b;
    for (b = bindings; b != NULL; b = b->next) {
        if (b->id == id) {
            return b;
        }
    }
    return NULL;
}

/* reads int n, n x tagged into a new array (objects as local references); free it */
static jint read_args(JNIEnv *env, Reader *in, jint *argc, bvf_value **argv)
{
    jint n = get_i32(in), err = ERR_NONE;
    *argc = 0;
    *argv = NULL;
    if (in->error || n < 0) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    *argv = calloc((size_t)n + 1, sizeof(bvf_value));
    if (*argv == NULL) {
        return ERR_INTERNAL;
    }
    while (*argc < n && err == ERR_NONE) {
        int tag = 0;
        err = get_value(in, env, &tag, &(*argv)[*argc].v);
        (*argv)[(*argc)++].tag = (char)tag;
    }
    return err;
}

/* ---- loading ---- */

static int is_identifier(const char *s, int first)
{
    for (; *s != '\0'; s++, first = 0) {
        if (!((*s >= 'A' && *s <= 'Z') || (*s >= 'a' && *s <= 'z') || *s == '_' || (!first && *s >= '0' && *s <= '9'))) {
            return 0;
        }
    }
    return 1;
}

static void free_library(Library *lib)
{
    jint i;
    if (lib->handle != NULL) {
        dlclose(lib->handle);
    }
    for (i = 0; i < lib->nFunctions; i++) {
        free(lib->functions[i].name);
    }
    free(lib->functions);
    free(lib->name);
    free(lib);
}

/* the checks of (14,1) that need no loading: 33, 34, 45, 44, 47 */
static jint check_names(const Library *lib)
{
    jint i, j;
    Library *l;
    if (lib->name[0] == '\0' || !is_identifier(lib->name, 0)) {
        return ERR_INVALID_FILTER_LIBRARY_NAME;
    }
    for (l = libraries; l != NULL; l = l->next) {
        if (strcmp(l->name, lib->name) == 0) {
            return ERR_FILTER_LIBRARY_ALREADY_EXISTS;
        }
    }
    for (i = 0; i < lib->nFunctions; i++) {
        const Function *f = &lib->functions[i];
        if (f->name[0] == '\0' || !is_identifier(f->name, 1) || strncmp(f->name, "bvf_", 4) == 0) {
            return ERR_WRONG_FUNCTION_NAME;
        }
        for (j = 0; j < i; j++) {
            if (strcmp(lib->functions[j].name, f->name) == 0) {
                return ERR_MULTIPLE_FUNCTION_NAME;
            }
        }
        if (f->type == 0 || strchr("VZBCSIJFDL[stglc", f->type) == NULL) {
            return ERR_INVALID_FUNCTION;
        }
    }
    return ERR_NONE;
}

/* writes the bytes to an mkstemp file in $TMPDIR, dlopens it, unlinks it and finds the exports: 35, 46 */
static jint open_library(Library *lib, const unsigned char *bytes, size_t size)
{
    const char *dir = getenv("TMPDIR");
    char path[4096];
    size_t off = 0;
    jint (*version)(void);
    jint i;
    int fd;
    if (dir == NULL || *dir == '\0') {
        dir = P_tmpdir;
    }
    snprintf(path, sizeof(path), "%s/bv%sXXXXXX", dir, lib->name);
    fd = mkstemp(path);
    if (fd < 0) {
        bv_message("cannot write the library %s to %s: %s", lib->name, dir, strerror(errno));
        return ERR_INVALID_FILTER_LIBRARY;
    }
    while (off < size) {
        ssize_t k = write(fd, bytes + off, size - off);
        if (k < 0 && errno == EINTR) {
            continue;
        }
        if (k <= 0) {
            break;
        }
        off += (size_t)k;
    }
    close(fd);
    if (off == size) {
        lib->handle = dlopen(path, RTLD_NOW | RTLD_LOCAL);
        if (lib->handle == NULL) {
            bv_message("cannot load the library %s: %s", lib->name, dlerror());
        }
    }
    unlink(path);
    if (lib->handle == NULL) {
        return ERR_INVALID_FILTER_LIBRARY;
    }
    version = (jint (*)(void))dlsym(lib->handle, "bvf_abi_version");
    lib->bind = (void *(*)(const bvf_env *, jint, const bvf_value *, jint *))dlsym(lib->handle, "bvf_bind");
    lib->unbind = (void (*)(const bvf_env *, void *))dlsym(lib->handle, "bvf_unbind");
    lib->filter = (jint (*)(const bvf_env *, void *, const bvf_event *))dlsym(lib->handle, "bvf_filter");
    if (version == NULL || lib->bind == NULL || lib->unbind == NULL || lib->filter == NULL
            || version() != BVF_ABI_VERSION) {
        return ERR_INVALID_FILTER_LIBRARY;
    }
    for (i = 0; i < lib->nFunctions; i++) {
        lib->functions[i].call = (FilterFunction)dlsym(lib->handle, lib->functions[i].name);
        if (lib->functions[i].call == NULL) {
            return ERR_FUNCTION_NOT_FOUND;
        }
    }
    return ERR_NONE;
}

jint library_load(JNIEnv *env, Reader *in, Buf *out)
{
    size_t len = 0;
    char *name = get_string(in, &len);
    jint size = get_i32(in);
    const unsigned char *bytes = size >= 0 ? get_bytes(in, (size_t)size) : NULL;
    jint n = get_i32(in), i;
    jint err = ERR_NONE;
    Library *lib;
    if (in->error || bytes == NULL || n < 0 || (lib = calloc(1, sizeof(Library))) == NULL) {
        free(name);
        return in->error || bytes == NULL || n < 0 ? ERR_ILLEGAL_ARGUMENT : ERR_INTERNAL;
    }
    lib->name = name;
    lib->functions = calloc((size_t)n + 1, sizeof(Function));
    if (lib->functions == NULL) {
        free_library(lib);
        return ERR_INTERNAL;
    }
    for (i = 0; i < n && !in->error; i++) {
        lib->functions[i].name = get_string(in, &len);
        lib->functions[i].type = get_u8(in);
        lib->nFunctions += lib->functions[i].name != NULL;
    }
    err = in->error ? ERR_ILLEGAL_ARGUMENT : check_names(lib);
    if (err == ERR_NONE) {
        err = open_library(lib, bytes, (size_t)size);
    }
    if (err != ERR_NONE) {
        free_library(lib);
        return err;
    }
    lib->id = nextLibraryId++;
    lib->next = libraries;
    libraries = lib;
    put_word(out, lib->id);
    put_i32(out, n);
    for (i = 0; i < n; i++) {
        lib->functions[i].id = nextFunctionId++;
        put_word(out, lib->functions[i].id);
    }
    return ERR_NONE;
}

jint library_unload(JNIEnv *env, word_t id)
{
    Library **p;
    for (p = &libraries; *p != NULL; p = &(*p)->next) {
        if ((*p)->id == id) {
            Library *lib = *p;
            if (lib->bindings > 0) {
                return ERR_FILTER_TYPE_IN_USE;
            }
            *p = lib->next;
            free_library(lib);
            return ERR_NONE;
        }
    }
    return ERR_INVALID_FILTER_TYPE;
}

/* ---- bindings ---- */

jint binding_create(JNIEnv *env, Reader *in, Buf *out)
{
    jint argc, status = 0, err;
    bvf_value *argv;
    bvf_env e;
    Binding *b;
    void *inst;
    Library *lib = find_library(get_word(in));
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (lib == NULL) {
        return ERR_INVALID_FILTER_TYPE;
    }
    err = read_args(env, in, &argc, &argv);
    if (err != ERR_NONE || (b = calloc(1, sizeof(Binding))) == NULL) {
        free(argv);
        return err != ERR_NONE ? err : ERR_INTERNAL;
    }
    make_env(&e, env);
    inst = lib->bind(&e, argc, argv, &status);
    free(argv);
    if (inst == NULL && status == 0) {
        status = 3;
    }
    put_i32(out, status);
    if (status != 0) {
        if (inst != NULL) {
            lib->unbind(&e, inst);
        }
        free(b);
        return ERR_NONE;
    }
    b->id = nextBindingId++;
    b->library = lib;
    b->inst = inst;
    b->next = bindings;
    bindings = b;
    lib->bindings++;
    put_word(out, b->id);
    return ERR_NONE;
}

jint binding_delete(JNIEnv *env, word_t id)
{
    Binding **p;
    bvf_env e;
    for (p = &bindings; *p != NULL; p = &(*p)->next) {
        if ((*p)->id == id) {
            Binding *b = *p;
            *p = b->next;
            requests_detach_binding(b);
            make_env(&e, env);
            b->library->unbind(&e, b->inst);
            b->library->bindings--;
            free(b);
            return ERR_NONE;
        }
    }
    return ERR_FILTER_NOT_FOUND;
}

jint binding_invoke(JNIEnv *env, Reader *in, Buf *out)
{
    jint argc, status, err, i;
    bvf_value *argv, result;
    bvf_env e;
    Function *f = NULL;
    Binding *b = binding_find(get_word(in));
    word_t fid = get_word(in);
    if (in->error) {
        return ERR_ILLEGAL_ARGUMENT;
    }
    if (b == NULL) {
        return ERR_FILTER_NOT_FOUND;
    }
    for (i = 0; i < b->library->nFunctions && f == NULL; i++) {
        if (b->library->functions[i].id == fid) {
            f = &b->library->functions[i];
        }
    }
    if (f == NULL) {
        return ERR_FUNCTION_NOT_FOUND;
    }
    err = read_args(env, in, &argc, &argv);
    if (err != ERR_NONE) {
        free(argv);
        return err;
    }
    memset(&result, 0, sizeof(result));
    result.tag = (char)f->type;
    make_env(&e, env);
    status = f->call(&e, b->inst, argc, argv, &result);
    free(argv);
    put_i32(out, status);
    if (status == 0) {
        put_value(out, env, result.tag, result.v);
    }
    return ERR_NONE;
}

int binding_filter(JNIEnv *env, Binding *b, const bvf_event *ev)
{
    bvf_env e;
    make_env(&e, env);
    return b->library->filter(&e, b->inst, ev) != 0;
}

/* the end of a session: unbinds every binding (the requests are gone) and unloads every library */
void filters_release(JNIEnv *env)
{
    while (bindings != NULL) {
        binding_delete(env, bindings->id);
    }
    while (libraries != NULL) {
        Library *lib = libraries;
        libraries = lib->next;
        free_library(lib);
    }
}
