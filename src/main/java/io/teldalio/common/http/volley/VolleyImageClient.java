/*
 * Loads images through a Volley ImageLoader backed by a caller-supplied LruCache, delivering them
 * into an ImageView, a Listener, a Future or a blocking call. When useExpiredCache is true, each
 * entry point first checks the memory cache and then the request queue's disk cache, ignoring
 * expiry, and returns a no-op Cancelable on a hit. On a miss, or with the flag off, the
 * ImageLoader call is made on the main thread through ensureRunOnMainThread, which blocks a
 * background caller until the posted work finishes. getBitmap simply waits on getFuture.
 */
package io.teldalio.common.http.volley;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.RequestFuture;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.ImageClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class VolleyImageClient implements ImageClient {

	/**
	 * Returned for cache hits, where nothing is pending; cancel() reports false because there is
	 * nothing to stop.
	 */
	private static final Cancelable CANCELABLE = new Cancelable() {

		@Override
		public boolean cancel() {
			return false;
		}
	};
	/**
	 * Bound to the main looper; ensureRunOnMainThread posts work here when called from another
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Shared by the ImageLoader and getCached, so both read and write the same LruCache entries.
	 */
	private ImageLoader.ImageCache imageCache;
	private ImageLoader loader;
	private RequestQueue queue;
	private boolean useExpiredCache = true;

	VolleyImageClient(RequestQueue queue, final LruCache<String, Bitmap> lruCache) {
		this.imageCache = new ImageLoader.ImageCache() {
			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				lruCache.put(key, bitmap);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		this.loader = new ImageLoader(queue, imageCache);
		this.queue = queue;
	}

	public void setUseExpiredCache(boolean useCache) {
		useExpiredCache = useCache;
	}

	private boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * On the main thread the callable runs inline; otherwise it is wrapped in a FutureTask, posted
	 * to the main handler, and the caller blocks on get() until it has run. Any exception,
	 * interruption or execution failure is rethrown as an AssertionError that carries only the
	 * message.
	 */
	private <T> T ensureRunOnMainThread(Callable<T> callable) {
		T v;
		if (isOnMainThread()) {
			try {
				v = callable.call();
			} catch (Exception e) {
				throw new AssertionError(e.getMessage());
			}
		} else {
			FutureTask<T> task = new FutureTask<T>(callable);
			mHandler.post(task);
			try {
				v = task.get();
			} catch (InterruptedException e) {
				throw new AssertionError(e.getMessage());
			} catch (ExecutionException e) {
				throw new AssertionError(e.getMessage());
			}
		}
		return v;

	}

	@Override
	public Cancelable getInImageView(final String url, final ImageView view, final int defaultImageResId, final int errorImageResId) {

		if (useExpiredCache) {
			// getCached may read and decode from disk synchronously on this thread before any
			// main-thread work is posted.
			final Bitmap bm = getCached(url);
			if (bm != null) {
				ensureRunOnMainThread(new Callable<Void>() {
					@Override
					public Void call() {
						view.setImageBitmap(bm);
						return null;
					}
				});
				return CANCELABLE;
			}
		}

		return ensureRunOnMainThread(new Callable<Cancelable>() {
			@Override
			public Cancelable call() {
				// The ImageLoader listener shows defaultImageResId while loading and
				// errorImageResId if the load fails.
				final ImageLoader.ImageContainer container = loader.get(url, ImageLoader.getImageListener(view, defaultImageResId, errorImageResId));
				return new Cancelable() {
					@Override
					public boolean cancel() {
						container.cancelRequest();
						// Reports true even when the request has already completed.
						return true;
					}
				};
			}
		});
	}

	@Override
	public Bitmap getBitmap(String url) throws InvocationError {
		Future<Bitmap> future = getFuture(url);
		try {
			return future.get();
		} catch (InterruptedException e) {
			// Interruption while waiting maps to INTERRUPTED_ERROR, and execution failures are
			// translated by ErrorUtils.
			throw new InvocationError(ErrorType.INTERRUPTED_ERROR, e);
		} catch (ExecutionException e) {
			throw ErrorUtils.toInvocationError(e);
		}
	}

	@Override
	public Cancelable getInListener(final String url, final Listener<Bitmap> listener) {
		if (useExpiredCache) {
			final Bitmap bm = getCached(url);
			if (bm != null) {
				ensureRunOnMainThread(new Callable<Void>() {
					@Override
					public Void call() {
						listener.onResponse(bm);
						return null;
					}
				});
				return CANCELABLE;
			}
		}

		final ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(ErrorUtils.toInvocationError(error));
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean fromCache) {
				Bitmap bitmap = container.getBitmap();
				// ImageLoader can call onResponse with a null bitmap before loading finishes, so
				// only a real bitmap reaches the listener.
				if (bitmap != null) {
					listener.onResponse(bitmap);
				}
			}
		};
		return ensureRunOnMainThread(new Callable<Cancelable>() {
			@Override
			public Cancelable call() {
				final ImageLoader.ImageContainer container = loader.get(url, imageListener);
				return new Cancelable() {
					@Override
					public boolean cancel() {
						container.cancelRequest();
						return true;
					}
				};
			}

		});
	}

	@Override
	public Future<Bitmap> getFuture(String url) {
		// Completed either immediately by a cache hit or later by the ImageLoader listener below.
		final RequestFuture<Bitmap> future = RequestFuture.newFuture();
		if (useExpiredCache) {
			Bitmap bitmap = getCached(url);
			if (bitmap != null) {
				future.onResponse(bitmap);
				return future;
			}
		}
		final ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				future.onErrorResponse(error);
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
				Bitmap bitmap = container.getBitmap();
				if (bitmap != null) {
					future.onResponse(bitmap);
				}
			}
		};
		return ensureRunOnMainThread(new Callable<Future<Bitmap>>() {

			@Override
			public Future<Bitmap> call() {
				// The returned container is not kept, so this load cannot be cancelled through the
				// ImageLoader.
				loader.get(url, imageListener);
				return future;
			}
		});
	}

	private static String getCacheKey(String url, int maxWidth, int maxHeight) {
		return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url)
				.toString();
	}

	/**
	 * Warns on the main thread because the disk lookup and decode below run synchronously on the
	 * caller's thread.
	 */
	private Bitmap getCached(String url) {
		if (isOnMainThread()) {
			Log.w("VolleyImageClient", "called in main thread while useExpiredCache is set true : " + url);
		}

		Bitmap cached = imageCache.getBitmap(getCacheKey(url, 0, 0));
		if (cached == null) {
			// fall back to the request queue's disk cache, even if the entry has expired
			Cache.Entry entry = queue.getCache().get(url);
			// The disk cache is keyed by the raw url, not by the memory-cache key.
			if (entry != null) {
				Response<Bitmap> response = ParsingImageRequest.parseCacheEntry(entry);
				// Only a response that passes response.isSuccess() gives a bitmap. Otherwise this falls
				// through and returns the null cached value.
				if (response.isSuccess()) {
					return response.result;
				}
			}
		}
		return cached;
	}

	/**
	 * An ImageRequest with no url or listener and a 0 by 0 size limit, kept only to reuse Volley's
	 * bitmap decoding on cached bytes.
	 */
	private static class ParsingImageRequest extends ImageRequest {

		/**
		 * One shared instance serves every parseCacheEntry call.
		 */
		private static ParsingImageRequest imageRequest = new ParsingImageRequest();

		public ParsingImageRequest() {
			super(null, null, 0, 0, null, null);
		}

		@Override
		protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
			return super.parseNetworkResponse(response);
		}

		public static Response<Bitmap> parseCacheEntry(Cache.Entry entry) {
			// Rebuilds a NetworkResponse from the cached bytes and headers so the normal decode
			// path can parse it.
			return imageRequest.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
		}
	}
}
