/*
 * Sets an image on an ImageView from a Uri. Non-web schemes, including a Uri with no scheme, go
 * straight to setImageURI on the caller's thread. http and https addresses are downloaded and
 * decoded on a background task, and the bitmap is then set through TaskScheduler.post.
 */
package com.velvovik.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.velvovik.sdk.base.TaskScheduler;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Loads an image into an ImageView: a web address on the worker thread, any other address through
 * the view itself.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(Uri uri, ImageView view) {
        String scheme = uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            view.setImageURI(uri);
            return;
        }
        // The view is held weakly so that a pending download does not keep a discarded view alive;
        // a collected view is simply skipped when the bitmap arrives.
        WeakReference<ImageView> target = new WeakReference<>(view);
        TaskScheduler.postAsync(() -> {
            try (InputStream stream = new URL(uri.toString()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                // A stream that cannot be decoded gives null and leaves the view unchanged.
                if (bitmap == null) return;
                TaskScheduler.post(() -> {
                    ImageView imageView = target.get();
                    if (imageView != null) imageView.setImageBitmap(bitmap);
                });
            } catch (Throwable e) {
                ErrorReporter.logError(e, "Load image: ", "CAS.AI", e);
            }
        });
    }
}
