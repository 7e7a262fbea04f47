// Stand-in for DSBridge-Android, X5 variant (wendu.dsbridge, JitPack only): completes an
// asynchronous call that the page made to a native API.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
