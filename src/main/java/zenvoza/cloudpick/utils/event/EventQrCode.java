package zenvoza.cloudpick.utils.event;

import zenvoza.cloudpick.utils.eventbus.Event;

/**
 * Result of a QR code scan. calledBy is the view id of the control that opened the scanner; ok is
 * false when the scan failed.
 */
public class EventQrCode extends Event {
    public int calledBy;
    private String qrcode;

    public EventQrCode(boolean ok, int calledBy, String qrcode) {
        super(ok);
        this.calledBy = calledBy;
        this.qrcode = qrcode;
    }

    public String getQrcode() {
        return qrcode;
    }
}
