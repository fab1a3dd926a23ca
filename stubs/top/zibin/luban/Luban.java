// Stand-in for Luban (top.zibin:Luban 1.1.8), the image compressor, which is not served here.
// launch() works synchronously on the calling thread: files of ignoreBy KB or less, files the
// filter rejects and files that are not decodable images are handed back as they are; the others
// are scaled down the way Luban does (longest side halved until it is under 1280 px or so) and
// written as JPEG into the target directory.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Luban {

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private int leastCompressSize = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            paths.add(file.getAbsolutePath());
            return this;
        }

        /** Files of this many KB or less are not compressed. */
        public Builder ignoreBy(int size) {
            this.leastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Compresses each loaded file in turn and reports every one to the listener.
         */
        public void launch() {
            // With no loaded files this loop just ends without any callback, whereas Luban reports
            // onError with a NullPointerException when nothing was loaded.
            for (String path : paths) {
                if (listener != null) {
                    // Callbacks run directly on the calling thread here, whereas Luban posts them
                    // to the main thread through a Handler.
                    listener.onStart();
                }
                try {
                    File result = compress(path);
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }
            }
        }

        private File compress(String path) throws IOException {
            if (TextUtils.isEmpty(path)) {
                throw new IOException("no file to compress");
            }
            File source = new File(path);
            if (!source.exists()) {
                throw new IOException("file does not exist: " + path);
            }
            if ((predicate != null && !predicate.apply(path))
                    || source.length() <= (long) leastCompressSize << 10) {
                return source;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return source;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight);
            // The bitmap is written as decoded, with no rotation, whereas Luban turns JPEGs
            // upright by their EXIF orientation before writing.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return source;
            }
            File out = new File(getTargetDir(), System.currentTimeMillis()
                    + (int) (new Random().nextDouble() * 1000) + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
            // An output that is empty or not smaller than the source is deleted and the source is
            // handed back, whereas Luban keeps its output whatever its size.
            if (out.length() == 0 || out.length() >= source.length()) {
                out.delete();
                return source;
            }
            return out;
        }

        /** Luban's side-length rule: the sample size grows with the longer side. */
        private int computeSampleSize(int width, int height) {
            int srcWidth = width % 2 == 1 ? width + 1 : width;
            int srcHeight = height % 2 == 1 ? height + 1 : height;
            int longSide = Math.max(srcWidth, srcHeight);
            int shortSide = Math.min(srcWidth, srcHeight);
            float scale = (float) shortSide / longSide;
            if (scale <= 1 && scale > 0.5625) {
                if (longSide < 1664) {
                    return 1;
                } else if (longSide < 4990) {
                    return 2;
                } else if (longSide < 10240) {
                    return 4;
                } else {
                    return longSide / 1280 == 0 ? 1 : longSide / 1280;
                }
            } else if (scale <= 0.5625 && scale > 0.5) {
                return longSide / 1280 == 0 ? 1 : longSide / 1280;
            } else {
                return (int) Math.ceil(longSide / (1280.0 / scale));
            }
        }

        private File getTargetDir() throws IOException {
            File dir;
            if (!TextUtils.isEmpty(targetDir)) {
                dir = new File(targetDir);
            } else {
                File cache = context.getExternalCacheDir();
                if (cache == null) {
                    cache = context.getCacheDir();
                }
                dir = new File(cache, DEFAULT_DISK_CACHE_DIR);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            return dir;
        }
    }
}
