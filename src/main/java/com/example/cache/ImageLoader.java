/*
 * Loads a URL's bitmap into an ImageView from one of three sources, tried in order: a shared
 * in-memory LRU keyed by URL (with a prefix for round versions), a file named after the URL's
 * hash, and finally an HTTP download saved to that file. Anything that misses memory runs on a
 * shared three-thread pool. The result is posted back to the main thread, where the view's latest
 * requested key decides whether the bitmap is still wanted.
 */
package com.example.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import org.example.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：先查内存缓存，再查文件缓存（FileManager.getSaveFilePath()），最后下载
 */
public class ImageLoader {
	/**
	 * An LruCache without a sizeOf override counts entries, so this holds at most 40 bitmaps; it
	 * is static, so all ImageLoader instances share it.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(40);
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Holds the last key requested for each view; the weak keys let views be collected, and the
	 * stored key lets a reused view ignore a download meant for an earlier URL.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context context) {
		cacheDir = new File(FileManager.getSaveFilePath());
		cacheDir.mkdirs();
	}

	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		display(url, imageView, isLoadOnlyFromCache, false);
	}

	public void DisplaycircleImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		display(url, imageView, isLoadOnlyFromCache, true);
	}

	private void display(final String url, final ImageView imageView, boolean isLoadOnlyFromCache, final boolean circle) {
		if (url == null || url.length() == 0) {
			return;
		}
		// Round and plain versions of the same URL need separate memory entries; the file cache
		// always holds the unmodified download.
		final String key = circle ? "circle:" + url : url;
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cache-only mode checks memory alone; the file on disk is not read.
		if (isLoadOnlyFromCache) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				final Bitmap shown = circle ? toCircle(loaded) : loaded;
				memoryCache.put(key, shown);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Skipped when the view has since been given another URL.
						if (key.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(shown);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the decimal String hashCode of the URL, so a given URL always maps to
		// the same file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			os.close();
			is.close();
			conn.disconnect();
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap toCircle(Bitmap bitmap) {
		// Crops to the centred square: a 300x200 bitmap gives size 200 and is drawn at x offset
		// -50, and SRC_IN keeps only the pixels inside the circle drawn first.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
