/*
 * Runs a device threat-scanning engine, VGuard, behind one static VGuardService instance and
 * copies its scan results into NofService's static threat and error fields. initialize creates the
 * instance and calls setupVGuard, which registers a local broadcast receiver and then builds the
 * engine. onActivityResumed resets the scan counter and requests a scan. The receiver handles each
 * SCAN_COMPLETE, notifies SyncBase, and merges threats after the second counted scan. Failures
 * push error codes into NofService and set SyncBase.STAT to 1, the same value a finished scan
 * sets.
 */
package com.quamera.nofsdk.request;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.quamera.nofsdk.card.NofLog;
import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;
import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;
import com.caldefen.android.support.permission.VGuardPermissionManager;
import com.caldefen.android.vguard.ActivityLifecycleHook;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGExceptionHandler;
import com.caldefen.android.vguard.VGuard;
import com.caldefen.android.vguard.VGuardBroadcastReceiver;
import com.caldefen.android.vguard.VGuardFactory;
import com.caldefen.android.vguard.VGuardLifecycleHook;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import vkey.android.vos.VosWrapper;

public class VGuardService extends Application implements VGExceptionHandler, PermissionResultCallback {

		public VGuardBroadcastReceiver broadcastRvcr;
		public VGuard vGuardMgr;

		/**
		 * Written by the constructor and used for the broadcast manager and the engine factory, so
		 * the most recent construction decides which context every later call uses.
		 */
		public static Context appContext;

		/**
		 * Counts scan completions that came with a non-empty troubleshooting id since the last
		 * onActivityResumed; the values 1 and 2 select the first-scan and final-scan branches of
		 * the receiver.
		 */
		public int scanCount = 0;
		/**
		 * Set by onActivityResumed and told "COMPLETED" after every scan result, including scans
		 * that found no threats.
		 */
		public SyncBase syncBase;
		
		public Hashtable<Integer, VGuardBroadcastReceiver> receivers;

		/**
		 * Built from the engine in setupVGuard and passed to the engine's onPause.
		 */
		public VGuardLifecycleHook hook;

		public static VGuardService instance;
		public static final String CLASS_NAME = VGuardService.class.getName();

	    /**
	     * Writes each byte as two lowercase hex digits and pads values below 16 with a zero, so
	     * {0x0A, 0xFF} becomes "0aff"; a null array gives null.
	     */
	    private String bytesToHex(byte[] bytes) {
	        if (bytes == null) return null;
	        int len = bytes.length;
	        String result = "";
	        for (int j = 0; j < len; j++) {
	            if((bytes[j]&0xff) < 16)
	                result += "0" + Integer.toHexString((int)(bytes[j]&0xff));
	            else
	                result += Integer.toHexString((int)(bytes[j]&0xff));
	        }
	        return result;
	    }

		public VGuardService(Context appContext) {
			VGuardService.appContext = appContext;
		}
		
		public static VGuardService getINSTANCE() {
			return instance;
		}
		
		/**
		 * Builds a new list each call; initialize requests permissions only when this list is
		 * non-empty.
		 */
		public static List<String> getMissingPermissions() {
		    
		    List<String> missingPermissions = new ArrayList<String>();
		    
            return missingPermissions;
		}
		
		/**
		 * Creates the singleton only once. The engine is set up only while vGuardMgr is null, so
		 * repeat calls after a successful setup change nothing, while calls after handleException
		 * or clearVos build it again.
		 */
		public static void initialize(Context appContext) {
			
			if(instance==null) {
				NofLog.logDebug(CLASS_NAME, "=== initialize New ===");
				instance = new VGuardService(appContext);
			}
			
		    // Check app's required permissions
            final List<String> missingPermissions = getMissingPermissions();
            if (missingPermissions.size() > 0) {
                // request the missing permissions
                String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);
                // Pauses any running engine before the permission request; does nothing when no
                // engine exists yet.
                VGuardService.onActivityPaused();
                VGuardPermissionManager.requestPermission(appContext, permissions, instance);
            } else {
                // all permissions granted, resume your flow here
            	if(instance.vGuardMgr==null) {
					// Removes a receiver left over from an earlier setup whose engine is gone, so
					// two receivers never handle the same broadcasts.
					if (instance.broadcastRvcr != null) {
						LocalBroadcastManager.getInstance(VGuardService.appContext).unregisterReceiver(instance.broadcastRvcr);
					}
					instance.receivers 		= null;
					instance.broadcastRvcr 	= null;
					instance.vGuardMgr		= null;
					instance.hook			= null;
            		instance.setupVGuard();
            	}
            }
		}
		
		
		
		// ---------------------------------------------------------------------
		
		@Override
		public void onResult(final PermissionResponse permissionResponse) {
		    // A granted permission continues into engine setup; a refusal records error 20051 and
		    // marks the state as done through STAT.
		    if (permissionResponse.isGranted()) {
                VGuardService.getINSTANCE().setupVGuard();
		    } else {
		    	SyncBase.STAT = 1;
            	NofService.getErrorDetected().add("20051");
		    }
		}

		/**
		 * Records the same 20051 code as a refusal and also reports it through initFailure.
		 */
		@Override
		public void onError(String s) {
			SyncBase.STAT = 1;
        	NofService.getErrorDetected().add("20051");
        	NofService.initFailure("20051");
		}
		
		// ---------------------------------------------------------------------

		private void setupVGuard() {
			NofLog.logDebug(CLASS_NAME, "=== V-KEY setupVGuard Start ===");
			
			new Hashtable<Integer, VGuardBroadcastReceiver>();
			NofService.setErrorDetected(new ArrayList<String>()); // reset
			NofService.setThreatClass("");
			NofService.setThreatName("");
			NofService.setThreatInfo("");
			
			broadcastRvcr = new VGuardBroadcastReceiver(null) {
				@Override
				public void onReceive(Context context, Intent intent) {
					super.onReceive(context, intent);
					String cName = "";
					NofLog.logDebug(CLASS_NAME, "=== V-KEY onReceive === : "+intent.getAction());

					// Networking is allowed only once the engine reports ready, and only if an
					// engine object exists.
					if ("vkey.android.vguard.VOS_READY".equals(intent.getAction())) {
						if (vGuardMgr != null) {
							vGuardMgr.allowsArbitraryNetworking(true);
						}
					}

					if ("vkey.android.vguard.PROFILE_LOADED".equals(intent.getAction())) {

						
					}
					
					if ("vkey.android.vguard.SCAN_COMPLETE".equals(intent.getAction())) {
						String troubleshootingId = vGuardMgr.getTroubleshootingId();
						NofLog.logDebug(CLASS_NAME, "=== V-KEY getTroubleshootingId === : "+troubleshootingId);
						
						// Only a non-empty troubleshooting id advances scanCount, so results
						// without one never reach the count-1 or count-2 branches.
						if(troubleshootingId != null && !"".equalsIgnoreCase(troubleshootingId)) {
							NofService.setTroubleshootingId(troubleshootingId.toUpperCase());
							
							instance.scanCount += 1;
							
							Boolean vs = isVosRunning(context);
							NofLog.logDebug(CLASS_NAME, "=== VOS STATUS : "+vs);
						}
						
					    // Each threat becomes "class,name,info" in ClassNameInfo. The single-value
					    // setters are overwritten per threat, so after the loop they hold only the
					    // last threat.
					    ArrayList<BasicThreatInfo> detected = intent.getParcelableArrayListExtra("vkey.android.vguard.SCAN_COMPLETE_RESULT");
					    
					    String [] ClassNameInfo = new String[detected.size()];
		                // Log inspection results
				        int count = 0;
		                for (BasicThreatInfo threatInfo : detected) {
		                	String threatinfoString = threatInfo.toString();
		                	NofLog.logDebug(CLASS_NAME, "=== V-KEY detectedThreats === : "+threatinfoString);
		                	NofService.setThreatClass(threatInfo.getThreatClass());
		                	NofService.setThreatName(threatInfo.getThreatName());
		                	NofService.setThreatInfo(threatInfo.getThreatInfo());
		                	cName = threatInfo.getThreatClass()+","+threatInfo.getThreatName()+","+threatInfo.getThreatInfo();
		                	ClassNameInfo[count] = cName;
		                	count += 1;
		                }
		                if(syncBase!=null) {
		                	NofLog.logDebug(CLASS_NAME, "onScanCompleted()");
		                	// Called once per scan, whether or not threats were found.
		                	syncBase.onScanCompleted("COMPLETED");
		                }
		                
		                // The first counted scan stores its list. split with limit -1 keeps empty
		                // trailing fields, so "A,B," gives ["A","B",""] and index 2 exists.
		                if (instance.scanCount == 1) {
		                	if(!detected.isEmpty()){
		                		NofService.setThreatClassNameInfo(ClassNameInfo);
		                		for (int i = 0 ; i < NofService.getThreatClassNameInfo().length ; i++) {
		                			String[] CNInfo 	= ClassNameInfo[i].split(",", -1);
		                			NofLog.logDebug(CLASS_NAME, "Class:"+CNInfo[0]+",name:"+CNInfo[1]+",Info:"+CNInfo[2]);
		                		}

							}
						}
		                NofLog.logDebug(CLASS_NAME, "=== scan_completed : "+instance.scanCount);
		                // A clean first scan clears every threat field, so the merge at count 2
		                // starts from nothing.
		                if (instance.scanCount == 1) {
		                	if(detected.isEmpty()){
		                		NofService.setThreatClass("");
			                	NofService.setThreatName("");
			                	NofService.setThreatInfo("");
			                	NofService.setThreatClassNameInfo(null);
		                	}	                	
		                }
		                // The second counted scan unions the first scan's stored list with this
		                // scan's list in a HashSet, which drops duplicates and loses order. For
		                // example, {"x,y,z"} plus {"x,y,z","p,q,r"} gives two entries. If both are
		                // empty the stored value stays as it was.
		                if (instance.scanCount == 2) {
		                	NofService.setVkeyInitialized(true);
		                	NofService.setErrorDetected(new ArrayList<String>());
		                	
		                	Set<String> hashSet = new HashSet<String>(); 

		                	if (NofService.getThreatClassNameInfo() != null) {
				                hashSet = new HashSet<String>(Arrays.asList(NofService.getThreatClassNameInfo())); 
				            }
		                	
		                	for(int c = 0; c < ClassNameInfo.length; c++)
		                	{
		                	    hashSet.add(ClassNameInfo[c]);
		                	}
		                	if (hashSet.size()>0) {
		                		NofService.setThreatClassNameInfo(hashSet.toArray(new String[0]));
		                	}
		                	
		                	// STAT 1 together with isVGuardScanRun false marks the scan cycle
		                	// finished for SyncBase.
		                	SyncBase.STAT = 1;
		                	SyncBase.isVGuardScanRun = false;
		                	NofLog.logDebug(CLASS_NAME, "=== scan end ==="+instance.scanCount);
		                }

		                NofLog.logDebug(CLASS_NAME, "=== NofService.getThreatClass(): "+NofService.getThreatClass());
		                NofLog.logDebug(CLASS_NAME, "=== NofService.getThreatName(): "+NofService.getThreatName());
		                NofLog.logDebug(CLASS_NAME, "=== NofService.getThreatInfo(): "+NofService.getThreatInfo());
					}
					
					if ("vkey.android.vguard.status".equals(intent.getAction())) {
					    
					}
				}
			};

			LocalBroadcastManager broadcastMgr = LocalBroadcastManager.getInstance(appContext);
			
			broadcastMgr.unregisterReceiver(broadcastRvcr);
			
			// The same receiver is registered once per action, so one receiver serves all five
			// filters.
			broadcastMgr.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.VOS_READY"));
			broadcastMgr.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.PROFILE_LOADED"));
			broadcastMgr.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.SCAN_COMPLETE"));
			broadcastMgr.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.Finish"));
			broadcastMgr.registerReceiver(broadcastRvcr, new IntentFilter("vkey.android.vguard.intent.action.VGUARD_STATUS"));
			
			
			// The debug flag follows NofService logging and is set before the factory builds the
			// engine.
			try {
				if(NofService.isLogging()) {
			        VGuardFactory.debug = true;
	            } else {
                    VGuardFactory.debug = false;
                }
	            vGuardMgr = new VGuardFactory().getVGuard(appContext);
	            // Routes engine exceptions to handleException on this instance.
	            vGuardMgr.setVGExceptionHandler(this);

				vGuardMgr.setAllowSendStacktraceLog(false);
	            
	            hook = new ActivityLifecycleHook(vGuardMgr); 
				
				NofLog.logDebug(CLASS_NAME, "=========================================================== setupVGuard == OK ");
				NofLog.logDebug(CLASS_NAME, "=== V-KEY getTroubleshootingId === : "+vGuardMgr.getTroubleshootingId());

	        } catch (Exception e) {
				NofLog.logDebug(CLASS_NAME, "=== V-KEY Exception === "+e.getMessage());
	            NofService.getErrorDetected().add("9988");
	            SyncBase.STAT = 1;
			} catch (UnsatisfiedLinkError e) {
				NofLog.logDebug(CLASS_NAME, "=== V-KEY UnsatisfiedLinkError === "+e.getMessage());
	            NofService.getErrorDetected().add("9980");
	            SyncBase.STAT = 1;
	        }
			
			NofLog.logDebug(CLASS_NAME, "=== V-KEY setupVGuard End ===");
		}
		
		/**
		 * A 32-byte result counts as a fingerprint hash and means running. Any other length is
		 * read as an error code from its first four bytes in little-endian order, so {0x05,0,0,0}
		 * logs 5 and returns false.
		 */
		private boolean isVosRunning(Context context) {
			byte[] dfpHash = VosWrapper.getInstance(context).getDeviceFingerprintHashWithError();
			if (dfpHash == null) { // failed to get hash
				return false;
			} else if (dfpHash.length != 32) { // error code instead of a hash
				ByteBuffer wrapped = ByteBuffer.wrap(dfpHash); // big-endian by default
				int errorCode = wrapped.order(ByteOrder.LITTLE_ENDIAN).getInt();
				Log.i("TAG", "dfpHash: "+errorCode);
				return false;
			} else { // return success
				Log.i("TAG", "dfpHash: " + bytesToHex(dfpHash));
				return true;
			}
		}
		
		/**
		 * Acts only when an engine exists: it wipes trusted storage, destroys the engine,
		 * unregisters the receiver and drops the singleton, so the next initialize starts from a
		 * new instance.
		 */
		public void clearVos() {
			if (vGuardMgr != null) {
				vGuardMgr.resetVOSTrustedStorage();
				vGuardMgr.destroy();
				vGuardMgr = null;
				if (broadcastRvcr != null) {
					LocalBroadcastManager broadcastMgr = LocalBroadcastManager.getInstance(appContext);
					broadcastMgr.unregisterReceiver(broadcastRvcr);
					broadcastRvcr = null;
				}
				instance = null;
			}
		}

		/**
		 * Stores the exception message itself as an error code, then tears down the engine and
		 * receiver but keeps the instance, so a later initialize rebuilds the engine on it.
		 */
		@Override
		public void handleException(Exception e) {
			NofLog.logDebug(CLASS_NAME, "=== V-KEY handleException === : "+e.getMessage());
			NofService.getErrorDetected().add(e.getMessage());
			if(vGuardMgr != null) {
				vGuardMgr.destroy();
				LocalBroadcastManager.getInstance(appContext).unregisterReceiver(broadcastRvcr);
				broadcastRvcr = null;
				hook = null;
				vGuardMgr = null;
			}
			SyncBase.STAT = 1;
		}
		
		/**
		 * Safe to call before setup because it checks for an instance and engine before pausing
		 * with the hook.
		 */
		public static void onActivityPaused() {
			NofLog.logDebug(CLASS_NAME, "=== onActivityPaused Start ===");
			if (instance != null) {
				if (instance != null && instance.vGuardMgr != null) {
					NofLog.logDebug(CLASS_NAME, "=== vGuardMgr.onPause(hook) ===");

					instance.vGuardMgr.onPause(instance.hook);

				}
			}
			NofLog.logDebug(CLASS_NAME, "=== onActivityPaused End ===");
		}
		
		/**
		 * Stores the caller, zeroes scanCount and sets STAT to 0 before requesting a scan, so the
		 * next two counted completions land on 1 and 2. The method returns early if initialize has
		 * not yet created an instance.
		 */
		public static void onActivityResumed(SyncBase ctx) {
			if (instance == null) {
				return;
			}
			instance.syncBase = ctx;
			instance.scanCount = 0;
			SyncBase.STAT = 0;
			NofLog.logDebug(CLASS_NAME, "=== onActivityResumed Start ===");
			if (instance != null) {
				if (instance != null && instance.vGuardMgr != null) {
					NofLog.logDebug(CLASS_NAME, "=== vGuardMgr.onResume(hook) ===");
					instance.vGuardMgr.requestScan();
				}
			}
			NofLog.logDebug(CLASS_NAME, "=== onActivityResumed end === "+ instance.scanCount);
		}

	
}
