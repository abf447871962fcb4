/*
 * Creates TLS sockets for each createSocket overload by building a fresh SSLContext on every call,
 * whose single trust manager comes from TrustManagerProvider.createTrustManagerFor for the target
 * host and whose key managers are the static keyManagers array. Each overriding createSocket calls
 * the matching static vg_createSocket. If that throws KeyManagementException or
 * NoSuchAlgorithmException, it falls back to the instance sslContext built in a constructor. Every
 * returned socket passes through logProtocols, which hands the same socket back. Protocol names
 * and text come from decodeString, which rebuilds strings from running sums over stringData.
 */
package com.caldefen.android.secure.net;

import com.caldefen.android.TrustManagerProvider;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Five createSocket variants and both cipher-suite queries are overridden, so any code expecting a
 * javax.net.ssl.SSLSocketFactory can use this class in its place.
 */
public class SecureSSLSocketFactory extends SSLSocketFactory  {

	/**
	 * Both constructors set this from sslContext, so the cipher-suite queries report the
	 * constructor's context, not the per-host contexts built on each call.
	 */
	public SSLSocketFactory socketFactory;
	/**
	 * Built from the constructor's managers and used for sockets only when building a per-host
	 * context throws KeyManagementException or NoSuchAlgorithmException.
	 */
	public SSLContext sslContext;
	/**
	 * Static, so the key-manager constructor overwrites it for all instances and for every static
	 * vg_createSocket; while it is null, SSLContext.init falls back to its default key managers.
	 */
	public static KeyManager[] keyManagers;
    /**
     * Public and non-final, and combined by bitwise OR into keyId arguments; for example 9 | 0x76
     * is 127, so changing it shifts where those decodes start reading.
     */
    public static int offset = 9;
    /**
     * Delta table read by decodeString, where each string is a run of consecutive entries, so
     * editing one entry changes every string whose run covers it, including the SSLContext
     * protocol name.
     */
    public static final byte[] stringData = {42, -88, 33, 116, 0, 7, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -33,
            2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15, 51,
            -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 36, -39, -4, -1, 72, 12, -73, -5, -6, 84, -76, -3, 12, 2,
            -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -33,
            -37, 9, -15, 51, -35, 0, -14, 13, -14, 0, 83, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 75,
            9, -72, -7, -4, -1, 58, 26, -12, 2, 63, -72, 11, 6, -20, 75, -51, -13, 10, -14, 3, 6, 5, 54, -69, 14, 2,
            -18, 3, 13, 55, -64, 9, -15, 70, -37, -33, 2, 9, 6, -17, 33, 0, 7, -7, -28, 12, -8, 6, -15, 46, -27, -2,
            -17, 5, -3, -7, -44, -6, 9, 8, 68, -78, -1, -5, 84, -69, -9, 13, -1, -10, 7, 69, -80, -2, 3, -5, 5, 12, -12,
            3, 61, -68, 71, 12, -51, 0, 7, -42, 67, 7, 12, -52, 8, -7, -35, 69, 5, 12, -52, 8, -7, -35, 69, 3, -3, 5,
            12, -52, 8, -7, -35, 69, 3, -4, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28, 12, -8, 6, -15, 15, 8, -4,
            -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 84, -72, -7, -4, -1, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6,
            -15, 76, -43, -28, 12, -8, 6, -15, 84, -83, 4, 12, -8, 6, -15, 72, 12, -51, -33, 2, 9, -5, 7, 71, -72, -7,
            -4, -1, 72, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -66, -13, 0, 3, 7, 4, -13, 78, -65, -20, 1, 5, 44,
            -41, -3, -4, 14, 60, 9, -72, -7, -4, -1, 58, 26, 0, 13, -69, -9, 13, -1, -10, 7, 17, 8, -7, 4, -31, 27, -28,
            12, -8, 6, -15, -15, 13, 4, -19, 15, 18, -28, 12, -8, 6, -15, 76, -33, -37, 9, -15, 51, -35, 0, -14, 13,
            -14, 0, 83, -65, -3, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84, -80, 1, -3, -2, 72, 12, -41, -37, 9, -15,
            51, -35, 0, -14, 13, -14, 0, 83, -76, -3, 12, 2, -11, 43, -35, 0, -14, 13, -14, 0, 71, 12, -73, -5, -6, 84,
            -76, -3, 12, 2, -11, 28, -31, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26, 8, -7, -35, 69, 3, -4, -15, 13, 4,
            -19, 15, 18, -28, 12, -8, 6, -15, 76, -43, -33, 2, 9, -5, 7, 71, -72, -7, -4, -1, 72, 12, -73, -5, -6, 84,
            -80, 1, -3, -2, 75, 9, -72, -7, -4, -1, 58, 26};

    /*
    * Static method to create secure SSL socket with a trust manager for the host
    */
	public static Socket vg_createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
			throws IOException, NoSuchAlgorithmException, KeyManagementException {
		decodeString(stringData[4], stringData[143], -stringData[1]);
		decodeString(250, stringData[4], stringData[24]);
		// A new context per call lets the trust manager be specific to this host; the protocol
		// name uses the same decodeString arguments as both constructors.
		SSLContext sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
		// A null SecureRandom makes init use the default randomness source.
		sslContext.init(keyManagers,
				new TrustManager[]{TrustManagerProvider.createTrustManagerFor(host)},
				null);

		// Layers TLS over the given connected socket; autoClose decides whether closing the TLS
		// socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}
	
	/*
	 * Overriding method to create secure SSL socket, falling back to this factory's context on failure
	 */
	@Override
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
		decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		new StringBuilder().append(decodeString(offset | 0x104, -stringData[9], stringData[10])).append(host);
		try {
			// Only the two context-setup exceptions are caught; an IOException from layering
			// propagates without trying the fallback.
			return logProtocols(vg_createSocket(socket, host, port, autoClose));
		} catch (KeyManagementException e) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		} catch (NoSuchAlgorithmException e) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		}
		// The fallback uses the constructor's trust managers rather than a host-specific one, so a
		// socket is still produced when per-host setup fails.
		return logProtocols(sslContext.getSocketFactory().createSocket(socket, host, port, autoClose));
	}

	/*
	 * Overriding method to get supported cipher suite
	 */
    @Override
    public String[] getSupportedCipherSuites() {
    	// Relies on socketFactory having been set in a constructor.
    	return socketFactory.getSupportedCipherSuites();
    }
    
    /*
    * Overriding method to get default cipher suite
    */
    @Override
    public String[] getDefaultCipherSuites() {
    	// Same delegation as the supported list, so the per-host contexts never affect what this
    	// reports.
    	return socketFactory.getDefaultCipherSuites();
    }

    /*
     * Static method to create secure SSL socket with a trust manager for the host
     */
	public static Socket vg_createSocket(final String host, final int port)
			throws IOException, UnknownHostException, NoSuchAlgorithmException, KeyManagementException {
		decodeString(stringData[4], stringData[143], -stringData[1]);
		decodeString(250, stringData[4], stringData[24]);
		SSLContext sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
        sslContext.init(keyManagers,
				new TrustManager[]{TrustManagerProvider.createTrustManagerFor(host)},
				null);
		// Resolves and connects before returning, so name-resolution failures surface here as
		// UnknownHostException.
		return sslContext.getSocketFactory().createSocket(host, port);
	}
	
	/*
	 * Overriding method to create secure SSL socket, falling back to this factory's context on failure
	 */
    @Override
    public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
		decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		new StringBuilder().append(decodeString(offset | 0x1c2, -stringData[9], 49)).append(host);
		try {
			// Same fallback rule as the layered overload: an IOException from the per-host path is
			// not retried.
			return logProtocols(vg_createSocket(host, port));
		} catch (KeyManagementException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		} catch (NoSuchAlgorithmException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		}
		return logProtocols(sslContext.getSocketFactory().createSocket(host, port));
	}
    
    
    /*
     * Static method to create secure SSL socket with a trust manager for the host
     */
	public static Socket vg_createSocket(final String host, final int port, final InetAddress localHost, final int localPort)
			throws IOException, UnknownHostException, NoSuchAlgorithmException, KeyManagementException {
		decodeString(stringData[4], stringData[143], -stringData[1]);
		decodeString(250, stringData[4], stringData[24]);
		SSLContext sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
		sslContext.init(keyManagers,
				new TrustManager[]{TrustManagerProvider.createTrustManagerFor(host)},
				null);

		// Binds the local end to localHost and localPort before connecting to the remote host.
		return sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
	}
	
	/*
     * Overriding method to create secure SSL socket, falling back to this factory's context on failure
     */
    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException, UnknownHostException {
		decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		new StringBuilder().append(decodeString(stringData[20], -stringData[9], stringData[135])).append(host);
		try {
			return logProtocols(vg_createSocket(host, port, localHost, localPort));
		} catch (KeyManagementException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		} catch (NoSuchAlgorithmException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		}
		return logProtocols(sslContext.getSocketFactory().createSocket(host, port, localHost, localPort));
	}

	/*
	 * Static method to create secure SSL socket with a trust manager for the host
	 */
	public static Socket vg_createSocket(final InetAddress host, final int port)
			throws IOException, NoSuchAlgorithmException, KeyManagementException {
		decodeString(stringData[4], stringData[143], -stringData[1]);
		decodeString(250, stringData[4], stringData[24]);
		SSLContext sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
		// The trust manager is keyed by host.getHostName(), which can trigger a reverse lookup
		// when the InetAddress was built from a literal address.
		sslContext.init(keyManagers,
				new TrustManager[]{TrustManagerProvider.createTrustManagerFor(host.getHostName())},
				null);
		return sslContext.getSocketFactory().createSocket(host, port);
	}
	
	/*
     * Overriding method to create secure SSL socket, falling back to this factory's context on failure
     */
    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
		decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		new StringBuilder().append(decodeString(81, -stringData[9], stringData[335])).append(host);
		try {
			// Address-based overload, with the same per-host-then-fallback order as the string
			// overloads.
			return logProtocols(vg_createSocket(host, port));
		} catch (KeyManagementException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		} catch (NoSuchAlgorithmException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		}
		return logProtocols(sslContext.getSocketFactory().createSocket(host, port));
	}
    
    
    /*
     * Static method to create secure SSL socket with a trust manager for the host
     */
	public static Socket vg_createSocket(final InetAddress address, final int port, final InetAddress localaddress, final int localport)
			throws IOException, NoSuchAlgorithmException, KeyManagementException {
		decodeString(stringData[4], stringData[143], -stringData[1]);
		decodeString(250, stringData[4], stringData[24]);

		SSLContext sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
		// As with the other InetAddress overload, the trust-manager host comes from getHostName on
		// the remote address, not from localaddress.
		sslContext.init(keyManagers,
				new TrustManager[]{TrustManagerProvider.createTrustManagerFor(address.getHostName())},
				null);

		// Connects to address and port from the bound localaddress and localport.
		return sslContext.getSocketFactory().createSocket(address, port, localaddress, localport);
	}
	
	/*
     * Overriding method to create secure SSL socket, falling back to this factory's context on failure
     */
    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localaddress, final int localport)
    		throws IOException {
		decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		new StringBuilder().append(decodeString(offset | 0x162, -stringData[9], stringData[4])).append(address.getHostName());
		try {
			// The per-host socket is tried first; the fallback below runs only when one of the two
			// caught exceptions stops it.
			return logProtocols(vg_createSocket(address, port, localaddress, localport));
		} catch (KeyManagementException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		} catch (NoSuchAlgorithmException exception) {
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
			decodeString(offset | 0x76, -stringData[9], -stringData[41]);
		}
		return logProtocols(sslContext.getSocketFactory().createSocket(address, port, localaddress, localport));
    }
    
    /*
     * Reads the enabled protocols of an SSL socket; the decoded log text is built but not output
     */
    public static Socket logProtocols(final Socket socket) {
		// Null and non-SSL sockets skip the block and come back as given, so any createSocket
		// result can be wrapped.
		if (socket != null && socket instanceof SSLSocket) {
		    try {
		    	String[] protocols = ((SSLSocket) socket).getEnabledProtocols();
		    	decodeString(234, stringData[243], stringData[77] - 1);
		    	new StringBuilder().append(decodeString(344, -stringData[31], stringData[24])).append(protocols);
			} catch (final IllegalArgumentException iar) {
				decodeString(offset | 0x76, -stringData[9], -stringData[41]);
				new StringBuilder().append(decodeString(176, stringData[45], stringData[45] & 232)).append(iar.getMessage());
			}
		}
		// The only return hands back the argument itself, so wrapping a call in logProtocols never
		// changes which socket the caller receives.
		return socket;
    }

    /*
     * Constructor to initialize the SSL context and socket factory with the given managers
     */
	public SecureSSLSocketFactory(KeyManager[] keyManagers,
                                  TrustManager[] trustManagers) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
		super();
        // Written before this instance's context is built, and shared, so later static
        // vg_createSocket calls from any instance use these key managers.
        SecureSSLSocketFactory.keyManagers = keyManagers;
		sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
		// The trust managers given here reach only the fallback context and the cipher-suite
		// queries; the per-host path ignores them.
		sslContext.init(keyManagers, trustManagers, null);
		this.socketFactory = this.sslContext.getSocketFactory();
	}

    /*
     * Constructor to initialize the SSL context and socket factory
     */
    public SecureSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super();
        sslContext = SSLContext.getInstance(decodeString(453, stringData[2] + 1, stringData[34]));
        // Null key managers and the provider's general trust manager; the static keyManagers is
        // left unchanged, so static calls keep whatever the key-manager constructor last stored.
        sslContext.init(null, new TrustManager[] { TrustManagerProvider.createTrustManager() }, null);
        this.socketFactory = this.sslContext.getSocketFactory();
    }

    /*
     * Decodes an obfuscated string from stringData
     */
    public static String decodeString(final int keyId, final int scope, final int behaviour) {
        // Output has 91 - behaviour bytes, so behaviour must be at most 90; 91 makes the first
        // store throw ArrayIndexOutOfBoundsException and larger values throw
        // NegativeArraySizeException.
        int length = 91 - behaviour;
        // Deltas are read from index keyId + 4 up to keyId + length + 2, which must stay within
        // stringData.
        int dataIndex = keyId + 4;
        // The first byte is 118 - scope and each later byte subtracts the next delta, so scope 18
        // and behaviour 89 give two bytes: 100, then 100 - stringData[keyId + 4].
        int key = 118 - scope;
        byte[] bArray = new byte[length];
        int index = 0;
        while (true) {
            // The cast keeps only the low 8 bits, so a running key outside the byte range wraps.
            bArray[index] = (byte) key;
            // The check comes before advancing, so exactly length bytes are written and length - 1
            // deltas read.
            if (index == length - 1) {
                break;
            }
            index++;
            key -= stringData[dataIndex];
            dataIndex++;
        }
        // String(byte[], int) with hibyte 0 maps each byte to the char with the same unsigned
        // value, independent of any charset; intern makes equal results the same object.
        return new String(bArray, 0).intern();
    }
}
