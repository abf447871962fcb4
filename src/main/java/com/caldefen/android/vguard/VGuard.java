package com.caldefen.android.vguard;

import android.content.Context;

import com.caldefen.android.VosWrapperHolder;

/**
 * Engine surface used by the lifecycle hooks. ActivityLifecycleHook calls requestScan and then
 * getSignatureFromWebService only after a background return. SingleActivityLifecycleHook makes the
 * same calls whenever getIsVosStarted is true. Implementations should therefore accept these calls
 * on every resume.
 */
public interface VGuard {
	
	/**
     * Destroys the current instance of VGuard.
	*/
    void destroy();

    /**
     * Locks the on-device VOS.
     */
    int lockVos();

    /**
     * Get password used for the secure data layer.
     */
    byte[] getPassword();

    /**
     * Get the crypto helper.
     */
    VosWrapperHolder getCrypto();

    /**
     * Clear the VOS trusted storage.
     * @return true if execution is successful, false otherwise
     */
    boolean clearVOSTrustedStorage();

    /**
     * Reset the VOS trusted storage.
     * @return true if execution is successful, false otherwise
     */
    boolean resetVOSTrustedStorage();
    
    /**
	 * Encrypt the input by using the customer key
	 * @param data
	 * 			the input to be encrypted
	 * @return encrypted data
	 * */
    byte[] encryptUsingCustomerKey(byte[] data);
    
    /**
	 * Decrypt the input by using customer key
	 * @param data
	 *          the input to be decrypted
	 * @return original data
	 * */
	public abstract byte[] decryptUsingCustomerKey(byte[] data);

    int getCustomerId();

    /**
     * Set the URL of the threat intelligence server.
     * @param url
     *           server url
     */
    void setThreatIntelligenceServerURL(String url);

    /**
     * Set whether the internally generated stacktrace/log may be sent.
     */
    void setAllowSendStacktraceLog(boolean allowSendStacktraceLog);

    /**
     * Set the memory configuration for VOS.
     */
    void setMemoryConfiguration(MemoryConfiguration memoryConfiguration);

    /**
     * Enable arbitrary network traffic for VOS
     * @param arbitraryNetworking
     *             true to allow arbitrary network traffic, otherwise false
     */
    void allowsArbitraryNetworking(boolean arbitraryNetworking);

    /**
     * Pause callback for the given lifecycle hook.
     * @param vGuardLifecycleHook
     *                the supported lifecycle
     */
    void onPause(VGuardLifecycleHook vGuardLifecycleHook);

    /**
     * Resume callback for the given lifecycle hook.
     * @param vGuardLifecycleHook
     *                the supported lifecycle
     */
    void onResume(VGuardLifecycleHook vGuardLifecycleHook);

    /**
     * Resume callback for the given lifecycle hook.
     * @param vGuardLifecycleHook
     *                the supported lifecycle
     * @param context
     *                The application context
     */
    void onResume(VGuardLifecycleHook vGuardLifecycleHook, Context context);

    /**
     * Execute scanning immediately.
     */
    void requestScan();

    /**
     * Send Android device information.
     * @return true in success.
     */
    boolean sendDeviceInfo();

    /**
     * @return the version of the SDK
     */
    String sdkVersion();

    /**
     * @return true if VOS is started, false otherwise.
     */
    boolean getIsVosStarted();

    /**
     * Requests the threat intelligence signature from the web service.
     */
    void getSignatureFromWebService();

    /**
     * The final modifier on an interface method parameter binds neither implementations nor
     * callers.
     */
    void setVGExceptionHandler(final VGExceptionHandler vgExceptionHandler);

    String getTroubleshootingId();
}
