/*
 * Background task that sends the app name, passed as its first argument, to the catalog server's
 * "gm_check" path as a GET query and ignores the reply.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URLEncoder;

/**
 * Run once per install by the home screen: tells the catalog server the app's name. The answer
 * is not used.
 */
public class GmCheckTask extends AsyncTask<String, Void, String> {
    public final Context context;

    public GmCheckTask(Context context) {
        this.context = context;
    }

    @Override
    public String doInBackground(String... params) {
        try {
            // URL-encoding keeps spaces and symbols intact in the query; every Java platform
            // supports UTF-8, so the catch below does not fire in practice.
            HttpHelper.request("app_name=" + URLEncoder.encode(params[0], "UTF-8"), "gm_check", false, new HttpHelper.ResponseCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                }

                @Override
                public void onFailure(int statusCode, String message) {
                }
            });
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
