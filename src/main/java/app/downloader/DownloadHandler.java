package app.downloader;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.alvaza.likee.downloader.MainActivity;
import com.alvaza.likee.downloader.R;
import com.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.decode.HttpException;

/**
 * Saves a resolved item's video and thumbnail in the background as postId.mp4 and postId.jpg in
 * Constants.folder. Only when both are saved is the item recorded and put first in the history
 * list. Either way the progress dialog closes and a toast tells the result.
 */
public class DownloadHandler extends AsyncTask<Void, Void, Exception> {

    private final Activity activity;
    private final HistoryItem item;

    public DownloadHandler(Activity activity, HistoryItem item) {
        this.activity = activity;
        this.item = item;
        execute();
    }

    private void save(String url, File file) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestProperty("User-Agent", Constants.userAgent);
        int code = con.getResponseCode();
        if (code < 200 || code > 299) {
            throw new HttpException(code);
        }
        try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        try {
            new File(Constants.folder).mkdirs();
            save(item.url, new File(Constants.folder + item.postId + ".mp4"));
            save(item.thumb, new File(Constants.folder + item.postId + ".jpg"));
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Exception error) {
        if (error == null) {
            HistoryDatabase db = MyApplication.sharedDataManager;
            db.insert(item);
            // Read back, the new row has its id, so it can be deleted from the list right away.
            HistoryFragment.adapter.items.add(0, db.getAll().get(0));
            HistoryFragment.adapter.notifyDataSetChanged();
            HistoryFragment.noDataView.setVisibility(View.GONE);
        }
        MainActivity.progressDialog.dismiss();
        Toast.makeText(activity, error == null ? R.string.str_Downloaded : R.string.str_DownloadFailed,
                Toast.LENGTH_SHORT).show();
    }
}
