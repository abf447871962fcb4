/*
 * Delivers intents to receivers inside the process, keyed by action, without calling the system's
 * broadcast methods. registerReceiver records each filter under its receiver and one registration
 * per action. sendBroadcast matches an intent against the registrations for its action, queues the
 * matches and posts message 1 to a handler on the main looper. deliverPendingBroadcasts drains
 * that queue and calls onReceive. All three collections share filtersByReceiver as their lock, and
 * getInstance shares one instance built on the application context.
 */
package com.caldefen.android.vguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.caldefen.android.BroadcastHandler;
import com.caldefen.android.IntentWithExtras;
import com.caldefen.android.ReceiverRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class LocalBroadcastManager {
    public final Context context;
    public final BroadcastHandler handler;
    /**
     * Maps each receiver to the filters it registered, so unregisterReceiver can find every action
     * to clean up; its monitor also guards the other two collections.
     */
    public final HashMap filtersByReceiver;
    /**
     * Maps an action string to the registrations listening for it; a filter with several actions
     * puts the same registration object in several lists.
     */
    public final HashMap receiversByAction;
    /**
     * Broadcasts matched but not yet delivered, each paired with its receiver list; sendBroadcast
     * fills it and deliverPendingBroadcasts empties it.
     */
    public final ArrayList pendingBroadcasts;

    public static LocalBroadcastManager instance;
    public static final Object instanceLock = new Object();

    public static int decodeSeed = 6;
    public static final byte[] encodedStrings = {3, -120, 0, -53, -1, 21, -17, 22, 21, -15, 7, 3, 7, -5, -69, 67, 8, -4, 10, 7, 7, 3,
            -82, 72, 5, 5, 10, -13, 15, -80, 7, -7, -9, 85, -14, 7, -1, 10, -6, -67, 4, 19, -9, 8, 1, 2, 40, 37, 5, 10,
            -13, 15, -80, 70, 7, -3, -66, 80, 3, 7, -82, 79, -10, 21, -15, 7, -44, -24, 2, 40, 37, 5, 10, -13, 15, -80,
            79, -10, 21, -15, 7, -1, 1, -65, 1, 2, 79, -10, 21, -15, 7, -41, -11, 74, 81, -7, -68, 75, 7, 8, -13, 11, 8,
            -82, 2, 40, 37, 5, 10, -13, 15, -73, 78, -81, 86, -17, 19, -9, 0, 17, -82, 67, 13, 8, -11, -2, 5, 23, -87,
            67, 5, 2, 3, 1, 21, 16, -2, -1, 12, -11, 7, -5, -69, 86, 7, -7, -9, -67, 37, -10, 0, 13, -40, 50, -1, -12,
            5, 1, 0, 20, 3, -37, 22, 15, -11, 8, 0, 15, 36, 19, -9, 8, 1, -76, 78, -1, 12, 3, -56, -24, 0, 21, -13, 4,
            10, 5, 9, -5, -1, 5, 3, 10, -7, -76, 84, -11, -2, 20, -2, 1};
    
    /**
     * Output length is 31 minus lengthArg, and the first character code is seedArg plus 32. Each
     * next code is the previous one plus the table byte at the next offset minus 2, with reading
     * starting at index 187 minus indexArg. The two-argument String constructor turns each byte
     * into the char with that low byte, and the result is interned. Callers must keep every read
     * inside the table.
     */
    public static String decodeString(int lengthArg, int indexArg, int seedArg) {
		final int length = 31 - lengthArg;
		int k = seedArg + 32;
		int offset = 186 - indexArg;
		final byte[] decoded = new byte[length];
		int i = -1;
		while (true) {
			i++;
			decoded[i] = (byte) k;
			offset++;
			if (i == length - 1) {
				break;
			}
			k = k + encodedStrings[offset] - 2;
		}
		return new String(decoded, 0).intern();
	}

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                // Keeping the application context rather than the caller's prevents the shared
                // instance from holding on to an activity.
                instance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    public LocalBroadcastManager(Context context) {
        this.filtersByReceiver = new HashMap();
        this.receiversByAction = new HashMap();
        this.pendingBroadcasts = new ArrayList();
        this.context = context;
        this.handler = new BroadcastHandler(this, context.getMainLooper());
    }

    /**
     * Static entry point for delivery, since deliverPendingBroadcasts is private.
     */
    public static void executePendingBroadcasts(LocalBroadcastManager manager) {
        manager.deliverPendingBroadcasts();
    }

    /**
     * Registering for the broadcast message to implement the event.
     * @param receiver
     *    The broadcast receiver to register.
     * @param filter
     *    Specify which message types to interested.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Each call creates one registration shared by all of the filter's actions. Registering
        // the same receiver twice therefore adds a second filter and second registrations, and it
        // may then get one broadcast twice.
        synchronized (filtersByReceiver) {
            ReceiverRegistration entry = new ReceiverRegistration(filter, receiver);
            ArrayList filters = (ArrayList) filtersByReceiver.get(receiver);
            if (filters == null) {
                filters = new ArrayList(1);
                filtersByReceiver.put(receiver, filters);
            }
            filters.add(filter);

            int i = 0;
            // A filter with no actions is stored under the receiver but never reached by
            // sendBroadcast, which looks registrations up only by action.
            while (i < filter.countActions()) {
                String action = filter.getAction(i);
                ArrayList entries = (ArrayList) receiversByAction.get(action);
                if (entries == null) {
                    entries = new ArrayList(1);
                    receiversByAction.put(action, entries);
                }
                entries.add(entry);
                i += 1;
            }
        }
    }

    /**
     *  Broadcasting intents to registered receivers. 
     * 
     * @param intent
     *    The intent to broadcast; all receivers matching this
     *    intent will receive the broadcast.
     * 
     * @return true
     *    If one or more registered receivers matched the intent. False otherwise.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (filtersByReceiver) {

            String action = intent.getAction();
            // Type, data, scheme and categories are gathered once for IntentFilter.match;
            // resolveTypeIfNeeded may ask the content resolver for a MIME type when the intent
            // sets none.
            String type = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();

            // FLAG_DEBUG_LOG_RESOLUTION on the intent turns on the diagnostic text built in the
            // branches below; it does not change which receivers match.
            boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;

            if (debug){
                decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]);
                StringBuilder sb = new StringBuilder();
                sb.append(decodeString(encodedStrings[135], -encodedStrings[3], encodedStrings[153]));
                sb.append(type);
                sb.append(decodeString(encodedStrings[127], 154, encodedStrings[2]));
                sb.append(scheme);
                byte lengthByte = encodedStrings[159];
                sb.append(decodeString(lengthByte, lengthByte | 0x49, encodedStrings[2]));
                sb.append(intent);
            }

            // Only the action picks the candidate list; an action that no filter registered finds
            // no list and the method returns false.
            ArrayList entries = (ArrayList) receiversByAction.get(intent.getAction());

            if (entries != null) {
                if (debug) {
                    decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]);
                    new StringBuilder().append(decodeString(encodedStrings[41] - 1, encodedStrings[41], 33)).append(entries);
                }
                ArrayList ArrayList = null;
                for (int i=0; i < entries.size(); i++) {
                    ReceiverRegistration receiver = (ReceiverRegistration) entries.get(i);

                    if (debug){
                        decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]);
                        new StringBuilder().append(decodeString(encodedStrings[10], 180, 45)).append(receiver.filter);
                    }
                    // The registered flag marks a registration already picked during this
                    // broadcast, so it is skipped; every picked entry's flag is cleared again
                    // before the method returns.
                    if (receiver.registered) {
                        if (debug) {
                            decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]);
                            byte lengthByte = encodedStrings[2];
                            decodeString(lengthByte, lengthByte | 0x53, encodedStrings[2]);
                        }
                    } else {
                        IntentFilter intentfilter = receiver.filter;
                        // A non-negative result is a match and negative results are Android's
                        // no-match codes; the last argument is the log tag IntentFilter uses.
                        int match = intentfilter.match(action, type, scheme, data, categories,
                                decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]));
                        if (match >= 0) {
                            if (debug) {
                                decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]);
                                StringBuilder sb2 = new StringBuilder();
                                byte lengthByte = encodedStrings[40];
                                sb2.append(decodeString(lengthByte, lengthByte | 0x73, encodedStrings[2]));
                                sb2.append(Integer.toHexString(match));
                            }

                            if (ArrayList == null) {
                                ArrayList = new ArrayList();
                            }

                            ArrayList.add(receiver);
                            receiver.registered = true;
                        } else if (debug) {
                            // Picks a reason text by no-match code: -4 category, -3 action, -2
                            // data, -1 type, and a general text for anything else.
                            String reason = match != -4
                                    ? (match != -3
                                    ? (match != -2
                                    ? (match != -1
                                    ? decodeString(encodedStrings[119], encodedStrings[2], encodedStrings[33])
                                    : decodeString(27, 157, encodedStrings[194]))
                                    : decodeString(27, decodeSeed | 0xb1, -encodedStrings[96]))
                                    : decodeString(25, 147, -encodedStrings[83]))
                                    : decodeString(encodedStrings[127], encodedStrings[10], encodedStrings[15]);
                            decodeString(encodedStrings[18], decodeSeed | 0x21, -encodedStrings[66]);

                            new StringBuilder().append(decodeString(encodedStrings[10], decodeSeed | 0x88, encodedStrings[2])).append(reason);
                        }
                    }
                }

                if (ArrayList != null) {
                    for (int i = 0 ; i < ArrayList.size(); i++) {
                        ((ReceiverRegistration) ArrayList.get(i)).registered = false;
                    }

                    // Receivers are fixed at send time: the queued entry holds the list built
                    // above, so a receiver registered afterwards is not in it.
                    pendingBroadcasts.add(new IntentWithExtras(intent, ArrayList));

                    // If message 1 is already waiting in the handler, this send relies on it
                    // instead of posting another.
                    if (!handler.hasMessages(1)) {
                        handler.sendEmptyMessage(1);
                    }

                    return true;
                }
            }

            return false;
        }
    }

    /**
     *  Sends the intent and, if any receiver matched, delivers all pending broadcasts
     *  on the calling thread before returning.
     * @param intent
     *    The intent to broadcast; all receivers matching this
     *    intent will receive the broadcast.
     */
    public void sendBroadcastSync(Intent intent) {
        // When a receiver matched, delivery runs on the calling thread and also covers broadcasts
        // that earlier sends left queued.
        if (this.sendBroadcast(intent)) {
            deliverPendingBroadcasts();
        }
    }

    /**
     * Unregisters the specified receiver.
     * 
     * @param receiver
     *    The receiver to unregister.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (filtersByReceiver) {
            // A receiver never registered, or already removed, yields null and the call does
            // nothing.
            ArrayList filters = (ArrayList) filtersByReceiver.remove(receiver);
            if (filters == null) {
                return;
            }
            for (int i = 0; i < filters.size(); i++) {
                IntentFilter filter = (IntentFilter) filters.get(i);
                for (int j = 0; j < filter.countActions(); j++) {
                    String action = filter.getAction(j);
                    ArrayList list = (ArrayList) receiversByAction.get(action);
                    if (list != null) {
                        int k = 0;
                        while (k < list.size()) {
                            // Matches by identity; after a removal the index steps back, so the
                            // element shifted into this slot is checked too.
                            if (((ReceiverRegistration) list.get(k)).receiver == receiver) {
                                list.remove(k);
                                k--;
                            }

                            k++;
                        }

                        // An action left with no registrations is removed, so the map keeps no
                        // empty lists.
                        if (list.size() <= 0) {
                            receiversByAction.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loops until the queue is empty. Each pass copies the queue into an array under the lock and
     * clears it. It then calls onReceive outside the lock, so other threads can register or send
     * while receivers run, and broadcasts queued meanwhile are taken by the next pass. Receivers
     * get the manager's context in list order; an exception from onReceive ends the loop and the
     * rest of that snapshot goes undelivered.
     */
    private void deliverPendingBroadcasts() {
        while (true) {
            int count;
            IntentWithExtras[] broadcasts;
            synchronized (filtersByReceiver) {
                count = pendingBroadcasts.size();
                if (count <= 0) {
                    return;
                }
                broadcasts = new IntentWithExtras[count];
                pendingBroadcasts.toArray(broadcasts);
                pendingBroadcasts.clear();
            }

            for (int i = 0; i < count; i++) {
                IntentWithExtras broadcastIntentAndExtras = broadcasts[i];
                for (int j=0; j < broadcastIntentAndExtras.extras.size(); j++) {
                    ((ReceiverRegistration) broadcastIntentAndExtras.extras.get(j)).receiver.onReceive(context, broadcastIntentAndExtras.intent);
                }
            }
        }
    }
}
