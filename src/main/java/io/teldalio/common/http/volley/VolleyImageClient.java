package io.teldalio.common.http.volley;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.c.a.a.h;
import com.c.a.a.i;
import com.c.a.a.l;
import com.c.a.m;
import com.c.a.n;
import com.c.a.s;

import io.teldalio.common.Cancelable;
import io.teldalio.common.http.ErrorType;
import io.teldalio.common.http.ImageClient;
import io.teldalio.common.http.InvocationError;
import io.teldalio.common.http.Listener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Serves bitmaps from the LRU cache or the request queue's stored entries when useExpiredCache is
 * set, and otherwise through the loader. The loader is always called on the main thread.
 */
class VolleyImageClient implements ImageClient {

	/**
	 * Returned when a cached bitmap was delivered at once. There is nothing pending, so cancel()
	 * reports false.
	 */
	private static final Cancelable CANCELABLE = new Cancelable() {

		@Override
		public boolean cancel() {
			return false;
		}
	};
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private h.b_2 imageCache;
	private h loader;
	private m queue;
	private boolean useExpiredCache = true;

	VolleyImageClient(m queue, final LruCache<String, Bitmap> lruCache) {
		this.imageCache = new h.b_2() {
			@Override
			public void putBitmap(String key, Bitmap bitmap) {
				lruCache.put(key, bitmap);
			}

			@Override
			public Bitmap getBitmap(String key) {
				return lruCache.get(key);
			}
		};
		this.loader = new h(queue, imageCache);
		this.queue = queue;
	}

	public void setUseExpiredCache(boolean useCache) {
		useExpiredCache = useCache;
	}

	private boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Runs the callable on the main thread. A caller on another thread blocks until the main
	 * looper has run the task. Any checked failure becomes an AssertionError that keeps only the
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

		// The cache check runs on the calling thread, so callers should be off the main thread
		// while this flag is set. getCached logs a warning otherwise.
		if (useExpiredCache) {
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
				final h.c container = loader.a(url, h.a(view, defaultImageResId, errorImageResId));
				return new Cancelable() {
					@Override
					public boolean cancel() {
						container.a();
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

		final h.d imageListener = new h.d() {

			@Override
			public void onErrorResponse(s error) {
				listener.onErrorResponse(ErrorUtils.toInvocationError(error));
			}

			@Override
			public void onResponse(h.c container, boolean fromCache) {
				Bitmap bitmap = container.b();
				// A response with a null bitmap is ignored, so the listener gets no call for that
				// event.
				if (bitmap != null) {
					listener.onResponse(bitmap);
				}
			}
		};
		return ensureRunOnMainThread(new Callable<Cancelable>() {
			@Override
			public Cancelable call() {
				final h.c container = loader.a(url, imageListener);
				return new Cancelable() {
					@Override
					public boolean cancel() {
						container.a();
						return true;
					}
				};
			}

		});
	}

	@Override
	public Future<Bitmap> getFuture(String url) {
		// Returned before the load completes. The listener fills it later, or it is filled here
		// directly on a cache hit.
		final l future = l.a();
		if (useExpiredCache) {
			Bitmap bitmap = getCached(url);
			if (bitmap != null) {
				future.onResponse(bitmap);
				return future;
			}
		}
		final h.d imageListener = new h.d() {

			@Override
			public void onErrorResponse(s error) {
				future.onErrorResponse(error);
			}

			@Override
			public void onResponse(h.c container, boolean isImmediate) {
				Bitmap bitmap = container.b();
				if (bitmap != null) {
					future.onResponse(bitmap);
				}
			}
		};
		return ensureRunOnMainThread(new Callable<Future<Bitmap>>() {

			@Override
			public Future<Bitmap> call() {
				loader.a(url, imageListener);
				return future;
			}
		});
	}

	/**
	 * Builds "#W" + width + "#H" + height + url. For example, url "a.png" with 0 and 0 gives
	 * "#W0#H0a.png". The capacity is only a sizing hint.
	 */
	private static String getCacheKey(String url, int maxWidth, int maxHeight) {
		return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H").append(maxHeight).append(url)
				.toString();
	}

	/**
	 * Returns null when neither the LRU cache nor the queue's stored entry yields a bitmap.
	 */
	private Bitmap getCached(String url) {
		if (isOnMainThread()) {
			Log.w("VolleyImageClient", "called in main thread while useExpiredCache is set true : " + url);
		}

		Bitmap cached = imageCache.getBitmap(getCacheKey(url, 0, 0));
		if (cached == null) {
			// fall back to the request queue's disk cache, even if the entry has expired
			com.c.a.b_2.a_2 entry = queue.d().a(url);
			if (entry != null) {
				n<Bitmap> response = ParsingImageRequest.parseCacheEntry(entry);
				// Only a response that passes response.a() gives a bitmap. Otherwise this falls
				// through and returns the null cached value.
				if (response.a()) {
					return response.a;
				}
			}
		}
		return cached;
	}

	/**
	 * A single shared instance built with null and zero arguments. It is used only to run
	 * parseNetworkResponse on stored entries.
	 */
	private static class ParsingImageRequest extends i {

		private static ParsingImageRequest imageRequest = new ParsingImageRequest();

		public ParsingImageRequest() {
			super(null, null, 0, 0, null, null);
		}

		@Override
		protected n<Bitmap> parseNetworkResponse(com.c.a.i response) {
			return super.parseNetworkResponse(response);
		}

		public static n<Bitmap> parseCacheEntry(com.c.a.b_2.a_2 entry) {
			return imageRequest.parseNetworkResponse(new com.c.a.i(entry.a, entry.f));
		}
	}
}
