/*
 * Receives a stability verdict through onResult or a start failure through onError.
 */
package vkey.android.vos.sensor;

public interface SampleCallback {
    public void onResult(boolean result);
    public void onError(Exception exception);
}
