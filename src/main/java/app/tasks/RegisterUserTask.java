package app.tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.norlelio.renletia.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers the device a new user signed up on: params are the user's key and the device name.
 * Runs off the UI thread; the answer is only printed.
 */
public final class RegisterUserTask extends AsyncTask<String, Void, String> {
    public final String baseUrl;

    public RegisterUserTask(Context context) {
        this.baseUrl = context.getString(R.string.baseUrl);
    }

    @Override
    protected String doInBackground(String... params) {
        String url = baseUrl + "user/device?key=" + Uri.encode(params[0]) + "&device_name=" + Uri.encode(params[1]);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                StringBuilder sb = new StringBuilder();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    sb.append(new String(buffer, 0, n, "UTF-8"));
                }
                return sb.toString();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("register device: " + result);
    }
}
