/*
 * Queues alert tasks in a shared static list and, once enough string flags have been recorded,
 * launches a dialog activity for the first task in natural order. onFlagChanged stores flags and
 * decides whether to call showDialogFor. showDialogFor sorts the queue, clones its head into
 * currentTask and posts a DialogShowTask to the main looper; that task calls showDialog, which
 * registers a DialogReceiver and starts VGDialogActivity with the task's text and codes as extras.
 * The receiver trims the queue and calls showPendingDialog to repeat the cycle, and an empty queue
 * ends in reset.
 */
package com.caldefen.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.AppInBackgroundFinder;
import com.caldefen.android.vguard.LocalBroadcastManager;
import com.caldefen.android.vguard.VGDialogActivity;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DialogManager {
	/**
	 * Set by showDialogFor from a clone of the sorted queue's head; it is null after reset or
	 * after a failed clone.
	 */
	public AlertDialogInfo currentTask;

	/**
	 * Set true before a dialog is posted and false only in reset, so onFlagChanged will not launch
	 * a second dialog while one is up.
	 */
	public volatile static boolean isShowing;
	public static DialogManager instance;
	/**
	 * Static so that addTask, which needs no instance, and DialogReceiver share one queue;
	 * copy-on-write lets the receiver remove entries while other threads iterate.
	 */
	public static CopyOnWriteArrayList pendingTasks = new CopyOnWriteArrayList();
	/**
	 * Holds flag names mapped to Boolean true; reset empties it, so the full set of flags must
	 * arrive again before the next dialog.
	 */
	public static ConcurrentHashMap flags = new ConcurrentHashMap();
	/**
	 * Read only by the condition in onFlagChanged; the local of the same name in showDialogFor
	 * does not assign it.
	 */
	public boolean inBackground;
	
	public Handler handler;
	public AlertDialog.Builder dialogBuilder;
	
	public DialogReceiver receiver;
	public String title;
	
	/**
	 * Cancels the current task's pending dismiss callback before currentTask is nulled, since
	 * afterwards that callback could no longer be reached through it.
	 */
	private void reset()
	{
		if (currentTask != null && currentTask.handler != null) {
			currentTask.handler.removeCallbacks(currentTask.dismissTask);
		}
		
		ConcurrentMap flagMap = flags;
		if(null != flagMap) {
			flagMap.clear();
		}
		
		isShowing = false;
		currentTask = null;
	}
	
	/**
	 * Combined bitwise into decodeString arguments, e.g. 94 & 63 = 30 and 94 & 59 = 26.
	 */
	public static int mask = 94;

	/**
	 * Each decodeString call reads a run of consecutive entries here, and some entries are also
	 * used directly as arguments, so editing any value changes every string that depends on it.
	 */
	public static final byte[] encodedStrings = { 94, 95, -45, -42, -15, -2,1, -5, 80, -75, -7, 76, -69, -11, -5, -1, 3, -7, 5, 69, -70,-7, 6, -13, -5, 6, 69, -4, 9, -3, -4, -19, 9, -8, -1, 13, -6, 0, -13, -2, 8, -1, -4, -10, 10, -25, 13, 1, -7, 6, -13, -5, 6, -6,-2, 6, -1, -7, 6, -21, 13, -7, -5, 9, -16, 6, 69, -85, 2, -5, -4,9, -7, 5, 69, -71, -15, -2, 54, 12, -25, -21, 2, 57, -61, 56, -47,-23, 10, -12, 11, 2, -21, -1, 1, -21, 13, 4, -23, 9, -6, 6, 4, -23,9, -6, 6, 4, -29, 9, -1, 7, 9, -13, 6, 5, 55, -46, -23, 10,-12, 11, 2, -21, -1, 41, -53, -1, -2, 3, -1, 24, -19, -21, 2, 9, -9,-10, 31, 13, 1, -39, 6, -13, -5, 6, 69, -85, 9, -9, -10, 49, -39,6, -13, -5, 6, 25, -31, -12, -3, 82, -68, -1, -4, -10, 2, -13, 1,-8, 5, 8, 40, 24, -80, -3, -7, 82, -85, 9, -9, -10, 85, -67, -13,5, -15, -4, 82, -68, -5, 0, 0, -22, 0, 12, 67, -81, 7, 1, -21, 13, 4,-23, 9, -6, 6, 4, -8, -21, 6, 5, -11, 11, -1, 6, -16, -2, 16, -8, 0,9, -9, -10, 31, 13, 1, -39, 6, -13, -5, 6, 69, -85, 9, -9, -10, 49,-39, 6, -13, -5, 6, 25, -31, -12, -3, 82, -68, -1, -4, -10, 2, -13,1, -8, 5, 8, 40, 24, -4, -19, -3, 18, -13, 29, -36, 9, -3 };

	public static AlertDialogInfo getCurrentTask(DialogManager dialogManager) {
		return dialogManager.currentTask;
	}

	public static DialogReceiver getReceiver(DialogManager dialogManager) {
		return dialogManager.receiver;
	}

	/**
	 * Registers a new receiver before starting the activity, so the closing broadcast cannot
	 * arrive with nothing listening. Storing it on the manager lets the receiver later unregister
	 * itself through getReceiver. currentTask must be non-null because its codes are read below.
	 */
	public static void showDialog(DialogManager dialogManager, Context context, String action, String title2){

		dialogManager.receiver = new DialogReceiver(dialogManager);
		LocalBroadcastManager.getInstance(context).registerReceiver(dialogManager.receiver, new IntentFilter(decodeString(mask & 59 , -encodedStrings[31] , -encodedStrings[31] + 1)));

		Intent i = new Intent(context, VGDialogActivity.class);
		// Needed because the context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Bundle extras = new Bundle();
		extras.putString(decodeString(108 , 38 , encodedStrings[6]), action);
		extras.putString(decodeString(211 , encodedStrings[138] , encodedStrings[16]), title2);
		extras.putString(decodeString(121 , encodedStrings[138] , encodedStrings[111]), dialogManager.title);

		// code is 1 whenever more than one task was queued, because showDialogFor overwrites it;
		// originalCode is sent alongside it.
		extras.putInt(decodeString(-encodedStrings[87] , encodedStrings[138] , encodedStrings[37]), dialogManager.currentTask.code);
		extras.putInt(decodeString(256 , -encodedStrings[31] , encodedStrings[22]), dialogManager.currentTask.originalCode);

		i.putExtras(extras);
		context.startActivity(i);
	}

	public static CopyOnWriteArrayList getPendingTasks() {
		return pendingTasks;
	}

	/**
	 * Static entry point that lets DialogReceiver reach the private showDialogFor; passing an
	 * empty list leads to reset.
	 */
	public static void showPendingDialog(DialogManager dialogManager, Context context, CopyOnWriteArrayList pendingTasks2) {
		dialogManager.showDialogFor(context, pendingTasks2);


	}

	/**
	 * Lazily creates the single shared manager; synchronized so two threads cannot each create
	 * one.
	 */
	public static synchronized DialogManager getInstance()
	{
		if (instance == null)
		{
			instance = new DialogManager();
		}
		return instance;
	}
	
	/*
	 * Records a state flag and shows the pending dialogs once the required flags are set.
	 */
	public final synchronized void onFlagChanged(Context context, String flag, boolean value)
	{
		if(flags != null) {
			// This one flag name is a trigger: it is never stored and only re-shows the queue when
			// nothing is showing.
			if ((flag != null) && flag.equals(decodeString(encodedStrings[151], 27, encodedStrings[18])))
			{
				if (!isShowing)
				{
					showDialogFor(context, pendingTasks);
				}
				return;
			}
	
			// Every other flag is stored as true, whatever value is passed.
			flags.put(flag, true);
	
			if ((flags != null) && (flags.size() > 0))
			{
				// Because && binds tighter than ||, this reads as (four flags true and
				// inBackground and stateCode 1) or (the first two flags true and either stateCode
				// 0 or the app inactive). With just the first two flags set and stateCode 0, the
				// second branch passes.
				if ((flags.get(decodeString(encodedStrings[8] - 1 , mask & 63, encodedStrings[40])) != null && (Boolean) flags.get(decodeString(encodedStrings[8] - 1 , mask & 63, encodedStrings[40])))
						&& (flags.get(decodeString(112 , mask & 63, encodedStrings[22])) != null
						&& (Boolean) flags.get(decodeString(112 , mask & 63, encodedStrings[22])))
						&& (flags.get(decodeString(195, -encodedStrings[193], encodedStrings[35])) != null
						&& (Boolean) flags.get(decodeString(195, -encodedStrings[193], encodedStrings[35])))
						&& (flags.get(decodeString(mask - 4 , -encodedStrings[193] , -encodedStrings[4])) != null
						&& (Boolean) flags.get(decodeString(mask - 4 , -encodedStrings[193] , -encodedStrings[4])))
						&& ((inBackground) && (EngineConfig.stateCode == 1)) || ((flags.get(decodeString(encodedStrings[8] - 1 , mask & 63, encodedStrings[40])) != null
								&& (Boolean) flags.get(decodeString(encodedStrings[8] - 1 , mask & 63, encodedStrings[40])))
								&& (flags.get(decodeString(112, mask & 63, encodedStrings[22])) != null
								&& (Boolean) flags.get(decodeString(112, mask & 63, encodedStrings[22])))
								&& ((EngineConfig.stateCode == 0) || (!Utility.isActive(EngineConfig.appContext)))))

				{
					if(!isShowing)
					{
						showDialogFor(context, pendingTasks);
					}
				}
			}
		}
	}

	/**
	 * A task already present by equals is skipped, so the same alert is not queued twice; adding a
	 * task does not by itself show anything.
	 */
	public static void addTask(AlertDialogInfo task)
	{
		if (pendingTasks != null && (!pendingTasks.contains(task)))
		{
			pendingTasks.add(task);
		}
	}
	
	private void showDialogFor(Context context, CopyOnWriteArrayList tasks)
	{
		if (tasks != null && (tasks.size() > 0))
		{
			// If App is in Background, don't attempt to show Dialog
			boolean inBackground = AppInBackgroundFinder.getInstance().wasInBackground();
			
			new StringBuilder().append(decodeString(217 , 37, -encodedStrings[266])).append(inBackground);
			
			// Returning here leaves isShowing false, so a later flag change can retry.
			if (inBackground) {
				decodeString(131, 37, -encodedStrings[84]);
				return;
			}
			
			// sort tasks by their natural order
			sortTasks(tasks);
			
			// Set before the post so that flag changes arriving before DialogShowTask runs do not
			// start another dialog.
			isShowing = true;
			// Bound to the main looper so the posted DialogShowTask, and its activity launch, run
			// on the UI thread.
			handler = new Handler(context.getMainLooper());
			dialogBuilder = new AlertDialog.Builder(context);
		
			try
			{
				// Any exception is swallowed, and the null check below then stops without showing
				// anything.
				currentTask = (AlertDialogInfo) ((AlertDialogInfo) tasks.get(0)).clone();
			}
			catch (Exception e)
			{
				currentTask = null;
				new StringBuilder().append(decodeString(encodedStrings[37], -encodedStrings[87], -encodedStrings[87] - 3)).append(e.getMessage());
			}

			if (currentTask == null)
			{
				return;
			}
			
			// currentTask.title becomes showDialog's action argument and currentTask.message
			// becomes its title2 argument, through the argument order of the post below.
			String message = currentTask.title;
			String action = currentTask.message;
			title = currentTask.buttonText;
			
			// With two or more tasks queued, the dialog gets a shared title (hostAgent, or a
			// built-in string) and code 1, whatever each task's own code is.
			if (tasks.size() > 1)
			{
				if (EngineConfig.hostAgent != null)
				{
					title = EngineConfig.hostAgent;
				}
				else
				{
					title = decodeString(encodedStrings[11] , encodedStrings[37] , encodedStrings[37]);
				}
				currentTask.code = 1;
			}

			handler.post(new DialogShowTask(this, action, context, message));
		}
		else
		{
			// A null or empty list ends the cycle, which is how it stops once the receiver has
			// removed the last task.
			reset();
		}
	}

	/**
	 * Arrays.sort on Object[] uses natural ordering, so every element must be Comparable with the
	 * others or it throws ClassCastException. The sorted array is written back by index, and any
	 * exception is caught and the list keeps whatever order it has reached.
	 */
	private synchronized void sortTasks(CopyOnWriteArrayList list)
	{
		try
		{
			Object[] a = list.toArray();
			
			// sort object array
			Arrays.sort(a);
			for (int i = 0; i < a.length; i++)
			{
				if (a[i] != null)
				{
					list.set(i, (AlertDialogInfo) a[i]);
				}
			}
		}
		catch (Exception e)
		{
			new StringBuilder().append(decodeString(encodedStrings[83] , -encodedStrings[193], encodedStrings[218])).append(e.getMessage());
		}
	}
	
	/**
	 * Builds K3 + 4 bytes: the first is K2 + 78, and each later byte is the previous one minus
	 * encodedStrings[K1 + 4 + n] minus 2. With hibyte 0, each byte becomes one char, e.g. K3 = -3
	 * gives one char and reads no table entry.
	 */
	public static String decodeString(int K1, int K2, int K3) {

		int key1 = K2 + 78;

		int baseIndex = K1 + 4;

		int length = K3 + 4;

		byte[] buffer = new byte[length];

		int i = -1;

		while (true) {
			buffer[++i] = (byte) (key1);
			if (i == length - 1) {
				return new String(buffer, 0).intern();
			}
			// A call reads table indices K1 + 4 through K1 + K3 + 6, which must stay inside
			// encodedStrings.
			key1 = key1 - encodedStrings[baseIndex++] - 2;
		}
	}
}
