/*
 * Shows one image, whose URL comes in the "Data" extra, full screen in a zoomable view, and lets
 * the user save it, share it or pass it to a set-as-wallpaper chooser. Glide paints the view while
 * a background thread decodes a second copy into bitmap. Each action uses that copy, or captures
 * the view itself when the copy is still null. A button stores its action in pendingAction and
 * calls checkPermission, which either runs the action at once or asks for write-storage access;
 * onRequestPermissionsResult then resumes the same action under request code 152.
 */
package zenberio.dating.online.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Random;

import zenberio.dating.online.R;
import zenberio.dating.online.utils.L;
import zenberio.dating.online.utils.ScreenShott;

public class WallpaperViewActivity extends AppCompatActivity implements View.OnClickListener {


    private ZoomageView ivImage;
    // Pending action: -1 screenshot only, 0 save, 1 share, 2 set as wallpaper
    private int pendingAction = 0;
    /**
     * Taken from the "pos" extra, defaulting to 0.
     */
    private int type = 0;
    /**
     * Set from the "notification" extra. When true, leaving starts DashboardActivity and closes
     * this task's activities with finishAffinity instead of returning to the screen below.
     */
    private boolean notification = false;
    /**
     * Decoded copy of the image used by save, share and wallpaper. When it is null, each of them
     * captures ivImage instead. Set by the download thread that init starts.
     */
    private volatile Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws, so
        // this order must stay.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.design_layout_snackbar_include);
        init();
    }

    private void init() {
        // Any failure with this value is caught inside the download thread, a missing extra
        // included, and bitmap then stays null.
        final String imageUrl = getIntent().getStringExtra("Data");
        notification = getIntent().getBooleanExtra("notification", false);
        type = getIntent().getIntExtra("pos", 0);
        ivImage = findViewById(R.id.labeled);
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
        // Downloaded off the UI thread, so a slow or stalled network cannot freeze the screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imageUrl);
                    InputStream in = url.openConnection().getInputStream();
                    try {
                        // decodeStream returns null for data it cannot decode, which leaves the
                        // actions on their capture-the-view fallback. The field is volatile so the
                        // UI thread sees the result written here.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception ex) {
                    // The error is only printed and the user is not told. Later actions capture
                    // whatever ivImage shows at that moment.
                    System.out.println(ex);
                }
            }
        }).start();
        // All four buttons share onClick, which tells them apart by view id.
        findViewById(R.id.iv_download).setOnClickListener(this);
        findViewById(R.id.iv_rate).setOnClickListener(this);
        findViewById(R.id.iv_your).setOnClickListener(this);
        findViewById(R.id.list_item).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each action button sets the pending action before checkPermission, which runs the
        // matching action once write access is held.
        switch (view.getId()) {
            // This id runs action 2, set as wallpaper. Saving is on iv_your (0) and sharing on
            // list_item (1).
            case R.id.iv_download:
                pendingAction = 2;
                checkPermission();
                break;

            case R.id.iv_rate:
                // Same exit as onBackPressed.
                if (notification) {
                    startActivity(new Intent(WallpaperViewActivity.this, DashboardActivity.class));
                    finishAffinity();
                } else {
                    finish();
                }
                break;
            case R.id.iv_your:
                pendingAction = 0;
                checkPermission();
                break;
            case R.id.list_item:
                pendingAction = 1;
                checkPermission();
                break;
        }
    }

    /**
     * Runs pendingAction or asks for write access. Before Android M, permissions are granted at
     * install time, so the action runs directly. Action -1 only fills bitmap from the view and
     * produces no file or chooser.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (pendingAction == -1) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            } else if (pendingAction == 0) {
                saveScreenshot();
            } else if (pendingAction == 1) {
                shareImage();
            } else if (pendingAction == 2) {
                setAsWallpaper();
            }
        } else {
            if ((ContextCompat.checkSelfPermission(WallpaperViewActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                    ) {
                if (pendingAction == -1) {
                    bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
                } else if (pendingAction == 0) {
                    saveScreenshot();
                } else if (pendingAction == 1) {
                    shareImage();
                } else if (pendingAction == 2) {
                    setAsWallpaper();
                }
            } else {
                // The code 152 must match the case in onRequestPermissionsResult, or the action is
                // never resumed.
                ActivityCompat.requestPermissions(WallpaperViewActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                        152);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result arrays are empty when the request is cancelled, and then nothing runs.
        if (grantResults.length > 0) {
            switch (requestCode) {
                case 152:
                    goWithStoragePermission(grantResults);
                    break;
            }
        }
    }

    private void goWithStoragePermission(int[] grantResults) {
        // Only the first entry is checked, since each request here asks for the single
        // write-storage permission.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == -1) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            } else if (pendingAction == 0) {
                saveScreenshot();
            } else if (pendingAction == 1) {
                shareImage();
            } else if (pendingAction == 2) {
                setAsWallpaper();
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Asked again only while the system would still show the prompt; a refusal for good
            // leaves the action undone.
            ActivityCompat.requestPermissions(WallpaperViewActivity.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    152);
        }
    }

    private void saveScreenshot() {
        L.showProgressDialog(this);
        try {
            Random rand = new Random();
            // r is in 0..998, so the file name is one of 999 values. For example, r = 42 gives
            // "blouse_design42".
            int r = rand.nextInt(999);
            if (bitmap == null) {

                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            }
            ScreenShott.getInstance().saveScreenshotToPicturesFolder(WallpaperViewActivity.this, bitmap, "blouse_design" + r);
            // Success is told only once the file is written.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.hideProgressDialog();
                    Toast.makeText(WallpaperViewActivity.this, "Image Download Successfully..", Toast.LENGTH_SHORT).show();
                }
            }, 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
            // On an exception the dialog is hidden at once and the failure toast replaces the
            // delayed success one.
            L.hideProgressDialog();
            Toast.makeText(WallpaperViewActivity.this, "Image Download Failed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAsWallpaper() {
        try {
            if (bitmap == null) {
                bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
            }
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setType("image/*");
            // Each call adds a new entry titled "title" to the device's image store and returns
            // its content URI as a string, or null. A null result makes Uri.parse throw, and the
            // catch below only prints that.
            String path = MediaStore.Images.Media.insertImage(WallpaperViewActivity.this.getContentResolver(), bitmap, "title", null);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");
            intent.setDataAndType(Uri.parse(path), mimeType);
            intent.putExtra("mimeType", mimeType);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Set Wallpaper"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void shareImage() {
        Random rand = new Random();
        int r = rand.nextInt(7);
        if (bitmap == null) {
            bitmap = ScreenShott.getInstance().takeScreenShotOfView(ivImage);
        }
        // The image is written to one fixed path, "Share Image /blouse.png" under the external
        // storage root. Each share overwrites the previous file.
        File root = Environment.getExternalStorageDirectory();
        File file = new File(root.getAbsolutePath() + "/Share Image " + "/");
        file.mkdirs();
        File sdImageMainDirectory = new File(file, "blouse" + ".png");
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("image/jpeg");
            OutputStream outStream = new FileOutputStream(sdImageMainDirectory);
            try {
                // PNG is lossless, so the quality value 90 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                outStream.flush();
            } finally {
                // The stream is closed even when compress fails. The exception then reaches the
                // catch, and no chooser opens.
                outStream.close();
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sdImageMainDirectory));
            // Adds a store link built from this app's package name as the share text.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the iv_rate button: back to DashboardActivity when opened from a
        // notification, otherwise just finish.
        if (notification) {
            startActivity(new Intent(WallpaperViewActivity.this, DashboardActivity.class));
            finishAffinity();
        } else {
            finish();
        }
    }
}
