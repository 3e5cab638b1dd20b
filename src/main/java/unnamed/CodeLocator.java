/*
 * Builds the source view for a thread's current frame. It locates the frame, finds its source, and
 * reports the method name and source to the caller. It returns either a message model (for a
 * native method, missing debug information, a missing source file or line table, or a read error)
 * or annotated source lines. Segment builders are cached per source in a map behind a soft
 * reference, so repeated views of one file are parsed once until memory pressure clears the cache.
 * The frame's line gets a top-frame or call-stack instruction-pointer annotation.
 */
package unnamed;

import com.beltavan.code.source.dynamic.model.DynamicSourceCodeModel;
import com.beltavan.mirror.AbsentInformationException;
import com.beltavan.mirror.MirrorException;

import de.ralrotra.Common;
import de.ralrotra.code.model.CodeException;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

public final class CodeLocator {
  
  private final ServiceHub hub;
  private final CachedValue cache;

  public CodeLocator(final ServiceHub hub) {
    super();
    // The factory returns a new empty map whenever the soft cache has to create its value; isReady
    // always reports false.
    cache = ReferenceCaches.createSoftCache(new Invokable() {
      private static Map createMap() {
        return Common.newHashMap();
      }
      
      public final boolean isReady() {
        return false;
      }

      public final Object invoke() throws Exception {
        return createMap();
      }
    });
    this.hub = hub;
  }

  public final AnnotatedLines locateSource(final ThreadState thread, final ValueHolder holder, final LocationSink sink) throws MirrorException {
    boolean absentInformation = false;
    final CodeLocation location = hub.locate(thread);
    DataSource source = null;
    final ReferenceType type = location.getReferenceType();

    try {
      // Missing debug information is only recorded here, so the holder and sink below are still
      // filled before the message model is returned.
      source = hub.getFinder().findMatching(type);
    } catch (final AbsentInformationException absent) {
      absentInformation = true;
    }
    
    // Sets the label to simple class name plus method, e.g. class Foo and method bar give
    // "Foo.bar".
    holder.value = location.getSimpleClassName() + "." + location.getDisplayName();
    
    sink.setSource(source);

    // Checked in this order: a native method wins over missing information, which wins over a
    // source that was not found.
    if (location.isNativeMethod())
      return DynamicSourceCodeModel.fromKey("methodIsNative", new Object[0]);
    if (absentInformation)
      return DynamicSourceCodeModel.fromKey("sourceFileMissing", new Object[0]);
    if (source == null)
      return DynamicSourceCodeModel.fromKey("sourceFileNotFound", new Object[0]);
    else
      return createLines(location, source, sink);
  }

  private AnnotatedLines createLines(final CodeLocation location, final DataSource source, final LocationSink sink) {
    int currentLine;
    Set ranges;
    AnnotatedLines segments = null;
    
    try {
      currentLine = location.getLineIndex();
      // Both the current line and the frame's line set need the line number table; without it a
      // message model is returned.
      ranges = location.getLineIndexes();
    } catch (final AbsentInformationException ex) {
      return DynamicSourceCodeModel.fromKey("lineNumberTableMissing", new Object[0]);
    }

    final Map cacheMap;
    try {
      // The soft cache may return a newly created empty map after the old one was cleared; any
      // failure is rethrown unchecked.
      cacheMap = (Map) cache.get();
    } catch (final Exception ex) {
      throw new IllegalStateException(ex);
    }
    // One builder per source; a cached builder skips rereading and reparsing the file.
    SegmentBuilder builder = (SegmentBuilder) cacheMap.get(source);

    if (builder == null) {
      try {
        // Plain lines are assigned before the builder is made, so if the builder throws a
        // CodeException those lines are still shown.
        segments = CodeLines.read(source.openReader());

        final JavaLanguage language = Defaults.getInstance();
        builder = language.createBuilder(segments);
        cacheMap.put(source, builder);
      }
      catch (final IOException ex) {
        return DynamicSourceCodeModel.fromText(ex.toString());
      }
      catch (final CodeException ex) {
        // No builder; the plain lines read above are shown
      }
    }
    
    if (builder != null) {
      try {
        // Builds segments for just the frame's line set; if that indexes past the text, the
        // builder root's text is shown instead.
        segments = new AnnotatedLines(builder.buildSegments(ranges));
      }
      catch (final IndexOutOfBoundsException indexOutOfBounds) {
        segments = DynamicSourceCodeModel.fromText(builder.root.toString());
      }
    }
    
    // Every path reaching here has set segments: from the read above or from the builder.
    assert segments != null;
    // Maps the source line number to a row index; -1 means the line is not among the rows, so no
    // annotation is added and the sink's line is left unset.
    final int line = segments.indexOfLineNumber(currentLine);

    if (line != -1) {
      sink.setLine(currentLine);
      
      segments.addAnnotation(line, location.isTopFrame() 
          ? ThreadFrameKeys.topFrameInstructionPointerKey() 
              : ThreadFrameKeys.callStackInstructionPointerKey());
    }

    return segments;
  }

}
