/*
 * Implements the image loading policy on top of Glide. Each convenience overload taking a context,
 * URL and view wraps them in an ImageLoadRequest and passes it to the request-based overload.
 * Every loading method first calls isContextValid and skips the load when the context is unusable.
 * The variants differ in decode type (bitmap, GIF or drawable), disk caching, transformations and
 * target; the radius overload of loadRoundImage and setBackground work without a request object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selledex.common.imageloader.ImageLoaderPolicy;

public class GlideImageLoader implements ImageLoaderPolicy {

	/**
	 * Any context other than an Activity passes; an Activity fails when destroyed or finishing. A
	 * failure shows a toast and returns false instead of throwing, so the caller just gets no
	 * image.
	 */
	public final boolean isContextValid(Context context) {
		if (context == null) {
			ToastUtils2.show("You cannot start a load on a null Context");
			return false;
		} else if (context instanceof Activity) {
			final Activity activity = (Activity) context;
			if (activity.isDestroyed() || activity.isFinishing()) {
				ToastUtils2.show("You cannot start a load for a destroyed activity");
				return false;
			}
		}
		return true;
	}

	@Override public void loadCircleImage(Context context, String url, ImageView imageView) {
		// Only context, target and URL are set here, so width, height, radius and flags keep
		// whatever defaults ImageLoadRequest gives them.
		ImageLoadRequest request = new ImageLoadRequest.ImageRequestBuilder()
						.setContext(context)
						.setTarget(imageView)
						.setUrl(url)
						.build();
		loadCircleImage(request);
	}

	@Override public void loadCircleImage(ImageLoadRequest request) {
		Context context = request.context;
		if (!isContextValid(context)) {
			return;
		}

		// The transformations run in order: CenterCrop fills the target size first, then the
		// circle crop clips that result.
		RequestOptions options = new RequestOptions()
						.transform(
										new CenterCrop(),
										new CircleCropTransform(request.context)
						);

		// DiskCacheStrategy.ALL caches both the fetched data and the transformed bitmap;
		// dontAnimate skips any transition when the image appears.
		Glide.with(context)
						.asBitmap()
						.load(request.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
						.dontAnimate()
						.apply(options)
						.override(request.width, request.height)
						.into(request.target);
	}

	@Override public void loadGifImage(Context context, String url, ImageView imageView) {
		ImageLoadRequest request = new ImageLoadRequest.ImageRequestBuilder()
						.setContext(context)
						.setTarget(imageView)
						.setUrl(url)
						.build();
		loadGifImage(request);
	}

	@Override public void loadGifImage(ImageLoadRequest request) {
		Context context = request.context;
		if (!isContextValid(context)) {
			return;
		}

		// asGif decodes to an animated drawable; no disk cache strategy is set on this path, so
		// Glide's default applies.
		Glide.with(context)
						.asGif()
						.load(request.url)
						.dontAnimate()
						.override(request.width, request.height)
						.into(request.target);
	}

	@Override public void loadImage(Context context, String url, ImageView imageView) {
		ImageLoadRequest request = new ImageLoadRequest.ImageRequestBuilder()
						.setContext(context)
						.setTarget(imageView)
						.setUrl(url)
						.build();
		loadImage(request);
	}

	@Override public void loadImage(ImageLoadRequest request) {
		Context context = request.context;
		if (!isContextValid(context)) {
			return;
		}
		// Same pipeline as the circle loader without any transformation: cached bitmap, no
		// animation, sized to the request.
		Glide.with(context)
						.asBitmap()
						.load(request.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
						.dontAnimate()
						.override(request.width, request.height)
						.into(request.target);
	}

	@Override public void loadWebpImage(Context context, String url, ImageView imageView) {
		ImageLoadRequest request = new ImageLoadRequest.ImageRequestBuilder()
						.setContext(context)
						.setTarget(imageView)
						.setUrl(url)
						.build();
		loadWebpImage(request);
	}

	@Override public void loadWebpImage(ImageLoadRequest request) {
		// Builds its own options in place of the shared ones. The rounding radius goes through
		// DensityUtil.dp2px, and the options are also registered for animated WebP (WebpDrawable).
		Context context = request.context;
		if (!isContextValid(context)) {
			return;
		}

		// No asBitmap here, so the result stays a Drawable and an animated image can keep its
		// frames; GlideLogListener is attached only on this path.
		Glide.with(context)
						.load(request.url)
						.listener(new GlideLogListener<Drawable>())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
						.apply(
										new RequestOptions().transform(
														new CenterCrop(),
														new CornerRoundTransform(context, DensityUtil.dp2px(request.roundingRadius)).configure(request.animate, request.centerCrop, request.circleCrop, request.skipMemoryCache)
										)
						)
						.optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
						.override(request.width, request.height)
						.into(request.target);
	}

	@Override
	public void loadRoundImage(Context context, String url, ImageView imageView, int radius) {
    if (!isContextValid(context)) {
			return;
		}
		// Uses Glide's RoundedCorners through bitmapTransform, with no CenterCrop, size override
		// or explicit cache strategy, unlike the request overload.
		Glide.with(context)
						.load(url)
						.apply(
										RequestOptions.bitmapTransform(
														new RoundedCorners(
																		DensityUtil.dp2px(radius)
														)
										)
						)
						.into(imageView);
	}

	@Override public void loadRoundImage(ImageLoadRequest request) {
    Context context = request.context;
    if (!isContextValid(context)) {
			return;
		}
		// Same rounding chain as loadWebpImage but decoded as a bitmap, without the WebP transform
		// or the log listener.
		Glide.with(context)
						.asBitmap()
						.load(request.url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
						.apply(
										new RequestOptions().transform(
														new CenterCrop(),
														new CornerRoundTransform(context, DensityUtil.dp2px(request.roundingRadius)).configure(request.animate, request.centerCrop, request.circleCrop, request.skipMemoryCache)
										)
						)
						.override(request.width, request.height)
						.into(request.target);
	}

	@Override public void setBackground(Context context, String url, final View view) {
		if (!isContextValid(context)) {
			return;
		}
		// A custom target is needed because the image goes to a view background, not an ImageView;
		// the no-argument SimpleTarget asks for the image at its original size.
		Glide.with(context)
						.load(url)
						.into(new SimpleTarget<Drawable>() {
							@Override public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
								// Runs only when loading succeeds; on failure the background is
								// left as it was.
								view.setBackground(resource);
							}
						});
	}
}
