/*
 * Shows the download history list, or an empty-state view when there is none, along with two
 * buttons that each open an app or its store page. The RecyclerView, the adapter and the empty
 * view are kept in static fields so that HistoryAdapter's delete path can reach the empty view.
 * Each call to onCreateView replaces all three.
 */
package app.downloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.likee.downloader.R;

public class HistoryFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static HistoryAdapter adapter;
    public static LinearLayout noDataView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_history, container, false);

        recyclerView = view.findViewById(R.id.listDownload);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new HistoryAdapter(getActivity());
        noDataView = view.findViewById(R.id.noData);

        TextView dowmloadNow = view.findViewById(R.id.dowmloadNow);
        TextView dowmloadNow2 = view.findViewById(R.id.dowmloadNow2);
        dowmloadNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreOrApp(getActivity(), Constants.likeePackage);
            }
        });
        dowmloadNow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStoreOrApp(getActivity(), Constants.likeeLitePackage);
            }
        });
        // This method only ever shows the empty view and never hides it. HistoryAdapter shows it
        // again when the last row is deleted.
        if (adapter.items.size() == 0)
            noDataView.setVisibility(View.VISIBLE);
        // A fixed size tells RecyclerView that changes to the adapter's contents don't change its
        // own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }
    /**
     * Launches the installed app when the package manager has a launch intent for it; otherwise it
     * opens the app's store listing through a market URI. If starting either intent throws, it
     * falls back to the store's web page. The startActivity in that fallback is not guarded, so a
     * failure there propagates to the caller.
     */
    public void openStoreOrApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // We found the activity now start the activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                // Bring user to the market
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("market://details?id=" + packageName));
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Intent browseIntent = new Intent(Intent.ACTION_VIEW);
            browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browseIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(browseIntent);
        }
    }
}
