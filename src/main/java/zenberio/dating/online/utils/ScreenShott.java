package zenberio.dating.online.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture of a view as drawn and saves pictures as PNG files in the Pictures folder.
 */
public class ScreenShott {

    private static final ScreenShott INSTANCE = new ScreenShott();

    public static ScreenShott getInstance() {
        return INSTANCE;
    }

    public Bitmap takeScreenShotOfView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as NAME.png into the shared Pictures folder and returns the file.
     */
    public File saveScreenshotToPicturesFolder(Context context, Bitmap bitmap, String name) throws IOException {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
