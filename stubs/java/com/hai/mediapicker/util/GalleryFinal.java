// Stand-in for the mediapicker module (com.hai.mediapicker.util.GalleryFinal): a gallery/camera picker that hands back the photos it is given.
//
// Host entry: GalleryFinal.give(path...) queues photo files, as if the user had picked or taken them.
// selectMedias hands back the queued photos (at most maxCount, oldest first; an empty list when none are
// queued); captureMedia hands back the oldest queued photo (nothing when none is queued). Both answer
// through the main looper, as the picker answers after its own screen closes.
package com.hai.mediapicker.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hai.mediapicker.entity.Photo;

import java.util.ArrayList;
import java.util.LinkedList;

public class GalleryFinal {
    private static final LinkedList<Photo> GIVEN = new LinkedList<>();

    public interface OnSelectMediaListener {
        void onSelected(ArrayList<Photo> photos);
    }

    public interface OnCaptureListener {
        void onSelected(Photo photo);
    }

    public static synchronized void give(String... paths) {
        for (String path : paths) {
            GIVEN.add(new Photo(path));
        }
    }

    public static void selectMedias(Context context, int type, int maxCount, final OnSelectMediaListener listener) {
        final ArrayList<Photo> photos = new ArrayList<>();
        synchronized (GalleryFinal.class) {
            while (!GIVEN.isEmpty() && photos.size() < maxCount) {
                photos.add(GIVEN.removeFirst());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSelected(photos);
            }
        });
    }

    public static void captureMedia(Context context, int type, String dir, int maxDuration, final OnCaptureListener listener) {
        final Photo photo;
        synchronized (GalleryFinal.class) {
            photo = GIVEN.pollFirst();
        }
        if (photo == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSelected(photo);
            }
        });
    }
}
