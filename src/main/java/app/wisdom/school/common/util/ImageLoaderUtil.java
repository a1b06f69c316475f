/*
 * Loads images from a URL into an ImageView with Glide, either plain or with rounded corners. The
 * same placeholder resource is shown while loading and when loading fails.
 */
package app.wisdom.school.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into views with Glide.
 */
public class ImageLoaderUtil {

    /**
     * @param placeholder drawable shown while loading and on failure (0 for none)
     */
    public static void loadNetworkImg(Context context, String url, ImageView imageView, int placeholder) {
        // Glide ties the request to the context's lifecycle and replaces any earlier load into the
        // same view.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Loads url with its corners rounded by radius pixels (360 makes a small avatar round).
     */
    public static void loadAvatarUrlWithRadius(Context context, String url, ImageView imageView, int radius, int placeholder) {
        // bitmapTransform applies RoundedCorners to the decoded bitmap, so the corners stay
        // rounded whatever the view's scale type.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)).placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
