/*
 * Binds one patrol check-in record into a list row. refreshView casts the item and hands it to
 * bindCheckIn. bindCheckIn uses the record's type to choose which of the status, description and
 * picture areas to show, fills the visible ones, and starts loading up to four pictures. Each
 * picture goes through loadImage, which tags its ImageView with the URL so an asynchronous result
 * is applied only if the view still carries that URL. initView must run before any binding,
 * because it fills the view fields that bindCheckIn uses.
 */
package cn.brinevio.oa.app.patrol.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brinevio.oa.app.MainApplication;
import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.holder.YjtBaseHolder;
import cn.brinevio.oa.app.beans.PatrolIssueCheckInInfo;
import cn.brinevio.oa.app.image.ImageLoader.ImageLoadListener;
import cn.brinevio.oa.app.image.ImageLoader.ImageResult;

public class PatrolIssueCheckInHolder extends YjtBaseHolder {
	TextView nameView;                                           
	TextView descView;
	TextView statusView;
    public ImageView picture1View;
    public ImageView picture2View;
    public ImageView picture3View;
    public ImageView picture4View;
    RelativeLayout pictureLayout;
    
	@Override
	public void refreshView(int position, Object item) {
		bindCheckIn(position, (PatrolIssueCheckInInfo) item);
	}

	public PatrolIssueCheckInHolder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		View convertView = View.inflate(mContext, R.layout.patrol_issues_record_item, null);
		nameView = (TextView) convertView.findViewById(R.id.tv_name);
		descView = (TextView) convertView.findViewById(R.id.tv_desc);
		statusView = (TextView) convertView.findViewById(R.id.tv_status);
		picture1View = (ImageView) convertView.findViewById(R.id.iv_picture1);
		picture2View = (ImageView) convertView.findViewById(R.id.iv_picture2);
		picture3View = (ImageView) convertView.findViewById(R.id.iv_picture3);
		picture4View = (ImageView) convertView.findViewById(R.id.iv_picture4);
		pictureLayout = (RelativeLayout) convertView.findViewById(R.id.rl_picture);

		return convertView;
	}

	public void bindCheckIn(int position, PatrolIssueCheckInInfo item) {
		nameView.setText(item.getName());

        // Types 1, 3, 5, 6 and 7 each set all three areas. Any other type sets none of them, so
        // the views keep whatever visibility they already had, whether from the layout or from the
        // record last bound to this holder.
        switch (item.getType()) {
            case 1:
                statusView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.GONE);
                break;
            case 3:
                statusView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.GONE);
                break;
            case 5:
                statusView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
                pictureLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                statusView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                pictureLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
                pictureLayout.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        //status
        if (statusView.getVisibility() == View.VISIBLE) {
            // Cleared first so that a check value matching none of the cases below, such as 0 with
            // id -1, or 2, shows an empty status rather than the previous record's text.
            statusView.setText("");
            if (item.getCheck() == 1) {
                statusView.setTextColor(Color.parseColor("#309c00"));
                statusView.setText("正常");
            }
            if (item.getCheck() == -1) {
                statusView.setTextColor(Color.parseColor("#ff4a4a"));
                statusView.setText("异常");
            }
            if (item.getCheck() == 0 && item.getId() != -1) {
                statusView.setTextColor(Color.parseColor("#078eed"));
                statusView.setText("未检");
            }
        }
        //description
        if (descView.getVisibility() == View.VISIBLE && item.getDecription() != null && !"".equals(item.getDecription().trim())) {
            descView.setText(item.getDecription());
        } else {
            descView.setVisibility(View.GONE);
        }

       loadImage(item.getPicture1(), picture1View);
       loadImage(item.getPicture2(), picture2View);
       loadImage(item.getPicture3(), picture3View);
       loadImage(item.getPicture4(), picture4View);

       // loadImage leaves an empty slot INVISIBLE, so it keeps its space. When both pictures of a
       // pair are empty, they are switched to GONE instead. For example, with only picture3 set,
       // picture1 and picture2 go GONE and picture4 stays INVISIBLE.
       if (TextUtils.isEmpty(item.getPicture1()) && TextUtils.isEmpty(item.getPicture2())) {
    	   picture1View.setVisibility(View.GONE);
    	   picture2View.setVisibility(View.GONE);
       }
       
       if (TextUtils.isEmpty(item.getPicture3()) && TextUtils.isEmpty(item.getPicture4())) {
    	   picture3View.setVisibility(View.GONE);
    	   picture4View.setVisibility(View.GONE);
       }
	}

	/**
	 * A null or empty URL hides and disables the view. Otherwise the placeholder is shown at once
	 * while the shared image loader fetches the picture.
	 */
	private void loadImage(String imgUrl, final ImageView imageView) {
		if (TextUtils.isEmpty(imgUrl)) {
			imageView.setVisibility(View.INVISIBLE);
			imageView.setEnabled(false);
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageView.setEnabled(true);
			// The tag records which URL this view currently wants. Both callbacks compare against
			// it, because a reused view may be rebound to another URL before the load finishes,
			// and a stale bitmap must not overwrite it.
			imageView.setTag(imgUrl);
			imageView.setImageResource(R.drawable.default_image);

			MainApplication.getImageLoader().load(imgUrl, new ImageLoadListener() {
			    @Override
                public void onSuccess(ImageResult imageResult) {
                    if (TextUtils.equals(imageView.getTag().toString(), imageResult.getUrl())) {
                        imageView.setImageBitmap(imageResult.getBitmap());
                    }
                }

			    @Override
                public void onError(ImageResult imageResult) {
                    if (TextUtils.equals(imageView.getTag().toString(), imageResult.getUrl())) {
                        imageView.setImageResource(R.drawable.default_image);
                    }
                }
			});
		}
	}
}
