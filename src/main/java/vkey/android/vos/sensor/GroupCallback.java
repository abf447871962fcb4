/*
 * Merges the results of several collectors into one answer for a shared callback. The first true
 * result is passed on at once; otherwise the last result is passed on once as many collectors have
 * reported as the group counted as available. The group's started flag keeps the answer from being
 * delivered twice.
 */
package vkey.android.vos.sensor;

public class GroupCallback implements SampleCallback {
    public final SensorGroup group;
    public final SampleCallback callback;

    public GroupCallback(SensorGroup sensorGroup, SampleCallback callback) {
        this.group = sensorGroup;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean result) {
        SensorGroup.advanceActiveCount(this.group);
        if ((result) && (!SensorGroup.readStarted(this.group))) {
            this.callback.onResult(true);
            SensorGroup.setStarted(this.group, true);
        } else if ((SensorGroup.readActiveCount(this.group) == SensorGroup.readAvailableCount(this.group)) && (!SensorGroup.readStarted(this.group))) {
            // Every available collector has reported
            this.callback.onResult(result);
            SensorGroup.setStarted(this.group, true);
        }
    }

    @Override
    public void onError(Exception exception) {
    }
}
