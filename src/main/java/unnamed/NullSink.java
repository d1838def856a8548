/*
 * Singleton DataStore that accepts and ignores everything: readFrom, close, setAutoFlush and
 * setLimit do nothing, and getError returns null. Only drainTo and isClosed do any work, and both
 * pass this instance to DataStoreDefaults.
 */
package unnamed;

import java.io.IOException;

import lombok.SneakyThrows;

import org.jetbrains.annotations.ApiStatus;

/**
 * 表示一个不存储作何数据的数据存储器。
 * <p>
 * 对该对象写入的内容会直接丢弃。
 */
@ApiStatus.Internal
public final class NullSink implements DataStore {

    private static final NullSink instance = new NullSink();

    private NullSink() {
    }

    public static NullSink getInstance() {
        return instance;
    }

    @Override
    @SneakyThrows
    public void drainTo(DataStream out) {
        // @SneakyThrows lets checked exceptions from DataStoreDefaults.drainTo pass through
        // without a throws clause.
        DataStoreDefaults.drainTo(this, out);
    }

    @Override
    public void readFrom(DataStream in, ReadContext ml) throws IOException {
        // 不对 in 作任何处理
    }

    @Override
    public void close() throws IOException {
    }

    @Override
    public boolean isClosed() {
        return DataStoreDefaults.isClosed(this);
    }

    @Override
    public void setAutoFlush(boolean f) throws IOException {
    }

    @Override
    public StoreError getError() {
        return null;
    }

    @Override
    public void setLimit(long len) {
    }
}
