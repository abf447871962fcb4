/*
 * Writes ResultItems into the app's private files directory on a background thread. It then
 * reports the items written, plus the last IOException, to an ActionCallback on the main thread.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public final class FileSaveTask extends AsyncTask {

    public final Context context;
    public final ActionCallback listener;

    public FileSaveTask(final Context context, final ActionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final Object doInBackground(Object... resultItems) {
        // Callers must pass an actual ResultItem[]; each item's fileName is taken as a path
        // relative to getFilesDir().
        return saveFiles((ResultItem[]) resultItems);
    }

    @Override
    public final void onPostExecute(Object result) {
        CallbackResult callbackResult = (CallbackResult) result;
        super.onPostExecute(callbackResult);
        this.listener.onComplete(callbackResult);
    }

    private CallbackResult saveFiles(ResultItem... resultItems) {
        final ArrayList<ResultItem> items = new ArrayList<ResultItem>();
        IOException error = null;
        for (ResultItem resultItem : resultItems) {
            try {
                final File file = new File(this.context.getFilesDir(), resultItem.fileName);
                // FileOutputStream truncates an existing file, so afterwards the file holds
                // exactly resultItem.data.
                final OutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(resultItem.data);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // An item is added only after its write and close succeed; only IOException is
                // caught, so other exceptions are not handled in this loop.
                items.add(resultItem);
            } catch (IOException e) {
                error = e;
            }
        }
        return new CallbackResult(error, items);
    }
}
