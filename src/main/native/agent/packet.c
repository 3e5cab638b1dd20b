/*
 * Transport (TCP, one connection at a time) and packet encoding:
 * protocol.md sections 1 and 3.
 */
#include <errno.h>
#include <stdint.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <netinet/in.h>
#include <netinet/tcp.h>
#include <arpa/inet.h>
#include <sys/socket.h>

#include "agent.h"

#define HEADER_SIZE 11
#define MAX_PACKET (64 * 1024 * 1024)
#define FLAG_REPLY 0x80

/* ---- output buffers ---- */

void buf_init(Buf *b)
{
    b->data = NULL;
    b->len = b->cap = 0;
}

void buf_free(Buf *b)
{
    free(b->data);
    buf_init(b);
}

static void put_bytes(Buf *b, const void *p, size_t n)
{
    if (b->len + n > b->cap) {
        size_t cap = b->cap ? b->cap : 256;
        unsigned char *d;
        while (cap < b->len + n) {
            cap *= 2;
        }
        d = realloc(b->data, cap);
        if (d == NULL) {
            bv_message("out of memory");
            abort();
        }
        b->data = d;
        b->cap = cap;
    }
    memcpy(b->data + b->len, p, n);
    b->len += n;
}

void put_u8(Buf *b, int v)
{
    unsigned char c = (unsigned char)v;
    put_bytes(b, &c, 1);
}

void put_bool(Buf *b, jboolean v)
{
    put_u8(b, v ? 1 : 0);
}

void put_i16(Buf *b, jint v)
{
    unsigned char c[2];
    c[0] = (unsigned char)(v >> 8);
    c[1] = (unsigned char)v;
    put_bytes(b, c, 2);
}

void put_i32(Buf *b, jint v)
{
    unsigned char c[4];
    int i;
    for (i = 0; i < 4; i++) {
        c[i] = (unsigned char)((uint32_t)v >> (24 - 8 * i));
    }
    put_bytes(b, c, 4);
}

void put_i64(Buf *b, jlong v)
{
    put_i32(b, (jint)(v >> 32));
    put_i32(b, (jint)v);
}

void put_word(Buf *b, word_t v)
{
    if (WORD_SIZE == 8) {
        put_i64(b, v);
    } else {
        put_i32(b, (jint)v);
    }
}

void put_buf(Buf *b, const Buf *from)
{
    if (from->len > 0) {
        put_bytes(b, from->data, from->len);
    }
}

/* appends modified UTF-8 as UTF-8: C0 80 becomes 00, surrogate pairs become 4-byte sequences */
void put_utf8(Buf *b, const unsigned char *s, size_t n)
{
    size_t i = 0;
    while (i < n) {
        unsigned char c = s[i];
        if (c == 0xC0 && i + 1 < n && s[i + 1] == 0x80) {
            put_u8(b, 0);
            i += 2;
        } else if (c == 0xED && i + 2 < n && (s[i + 1] & 0xF0) == 0xA0) {
            /* a high surrogate, then normally a low one */
            unsigned hi = ((s[i + 1] & 0x0F) << 6) | (s[i + 2] & 0x3F);
            if (i + 5 < n && s[i + 3] == 0xED && (s[i + 4] & 0xF0) == 0xB0) {
                unsigned lo = ((s[i + 4] & 0x0F) << 6) | (s[i + 5] & 0x3F);
                unsigned cp = 0x10000 + (hi << 10) + lo;
                unsigned char u[4];
                u[0] = (unsigned char)(0xF0 | (cp >> 18));
                u[1] = (unsigned char)(0x80 | ((cp >> 12) & 0x3F));
                u[2] = (unsigned char)(0x80 | ((cp >> 6) & 0x3F));
                u[3] = (unsigned char)(0x80 | (cp & 0x3F));
                put_bytes(b, u, 4);
                i += 6;
            } else {
                put_bytes(b, "\xEF\xBF\xBD", 3);   /* a lone surrogate: U+FFFD */
                i += 3;
            }
        } else if (c == 0xED && i + 2 < n && (s[i + 1] & 0xF0) == 0xB0) {
            put_bytes(b, "\xEF\xBF\xBD", 3);
            i += 3;
        } else {
            put_u8(b, c);
            i++;
        }
    }
}

/* UTF-8 as UTF-16: a code point above U+FFFF becomes a surrogate pair, a malformed byte U+FFFD */
jchar *utf16(const unsigned char *s, size_t n, jsize *len)
{
    jchar *u = malloc((n + 1) * sizeof(jchar));   /* never more units than bytes */
    size_t i = 0, k, more;
    jsize m = 0;
    if (u == NULL) {
        return NULL;
    }
    while (i < n) {
        unsigned c = s[i];
        unsigned long cp;
        more = c < 0x80 ? 0 : (c & 0xE0) == 0xC0 ? 1 : (c & 0xF0) == 0xE0 ? 2 : (c & 0xF8) == 0xF0 ? 3 : 4;
        cp = c & (0x7F >> more);
        for (k = 1; k <= more && more < 4 && i + k < n && (s[i + k] & 0xC0) == 0x80; k++) {
            cp = (cp << 6) | (s[i + k] & 0x3F);
        }
        if (more == 4 || k <= more || cp > 0x10FFFF) {
            u[m++] = 0xFFFD;
            i++;
        } else if (cp > 0xFFFF) {
            u[m++] = (jchar)(0xD800 + ((cp - 0x10000) >> 10));
            u[m++] = (jchar)(0xDC00 + ((cp - 0x10000) & 0x3FF));
            i += 4;
        } else {
            u[m++] = (jchar)cp;
            i += more + 1;
        }
    }
    *len = m;
    return u;
}

void put_string(Buf *b, const char *s)
{
    Buf u;
    if (s == NULL) {
        s = "";
    }
    buf_init(&u);
    put_utf8(&u, (const unsigned char *)s, strlen(s));
    put_i32(b, (jint)u.len);
    if (u.len > 0) {
        put_bytes(b, u.data, u.len);
    }
    buf_free(&u);
}

/* ---- readers ---- */

static const unsigned char *take(Reader *r, size_t n)
{
    const unsigned char *p;
    if (r->error || r->len - r->pos < n) {
        r->error = 1;
        return NULL;
    }
    p = r->data + r->pos;
    r->pos += n;
    return p;
}

const unsigned char *get_bytes(Reader *r, size_t n)
{
    return take(r, n);
}

jint get_u8(Reader *r)
{
    const unsigned char *p = take(r, 1);
    return p ? p[0] : 0;
}

jboolean get_bool(Reader *r)
{
    return get_u8(r) != 0 ? JNI_TRUE : JNI_FALSE;
}

jint get_i32(Reader *r)
{
    const unsigned char *p = take(r, 4);
    if (p == NULL) {
        return 0;
    }
    return (jint)(((uint32_t)p[0] << 24) | ((uint32_t)p[1] << 16) | ((uint32_t)p[2] << 8) | p[3]);
}

jlong get_i64(Reader *r)
{
    jlong hi = get_i32(r);
    jlong lo = (uint32_t)get_i32(r);
    return (hi << 32) | lo;
}

word_t get_word(Reader *r)
{
    if (WORD_SIZE == 8) {
        return get_i64(r);
    }
    return (word_t)(uint32_t)get_i32(r);
}

char *get_string(Reader *r, size_t *len)
{
    jint n = get_i32(r);
    const unsigned char *p = n >= 0 ? take(r, (size_t)n) : NULL;
    char *s;
    if (p == NULL) {
        r->error = 1;
        return NULL;
    }
    s = malloc((size_t)n + 1);
    if (s == NULL) {
        r->error = 1;
        return NULL;
    }
    memcpy(s, p, (size_t)n);
    s[n] = '\0';
    *len = (size_t)n;
    return s;
}

/* ---- the connection ---- */

static int listenFd = -1;
static int connFd = -1;
static pthread_mutex_t sendLock = PTHREAD_MUTEX_INITIALIZER;
static jint nextEventId = 1;

int transport_listen(int loopbackOnly, int port)
{
    struct sockaddr_in a;
    int one = 1;
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0) {
        bv_message("socket: %s", strerror(errno));
        return -1;
    }
    setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof(one));
    memset(&a, 0, sizeof(a));
    a.sin_family = AF_INET;
    a.sin_port = htons((unsigned short)port);
    a.sin_addr.s_addr = htonl(loopbackOnly ? INADDR_LOOPBACK : INADDR_ANY);
    if (bind(fd, (struct sockaddr *)&a, sizeof(a)) != 0) {
        bv_message("cannot bind to port %d: %s", port, strerror(errno));
        close(fd);
        return -1;
    }
    if (listen(fd, 1) != 0) {
        bv_message("cannot listen on port %d: %s", port, strerror(errno));
        close(fd);
        return -1;
    }
    listenFd = fd;
    return 0;
}

int transport_accept(void)
{
    for (;;) {
        int fd, one = 1;
        int lfd = listenFd;
        if (lfd < 0) {
            return -1;
        }
        fd = accept(lfd, NULL, NULL);
        if (fd < 0) {
            if (errno == EINTR || errno == ECONNABORTED) {
                continue;
            }
            return -1;
        }
        setsockopt(fd, IPPROTO_TCP, TCP_NODELAY, &one, sizeof(one));
        pthread_mutex_lock(&sendLock);
        connFd = fd;
        pthread_mutex_unlock(&sendLock);
        return 0;
    }
}

void transport_stop_listening(void)
{
    int fd = listenFd;
    listenFd = -1;
    if (fd >= 0) {
        shutdown(fd, SHUT_RDWR);
        close(fd);
    }
}

static int read_fully(int fd, unsigned char *p, size_t n)
{
    while (n > 0) {
        ssize_t k = recv(fd, p, n, 0);
        if (k < 0 && errno == EINTR) {
            continue;
        }
        if (k <= 0) {
            return -1;
        }
        p += k;
        n -= (size_t)k;
    }
    return 0;
}

int transport_read(Packet *p)
{
    unsigned char h[HEADER_SIZE];
    Reader r;
    jint length;
    int fd = connFd;
    p->body = NULL;
    p->bodyLen = 0;
    if (fd < 0 || read_fully(fd, h, HEADER_SIZE) != 0) {
        transport_close();
        return -1;
    }
    r.data = h;
    r.len = HEADER_SIZE;
    r.pos = 0;
    r.error = 0;
    length = get_i32(&r);
    p->id = get_i32(&r);
    get_u8(&r);                                   /* flags: a client sends commands only */
    p->set = get_u8(&r);
    p->number = get_u8(&r);
    if (length < HEADER_SIZE || length > MAX_PACKET) {
        bv_message("bad packet length %d: closing the connection", (int)length);
        transport_close();
        return -1;
    }
    p->bodyLen = (size_t)length - HEADER_SIZE;
    if (p->bodyLen > 0) {
        p->body = malloc(p->bodyLen);
        if (p->body == NULL || read_fully(fd, p->body, p->bodyLen) != 0) {
            free(p->body);
            p->body = NULL;
            transport_close();
            return -1;
        }
    }
    return 0;
}

static int send_packet(jint id, int flags, int a, int b, const Buf *body)
{
    Buf pk;
    int rc = -1;
    size_t off = 0;
    size_t n = body ? body->len : 0;
    buf_init(&pk);
    put_i32(&pk, (jint)(HEADER_SIZE + n));
    put_i32(&pk, id);
    put_u8(&pk, flags);
    if (flags & FLAG_REPLY) {
        put_i16(&pk, a);
    } else {
        put_u8(&pk, a);
        put_u8(&pk, b);
    }
    if (n > 0) {
        put_bytes(&pk, body->data, n);
    }
    pthread_mutex_lock(&sendLock);
    if (connFd >= 0) {
        rc = 0;
        while (off < pk.len) {
            ssize_t k = send(connFd, pk.data + off, pk.len - off, MSG_NOSIGNAL);
            if (k < 0 && errno == EINTR) {
                continue;
            }
            if (k <= 0) {
                rc = -1;
                shutdown(connFd, SHUT_RDWR);     /* the reader sees the loss */
                break;
            }
            off += (size_t)k;
        }
    }
    pthread_mutex_unlock(&sendLock);
    buf_free(&pk);
    return rc;
}

int transport_send_reply(jint id, jint error, const Buf *body)
{
    return send_packet(id, FLAG_REPLY, error, 0, error == ERR_NONE ? body : NULL);
}

int transport_send_event(const Buf *body)
{
    jint id;
    pthread_mutex_lock(&sendLock);
    id = nextEventId++;
    pthread_mutex_unlock(&sendLock);
    return send_packet(id, 0, 64, 1, body);
}

void transport_close(void)
{
    pthread_mutex_lock(&sendLock);
    if (connFd >= 0) {
        shutdown(connFd, SHUT_RDWR);
        close(connFd);
        connFd = -1;
    }
    pthread_mutex_unlock(&sendLock);
}

void transport_shutdown(void)
{
    pthread_mutex_lock(&sendLock);
    if (connFd >= 0) {
        shutdown(connFd, SHUT_RDWR);
    }
    pthread_mutex_unlock(&sendLock);
}
