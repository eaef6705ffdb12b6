/*
 * Shows remote images in ImageViews through one shared instance. display records the URL each view
 * wants and applies a live bitmap from the soft-reference memory cache at once; otherwise it
 * submits an ImageLoadTask to a fixed pool of six threads. Tasks call getUrlForView to learn
 * whether their view has moved on, so viewUrls is the shared state that lets late results be
 * dropped.
 */
package com.telmerex.ringvisit.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.telmerex.ringvisit.util.AppConstants;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// 异步加载网络图片类
public class ImageLoader {
	private HashMap memoryCache = null;

	// 单例模式
	private static ImageLoader instance = null;

	// 线程池
	private ExecutorService executor;
	// 最大线程数
	private final int maxThreads = 6;

	private ThreadFactory threadFactory;

	int threadPriority = 4;

	byte[] buffer = new byte[16 * 1024];

	/**
	 * Weak keys let views that are no longer referenced drop out; synchronized because pool
	 * threads read it while display writes it.
	 */
	private Map viewUrls = Collections.synchronizedMap(new WeakHashMap());

	private ImageLoadListener listener;

	// 构造函数
	public ImageLoader() {
		this.memoryCache = AppConstants.cache;
		this.listener = new EmptyImageLoadListener();
		this.threadFactory = new PriorityThreadFactory(this);
		ensureExecutor();
	}

	// 单例获得实例
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	// 加载imageview图片
	private void loadImage(ImageView imageView, String url, ImageOptions options, ImageLoadListener listener) {
		ensureExecutor();
		// The no-argument Handler binds to the calling thread's Looper, so results come back on
		// the thread that called display.
		Thread task = new Thread(new ImageLoadTask(imageView, url, new Handler(), options, listener));
		if (executor != null)
			executor.submit(task);
	}

	// 确保线程池可用
	private void ensureExecutor() {
		if (executor == null || executor.isShutdown())
			executor = Executors.newFixedThreadPool(maxThreads, threadFactory);
	}

	// 获得imageView对应的url
	public String getUrlForView(ImageView view) {
		return (String) viewUrls.get(view);
	}

	// 显示图片
	public void display(ImageView imageView, String url, ImageLoadListener loadListener, ImageOptions options) {

		if (loadListener == null)
			loadListener = this.listener;

		if (imageView != null) {
			if (loadListener != null)
				loadListener.onStart();

			if (options == null)
				options = new ImageOptions(null);

			// 显示占位图
			if (options != null && options.hasPlaceholder())
				imageView.setImageResource(options.getPlaceholder());

			if (url != null && url.length() > 0) {

				// set image tag
				imageView.setTag(url);

				// Recorded before any load starts, so a task's isRequestStale compares against
				// this newest URL.
				viewUrls.put(imageView, url);

				// 从缓存加载图片
				if (!memoryCache.containsKey(url) || memoryCache.get(url) == null) {
					// 从网络加载图片
					loadImage(imageView, url, options, loadListener);
				} else {
					// The SoftReference may already have been cleared by the collector or its
					// bitmap recycled, which the next check catches before reuse.
					Bitmap bitmap = (Bitmap) ((SoftReference) memoryCache.get(url)).get();
					// 防止bitmap已被回收
					if (bitmap == null || bitmap.isRecycled()) {
						loadImage(imageView, url, options, loadListener);
					} else {
						imageView.setImageBitmap(bitmap);
						loadListener.onImageLoaded(bitmap, imageView);
					}
				}
			} else {
				// Removing the entry makes any running task for this view stale, since its lookup
				// then returns null.
				viewUrls.remove(imageView);

				if (options != null && options.hasPlaceholder())
					imageView.setImageResource(options.getPlaceholder());

				// Success is reported with a null bitmap and view, so listeners must accept nulls.
				loadListener.onImageLoaded(null, null);
			}
		}
	}
}
