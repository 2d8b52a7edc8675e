// Stand-in for the Luban image compressor (top.zibin.luban), not served: decides which paths are compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
