package cn.brinevio.oa.app.paperscenter.album;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A full-width picture in the gallery preview, scaled to fit.
 */
public class PreviewImageView extends ImageView {

    public PreviewImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public PreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
