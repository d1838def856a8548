// Stand-in for DSBridge-Android (com.github.wendux:DSBridge-Android, served only by JitPack): the handler an
// asynchronous bridge method answers the page through.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
