package com.quamera.nofsdk.card;

/**
 * A BER-TLV tag: its hex id and a name. Tags compare by id, so unknown tags read from data work
 * as map keys too.
 */
public class TlvTag {
    public static final TlvTag TRACK2_EQUIVALENT_DATA = new TlvTag("57", "Track 2 Equivalent Data");
    public static final TlvTag APPLICATION_TRANSACTION_COUNTER = new TlvTag("9F36", "Application Transaction Counter");
    public static final TlvTag ICC_SESSION_KEY = new TlvTag("DF01", "ICC Session Key");
    public static final TlvTag DERIVATION_DATA = new TlvTag("DF02", "Derivation Data");

    private static final TlvTag[] KNOWN = {TRACK2_EQUIVALENT_DATA, APPLICATION_TRANSACTION_COUNTER, ICC_SESSION_KEY, DERIVATION_DATA};

    public final String id;
    public final String name;

    public TlvTag(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The known tag with this id, or a new unnamed tag. */
    public static TlvTag fromId(String hexId) {
        for (TlvTag tag : KNOWN) {
            if (tag.id.equalsIgnoreCase(hexId)) {
                return tag;
            }
        }
        return new TlvTag(hexId.toUpperCase(), "Unknown");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TlvTag && ((TlvTag) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
