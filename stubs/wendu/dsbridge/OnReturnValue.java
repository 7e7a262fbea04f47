// Stand-in for DSBridge-Android, X5 variant (wendu.dsbridge, JitPack only): the value a JS handler returns.
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T retValue);
}
