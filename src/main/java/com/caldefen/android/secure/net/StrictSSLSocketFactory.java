/*
 * Extends Apache HttpClient's SSLSocketFactory so that its unconnected and layered sockets come
 * from a fresh SSLContext per call, built with null key managers and a TrustManagerProvider trust
 * manager, host-specific for layered sockets. Both createSocket overrides go through a static
 * vg_createSocket and then restrictProtocols, which sets a fixed list of enabled protocols. If
 * context setup throws KeyManagementException or NoSuchAlgorithmException, they fall back to the
 * constructor's sslContext. Strings, including the SSLContext protocol name, come from
 * decodeString over stringData.
 */
package com.caldefen.android.secure.net;

import com.caldefen.android.TrustManagerProvider;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class StrictSSLSocketFactory extends SSLSocketFactory {

    /**
     * Fallback context from the constructor, with null key managers and the provider's general
     * trust manager.
     */
    public SSLContext sslContext;
    /**
     * Used only as the scope argument for the layered createSocket's text decode.
     */
    public static int offset = 85;
    /**
     * Delta table for decodeString; entries also serve as numeric arguments to decodeString, so
     * editing one can change both a string's content and where other strings start.
     */
    public static final byte[] stringData = {78, 5, -62, -39, -15, -8, 4, 15, -13, -4, 19, -15, -18, 28, -12, 8, -6, 15, -84, 78,
            1, -79, 72, 7, 4, 1, 0, -7, 12, -2, -63, 72, -11, -6, 20, -75, 51, 13, -10, 14, -3, -6, -5, -54, 69, -14,
            -2, 18, -3, -13, -55, 64, -9, 15, -70, 37, 33, -2, -9, -6, 17, -33, 0, -7, 7, 28, -12, 8, -6, 15, -46, 27,
            2, 17, -5, 3, 7, 44, 6, -9, -8, -68, 78, 1, 5, -84, 69, 9, -13, 1, 10, -7, -69, 80, 2, -3, 5, -5, -12, 12,
            -3, -61, 68, -71, -12, 51, 0, -7, 42, -67, -7, -12, 52, -8, 7, 35, -69, -5, -12, 52, -8, 7, 35, -69, -3, 3,
            -5, -12, 52, -8, 7, 35, -69, -3, 4, -15, -8, 4, 15, -13, -4, 19, -15, -18, 28, -12, 8, -6, 15, -84, 72, 7,
            4, 1, 15, -13, -4, 19, -15, -18, 28, -12, 8, -6, 15, -76, 43, 28, -12, 8, -6, 15, -84, 83, -4, -12, 8, -6,
            15, -72, -12, 51, 33, -2, -9, 5, -7, -71, 72, 7, 4, 1, -72, -12, 73, 5, 6, -84, 80, -1, 3, 2, -72, -12, 66,
            13, 0, -3, -7, -4, 13, -78, 65, 20, -1, -5, -44, 41, 3, 4, -14, -60, -9, 72, 7, 4, 1, -58, -26, -8, 7, 35,
            -69, -8, 7, 35, -69, -3, 4, -8, 7, 35, -69, -3, 3};


    /*
     * Restricts an SSL socket to a fixed set of protocols
     */
    public static Socket restrictProtocols(final Socket socket) {
		// Null and non-SSL sockets are returned untouched.
		if (socket != null && socket instanceof SSLSocket) {
		    try {
		        ((SSLSocket) socket).setEnabledProtocols(new String[] {decodeString(stringData[72], stringData[90], stringData[115] - 1), decodeString(stringData[6], stringData[26], stringData[26] | 34), decodeString(stringData[6], stringData[78], stringData[115] - 1)});

		        // Reached only when setEnabledProtocols accepted all three names; otherwise the
		        // IllegalArgumentException jumps to the catch and leaves cipher suites unchanged.
		        String tempStr[] = ((SSLSocket) socket).getSupportedProtocols();
		        ((SSLSocket) socket).setEnabledCipherSuites(tempStr);

			} catch (final IllegalArgumentException iar) {
				decodeString(47, 211, stringData[10]);
				new StringBuilder().append(decodeString(56, 162, stringData[36])).append(iar.getMessage());
			}
		}
		// The same socket is returned whether or not restriction succeeded, so the return value
		// does not show a failure.
		return socket;
    }

    public static Socket vg_createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
			throws IOException, NoSuchAlgorithmException, KeyManagementException {
		decodeString(stringData[26], stringData[26] | 0xd5, stringData[75]);
		decodeString(stringData[60], 104, stringData[26]);
		// Decoded with the same arguments as the constructor and as the third entry of
		// restrictProtocols' list, so the context protocol is also one of the enabled ones.
		SSLContext sslContext = SSLContext.getInstance(decodeString(stringData[6], stringData[78], (stringData[115] - 1)));
		// Null key managers here, unlike SecureSSLSocketFactory, which passes its static
		// keyManagers.
		sslContext.init(null,
				new TrustManager[]{TrustManagerProvider.createTrustManagerFor(host)},
				null);

		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
	
	@Override
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
		decodeString(47, 211, stringData[10]);
		new StringBuilder().append(decodeString(stringData[194], offset, stringData[10])).append(host);
		try {
			// An IOException from layering propagates; only the two context-setup exceptions lead
			// to the fallback below.
			return restrictProtocols(vg_createSocket(socket, host, port, autoClose));
		} catch (KeyManagementException e) {
			decodeString(47, 211, stringData[10]);
			decodeString(47, 211, stringData[10]);
		} catch (NoSuchAlgorithmException e) {
			decodeString(47, 211, stringData[10]);
			decodeString(47, 211, stringData[10]);
		}
		return restrictProtocols(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
	}
	
    public static Socket vg_createSocket() throws IOException, NoSuchAlgorithmException,
			KeyManagementException {
		decodeString(stringData[26], stringData[26] | 0xd5, stringData[75]);
		decodeString(stringData[34], 235, stringData[26]);
		SSLContext sslContext = SSLContext.getInstance(decodeString(stringData[6], stringData[78], (stringData[115] - 1)));
		sslContext.init(null,
					new TrustManager[]{TrustManagerProvider.createTrustManager()},
					null);

		// Returns an unconnected socket for the caller to connect later, which is why the general
		// trust manager is used: no host is known yet.
		return sslContext.getSocketFactory().createSocket();
	}


    @Override
    public Socket createSocket() throws IOException {
        try {
			return restrictProtocols(vg_createSocket());
		} catch (KeyManagementException e) {
			decodeString(47, 211, stringData[10]);
			decodeString(47, 211, stringData[10]);
		} catch (NoSuchAlgorithmException e) {
			decodeString(47, 211, stringData[10]);
			decodeString(47, 211, stringData[10]);
		}
		// The fallback socket also passes through restrictProtocols, so both paths get the same
		// protocol list.
		return restrictProtocols(sslContext.getSocketFactory().createSocket());
	}


    public StrictSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The superclass gets a null KeyStore; the sockets themselves come from sslContext or the
        // per-call contexts.
        super((KeyStore) null);
        sslContext = SSLContext.getInstance(decodeString(stringData[6], stringData[78], (stringData[115] - 1)));
        sslContext.init(null, new TrustManager[] { TrustManagerProvider.createTrustManager() }, null);
    }

    /*
     * Decodes an obfuscated string from stringData
     */
    public static String decodeString(final int keyId, final int scope, final int behaviour) {
        // Length is keyId + 3, so keyId must be at least -2, and keyId -2 yields one byte, 118 -
        // behaviour, with no delta read.
        int length = keyId + 3;
        // Deltas start at 239 - scope, and the last one read is 239 - scope + length - 2, which
        // must lie within stringData.
        int dataIndex = 239 - scope;
        int key = 118 - behaviour;
        byte[] bArray = new byte[length];
        int index = 0;
        while (true) {
            bArray[index] = (byte) key;
            index++;
            // Checked after incrementing, so exactly length bytes are written and each later byte
            // adds the next delta to the previous one.
            if (index == length) {
                // With hibyte 0 each byte becomes the char with the same unsigned value, and
                // intern makes equal results the same object.
                return new String(bArray, 0).intern();
            }
            key += stringData[dataIndex];
            dataIndex++;
        }
    }
}
