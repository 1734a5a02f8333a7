/*
 * Turns a shared video link into a HistoryItem in the background, then reports it to a
 * VideoInfoListener on the main thread. doInBackground first derives a post id, either from the
 * link's path or from a redirect's Location header. With an id, it queries a JSON endpoint;
 * without one, it scrapes the page's script data instead. The result and any error are held in
 * fields between doInBackground and onPostExecute, and setListener must be called before the task
 * finishes.
 */
package app.downloader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class  VideoInfoTask extends AsyncTask<String, Void, String> {

    Context context;
    private HistoryItem result;
    private boolean failed = false;
    private String errorMessage;

    public VideoInfoTask(Context context) {
        this.context = context;
    }

    /**
     * Makes one request without following redirects and takes everything after postId= in the
     * Location header. For example, a Location ending in postId=123 gives 123. Any failure,
     * including a missing header, gives an empty string.
     */
    private String extractPostId(String urlShare) {
        String id = "";
        try {
            URL url = new URL(urlShare);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(false);
            con.connect();

            String location = con.getHeaderField("Location");
            if (location.contains("postId=")) {
                id = location.split("postId=")[1];
            }
        } catch (Exception ignored) {

        }
        return id != null ? id : "";
    }

    @Override
    public String doInBackground(String... urls) {
        String id = "";
        String url = "";
        try {
            url = urls[0];
            // Links that don't start with this prefix are treated as links that redirect to the
            // post.
            if (!url.startsWith("https://likee.video")) {
                id = extractPostId(url);
            } else {
                try {
                    // Takes the text after /video/ and drops any query string, so
                    // .../video/123?x=1 gives 123. If /video/ is absent, indexOf returns -1 and
                    // the substring starts at index 6.
                    id = url.substring(url.indexOf("/video/") + 7);
                    if (id.contains("?"))
                        id = id.substring(0, id.lastIndexOf("?"));
                } catch (Exception ignored) {

                }
            }

            JSONObject jsonObjectData = null;
            if (!id.equals("")) {
                // The endpoint address is stored Base64-encoded and decoded at run time.
                byte[] data = Base64.decode("aHR0cHM6Ly9saWtlZS52aWRlby9hcHAvdmlkZW9BcGkvZ2V0VmlkZW9JbmZv", Base64.DEFAULT);
                String text = new String(data);

                // HTTP errors are ignored, so the body is parsed regardless of status. A body that
                // isn't JSON makes JSONObject throw, and the outer catch handles it.
                Connection.Response response = Jsoup.connect(text)
                        .userAgent(Constants.userAgent)
                        .requestBody("postIds=" + id).method(Connection.Method.POST)
                        .ignoreContentType(true).ignoreHttpErrors(true).followRedirects(true).execute();
                String html = response.body();

                JSONObject jsonObject = new JSONObject(html);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Only the first entry in data is used, and an empty array throws.
                jsonObjectData = jsonArray.getJSONObject(0);

                if (jsonObjectData != null) {
                    result = new HistoryItem();
                    result.setUrl(jsonObjectData.getString("videoUrl").replace("_4", ""));
                    result.setThumb(jsonObjectData.getString("image2"));
                    result.setUsername(jsonObjectData.getString("nickName"));
                    result.setAvatar(jsonObjectData.getString("uidAvatar"));
                    result.setCaption(jsonObjectData.getString("msgText"));
                    result.setUrlShare(url);
                    result.setPostId(jsonObjectData.getString("postId"));
                } else {
                    failed = true;
                    errorMessage = "Error parsing data";
                }
            } else {
                // Fallback path: if several scripts start with window.data, the last one wins.
                // replaceAll keeps the text from the first { onward.
                for (Element script : Jsoup.connect(url).userAgent(Constants.userAgent).get().select("script")) {
                    String content = script.data();
                    if (content.startsWith("window.data")) {
                        content = content.replaceAll("[^{]*([{].*)[^}]*", "$1");
                        jsonObjectData = new JSONObject(content);
                    }
                }
                if (jsonObjectData != null) {
                    result = new HistoryItem();
                    result.setUrl(jsonObjectData.getString("video_url").replace("_4", "").replace("httpss://", "https://"));
                    result.setThumb(jsonObjectData.getString("image2"));
                    result.setUsername(jsonObjectData.getString("nick_name"));
                    result.setAvatar(jsonObjectData.getString("uid_avatar"));
                    result.setCaption(jsonObjectData.getString("msg_text"));
                    result.setUrlShare(url);
                    result.setPostId(jsonObjectData.getString("post_id"));
                } else {
                    failed = true;
                    errorMessage = "Error parsing data";
                }
            }

        } catch (Exception e) {
            // Every failure, including a missing JSON key, becomes an error message for
            // onPostExecute.
            failed = true;
            errorMessage = e.getMessage();
        }

        // The returned string carries nothing; the outcome travels through the result, failed and
        // errorMessage fields.
        return "";
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread. A null listener throws here.
        if (failed)
            listener.onError(new Exception(errorMessage));
        else
            listener.onSuccess(this.result);


    }

    private VideoInfoListener listener;

    public void setListener(VideoInfoListener listener) {
        this.listener = listener;
    }
}
