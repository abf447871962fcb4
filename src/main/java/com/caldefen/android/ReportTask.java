/*
 * Runnable that builds an AlertDialogInfo when it runs and queues it with DialogManager. The
 * dialog uses the monitor's context, the fixed value 5 and the current EngineConfig version, host
 * name and host key.
 */
package com.caldefen.android;

public final class ReportTask implements Runnable
{
    public GeofenceMonitor source;
    
    public ReportTask(final GeofenceMonitor source) {
        this.source = source;
    }
    
    @Override
    public final void run() {
        final AlertDialogInfo alertDialogInfo = new AlertDialogInfo(GeofenceMonitor.getContext(this.source), 5, EngineConfig.appVersion, EngineConfig.hostName, EngineConfig.hostKey);
        // The returned instance is discarded; addTask is then called statically.
        DialogManager.getInstance();
        DialogManager.addTask(alertDialogInfo);
    }
}
