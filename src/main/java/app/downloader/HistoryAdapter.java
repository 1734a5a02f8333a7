/*
 * Fills a RecyclerView with the saved download history, one row per HistoryItem, and loads the
 * list from HistoryDatabase once, when the adapter is built. Each bound row shows the username,
 * the caption and a thumbnail read from Constants.folder by post id. Each row also gets three
 * actions: delete after a confirm dialog, a thumbnail tap that hands the video path to AdManager,
 * and a popup menu for copying, sharing and opening in another app. Only the delete path changes
 * the in-memory list and the database together. It also shows HistoryFragment.noDataView once the
 * list becomes empty.
 */
package app.downloader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.likee.downloader.MainActivity;
import com.bumptech.glide.Glide;
import com.alvaza.likee.downloader.R;
import com.utils.AdManager;
import com.utils.MyApplication;

import java.io.File;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {
    String tag = "HistoryAdapter";

    Activity activity;
    /**
     * Newest entries come first, because getAll orders rows by id, descending. An index in this
     * list is the adapter position that the row listeners capture.
     */
    public List<HistoryItem> items;

    public HistoryAdapter(Activity context) {
        activity = context;
        HistoryDatabase sdm = new HistoryDatabase(context);
        // A new HistoryDatabase helper is created here only to read the rows. Deletes go through
        // MyApplication.sharedDataManager instead.
        items = sdm.getAll();
    }


    /**
     * Opens the uri only in the given package. If that package has no matching activity,
     * startActivity throws, and the menu handlers catch that to try the other package.
     */
    private void launchViewIntent(String uri, String packageName, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(uri));
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.username.setText(item.username);
        holder.caption.setText(item.caption);

        // The thumbnail and the video share one naming scheme, postId.jpg and postId.mp4 under
        // Constants.folder. For example, post 123 uses 123.jpg and 123.mp4.
        final File file = new File(Constants.folder, item.postId + ".jpg");

        Glide.with(activity).load(file).into(holder.thumb);

        // The video path is built by joining strings. The share action builds the same string, so
        // the two must stay in step.
        final String videoPath = Constants.folder + item.postId +".mp4";
        // id is the database row id, which is separate from both the list position and postId. The
        // delete needs the row id for the database and the position for the list.
        final int id = item.id;
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // This passes the position captured at bind time. After a delete, the delete path's
            // notifyDataSetChanged rebinds the rows, so later clicks capture the current
            // positions.
            showDeleteDialog(videoPath, position, id);
            }
        });
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path goes to AdManager through a static field rather than as an argument. It
                // is set first so that it is in place when showInterstitial runs.
                AdManager.videoPath = videoPath;
                AdManager.showInterstitial(MainActivity.instance, 1);
            }
        });

        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every popup action works on the item and the position captured here.
                showPopupMenu(holder.menuButton, item, position);
            }
        });


    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches row views itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_item, parent, false);

        return new HistoryViewHolder(v);

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * After confirmation, removes the entry from the list, its database row, its video file and
     * its thumbnail.
     * Cancel changes nothing.
     */
    private void showDeleteDialog(String filePath, int position, int id) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activity);

        alertDialogBuilder.setTitle( activity.getString(R.string.str_DeleteAlert));
        // The dialog can't be cancelled, so it closes only through one of its two buttons.
        alertDialogBuilder
                .setMessage(activity.getString(R.string.str_DeleteConfirm))
                .setCancelable(false)
                .setNegativeButton(
                        activity.getString(R.string.str_Cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(  activity.getString(R.string.str_Delete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The steps run in this order: the list entry is removed, the
                                    // adapter is notified, then the database row is deleted. If
                                    // any step throws, the empty catch below swallows it and every
                                    // later step is skipped, including the file deletes and
                                    // dismiss.
                                    items.remove(position);
                                    notifyItemRemoved(position);
                                    // notifyItemRangeChanged refreshes the rows after the removed
                                    // one so that their captured positions update.
                                    // notifyDataSetChanged then rebinds all rows.
                                    notifyItemRangeChanged(position, items.size());
                                    notifyDataSetChanged();
                                    // The delete uses the application-wide shared helper, not the
                                    // one this adapter created in its constructor.
                                    HistoryDatabase db = MyApplication.sharedDataManager;
                                    db.deleteById(id);
                                    // noDataView is a static field on HistoryFragment, so this
                                    // assumes the fragment's view has already been created.
                                    if (items.size() ==0)
                                        HistoryFragment.noDataView.setVisibility(View.VISIBLE);

                                    Toast.makeText(activity, activity.getString(R.string.str_Deleted),Toast.LENGTH_LONG).show();

                                    // The thumbnail path comes from the video path by swapping a
                                    // trailing .mp4 for .jpg. For example, folder/123.mp4 becomes
                                    // folder/123.jpg.
                                    String thumbPath = filePath.replaceAll("\\.mp4$", ".jpg");
                                    new File(thumbPath).delete();
                                    File file = new File(filePath);
                                    // A media rescan runs only when the video existed and was
                                    // actually deleted.
                                    if (file.exists()) {
                                        boolean deleted = file.delete();

                                        if (deleted) {
                                            String[] paths = new String[2];
                                            paths[0] = thumbPath;
                                            paths[1] = filePath;
                                            String[] mimes = new String[2];
                                            mimes[0] = "image/jpg";
                                            mimes[1] = "video/mp4";

                                            // Rescanning the deleted paths updates the media store
                                            // for them; both callbacks do nothing.
                                            MediaScannerConnection.scanFile(activity,
                                                    paths, mimes, new MediaScannerConnection.MediaScannerConnectionClient() {
                                                        @Override
                                                        public void onMediaScannerConnected() {

                                                        }

                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {

                                                        }
                                                    });
                                        }

                                    }

                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Shows a popup of actions for one item, anchored to the anchor view. Each action dismisses the
     * popup when it is done.
     */
    public void showPopupMenu(View anchor, final HistoryItem item, final int position) {
        // Initialize a new instance of popup window
        final PopupWindow mPopupWindow = new PopupWindow();

        // Inflate the custom layout/view

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, because the PopupWindow hosts the view rather than a view
        // group.
        final View cl = inflater.inflate(R.layout.history_item_menu, null, false);

        // A focusable popup receives key events, so the back key can dismiss it.
        mPopupWindow.setFocusable(true);

        // Elevation exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPopupWindow.setElevation(5.0f);
        }

        // Show the popup window below the anchor view
        mPopupWindow.setWidth(500);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(cl);


        // An offset of -430 on x and -100 on y moves the 500-pixel-wide popup left and up from the
        // anchor's lower-left corner, so it overlaps the anchor.
        mPopupWindow.showAsDropDown(anchor, -430, -100);
        // Listeners are attached after the popup is shown. They go on the same content view, so
        // they take effect right away.
        LinearLayout btCopyText = cl.findViewById(R.id.copyText);
        LinearLayout btShare = cl.findViewById(R.id.share);
        LinearLayout btOpeninig = cl.findViewById(R.id.openinig);
        LinearLayout btOpeninig2 = cl.findViewById(R.id.openinig2);
        LinearLayout btShareUrl = cl.findViewById(R.id.shareUrl);

        btCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the item's caption. The first argument is only the clip's label.
                ClipData clipData = ClipData.newPlainText("Url Likee", item.caption);
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.str_Copied), Toast.LENGTH_SHORT).show();
                mPopupWindow.dismiss();
            }
        });
        btShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String videoPath = Constants.folder + item.postId +".mp4";
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    File file = new File(videoPath);
                    Intent videoIntent = new Intent(Intent.ACTION_SEND);

                    videoIntent.setType("video/*");
                    // The shared text is the app's share string plus a store link built from this
                    // app's package name.
                    videoIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            activity.getString(R.string.str_ShareApp)
                             + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    videoIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    // Any failure while building or starting the chooser is swallowed, and the
                    // popup is still dismissed below.
                    activity.startActivity(Intent.createChooser(videoIntent, "Share via:"));
                } catch (Exception e) {

                }
                mPopupWindow.dismiss();
            }
        });
        btOpeninig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                        // Tries Constants.likeePackage first, then falls back to
                        // Constants.likeeLitePackage. The not-installed message appears only when
                        // both fail.
                        launchViewIntent(item.urlShare, Constants.likeePackage, activity);
                } catch (Exception e) {
                    try {
                        launchViewIntent(item.urlShare, Constants.likeeLitePackage, activity);
                    } catch (Exception ex) {
                        Toast.makeText(activity, activity.getString(R.string.str_NotInstalledLikee), Toast.LENGTH_LONG).show();
                    }

                }
                mPopupWindow.dismiss();
            }
        });
        btOpeninig2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This button uses the reverse order from the one above: it tries
                    // Constants.likeeLitePackage first, then Constants.likeePackage.
                    launchViewIntent(item.urlShare, Constants.likeeLitePackage, activity);
                } catch (Exception e) {

                    try {
                        launchViewIntent(item.urlShare, Constants.likeePackage, activity);
                    } catch (Exception ex) {
                        Toast.makeText(activity, activity.getString(R.string.str_NotInstalledLikeelite), Toast.LENGTH_LONG).show();
                    }
                }
                mPopupWindow.dismiss();
            }
        });
        btShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the item's share URL as plain text through a chooser.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareBody = item.urlShare;
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.share_using)));
                mPopupWindow.dismiss();
            }
        });
    }

}
