/*
 * Receives VGuardImpl's server replies through VTrackResponseHandler; apart from the signature
 * reply, each callback only writes a log line, and the threat report reply is appended to its
 * line. onSignatureResponse logs first, then turns the reply into a ServerConfig and checks it
 * with a SessionState built on the owner's context. On failure it passes the error to
 * VGuardImpl.notifyException before throwing the same VGException to the caller.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.webservice.VTrackResponseHandler;
import com.caldefen.android.vguard.VGException;

import org.json.JSONException;

/**
 * Each server callback writes a fixed log line under the troubleshooting id; the signature reply is
 * also checked (see onSignatureResponse).
 */
public final class TrackResponseHandler implements VTrackResponseHandler {

    public static final byte[] decodeTable = {63, 45, -69, 64, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -76, 26, -19, -9, 14, 5,
            -2, 28, -36, -5, 16, -6, 1, 27, -18, -13, 44, -24, -12, 11, -7, 8, -12, 83, -78, 2, 41, -34, -8, 6, -9, 23,
            -16, 14, 20, -18, -13, 4, 2, 2, -4, 15, 44, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -76, 26, -19, -9, 14,
            5, -2, 28, -36, -5, 16, -6, 1, 27, -18, -13, 44, -24, -12, 11, -7, 8, -12, 83, -78, 2, 28, -21, 3, -6, 14,
            -18, 0, 4, 14, 20, -18, -13, 4, 2, 2, -4, 15, 44, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -76, 26, -19,
            -9, 14, 5, -2, 28, -36, -5, 16, -6, 1, 27, -18, -13, 44, -24, -12, 11, -7, 8, -12, 83, -78, 2, 31, -33, 4,
            10, -2, -2, 8, 20, -18, -13, 4, 2, 2, -4, 15, 44, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -76, 26, -19,
            -9, 14, 5, -2, 28, -36, -5, 16, -6, 1, 27, -18, -13, 44, -24, -12, 11, -7, 8, -12, 83, -78, 2, 28, -32, 20,
            -1, -7, -8, 3, 18, -1, -1, 20, -18, -13, 4, 2, 2, -4, 15, 44, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -76,
            26, -19, -9, 14, 5, -2, 28, -36, -5, 16, -6, 1, 27, -18, -13, 44, -24, -12, 11, -7, 8, -12, 83, -78, 2, 46,
            -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 29, -18, -13, 4, 2, 2, -4, 15, 44, -30, -3, 0, 85, -85, 74, -65, -3, 58,
            27, -76, 26, -19, -9, 14, 5, -2, 28, -36, -5, 16, -6, 1, 27, -18, -13, 44, -24, -12, 11, -7, 8, -12, 83,
            -78, 2, 27, -19, -9, 14, 5, -18, 35, -18, -10, 2, -2, -1, 35, -18, -13, 4, 2, 2, -4, 15, 44};

    /**
     * Supplies the context for SessionState and is the target of notifyException.
     */
    public VGuardImpl owner;

    public TrackResponseHandler(VGuardImpl service) {
        owner = service;
    }

    @Override
    public final void onApplicationResponse(String response) {
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(),
                decodeString(decodeTable[6], decodeTable[6] | 0x38, decodeTable[51]), true);
    }

    @Override
    public final void onFirmwareResponse(String response) {
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(decodeTable[6], decodeTable[6] | 0x10e, decodeTable[26]), true);
    }

    @Override
    public final void onProfileResponse(String response) {
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(decodeTable[6], decodeTable[6] | 0xa3, decodeTable[6]), true);
    }

    /**
     * The reply carries the licence and session settings (ServerConfig) and the session's validity
     * (SessionState); a missing reply or one that fails them is refused, to the engine's exception
     * handler and to the SDK's log.
     */
    @Override
    public final void onSignatureResponse(String response) throws VGException {
        // The log line is written before any check, so it appears even for a null or refused
        // reply.
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(decodeTable[6], decodeTable[6] | 0xd9, decodeTable[39]), true);
        VGException refused = null;
        try {
            // Null is tested first so ServerConfig.parse never receives it; a false result from
            // parseAndValidate refuses the reply just as null does.
            if (response == null || !new SessionState(owner.context).parseAndValidate(ServerConfig.parse(response))) {
                refused = new VGException("The threat-intelligence server did not confirm the licence or session");
            }
        } catch (JSONException e) {
            // A JSONException from parsing or validation is wrapped so callers see only
            // VGException; other runtime exceptions pass through without notifyException.
            refused = new VGException(e);
        }
        if (refused != null) {
            // The exception goes to the owner before it is thrown, so the engine's handler sees
            // the refusal even if the caller swallows it.
            VGuardImpl.notifyException(owner, refused);
            throw refused;
        }
    }

    @Override
    public final void onStacktraceResponse(String response) {
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(decodeTable[6], decodeTable[6] | 0x6f, decodeTable[95]), true);
    }

    @Override
    public final void onThreatReportResponse(String response) {
        // Only this callback puts the reply text into the log line, after the decoded prefix.
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(decodeTable[6], decodeTable[6], decodeTable[19]) + response, true);
    }

    /**
     * Builds 53 + k bytes. The first is 80 - 3*i, and each next byte subtracts decodeTable at the
     * following index and adds 1, with indices starting at 274 - j, so a larger j reads earlier
     * entries; j = 56 and k = 4 give 57 bytes from entries 218 to 273. The result is interned.
     */
    public static String decodeString(int i, int j, int k) {
        int v = 80 - i * 3;
        int index = 273 - j;
        int length = 53 + k;
        byte chars[] = new byte[length];
        int n = 0;
        while (true) {
            index++;
            chars[n++] = (byte) v;
            if (n == length) {
                return new String(chars, 0).intern();
            }
            v = v - decodeTable[index] + 1;
        }
    }
}
