/*
 * AsyncTask whose background step returns its second parameter, the device name, which
 * onPostExecute then prints on the UI thread.
 */
package app.tasks;

import android.os.AsyncTask;

/**
 * Registers the device a new user signed up on: params are the user's key and the device name.
 * The code names no endpoint for it, so only the local part runs: the device name is printed.
 */
public final class RegisterUserTask extends AsyncTask<String, Void, String> {

    public RegisterUserTask(android.content.Context context) {
    }

    @Override
    protected String doInBackground(String... params) {
        // At least two parameters are needed; with fewer, this throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        return params[1];
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("register device: " + result);
    }
}
