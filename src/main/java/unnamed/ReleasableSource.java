package unnamed;

/**
 * A source loaded through a continuation and freed with release().
 */
public interface ReleasableSource {

    Object load(g10<? super ls3> continuation);

    /** 释放资源 */
    void release();
}
