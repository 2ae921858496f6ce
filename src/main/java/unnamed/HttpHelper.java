/*
 * Makes one HTTP exchange and reports the result through ResponseCallback on the calling thread.
 * request builds the URL from baseUrl and path, writes form params for a POST, then reads the
 * normal stream or the error stream depending on the status; readAll drains either one into a
 * UTF-8 string.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests to the catalog server at AppConfig.baseUrl. The call blocks: callers run it off the
 * main thread. params go in the query of a GET, or as the body of a POST.
 */
public class HttpHelper {

    public interface ResponseCallback {
        void onSuccess(int statusCode, String body);

        void onFailure(int statusCode, String message);
    }

    public static void request(String params, String path, boolean post, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            // This is plain concatenation, so baseUrl must end with "/" for a path such as
            // "gm_check" to form a valid address.
            String url = AppConfig.baseUrl + path;
            if (!post && !TextUtils.isEmpty(params)) {
                url = url + "?" + params;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 2xx counts as success; a 404, for example, sends the error stream's text to
            // onFailure with code 404.
            boolean ok = code >= 200 && code < 300;
            // getErrorStream may return null when the server sent no body; readAll turns that into
            // an empty string.
            String body = readAll(ok ? connection.getInputStream() : connection.getErrorStream());
            if (ok) {
                callback.onSuccess(code, body);
            } else {
                callback.onFailure(code, body);
            }
        } catch (IOException e) {
            // Status 0 marks a connection or I/O failure rather than a server reply.
            callback.onFailure(0, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        // Reads in 8 KB chunks until end of stream and then closes it; decoding happens once at
        // the end, so multi-byte characters split across chunks stay intact.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
