/*
 * Finds the debugging agent's native libraries among class-path resources for Linux 32-bit and
 * 64-bit and Windows 32-bit, and copies them out as files. A platform key maps through the package
 * properties to a resource folder, so a library resolves to resource/<folder>/<platform file
 * name>. An instance extracts the agent for the local host at most once into a temporary directory
 * under a lock, and cleanup removes it. readResource instead needs target set, so that the remote
 * platform can be read from its system properties and cached in arch and os.
 */
package com.beltavan.mirror.impl;

import com.beltavan.mirror.DebuggeeDiedException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

import unnamed.Architecture;
import unnamed.Debuggee;
import unnamed.FileUtils;
import unnamed.OperatingSystem;
import unnamed.Resources;

/**
 * Locates and extracts the native libraries of the debugging agent for the supported platforms.
 *
 */
public class DebuggeeNatives {

    /**
     * Package properties that give the agent name, the native socket library name, the target
     * property naming the platform, and one resource folder per platform key.
     */
    private static final Properties config = Resources.getPackageProperties(DebuggeeNatives.class);

    /**
     * Temporary directory holding the extracted agent; null until getAgentFile first runs, and
     * null again after cleanup.
     */
    private File nativeDir = null;

    /**
     * Remote system whose properties detectArchitecture reads; it must be set before the first
     * readResource call, or that call throws DebuggeeDiedException.
     */
    public Debuggee target = null;

    /**
     * Target platform cached by detectArchitecture; readResource tests only arch for null, so os
     * is always assigned together with it.
     */
    private Architecture arch = null;

    private OperatingSystem os = null;

    public static boolean isSupported(final Architecture arch, final OperatingSystem os) {
        // Linux accepts both word sizes and Windows only 32-bit; every other pairing, such as
        // 64-bit Windows, is unsupported.
        if (os.isLinux() && (arch.is32Bit() || arch.is64Bit())) {
            return true;
        } else if (os.isWindows() && arch.is32Bit()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For the name agent, Linux yields libagent.so, Windows yields agent.dll, and any other system
     * gets the bare name.
     */
    public static String libraryFileName(final OperatingSystem os, final String libraryName) {
        if (os.isLinux()) {
            return "lib" + libraryName + ".so";
        } else if (os.isWindows()) {
            return libraryName + ".dll";
        } else {
            return libraryName;
        }
    }

    public static String currentLibraryFileName(final String libraryName) {
        return libraryFileName(OperatingSystem.current(), libraryName);
    }

    public static String getAgentName() {
        return config.getProperty("agent");
    }

    public static URL findLibraryResource(final Architecture arch, final OperatingSystem os, final String libraryName) throws IOException {
        if (!isSupported(arch, os)) {
            throw new IOException("unsupported platform: " + arch + " " + os);
        }
        String key = "";
        if (os.isLinux() && arch.is32Bit()) {
            key = "arch-linux-x86";
        } else if (os.isLinux() && arch.is64Bit()) {
            key = "arch-linux-x86_64";
        } else if (os.isWindows() && arch.is32Bit()) {
            key = "arch-windows-x86";
        } else {
            assert false;
        }
        // Example: on 64-bit Linux the value of arch-linux-x86_64 becomes the folder; getResource
        // returns null when no such resource exists, and callers turn that into an IOException.
        return DebuggeeNatives.class.getResource("resource/" + config.getProperty(key) + "/" + libraryFileName(os, libraryName));
    }

    public static void extractLibrary(final Architecture arch, final OperatingSystem os, final String libraryName, final File out) throws IOException {
        final URL u = findLibraryResource(arch, os, libraryName);
        if (u == null) {
            throw new IOException("library " + libraryName + " not found");
        }
        final InputStream is = u.openStream();
        out.mkdirs();
        final File f = new File(out, libraryFileName(os, libraryName));
        // The nested finally blocks close the output before the input, and close the input even
        // when opening the output file fails.
        try {
            final OutputStream output = new BufferedOutputStream(new FileOutputStream(f));
            try {
                FileUtils.copy(is, output);
            } finally {
                output.close();
            }
        } finally {
            is.close();
        }
    }

    public static void extractAgentLibrary(final Architecture arch, final OperatingSystem os, final File out) throws IOException {
        extractLibrary(arch, os, getAgentName(), out);
    }

    public static boolean isLibraryOnPath() {
        // Splits java.library.path on the platform separator and checks each directory for the
        // native socket library file; the first match returns true.
        final String path = System.getProperty("java.library.path");
        final StringTokenizer st = new StringTokenizer(path, File.pathSeparator);
        final ArrayList<File> dirs = new ArrayList<File>();
        while (st.hasMoreTokens()) {
            dirs.add(new File(st.nextToken()).getAbsoluteFile());
        }
        for (final File f : dirs) {
            if (new File(f, currentLibraryFileName(config.getProperty("local-socket-lib"))).exists()) {
                return true;
            }
        }
        return false;
    }

    public final byte[] readResource(final String resourceName) throws DebuggeeDiedException, IOException {
        // The platform is probed from the target once and then cached for later calls.
        if (this.arch == null) {
            detectArchitecture();
        }
        final URL u = findLibraryResource(this.arch, this.os, resourceName);
        if (u == null) {
            throw new IOException("library " + resourceName + " not found");
        }
        final InputStream is = u.openStream();
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        FileUtils.copy(is, buf);
        is.close();
        return buf.toByteArray();
    }

    /**
     * Synchronized with cleanup so that extraction happens at most once per temporary directory;
     * it uses the local host platform, not the detected target platform.
     */
    public final synchronized File getAgentFile() throws IOException {
        if (nativeDir == null) {
            nativeDir = createTempDirectory();
            extractAgentLibrary(Architecture.current(), OperatingSystem.current(), nativeDir);
        }
        return new File(nativeDir, currentLibraryFileName(getAgentName()));
    }

    /**
     * Deletes the agent file before its directory, because File.delete removes only empty
     * directories; resetting nativeDir lets a later getAgentFile extract again.
     */
    public final synchronized void cleanup() {
        if (nativeDir != null) {
            new File(nativeDir, currentLibraryFileName(getAgentName())).delete();
            nativeDir.delete();
            nativeDir = null;
        }
    }

    private void detectArchitecture() throws DebuggeeDiedException {
        if (target == null) {
            throw new DebuggeeDiedException("target system not available");
        }
        // The reported value is compared with the same property values that name the resource
        // folders, so each folder name also serves as the platform identifier.
        final String archName = target.getSystemProperties().getProperty(config.getProperty("agent.arch.property"));
        assert archName != null;
        if (archName.equals(config.get("arch-linux-x86"))) {
            os = OperatingSystem.LINUX;
            arch = Architecture.BIT32;
        } else if (archName.equals(config.get("arch-linux-x86_64"))) {
            os = OperatingSystem.LINUX;
            arch = Architecture.BIT64;
        } else if (archName.equals(config.get("arch-windows-x86"))) {
            os = OperatingSystem.WINDOWS;
            arch = Architecture.BIT32;
        } else {
            assert false: "unknown target system platform";
        }
    }

    // creates a directory next to a fresh temporary file, then removes that file
    private static File createTempDirectory() throws IOException {
        // createTempFile supplies a unique name, which is reused for the directory beside it; the
        // placeholder file is then deleted.
        final File f = File.createTempFile("tmp", "");
        final File dir = new File(f.getParent(), "beltaVan-" + f.getName());
        dir.mkdir();
        f.delete();
        return dir;
    }
}
