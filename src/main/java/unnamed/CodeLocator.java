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
    boolean absenInf = false;
    final CodeLocation location = hub.locationOf(thread);
    DataSource source = null;
    final ReferenceType type = location.getType();

    try {
      source = hub.getSourceFinder().findSource(type);
    } catch (final AbsentInformationException absent) {
      absenInf = true;
    }
    
    holder.value = location.getClassName() + "." + location.getMethodName();
    
    sink.setSource(source);

    if (location.isNative())
      return DynamicSourceCodeModel.fromKey("methodIsNative", new Object[0]);
    if (absenInf)
      return DynamicSourceCodeModel.fromKey("sourceFileMissing", new Object[0]);
    if (source == null)
      return DynamicSourceCodeModel.fromKey("sourceFileNotFound", new Object[0]);
    else
      return createLines(location, source, sink);
  }

  private AnnotatedLines createLines(final CodeLocation location, final DataSource source, final LocationSink sink) {
    int topicalLine;
    Set ranges;
    AnnotatedLines segments = null;
    
    try {
      topicalLine = location.getLine();
      ranges = location.getRanges();
    } catch (final AbsentInformationException ex) {
      return DynamicSourceCodeModel.fromKey("lineNumberTableMissing", new Object[0]);
    }

    final Map cacheMap = (Map) cache.get();
    SegmentBuilder builder = (SegmentBuilder) cacheMap.get(source);

    if (builder == null) {
      try {
        segments = CodeLines.read(source.openReader());

        final Defaults defaults = Defaults.getInstance();
        builder = defaults.createBuilder(segments);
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
        segments = CodeLines.snapshot(CodeLines.asReader(builder.buildSegments(ranges)));
      }
      catch (final IndexOutOfBoundsException indexOutOfBounds) {
        segments = CodeLines.lineOf(builder.root.segment.describe());
      }
    }
    
    assert segments != null;
    final int line = segments.indexOfLineNumber(topicalLine);

    if (line != -1) {
      sink.setLine(topicalLine);
      
      segments.addAnnotation(line, location.isTopFrame() 
          ? ThreadFrameKeys.topFrameInstructionPointerKey() 
              : ThreadFrameKeys.callStackInstructionPointerKey());
    }

    return segments;
  }

}
