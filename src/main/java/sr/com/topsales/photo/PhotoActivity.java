/*
 * Asks for the image-read permission that fits the running API level, queries MediaStore for image
 * file paths, newest modified first, and shows them in a three-column grid through PhotoAdapter.
 * The listener given to start() waits in a static field until deliver() hands it one outcome: a
 * tapped path, or a cancel when the screen finishes without a pick. deliver() clears the field
 * before calling out, so a later call finds null and does nothing.
 */
package sr.com.topsales.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sr.com.topsales.R;
import sr.com.topsales.baseActivity.CommonActivity;

/**
 * Picture picker: shows the device's images (MediaStore) in a grid; a tap hands that file's path
 * to the listener given to start(), leaving without a pick calls onCancel(). The listener is kept
 * here, not in a result callback of the caller, since callers are also plain CommonActivity
 * screens.
 */
public class PhotoActivity extends CommonActivity {

    /**
     * Static so start() can pass it to the new activity; only one can be pending, so a second
     * start() before delivery replaces the first.
     */
    private static OnPhotoSelectListener sListener;
    private PhotoAdapter adapter;
    private View empty;

    public static void start(Activity activity, OnPhotoSelectListener listener) {
        sListener = listener;
        activity.startActivity(new Intent(activity, PhotoActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.photo_title;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.photo_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        empty = findViewById(R.id.photo_empty);
    }

    @Override
    protected void initData() {
        // From API 33 (TIRAMISU), reading images needs READ_MEDIA_IMAGES; older levels use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whether the permission was granted or denied, and the request code is not checked;
        // a SecurityException from the query is caught in loadImages.
        loadImages();
    }

    private void loadImages() {
        List<String> paths = new ArrayList<>();
        // try-with-resources closes the cursor; a null cursor just ends the loop. Column 0 is
        // DATA, the file path that Glide loads and the listener receives.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // No permission: the grid stays empty.
        }
        adapter.setData(paths);
        empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void deliver(String path) {
        // Read-and-clear before calling out, so each start() gets at most one callback even though
        // both a tap and onDestroy call here.
        OnPhotoSelectListener listener = sListener;
        sListener = null;
        if (listener != null) {
            if (path != null) {
                listener.onSelected(Collections.singletonList(path));
            } else {
                listener.onCancel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving without a pick (back key, title bar) cancels; a pick has already delivered.
        if (isFinishing()) {
            deliver(null);
        }
        super.onDestroy();
    }

    public interface OnPhotoSelectListener {
        void onSelected(List<String> data);

        void onCancel();
    }

    private final class PhotoAdapter extends MyAdapter<String> {
        PhotoAdapter() {
            super(PhotoActivity.this);
        }

        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder();
        }

        final class Holder extends MyAdapter.ViewHolder {
            /**
             * Runs after super(), which has already inflated item_photo into itemView.
             */
            final ImageView image = itemView.findViewById(R.id.item_photo_image);

            Holder() {
                super(R.layout.item_photo);
            }

            @Override
            public void onBindView(int position) {
                final String path = getItem(position);
                Glide.with(PhotoActivity.this).load(path).into(image);
                // A new listener on each bind, so a recycled holder delivers its current path.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deliver(path);
                        // Delivered before finishing, so by the time onDestroy runs sListener is
                        // null and no cancel follows the pick.
                        finish();
                    }
                });
            }
        }
    }
}
