// Stand-in for Luban's interfaces (top.zibin.luban), not served; the compressor is the project's copy
// (unnamed.CompressBuilder).
package top.zibin.luban;

/** Which paths get compressed: the others are passed on as they are. */
public interface CompressionPredicate {
    boolean apply(String path);
}
