#!/bin/sh
# Builds the debuggee side of BeltaVan with gcc against the JDK's jni.h and jvmti.h
# (run by the pom at process-classes; it can also be run by hand):
#   libbvagent.so  (JVMTI agent)      -> CLASSES/com/beltavan/mirror/impl/resource/ARCH/  (DebuggeeNatives)
#   libStepExecutionFilter.so, libMethodFilter.so, libFieldEventFilter.so (filter libraries, libc only,
#                  protocol.md 7)      -> CLASSES/com/beltavan/mirror/impl/resource/ARCH/  (DebuggeeNatives.readResource)
#   libbvlsock.so  (LocalSocketConnection natives) -> LIBDIR  (to be put on java.library.path)
# ARCH follows protocol.md 8.1: linux-x86_64 for every 64-bit Linux build (x86_64 or aarch64), linux-x86 for 32 bits.
#
# usage: sh build.sh JAVA_HOME CLASSES LIBDIR      (CC and CFLAGS may be set; CFLAGS=-DBV_DEMO_SECONDS=20 for a test build)
set -eu

if [ $# -ne 3 ]; then
    echo "usage: $0 JAVA_HOME CLASSES LIBDIR" >&2
    exit 2
fi
JDK=$1
CLASSES=$2
LIBDIR=$3
SRC=$(cd "$(dirname "$0")" && pwd)
CC=${CC:-gcc}
CFLAGS=${CFLAGS:-}

if [ ! -f "$JDK/include/jvmti.h" ]; then
    echo "build.sh: $JDK/include/jvmti.h not found (a JDK is needed)" >&2
    exit 1
fi

case $(printf '__SIZEOF_POINTER__\n' | "$CC" -E -P -x c -) in
    *8*) ARCH=linux-x86_64 ;;
    *) ARCH=linux-x86 ;;
esac
RESOURCES=$CLASSES/com/beltavan/mirror/impl/resource/$ARCH

# build_lib OUTDIR NAME SOURCES_AND_LIBS...: compiles lib<NAME>.so
build_lib() {
    out=$1
    name=$2
    shift 2
    mkdir -p "$out"
    "$CC" -std=gnu99 -O2 -Wall -Wno-unused-parameter -fPIC -shared \
        -I"$JDK/include" -I"$JDK/include/linux" -I"$SRC/include" $CFLAGS \
        -o "$out/lib$name.so" "$@"
    echo "build.sh: $out/lib$name.so"
}

build_lib "$RESOURCES" bvagent "$SRC"/agent/*.c -pthread -ldl
build_lib "$LIBDIR" bvlsock "$SRC"/lsock/bvlsock.c -pthread
for name in StepExecutionFilter MethodFilter FieldEventFilter; do
    build_lib "$RESOURCES" "$name" "$SRC/$name/$name.c"
done
