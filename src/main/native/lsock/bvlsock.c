/*
 * bvlsock: the natives of com.beltavan.mirror.impl.LocalSocketConnection
 * (protocol.md section 8.3). The Java class has no handle field, so the
 * library keeps a table: Java object (weak global reference) -> {port, fd}.
 * receive and send run at the same time on different threads.
 */
#include <errno.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <arpa/inet.h>
#include <sys/socket.h>

#include <jni.h>

typedef struct Entry {
    jweak owner;
    int port;
    int fd;                         /* -1 = not open */
    struct Entry *next;
} Entry;

static Entry *entries = NULL;
static pthread_mutex_t tableLock = PTHREAD_MUTEX_INITIALIZER;

static void throw_io(JNIEnv *env, const char *message)
{
    jclass c = (*env)->FindClass(env, "java/io/IOException");
    if (c != NULL) {
        (*env)->ThrowNew(env, c, message);
    }
}

static void throw_errno(JNIEnv *env, const char *what, int error)
{
    char message[256];
    snprintf(message, sizeof(message), "%s: %s", what, strerror(error));
    throw_io(env, message);
}

/* the entry of a Java object; call with tableLock held */
static Entry *find(JNIEnv *env, jobject self)
{
    Entry *e;
    for (e = entries; e != NULL; e = e->next) {
        if ((*env)->IsSameObject(env, e->owner, self)) {
            return e;
        }
    }
    return NULL;
}

/* the socket of a Java object, or -1 */
static int current_fd(JNIEnv *env, jobject self)
{
    Entry *e;
    int fd = -1;
    pthread_mutex_lock(&tableLock);
    if ((e = find(env, self)) != NULL) {
        fd = e->fd;
    }
    pthread_mutex_unlock(&tableLock);
    return fd;
}

static void close_entry(Entry *e)
{
    if (e->fd >= 0) {
        shutdown(e->fd, SHUT_RDWR);
        close(e->fd);
        e->fd = -1;
    }
}

JNIEXPORT void JNICALL Java_com_beltavan_mirror_impl_LocalSocketConnection_init(JNIEnv *env, jobject self, jint port)
{
    Entry *e;
    if (port < 1 || port > 65535) {
        throw_io(env, "port out of range");
        return;
    }
    pthread_mutex_lock(&tableLock);
    if ((e = find(env, self)) == NULL && (e = calloc(1, sizeof(Entry))) != NULL) {
        e->owner = (*env)->NewWeakGlobalRef(env, self);
        e->fd = -1;
        e->next = entries;
        entries = e;
    }
    if (e != NULL) {
        e->port = port;
    }
    pthread_mutex_unlock(&tableLock);
    if (e == NULL) {
        throw_io(env, "out of memory");
    }
}

JNIEXPORT void JNICALL Java_com_beltavan_mirror_impl_LocalSocketConnection_uninit(JNIEnv *env, jobject self)
{
    Entry **p;
    pthread_mutex_lock(&tableLock);
    for (p = &entries; *p != NULL; p = &(*p)->next) {
        if ((*env)->IsSameObject(env, (*p)->owner, self)) {
            Entry *e = *p;
            *p = e->next;
            close_entry(e);
            (*env)->DeleteWeakGlobalRef(env, e->owner);
            free(e);
            break;
        }
    }
    pthread_mutex_unlock(&tableLock);
}

JNIEXPORT void JNICALL Java_com_beltavan_mirror_impl_LocalSocketConnection_open(JNIEnv *env, jobject self)
{
    Entry *e;
    struct sockaddr_in a;
    int fd, port, one = 1, error;
    pthread_mutex_lock(&tableLock);
    e = find(env, self);
    if (e != NULL) {
        close_entry(e);
        port = e->port;
    }
    pthread_mutex_unlock(&tableLock);
    if (e == NULL) {
        throw_io(env, "not initialized");
        return;
    }
    if ((fd = socket(AF_INET, SOCK_STREAM, 0)) < 0) {
        throw_errno(env, "socket", errno);
        return;
    }
    setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof(one));
    memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET;
    a.sin_port = htons((unsigned short)port);
    a.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    while (connect(fd, (struct sockaddr *)&a, sizeof(a)) != 0) {
        if (errno == EINTR) {
            continue;
        }
        error = errno;
        close(fd);
        throw_errno(env, "connect", error);
        return;
    }
    pthread_mutex_lock(&tableLock);
    if ((e = find(env, self)) != NULL) {
        close_entry(e);
        e->fd = fd;
        fd = -1;
    }
    pthread_mutex_unlock(&tableLock);
    if (fd >= 0) {
        close(fd);                  /* uninit came in between */
        throw_io(env, "not initialized");
    }
}

JNIEXPORT void JNICALL Java_com_beltavan_mirror_impl_LocalSocketConnection_close(JNIEnv *env, jobject self)
{
    Entry *e;
    pthread_mutex_lock(&tableLock);
    if ((e = find(env, self)) != NULL) {
        close_entry(e);
    }
    pthread_mutex_unlock(&tableLock);
}

JNIEXPORT void JNICALL Java_com_beltavan_mirror_impl_LocalSocketConnection_receive(JNIEnv *env, jobject self, jbyteArray b)
{
    char chunk[8192];
    jsize length = (*env)->GetArrayLength(env, b);
    jsize done = 0;
    int fd;
    if (length == 0) {
        return;
    }
    if ((fd = current_fd(env, self)) < 0) {
        throw_io(env, "not open");
        return;
    }
    while (done < length) {
        size_t want = (size_t)(length - done) < sizeof(chunk) ? (size_t)(length - done) : sizeof(chunk);
        ssize_t k = recv(fd, chunk, want, 0);
        if (k < 0 && errno == EINTR) {
            continue;
        }
        if (k == 0) {
            throw_io(env, "connection closed");
            return;
        }
        if (k < 0) {
            throw_errno(env, "receive", errno);
            return;
        }
        (*env)->SetByteArrayRegion(env, b, done, (jsize)k, (jbyte *)chunk);
        done += (jsize)k;
    }
}

JNIEXPORT jboolean JNICALL Java_com_beltavan_mirror_impl_LocalSocketConnection_send(JNIEnv *env, jobject self, jbyteArray b)
{
    jsize length = (*env)->GetArrayLength(env, b);
    jbyte *data;
    size_t off = 0;
    int fd;
    if ((fd = current_fd(env, self)) < 0) {
        return JNI_FALSE;
    }
    if ((data = malloc(length > 0 ? (size_t)length : 1)) == NULL) {
        throw_io(env, "out of memory");
        return JNI_FALSE;
    }
    (*env)->GetByteArrayRegion(env, b, 0, length, data);
    while (off < (size_t)length) {
        ssize_t k = send(fd, data + off, (size_t)length - off, MSG_NOSIGNAL);
        if (k < 0 && errno == EINTR) {
            continue;
        }
        if (k < 0) {
            int error = errno;
            free(data);
            throw_errno(env, "send", error);
            return JNI_FALSE;
        }
        off += (size_t)k;
    }
    free(data);
    return JNI_TRUE;
}
