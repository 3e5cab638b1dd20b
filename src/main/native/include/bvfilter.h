/*
 * bvfilter.h: the C interface between the agent bvagent and the filter
 * libraries (protocol.md section 7). A library exports the bvf_* functions
 * and one function per name of its (14,1) function list.
 */
#ifndef BVFILTER_H
#define BVFILTER_H

#include <jni.h>
#include <jvmti.h>
#define BVF_ABI_VERSION 1
typedef struct { char tag; jvalue v; } bvf_value;      /* tag as in protocol.md section 3; objects in v.l (NULL = null) */
typedef struct {
  jint kind; jthread thread;                          /* 7..24; event thread */
  jmethodID method; jlocation location;               /* event location; NULL / -1 if none */
  jclass klass;     /* 14: prepared class; 23/24: field's declaring class; located kinds: method's class */
  jobject object;   /* 23/24: field's object (NULL if static); 18-21: monitor; 10/11: exception */
  jfieldID field;   /* 23/24 */
} bvf_event;
typedef struct { jint abi_version; JavaVM *vm; jvmtiEnv *jvmti; JNIEnv *jni; } bvf_env;
jint  bvf_abi_version(void);                                                   /* = BVF_ABI_VERSION */
void *bvf_bind(const bvf_env *e, jint argc, const bvf_value *argv, jint *status);
void  bvf_unbind(const bvf_env *e, void *inst);
jint  bvf_filter(const bvf_env *e, void *inst, const bvf_event *ev);           /* != 0: passes */
/* and one function per name in (14,1), result->tag preset to the declared type, returning a status:
   jint name(const bvf_env *e, void *inst, jint argc, const bvf_value *argv, bvf_value *result); */

#endif
