// Stand-in for Luban's CompressionPredicate (top.zibin:Luban 1.1.8), which is not served here.
package top.zibin.luban;

public interface CompressionPredicate {

    /** Returns false for a path that must be handed back uncompressed. */
    boolean apply(String path);
}
