/*
 * Reads whole files from the app's private storage on a background thread. It hands their names
 * and bytes, along with the last exception seen, to an ActionCallback on the main thread.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class FileLoadTask extends AsyncTask {

    public final Context context;
    public final ActionCallback listener;

    public FileLoadTask(final Context context, final ActionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // The varargs array must itself be a String[] of file names for this cast to succeed.
        return loadFiles((String[]) params);
    }

    @Override
    public final void onPostExecute(Object result) {
        CallbackResult callbackResult = (CallbackResult) result;
        super.onPostExecute(callbackResult);
        this.listener.onComplete(callbackResult);
    }

    private CallbackResult loadFiles(String... fileNames) {
        final ArrayList<ResultItem> resultItems = new ArrayList<ResultItem>();
        Exception error = null;
        for (String fileName : fileNames) {
            try {
                // openFileInput looks only in the app's private files directory, where the other
                // tasks write; it rejects a name containing a path separator, which lands in the
                // generic catch.
                final InputStream fin = this.context.openFileInput(fileName);
                final byte[] bytes;
                try {
                    bytes = new byte[fin.available()];
                    fin.read(bytes);
                } finally {
                    fin.close();
                }
                resultItems.add(new ResultItem(fileName, bytes));
            } catch (IOException e) {
                // A missing or unreadable file records the exception and is left out of the
                // results, and later files are still read.
                error = e;
            } catch (Exception ex) {
                error = ex;
            }
        }
        return new CallbackResult(error, resultItems);
    }
}
