/*
 * Sends the engine's application, heartbeat, device, misc, threat, stack-trace and list-update
 * data to a server in three ways. Some requests start a background Thread around a task object
 * that receives this instance. Others post synchronously through
 * SecureHttpUrlConnection.post_urlconnection, and the save methods store an HttpRequest through
 * EngineConfig.listener.save, then call ProcessHttpRequestIntentService.enqueueWork so it is sent
 * later. Every endpoint, preference key and log prefix is built at run time by decodeString from
 * encodedStrings, some with offsets that mix in retryDelayCounter. Several synchronous posts share
 * one SecurePreferences entry, the key decoded with offset 746, which holds "-1" after a success
 * or the millisecond time of a failed post. postDataSyncCheck posts only when that entry holds a
 * time above -1 and its interval has passed since then.
 */
package com.caldefen.android.internal.vguard.webservice;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.caldefen.android.EngineConfig;
import com.caldefen.android.JsonSerializer;
import com.caldefen.android.StatusListener;
import com.caldefen.android.FirmwareFetcher;
import com.caldefen.android.PostRequestTask;
import com.caldefen.android.SubmitRequestTask;
import com.caldefen.android.UploadRequestTask;
import com.caldefen.android.CrashStacktraceHandler;
import com.caldefen.android.ProfileFetchTask;
import com.caldefen.android.CrashReportHandler;
import com.caldefen.android.SignatureFetchTask;
import com.caldefen.android.CrashReporter;
import com.caldefen.android.ApplicationUploadTask;
import com.caldefen.android.CrashReporterFallback;
import com.caldefen.android.StacktraceUploader;
import com.caldefen.android.AppInfo;
import com.caldefen.android.DeviceReport;
import com.caldefen.android.SecureEventListener;
import com.caldefen.android.ThreatReport;
import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.cache.ProcessHttpRequestIntentService;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.SecureLogger;
import com.caldefen.android.ThreatRecord;
import com.caldefen.android.secure.net.DataSyncCheckRespond;
import com.caldefen.android.secure.net.Response;
import com.caldefen.android.secure.net.SecureHttpUrlConnection;
import com.caldefen.android.secure.net.SendThreatInfoRespondModel;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every request method returns without doing anything unless EngineConfig.stateCode is 1;
 * postDeviceInfoSynchronous returns false in that case. The exceptions are postAppInfoSynchronous
 * and postThreatInfoSynchronous, which have no state check. postDataSyncCheck checks the state
 * only after it has read and logged its inputs.
 */
public class VTrackWebService {
    /**
     * Hands the fetch to a SignatureFetchTask on a new thread and returns at once. The task
     * receives this instance, the server info list, the context and the handler, so any call it
     * makes to httpResponse runs on that thread, not the caller's. CrashReporter is set as the
     * uncaught-exception handler, so a throw that escapes the task goes to it instead of the
     * thread's default handling. The name and the handler are set before start, so both are in
     * place for the whole run.
     */
    public void getSignature(List serverInfo, VTrackResponseHandler httpResponse, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        Thread thread = new Thread(new SignatureFetchTask(this, serverInfo, context, httpResponse));
        thread.setName(decodeString(2231, encodedStrings[102], encodedStrings[121]).intern());
        thread.setUncaughtExceptionHandler(new CrashReporter(this, context));
        thread.start();
    }

    /**
     * Follows the same pattern as getSignature, with a FirmwareFetcher task and a
     * CrashStacktraceHandler for uncaught throws. Nothing is started when the state code is not 1.
     */
    public void getFirmware(List serverInfo, VTrackResponseHandler httpResponse, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        Thread thread = new Thread(new FirmwareFetcher(this, serverInfo, context, httpResponse));
        thread.setName(decodeString(1707, encodedStrings[245], encodedStrings[121]).intern());
        thread.setUncaughtExceptionHandler(new CrashStacktraceHandler(this, context));
        thread.start();
    }

    /**
     * Follows the same pattern as getSignature, with a ProfileFetchTask and a CrashReportHandler.
     * The caller gets no result directly; only the task can reach httpResponse.
     */
    public void getProfile(List serverInfo, VTrackResponseHandler httpResponse, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        Thread thread = new Thread(new ProfileFetchTask(this, serverInfo, context, httpResponse));
        thread.setName(decodeString(1691, encodedStrings[21], encodedStrings[121]).intern());
        thread.setUncaughtExceptionHandler(new CrashReportHandler(this, context));
        thread.start();
    }

    /**
     * Hands json to an ApplicationUploadTask on a new thread, so the caller does not block.
     * postApplicationSynchronous is the blocking variant and returns only after the response.
     * CrashReporterFallback receives any throw that escapes the task.
     */
    public void postApplication(final String json, final VTrackResponseHandler responseHandler, final Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        Thread thread = new Thread(new ApplicationUploadTask(this, json, context, responseHandler));
        thread.setName(decodeString(1518, encodedStrings[253], encodedStrings[522]).intern());
        thread.setUncaughtExceptionHandler(new CrashReporterFallback(this, context));
        thread.start();
    }

    /**
     * Queues the data instead of sending it. The HttpRequest pairs the endpoint decoded with
     * offset 90 (the one postApplicationSynchronous posts to) with the body and the POST method
     * index. The request is saved before enqueueWork, so it is already stored when the service is
     * started with the given context.
     */
    public void saveApplication(String applicationData, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        EngineConfig.listener.save(new HttpRequest(decodeString(90, encodedStrings[1768], -encodedStrings[22]).intern(), applicationData, HttpRequest.HttpMethod.POST.getIndex()));
        ProcessHttpRequestIntentService.enqueueWork(context);
    }

    /**
     * Posts json through EngineConfig.pendingLabel to the endpoint decoded with offset 172, the
     * same one saveHeartBeat queues, and blocks until the reply arrives. Only a 200 or 204 passes
     * the UTF-8 body to onThreatReportResponse; other codes are only logged. No failure time is
     * written either way, and VGException or IOException from the connection reaches the caller.
     */
    public void postHeartBeatSynchronous(String json, VTrackResponseHandler responseHandler, Context context) throws VGException, IOException {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(encodedStrings[253], -encodedStrings[109], encodedStrings[522]).intern();
        Response response = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(172, encodedStrings[3], encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json, context, null);
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(retryDelayCounter | 0xa0c, encodedStrings[113], encodedStrings[522]).intern();
        int responseCode = response.responseCode;
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(634, encodedStrings[1194], encodedStrings[18]) + responseCode, true);
        // 204 is accepted alongside 200, so a no-content reply also reaches the handler with
        // whatever body bytes the Response holds.
        if (responseCode == 200 || responseCode == 204) {
            responseHandler.onThreatReportResponse(new String(response.response, StandardCharsets.UTF_8));
        }
    }

    /**
     * Sends json synchronously through EngineConfig.cacheKey and reports back only through
     * onApplicationResponse. When the response-code test below fails, nothing else happens: no
     * callback, no preference write and no log line.
     */
    public void postApplicationSynchronous(String json, VTrackResponseHandler httpResponse, Context context) throws VGException, IOException, IllegalStateException {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(1786, encodedStrings[1596], encodedStrings[1768]).intern();
        // The endpoint argument is the same one saveApplication queues. This call goes through
        // EngineConfig.cacheKey, while the device and threat posts use EngineConfig.pendingLabel.
        Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.cacheKey, decodeString(90, encodedStrings[1768], -encodedStrings[22]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json.toString(), context, null);
        // The prefix offset is retryDelayCounter | 0x604; with retryDelayCounter at 211 that is
        // 211 | 1540 = 1751. lengthKey 89 gives a decoded length of 90 - 89 = 1, so the code's
        // decimal text is matched on its first digit only. Codes such as 200 and 204 therefore
        // pass or fail together.
        if ((postURLConnection.responseCode + "").startsWith(decodeString(retryDelayCounter | 0x604, 89, encodedStrings[627]))) {
            httpResponse.onApplicationResponse(new String(postURLConnection.response, StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns true only for a 2xx reply. The preferences instance is fetched before the state
     * check, so it is obtained even when the method returns false at once.
     */
    public boolean postDeviceInfoSynchronous(String clientData, Context context) throws VGException, IOException {
        SecurePreferences instance = SecurePreferences.getInstance(EngineConfig.appContext);
        if (EngineConfig.stateCode != 1) {
            return false;
        }
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(391, encodedStrings[145], encodedStrings[18]).intern();
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(retryDelayCounter & 0x3be, encodedStrings[30], encodedStrings[92]) + clientData, true);
        Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(1814, -encodedStrings[148], encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), clientData, context, null);
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(366, encodedStrings[359], encodedStrings[18]).intern();
        int responseCode = postURLConnection.responseCode;
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(697, encodedStrings[25] - 1, encodedStrings[18]) + responseCode, true);
        int statusCode = postURLConnection.responseCode;
        // A code below 200, or 300 and above, counts as a failure. The current millisecond time is
        // logged and stored under the shared failure-time key, which later lets postDataSyncCheck
        // post once its interval has passed. Example: a 500 at time 5000 stores "5000" and returns
        // false.
        if (statusCode < 200 || statusCode >= 300) {
            long currentTimeMillis = System.currentTimeMillis();
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(296, encodedStrings[176], encodedStrings[522]) + currentTimeMillis, true);
            instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), String.valueOf(currentTimeMillis));
            return false;
        } else {
            // The value written here is the same constant that postMiscInfoSynchronous compares
            // its stored status against.
            instance.put(decodeString(2704, encodedStrings[63] - 1, -encodedStrings[109]).intern(), decodeString(450, encodedStrings[92], encodedStrings[71]));
            // Writing "-1" clears the failure time. postDataSyncCheck parses it as -1 and skips
            // its post, because the value is not above -1.
            instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), "-1");
            return true;
        }
    }

    /**
     * Logs the current state code before the check, so each call leaves a log line even when
     * nothing is queued. The queued request uses the endpoint decoded with offset 172, the one
     * postHeartBeatSynchronous posts to.
     */
    public void saveHeartBeat(String json, Context context) {
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1676, encodedStrings[2767], encodedStrings[2767]) + EngineConfig.stateCode, true);
        if (EngineConfig.stateCode != 1) {
            return;
        }
        EngineConfig.listener.save(new HttpRequest(decodeString(172, encodedStrings[3], encodedStrings[51]).intern(), json, HttpRequest.HttpMethod.POST.getIndex()));
        // This starts the queue service with enqueueWork, as the other save methods do.
        ProcessHttpRequestIntentService.enqueueWork(context);
    }

    /**
     * Posts through EngineConfig.cacheKey to the endpoint decoded with offset 1844, the one
     * saveActivationThreatReport queues. It logs a fixed message before the post and the response
     * code after it. The UTF-8 body goes to onThreatReportResponse for a 200 or 204 only; other
     * codes leave nothing but the log line.
     */
    public void postActivationThreatReportSynchronous(final String json, final VTrackResponseHandler responseHandler, final Context context) throws VGException, IOException, IllegalStateException {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2277, encodedStrings[711], encodedStrings[1768]).intern(), true);
        Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.cacheKey, decodeString(1844, -encodedStrings[103], -encodedStrings[22]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json.toString(), context, null);
        int responseCode = postURLConnection.responseCode;
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2350, encodedStrings[90], encodedStrings[18]) + responseCode, true);
        if (responseCode == 200 || responseCode == 204) {
            responseHandler.onThreatReportResponse(new String(postURLConnection.response, StandardCharsets.UTF_8));
        }
    }

    /**
     * Sends miscData until one success is recorded. After that, a stored status equal to the
     * constant decoded with offset 450 makes later calls skip the post. The status is read and
     * logged before the state check, so that log line appears even when the method then returns.
     */
    public void postMiscInfoSynchronous(String miscData, Context context) throws VGException, IOException {
        SecurePreferences instance = SecurePreferences.getInstance(EngineConfig.appContext);
        String micsStatus = instance.get(decodeString(1566, encodedStrings[1028], -encodedStrings[109]).intern());
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1135, encodedStrings[359], encodedStrings[522]) + micsStatus, true);
        if (EngineConfig.stateCode != 1) {
            return;
        }
        // A null status, meaning nothing is stored yet under this key, counts as not yet sent, so
        // the post goes ahead.
        if (micsStatus == null || !micsStatus.equals(decodeString(450, encodedStrings[92], encodedStrings[71]))) {
            decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
            decodeString(2144, encodedStrings[2691], encodedStrings[18]).intern();
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(224, encodedStrings[1158], encodedStrings[18]) + miscData, true);
            Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(retryDelayCounter | 0x70c, encodedStrings[113], encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), miscData, context, null);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1741, encodedStrings[159], encodedStrings[18]), true);
            int responseCode = postURLConnection.responseCode;
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(807, encodedStrings[1085], encodedStrings[18]) + responseCode, true);
            // Only an exact 200 records success. A 204 or any other code leaves the status
            // unchanged, so the next call posts again. Unlike postDeviceInfoSynchronous, no
            // failure time is written here.
            if (postURLConnection.responseCode == 200) {
                instance.put(decodeString(1566, encodedStrings[1028], -encodedStrings[109]).intern(), decodeString(450, encodedStrings[92], encodedStrings[71]));
            }
        }
    }

    /**
     * Starts an unnamed thread around PostRequestTask, with no uncaught-exception handler set. A
     * throw that escapes the task gets the thread's default handling, and any call to cb happens
     * on that thread.
     */
    public void postDownloadCucKooFilterSignature(final String str, final StatusListener cb, final Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        new Thread(new PostRequestTask(this, str, context, cb)).start();
    }

    /**
     * Same pattern with an UploadRequestTask: an unnamed thread, no uncaught-exception handler,
     * and the json and statusListener handed to the task.
     */
    public void postUpdateCheckCFSExceptionList(String json, StatusListener statusListener, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        new Thread(new UploadRequestTask(this, json, context, statusListener)).start();
    }

    /**
     * Same pattern with a SubmitRequestTask. The caller returns as soon as the thread is started.
     */
    public void postDownloadCustomerExceptionList(String json, StatusListener statusListener, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        new Thread(new SubmitRequestTask(this, json, context, statusListener)).start();
    }

    /**
     * Pure delegate, so both names return the same result for every input.
     */
    public static boolean isValidString(String str) {
        return isValidWithChecksum(str);
    }

    public void postStacktrace(String json, VTrackResponseHandler httpResponse, Context context) {
        // Stack traces are sent only when EngineConfig.ready is also true, in addition to the state
        // code being 1.
        if (EngineConfig.stateCode != 1 || !EngineConfig.ready) {
            return;
        }
        // Unlike getSignature and the other named threads, no uncaught-exception handler is set
        // here. A throw that escapes StacktraceUploader ends the thread with default handling.
        Thread thread = new Thread(new StacktraceUploader(this, json, context, httpResponse));
        thread.setName(decodeString(1935, encodedStrings[14], encodedStrings[522]).intern());
        thread.start();
    }

    /**
     * Queues str for the endpoint decoded with offset 1750, the one postStacktraceSynchronous
     * posts to. It uses the same stateCode and ready guard as postStacktrace, so stack traces are
     * neither sent nor queued before ready is true.
     */
    public void saveStacktrace(String str, Context context) {
        if (EngineConfig.stateCode != 1 || !EngineConfig.ready) {
            return;
        }
        EngineConfig.listener.save(new HttpRequest(decodeString(1750, encodedStrings[522], encodedStrings[92]).intern(), str, HttpRequest.HttpMethod.POST.getIndex()));
        ProcessHttpRequestIntentService.enqueueWork(context);
    }

    /**
     * Sends the application info only when it changed since the last successful send, or when
     * force is true. The stored SHA-256 digest of the serialized AppInfo marks what was last sent.
     * Example: if the stored digest equals the new one and force is false, no request is made and
     * no preference is written.
     */
    public void postAppInfoSynchronous(AppInfo clientInfo, Context context, boolean force) throws VGException, IOException {
        try {
            // The digest is computed over the serialized client info only. Changing how AppInfo
            // serializes changes the digest and causes a resend.
            String digest = Utility.digest(JsonSerializer.toJson(clientInfo), SHAMode.SHA256);
            DeviceReport deviceReport = new DeviceReport();
            deviceReport.adHash = digest;
            deviceReport.appInfo = clientInfo;
            // customerId and deviceId are taken from EngineConfig.cacheLimit and
            // EngineConfig.cachedPackageName as they are at call time, so the report reflects the
            // configuration current when the method runs.
            deviceReport.customerId = String.valueOf(EngineConfig.cacheLimit);
            deviceReport.deviceId = EngineConfig.cachedPackageName;
            String json = JsonSerializer.toJson(deviceReport);
            decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
            decodeString(918, -encodedStrings[109], encodedStrings[18]).intern();
            SecurePreferences instance = SecurePreferences.getInstance(EngineConfig.appContext);
            String storedDigest = instance.get(decodeString(1067, encodedStrings[67], -encodedStrings[109]).intern());
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(444, -encodedStrings[37], encodedStrings[18]).intern() + storedDigest, true);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2477, -encodedStrings[37], encodedStrings[18]).intern() + digest, true);
            // The null test comes first, so when no digest has been stored the post goes ahead
            // without equals being called on null.
            if (storedDigest == null || !storedDigest.equals(digest) || force) {
                Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(1099, encodedStrings[831], encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json, context, null);
                decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
                decodeString(483, encodedStrings[113], encodedStrings[18]).intern();
                int responseCode = postURLConnection.responseCode;
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(retryDelayCounter | 0x32c, encodedStrings[1085], encodedStrings[18]) + responseCode, true);
                // On 200 the new digest is stored and the failure time cleared, so the next call
                // with the same AppInfo skips the post. Any other code falls through and stores
                // the current time as a failure, keeping the old digest, so the next call retries.
                if (postURLConnection.responseCode == 200) {
                    EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1635, encodedStrings[62], encodedStrings[18]) + digest, true);
                    instance.put(decodeString(1067, encodedStrings[67], -encodedStrings[109]).intern(), digest);
                    instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), "-1");
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(296, encodedStrings[176], encodedStrings[522]) + currentTimeMillis, true);
                instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), String.valueOf(currentTimeMillis));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same one-character response-prefix test as postApplicationSynchronous and calls
     * onStacktraceResponse on a match. A miss stores nothing and calls nothing.
     */
    public void postStacktraceSynchronous(final String json, final VTrackResponseHandler responseHandler, final Context context) throws VGException, IOException, IllegalStateException {
        if (EngineConfig.stateCode != 1 || !EngineConfig.ready) {
            return;
        }
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(330, encodedStrings[159], encodedStrings[1768]).intern();
        Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.cacheKey, decodeString(1750, encodedStrings[522], encodedStrings[92]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json.toString(), context, null);
        if ((postURLConnection.responseCode + "").startsWith(decodeString(retryDelayCounter | 0x604, 89, encodedStrings[627]))) {
            responseHandler.onStacktraceResponse(new String(postURLConnection.response, StandardCharsets.UTF_8));
        }
    }

    /**
     * Queues applicationData for the endpoint decoded with offset 1844, the one
     * postActivationThreatReportSynchronous posts to, not the application endpoint that
     * saveApplication uses.
     */
    public void saveActivationThreatReport(String applicationData, Context context) {
        if (EngineConfig.stateCode != 1) {
            return;
        }
        EngineConfig.listener.save(new HttpRequest(decodeString(1844, -encodedStrings[103], -encodedStrings[22]).intern(), applicationData, HttpRequest.HttpMethod.POST.getIndex()));
        ProcessHttpRequestIntentService.enqueueWork(context);
    }

    // Validates the value, ignoring a trailing two-character marker when it is one of the two known ones.
    public static boolean isValidWithChecksum(String str) {
        // Null, empty and whitespace-only input is rejected before any substring is taken. trim is
        // used only for this test; the untrimmed value is what gets checked below.
        if (str == null || str.trim().length() <= 0) {
            return false;
        }
        String suffix = "";
        try {
            // For a one-character value, length - 2 is -1 and substring throws. The catch leaves
            // suffix empty, the length check below fails, and the whole value goes to
            // Utility.isValid. Example: "x" is checked as "x".
            suffix = str.substring(str.length() - 2);
        } catch (IndexOutOfBoundsException ignored) {
        }
        if (suffix != null && suffix.length() == 2) {
            // With retryDelayCounter at 211, 211 | 1540 = 1751. The marker is decoded with
            // lengthKey 88, so it is 90 - 88 = 2 characters long, the same length as the suffix it
            // is compared with.
            int firstKey = retryDelayCounter | 1540;
            byte[] table = encodedStrings;
            if (suffix.equals(decodeString(firstKey, 88, -table[513]).intern())) {
                try {
                    return Utility.isValid(str.substring(0, str.length() - 2));
                } catch (IndexOutOfBoundsException ignored) {
                }
            } else {
                // 211 | 1832 = 2043. Among the low bits, 2043 has only bit 2 cleared, and 92 has
                // bits 2, 3, 4 and 6 set, so 92 & 2043 = 88, which again yields a two-character
                // marker.
                int secondKey = retryDelayCounter | 1832;
                if (suffix.equals(decodeString(secondKey, 92 & secondKey, -table[513]).intern())) {
                    try {
                        return Utility.isValid(str.substring(0, str.length() - 2));
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
        }
        // Reached when the suffix matches neither marker or the value is shorter than two
        // characters. The full string, including any tail, is validated.
        return Utility.isValid(str);
    }

    /**
     * Posts json only after a failed post has stored a time and at least the configured interval
     * has passed since it. On a 200 it parses DataSyncCheckRespond and calls listener on the
     * calling thread. A non-200 reply triggers no callback and no preference write.
     */
    public void postDataSyncCheck(final String json, final Context context, final SecureEventListener listener) throws VGException {
        SecurePreferences instance = SecurePreferences.getInstance(EngineConfig.appContext);
        String lastFailure = instance.get(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern());
        long lastFailureTime = -1;
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2042, encodedStrings[108], encodedStrings[522]) + lastFailure, true);
        boolean noFailure = lastFailure == null;
        if (!noFailure) {
            // The stored value is "-1" or a millisecond time written by the other posts.
            // Long.parseLong throws NumberFormatException for any other text, and nothing here
            // catches it.
            lastFailureTime = Long.parseLong(lastFailure);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The default is 86400 seconds, which is one day. It is used when EngineConfig.pendingNonce
        // is null, empty or fails to parse.
        int intervalSeconds = 86400;
        String intervalMinutes = EngineConfig.pendingNonce;
        if (intervalMinutes != null && intervalMinutes.length() > 0) {
            try {
                // Example: pendingNonce "30" gives 30 * 60 = 1800 seconds. The product is an int,
                // so values above 35791394 minutes wrap around. A non-numeric value such as "abc"
                // throws, is caught and logged, and the default stays in force.
                intervalSeconds = Integer.parseInt(intervalMinutes) * 60;
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1982, 42, encodedStrings[522]) + intervalSeconds, true);
            } catch (Exception e) {
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1916, encodedStrings[176], encodedStrings[522]) + intervalSeconds, true);
            }
        }
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        new StringBuilder().append(decodeString(504, encodedStrings[1768], encodedStrings[522]).intern()).append(currentTimeMillis);
        // Example: a failure stored at 1000000 ms with the clock at 3000000 ms gives 2000 seconds,
        // which passes an 1800-second interval. With nothing stored, lastFailureTime stays -1, and
        // the check below still returns because -1 is not above -1.
        long elapsedSeconds = (currentTimeMillis - lastFailureTime) / 1000;
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        new StringBuilder().append(decodeString(2542, encodedStrings[71], encodedStrings[522]).intern()).append(elapsedSeconds);
        // A success in another post writes "-1", which also blocks this post until a new failure
        // time is stored.
        if (EngineConfig.stateCode != 1 || lastFailureTime <= -1 || elapsedSeconds < intervalSeconds) {
            return;
        }
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(2721, encodedStrings[102], encodedStrings[18]).intern();
        Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(2504, encodedStrings[108], encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json, context, null);
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(1246, -encodedStrings[148], encodedStrings[18]).intern();
        int responseCode = postURLConnection.responseCode;
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2214, encodedStrings[75], encodedStrings[18]) + responseCode, true);
        if (postURLConnection.responseCode == 200) {
            String body = new String(postURLConnection.response);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(962, encodedStrings[67], encodedStrings[18]) + body, true);
            DataSyncCheckRespond dataSyncCheckRespond = gson.fromJson(body, DataSyncCheckRespond.class);
            // The three flags are checked independently: each flag equal to 0 fires its callback,
            // in the order finish, start, progress. A progressFlag of 0 yields onProgress(1), any
            // other value onProgress(0), and the method ends in both cases.
            if (dataSyncCheckRespond.finishFlag == 0) {
                listener.onFinish();
            }
            if (dataSyncCheckRespond.startFlag == 0) {
                listener.onStart();
            }
            if (dataSyncCheckRespond.progressFlag == 0) {
                listener.onProgress(1);
                return;
            }
            listener.onProgress(0);
        }
    }

    /**
     * Sends armReport first. When that reply parses to code 7011, every record from
     * EngineConfig.listener is marked synchronised. For any other code it sends signatureReport to
     * the same endpoint, and marks the records only if that reply is a 200 with code 7011. A
     * non-200 on the first post stores the failure time; a non-200 on the second stores nothing.
     */
    public void postThreatInfoSynchronous(ThreatReport armReport, ThreatReport signatureReport, Context context) throws VGException, IOException {
        String json = gson.toJson(armReport);
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(575, encodedStrings[30], encodedStrings[92]) + json, true);
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        decodeString(2578, encodedStrings[359], encodedStrings[92]).intern();
        SecurePreferences instance = SecurePreferences.getInstance(EngineConfig.appContext);
        Response postURLConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(2750, 60, encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), json, context, null);
        decodeString(519, encodedStrings[21], encodedStrings[1596]).intern();
        byte key = encodedStrings[422];
        decodeString(key, key - 5, encodedStrings[92]).intern();
        int responseCode = postURLConnection.responseCode;
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1430, encodedStrings[789], encodedStrings[92]) + responseCode, true);
        // The failure time is cleared as soon as the first post gets 200, before the body is
        // parsed, so an exception while parsing still leaves it cleared.
        if (responseCode == 200) {
            instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), "-1");
            String body = new String(postURLConnection.response);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2843, encodedStrings[40], encodedStrings[92]) + body, true);
            SendThreatInfoRespondModel sendThreatInfoRespondModel = gson.fromJson(body, SendThreatInfoRespondModel.class);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1364, encodedStrings[789], encodedStrings[92]) + sendThreatInfoRespondModel.code, true);
            // Integer.parseInt throws NumberFormatException for a null or non-numeric code. It is
            // not caught here, so the method exits with the failure time already cleared and no
            // record marked.
            int parseInt = Integer.parseInt(sendThreatInfoRespondModel.code);
            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2121, encodedStrings[58], encodedStrings[92]) + parseInt, true);
            // Example: code "7011" skips the second post and goes straight to marking records,
            // while code "5000" triggers the signatureReport post.
            if (parseInt != 7011) {
                String signatureJson = gson.toJson(signatureReport);
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1298, encodedStrings[1158], encodedStrings[92]) + signatureJson, true);
                Response signatureConnection = SecureHttpUrlConnection.post_urlconnection(EngineConfig.pendingLabel, decodeString(2750, 60, encodedStrings[51]).intern(), decodeString(2159, encodedStrings[21], -encodedStrings[22]).intern(), signatureJson, context, null);
                int signatureResponseCode = signatureConnection.responseCode;
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2654, encodedStrings[97], encodedStrings[92]) + signatureResponseCode, true);
                if (signatureResponseCode == 200) {
                    String signatureBody = new String(signatureConnection.response);
                    SendThreatInfoRespondModel signatureModel = gson.fromJson(signatureBody, SendThreatInfoRespondModel.class);
                    EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(encodedStrings[18], encodedStrings[13], encodedStrings[92]) + signatureBody, true);
                    EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(2424, encodedStrings[13], encodedStrings[92]) + signatureModel.code, true);
                    if (Integer.parseInt(signatureModel.code) == 7011) {
                        SecureLogger logger = EngineConfig.listener;
                        // Each record returned by getRecords is flagged and written back with
                        // updateRecord, one at a time. The cast expects getRecords to return an
                        // ArrayList of ThreatRecord.
                        for (ThreatRecord record : (ArrayList<ThreatRecord>) logger.getRecords()) {
                            record.synchronised = true;
                            EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(896, encodedStrings[18], encodedStrings[92]) + gson.toJson(record), true);
                            logger.updateRecord(record);
                        }
                        instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), "-1");
                        return;
                    }
                    // A signature reply code other than 7011 returns here, without marking records
                    // or changing the failure time cleared earlier.
                    return;
                }
                // A non-200 reply to the signature post returns here. The failure time stays
                // cleared from the first post's success.
                return;
            }
            SecureLogger logger = EngineConfig.listener;
            for (ThreatRecord record : (ArrayList<ThreatRecord>) logger.getRecords()) {
                record.synchronised = true;
                EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1218, encodedStrings[11], encodedStrings[92]) + gson.toJson(record), true);
                logger.updateRecord(record);
            }
            instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), "-1");
            return;
        }
        // Reached only when the first post does not return 200, so the current time becomes the
        // failure time that postDataSyncCheck waits on.
        long currentTimeMillis = System.currentTimeMillis();
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(1498, encodedStrings[156], encodedStrings[92]) + currentTimeMillis, true);
        instance.put(decodeString(746, encodedStrings[63], -encodedStrings[109]).intern(), String.valueOf(currentTimeMillis));
    }

    // Rebuilds a string from the running differences stored in encodedStrings.
    public static String decodeString(int offset, int lengthKey, int start) {
        // The output length is 90 - lengthKey, so lengthKey must be below 90. A value of 90 gives
        // an empty array and the first store throws ArrayIndexOutOfBoundsException; larger values
        // throw NegativeArraySizeException. Example: lengthKey 88 gives two characters.
        byte[] decoded = new byte[(90 - lengthKey)];
        // The table is read from entry 2847 - offset onward, one entry for each character after
        // the first. The starting index plus the output length minus 2 must stay inside
        // encodedStrings.
        int index = 2847 - offset;
        // The first character value is start + 32, and each later one is the previous value minus
        // the current table entry plus one. Example: start 10 gives 42; a table entry of 5 then
        // gives 42 - 5 + 1 = 38.
        int current = start + 32;
        int position = 0;
        while (true) {
            // The cast keeps only the low 8 bits, so running values outside -128 to 127 wrap,
            // while current itself keeps the full int.
            decoded[position] = (byte) current;
            position++;
            if (position == decoded.length) {
                // new String(byte[], int) builds each char from the given high byte, 0 here, and
                // the stored byte taken as unsigned, so a byte of -1 becomes char 255. No charset
                // decoding takes place.
                return new String(decoded, 0).intern();
            }
            current = (current - encodedStrings[index]) + 1;
            index++;
        }
    }

    /**
     * Public and mutable. Its value enters several decodeString offsets and keys through | and &,
     * for example 211 | 0x604 = 1751, so changing it changes which table entries those strings are
     * read from.
     */
    public static int retryDelayCounter = 211;

    /**
     * Holds the seeds and running differences that decodeString reads. Callers also pass single
     * entries, sometimes negated or minus 1, as lengthKey or start, so every entry's position
     * matters and inserting or removing one shifts the strings that follow.
     */
    public static final byte[] encodedStrings = {97, 114, -80, 63, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85,
            74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2,
            0, -5, 3, 84, -81, 14, -13, 4, 2, 2, 11, 33, -28, -18, 20, 40, 2, -3, 0, 45, -28, 5, -18, 51, -34, 5, -18,
            34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, 13, -9, 14, 5, -18,
            72, -59, -4, -5, 16, -6, 62, -67, 15, -8, 11, 56, -70, 13, -9, 14, 5, -18, 2, 71, -59, -4, 9, -8, -79, 2,
            -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74,
            -57, -13, 21, -16, 15, 55, -68, 15, -8, 11, 6, -4, 0, -16, 14, 7, -1, 7, -9, -4, 9, -8, 17, -19, -1, 19, 1,
            -1, -13, 1, 21, -16, -1, 14, 0, 8, -20, 20, -5, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0,
            85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4,
            -9, 4, 2, 0, -5, 3, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -81, 14, -13, 15, -8, -5, 35,
            -18, -13, 4, 46, -43, 12, 0, 44, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -79, 2, -3, 0, 33, -19, -9, 14, 5,
            -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12,
            33, -36, 4, 3, -7, 76, -75, 12, -17, 0, 85, -69, 6, -7, -2, 8, 2, 69, -67, -4, -9, 0, 20, -12, 12, -1, 44,
            13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -52, 4, -18, 20, 53, -69, -5, 12, 12, 55, -53, -4, 4, 3,
            -7, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 52, -46, 1, 40, -36, 9, -8, 29, -37, 12,
            12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -67, 0, -16, 14, 7, -1, 29, -36, 9, -8, 17, -3, 5, -8, 8, -17, 12, 47,
            -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -81, 14, -13, 15,
            -8, -5, 85, -82, 4, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5,
            3, 84, -81, 14, -13, 4, 2, 2, 11, 24, -33, 12, 0, -6, 77, -66, -11, 12, 0, 44, -47, -30, -3, 0, 85, -85, 74,
            -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -79, 2, -3, 0, 52, -33, -16,
            12, -12, 22, -18, 12, -5, 2, 27, -19, -9, 14, 5, -18, 35, -18, -10, 2, -2, -1, 34, -37, 12, 12, -4, -9, 4,
            2, 0, -5, 3, 84, -71, -11, 1, 5, 46, -43, 12, 0, 44, 0, 4, -18, 15, 1, -1, -4, 8, 72, -79, 2, -3, 0, 52,
            -33, -16, 12, -12, 22, -18, 12, -5, 2, 27, -19, -9, 14, 5, -18, 35, -18, -10, 2, -2, -1, 34, -37, 12, 12,
            -4, -9, 4, 2, 0, -5, 3, 3, -14, 34, -21, 3, -6, 14, -18, 0, 4, 14, 18, -19, -9, 14, 5, -2, -47, -30, -3, 0,
            85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -82,
            -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66, -11, 12, 0, 44, -14, 1,
            5, 4, 7, 3, -18, 12, -5, 2, 64, -58, -8, 5, 2, -79, 2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8, 29, -37, 12,
            12, -4, -9, 4, 2, 0, -5, 3, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3,
            58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84,
            -82, -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -82, -5, 23, -4, 73, -82, 0, 20, -18, 0, 3, 84, -66,
            -11, 12, 0, 44, -37, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -70, 3, -14, 85,
            -83, 12, -3, 9, -12, 57, 13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -67, 15, -8, 11, 56, -63, 5, -9,
            17, 55, -59, -4, 9, -8, -2, 6, 13, -18, 12, -5, 2, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4,
            3, -7, 76, -67, 4, -18, 20, 15, -37, 12, 12, 27, -36, -5, 16, -12, -3, 22, -10, 77, -69, -11, 4, 3, 78, -79,
            -1, 4, 10, -2, -2, 8, 44, 2, -3, 0, 34, -32, 20, -1, -7, -8, 3, 18, -1, -1, 18, -19, -9, 14, 5, -2, 2, -3,
            0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -66, 3, -18, 18, -4, 73, -67, 4, -18, 20, 15,
            -37, 12, 12, 27, -36, -5, 16, -12, -3, 22, -10, 77, -71, 8, -17, 84, -68, -18, 22, -1, -10, -3, 12, -5, 2,
            79, -84, 3, 15, 70, -67, 0, 0, 6, -19, 10, -7, 85, -85, 22, -10, -8, 17, 44, -1, -16, 12, -12, 22, -18, 12,
            -5, 2, 14, -12, 11, -15, 13, -9, 14, 5, -18, 2, 53, -31, -20, -4, 10, 12, 41, -44, -8, 5, 2, 13, -9, 14, 5,
            -18, 72, -59, -4, -5, 16, -6, 62, -67, 15, -8, 11, 56, -54, 0, -16, 14, 7, -1, 57, -59, -4, 9, -8, 0, 4,
            -18, 15, 1, -1, -4, 8, 72, -79, 2, -3, 0, 52, -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 28, -37, 12, 12, -4, -9,
            4, 2, 0, -5, 3, -50, 0, 20, -1, -7, -8, 3, 18, -1, -1, -79, 2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8, 29,
            -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, 3, -14, 47, -34, -8, 6,
            -9, 23, -16, 14, 18, -19, -9, 14, 5, -2, 3, -14, 37, -33, 4, 10, -2, -2, 8, 18, -19, -9, 14, 5, -2, -30, -3,
            0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 45, -28, 5, -16, -1, 51, -34, 5, -18, 30, 5, 52, -34, -43,
            2, 9, -2, 3, 58, -62, 13, -12, 14, -5, 3, 2, 43, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3,
            0, 52, -46, 1, 40, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -82, -1, 19, 1, -1, -13, 1,
            84, -82, 19, -20, 18, 70, -71, 8, -17, 12, 4, 2, 69, -83, 6, 80, -50, 12, 8, -16, 14, -25, 16, -1, 14, 0,
            13, -11, 3, 64, -71, 74, -61, 7, -19, 76, -71, 74, -57, -13, 21, -16, 15, 55, -68, 15, -8, 11, 6, -13, 5, 7,
            -15, 21, -9, -4, 9, -8, 17, -19, -1, 19, 1, -1, -13, 1, 21, -16, -1, 14, 0, 8, -20, 20, -5, 2, -3, 0, 52,
            -46, 1, 5, 4, 7, 3, -18, 12, -5, 2, 27, -19, -9, 14, 5, -2, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47,
            -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -82, 15, -12, -3, 18, -12, 83, -69, 6, -7, -2, 8, 2, 69, -79, 2,
            -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -82, 15, -14, 85, -83, 13, 4, 70, -83, 12,
            -3, 9, -12, 57, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79,
            2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -86, 15,
            -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66, -11, 12, 0, 44, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70,
            -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29,
            -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -81, 14, -13, 4, 2, 2, 11, 24, -33, 12, 0, -6, 77, -66, -11, 12, 0,
            44, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0,
            49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -81, 14, -13, 15, -8, -5, 51, -44, 12, -20, 54, -28, -18, 20,
            40, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -64, -4, -13, 16, -12, 83, -82,
            15, -8, 11, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2,
            -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -84, 6, 13, 4,
            -18, 16, 70, -72, -10, 16, -7, -5, 84, -72, -4, 79, -67, 4, -18, 20, 0, 2, -17, 15, 70, -86, 15, -10, 13,
            73, -67, 4, -18, 20, 40, 2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3,
            84, -66, 3, -1, -4, 4, 2, 18, -32, 20, -18, 0, 3, 58, 13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -67,
            15, -8, 11, 56, -51, -14, 1, 68, -59, -4, 9, -8, -2, 6, 13, -18, 12, -5, 2, -11, 3, 64, -71, 74, -61, 7,
            -19, 76, -71, 74, -57, -13, 21, -16, 15, 55, -68, 15, -8, 11, 6, -1, -14, 1, 18, -9, -4, 9, -8, 17, -8, 8,
            -17, 12, 10, -16, -1, 14, 0, 8, -11, 7, -19, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0,
            52, -46, 1, 40, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -82, -1, 19, 1, -1, -13, 1, 84,
            -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66, -11, 12, 0, 44, -47, -30, -3, 0, 85, -85, 74, -65,
            -3, 58, 27, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -82, -1, 19, 1, -1,
            -13, 1, 84, -81, 18, -21, 38, -18, -13, 58, -79, 2, -3, 0, 52, -46, 1, 40, -36, 9, -8, 29, -37, 12, 12, -4,
            -9, 4, 2, 0, -5, 3, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, -55,
            14, -13, 15, -8, -5, 85, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4,
            2, 0, -5, 3, 84, -84, 6, 13, 4, -18, 16, 70, -72, -10, 16, -7, -5, 84, -72, -4, 79, -67, 4, -18, 20, 0, 2,
            -17, 15, 70, -86, 15, -10, 13, 73, -67, 4, -18, 20, 40, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79,
            2, -3, 0, 40, -27, 7, -15, 43, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1,
            -13, 1, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66, -11, 12, 0, 44, -11, 3, 64, -71, 74,
            -61, 7, -19, 76, -71, 74, -57, -13, 21, -16, 15, 55, -53, 4, -18, 20, 3, -19, -5, 12, 12, 5, -3, -4, 4, 3,
            -7, 13, -19, -1, 19, 1, -1, -13, 1, 21, -16, -1, 14, 0, 8, -20, 20, -5, -47, -30, -3, 0, 85, -85, 74, -65,
            -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3,
            84, -82, -1, 19, 1, -1, -13, 1, 84, -86, 15, -10, 13, 73, -81, 14, -13, 4, 2, 2, 11, 69, -66, -11, 12, 0,
            44, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8,
            80, -79, 2, -3, 0, 45, -28, 5, -18, 51, -34, 5, -18, 34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -71, -11,
            1, 5, 46, -43, 12, 0, 44, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3,
            58, 27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -83, 13, -9, 14, 5, -18, 44, -36, 9, -8,
            46, -44, 12, -20, 54, -28, -18, 20, 40, 3, -29, 18, -1, -7, 21, -13, 4, 16, -17, -12, -3, 14, 7, -1, 2, -3,
            0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -77, 0, -7, 62, -79, 2, -3, 0, 52, -46, 1, 40,
            -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, -1, 19,
            1, -1, -13, 1, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 52, -46, 1, 40, -36, 9, -8, 29,
            -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, 1, -67, 0, -16, 14, 7, -1, 29, -36, 9, -8, 17, -16, 18, -8, 8, -17,
            12, 47, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3,
            -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -64,
            -4, -13, 16, -12, 83, -82, 15, -8, 11, 0, 4, -18, 15, 1, -1, -4, 8, 72, -79, 2, -3, 0, 34, -32, 20, -1, -7,
            -8, 3, 18, -1, -1, 19, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9,
            -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 58, 27, -82, 15, -12, -3, 18, -12, 83, -69, 6, -7, -2, 8, 2,
            69, -79, 2, -3, 0, 49, -28, -18, 20, 15, -37, 12, 12, 33, -36, 4, 3, -7, 76, -82, 15, -14, 85, -83, 13, 4,
            70, -83, 12, -3, 9, -12, 57, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -79, 2, -3, 0, 40, -27, 7, -15,
            43, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1, -13, 1, 84, -65, -12, 12,
            -20, 54, -28, -18, 20, 40, 13, -9, 14, 5, -18, 72, -59, -4, -5, 16, -6, 62, -67, 17, 3, -12, 66, -58, 4, 5,
            -16, -1, 19, -2, 5, -18, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -47, -30, -3, 0, 85, -85, 74, -65, -3, 58,
            27, -79, 2, -3, 0, 49, -32, -16, 14, 7, -1, 29, -36, 9, -8, 80, -67, 0, -16, 14, 7, -1, 29, -36, 9, -8, 46,
            -44, 12, -20, 54, -28, -18, 20, 40, -14, 1, 5, 4, 7, 3, -18, 12, -5, 2, 48, -31, -20, -4, 10, 12, 41, -44,
            -8, 5, 2, 2, -3, 0, 45, -28, 5, -18, 51, -34, 5, -18, 34, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, -5, 12, 12,
            -4, -9, 4, 2, 6, -9, 15, 70, -79, 2, -3, 0, 33, -19, -9, 14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4,
            -9, 4, 2, 0, -5, 3, 84, -64, -4, -13, 16, -12, 83, -82, 15, -8, 11, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70,
            -47, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -81, 14, -13, 15, -8, -5, 85, -82, 4, 2, -3, 0, 33, -19, -9,
            14, 5, -18, 44, -36, 9, -8, 29, -37, 12, 12, -4, -9, 4, 2, 0, -5, 3, 84, -82, -1, 19, 1, -1, -13, 1, 84,
            -86, 15, -10, 13, 73, -67, 4, -18, 20, 40};

    /**
     * A single Gson instance, shared by all callers, that serializes the threat reports and parses
     * the threat and data-sync replies. Gson instances are thread-safe, so concurrent callers can
     * share it.
     */
    public static final Gson gson = new Gson();
}
