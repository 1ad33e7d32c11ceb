package com.garsavan.meeting.lib_common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.garsavan.meeting.lib_common.log.LogUtil;
import com.garsavan.meeting.lib_common.manager.ConfigManager;
import com.garsavan.meeting.lib_common.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images (and/or videos) through the system picker. Configure it, then call
 * start(activity, requestCode): the activity's onActivityResult gets that request code and, on
 * RESULT_OK, the extra "selectItems" with the file paths of the whole selection (the paths given
 * to setImagePaths that still exist, then the new picks), at most maxCount of them.
 */
public class ImagePicker {

    /** Result extra: ArrayList&lt;String&gt; of file paths. */
    public static final String EXTRA_SELECT_ITEMS = "selectItems";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private String mTitle;
    private boolean mShowImage = true;
    private boolean mShowVideo = true;
    private int mMaxCount = 1;
    private boolean mSingleType;
    /** Kept by reference, so start() sees the caller's current selection. */
    private List<String> mImagePaths;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Title of the system chooser. */
    public ImagePicker setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * The system picker used here has no camera entry of its own, so there is nothing to turn on:
     * only false (no camera) is supported.
     */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        mShowImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        mShowVideo = showVideo;
        return this;
    }

    /** Largest size of the whole selection, earlier paths included. */
    public ImagePicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /** true: a selection holds only images or only videos, the kind of its first item. */
    public ImagePicker setSingleType(boolean singleType) {
        mSingleType = singleType;
        return this;
    }

    /** The current selection; entries that are not existing files are ignored. */
    public ImagePicker setImagePaths(ArrayList<String> imagePaths) {
        mImagePaths = imagePaths;
        return this;
    }

    /** Also becomes ConfigManager's loader, used by the image preview screens. */
    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        ConfigManager.getInstance().setImageLoader(imageLoader);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        ArrayList<String> selected = new ArrayList<>();
        if (mImagePaths != null) {
            for (String path : mImagePaths) {
                if (path != null && new File(path).isFile() && !selected.contains(path)) {
                    selected.add(path);
                }
            }
        }
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putStringArrayListExtra(PickActivity.ARG_SELECTED, selected);
        intent.putExtra(PickActivity.ARG_TITLE, mTitle);
        intent.putExtra(PickActivity.ARG_IMAGE, mShowImage || !mShowVideo);
        intent.putExtra(PickActivity.ARG_VIDEO, mShowVideo);
        intent.putExtra(PickActivity.ARG_MAX_COUNT, Math.max(1, mMaxCount));
        intent.putExtra(PickActivity.ARG_SINGLE_TYPE, mSingleType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Invisible screen (declared in the app's manifest) that runs the system picker and answers
     * its caller with the selection's paths.
     */
    public static class PickActivity extends Activity {
        static final String ARG_SELECTED = "selected";
        static final String ARG_TITLE = "title";
        static final String ARG_IMAGE = "image";
        static final String ARG_VIDEO = "video";
        static final String ARG_MAX_COUNT = "maxCount";
        static final String ARG_SINGLE_TYPE = "singleType";
        private static final int REQUEST_PICK = 0x1c01;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent args = getIntent();
                boolean image = args.getBooleanExtra(ARG_IMAGE, true);
                boolean video = args.getBooleanExtra(ARG_VIDEO, false);
                int remaining = args.getIntExtra(ARG_MAX_COUNT, 1) - args.getStringArrayListExtra(ARG_SELECTED).size();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                if (image && video) {
                    intent.setType("*/*");
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
                } else {
                    intent.setType(video ? "video/*" : "image/*");
                }
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, remaining > 1);
                startActivityForResult(Intent.createChooser(intent, args.getStringExtra(ARG_TITLE)), REQUEST_PICK);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            Intent args = getIntent();
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> paths = args.getStringArrayListExtra(ARG_SELECTED);
                int maxCount = args.getIntExtra(ARG_MAX_COUNT, 1);
                boolean singleType = args.getBooleanExtra(ARG_SINGLE_TYPE, false);
                for (Uri uri : pickedUris(data)) {
                    if (paths.size() >= maxCount) {
                        break;
                    }
                    String path = toPath(this, uri);
                    if (path == null || paths.contains(path)) {
                        continue;
                    }
                    if (singleType && !paths.isEmpty() && isVideo(path) != isVideo(paths.get(0))) {
                        continue;
                    }
                    paths.add(path);
                }
                setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECT_ITEMS, paths));
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        }

        private static List<Uri> pickedUris(Intent data) {
            List<Uri> uris = new ArrayList<>();
            if (data == null) {
                return uris;
            }
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        private static boolean isVideo(String path) {
            String type = URLConnection.guessContentTypeFromName(path);
            return type != null && type.startsWith("video/");
        }

        /**
         * The file behind the uri; a uri without a readable file (e.g. from a document provider)
         * is copied into the cache directory first. Null when it cannot be read.
         */
        private static String toPath(Context context, Uri uri) {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return uri.getPath();
            }
            ContentResolver resolver = context.getContentResolver();
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).canRead()) {
                        return path;
                    }
                }
            } catch (Exception e) {
                // No _data column for this provider; fall back to copying.
            }
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            File out = new File(dir, "picked_" + System.nanoTime() + (extension == null ? "" : "." + extension));
            try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                }
                return out.getAbsolutePath();
            } catch (IOException | SecurityException e) {
                LogUtil.e(e);
                return null;
            }
        }
    }
}
