/*
 * Builds a floating circular badge from a JSON object: an image cropped to a circle, a close icon,
 * and a caption over a dark half-disc gradient at the bottom. The constructor inflates the layout
 * and caches its child views. initView must then be called to size everything in dp and bind the
 * content. Taps on the close area and on the whole frame are forwarded to an optional listener set
 * through setIOnSmallWindowListener.
 */
package com.hi.chat.uniplugin_tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class SmallWindow extends RelativeLayout {

    private FrameLayout fl_view;
    private ImageView iv_bg;
    private RelativeLayout rl_close;
    private ImageView iv_close;
    private RelativeLayout rl_bottom;
    private TextView tv_text;
    private IOnSmallWindowListener mIOnSmallWindowListener;

    public SmallWindow(Context context) {
        this(context, null);
    }

    public SmallWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_window, this);

        fl_view = findViewById(R.id.fl_view);
        iv_bg = findViewById(R.id.iv_bg);
        rl_close = findViewById(R.id.rl_close);
        iv_close = findViewById(R.id.iv_close);
        rl_bottom = findViewById(R.id.rl_bottom);
        tv_text = findViewById(R.id.tv_text);
    }

    public void initView(JSONObject jo, final int width, final int height) {
        // A missing key falls back to an empty string rather than null.
        String imgUrl = jo.containsKey("img_url") ? jo.getString("img_url") : "";
        String text = jo.containsKey("text") ? jo.getString("text") : "";
        String closeIcon = jo.containsKey("close_icon") ? jo.getString("close_icon") : "";

        LayoutParams lp = new LayoutParams(dip2px(getContext(), width), dip2px(getContext(), height));
        fl_view.setLayoutParams(lp);

        // The circular image is square and 10 dp narrower than the frame, so a width of 80 gives a
        // 70 by 70 dp image.
        int bgWidth = width - 10;
        ViewGroup.LayoutParams bgParams = iv_bg.getLayoutParams();
        bgParams.width = dip2px(getContext(), bgWidth);
        bgParams.height = dip2px(getContext(), bgWidth);
        iv_bg.setLayoutParams(bgParams);
        Glide.with(this)
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transform(new GlideCircleWithBorder(getContext(), dip2px(getContext(), 1), Color.parseColor("#FF4477")))
                .into(iv_bg);

        Glide.with(this)
                .load(closeIcon)
                .into(iv_close);

        // Integer division: a 70 dp image gives a 35 dp strip, and an odd width such as 75
        // truncates to 37.
        int bottomHeight = bgWidth / 2;
        int radius = dip2px(getContext(), bottomHeight);

        // The cast assumes rl_bottom sits inside a FrameLayout in the inflated layout; otherwise
        // it throws ClassCastException.
        FrameLayout.LayoutParams rlBottomParams = (FrameLayout.LayoutParams) rl_bottom.getLayoutParams();
        rlBottomParams.width = dip2px(getContext(), bgWidth);
        rlBottomParams.height = dip2px(getContext(), bottomHeight);
        rlBottomParams.setMargins(0, 0, 0, dip2px(getContext(), 6));
        rl_bottom.setLayoutParams(rlBottomParams);

        // Transparent-to-black gradient with rounded bottom corners
        GradientDrawable bottomDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.TRANSPARENT, Color.BLACK});
        bottomDrawable.setShape(GradientDrawable.RECTANGLE);

        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the bottom corners are rounded. The radius equals the strip height, which is half the
        // strip width, so the strip forms a half disc that lines up with the lower half of the
        // circular image.
        bottomDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});

        rl_bottom.setBackground(bottomDrawable);

        tv_text.setText(text);

        // The listener field is read at tap time, so it may be set before or after initView; with
        // none set, taps do nothing.
        rl_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOnSmallWindowListener != null) {
                    mIOnSmallWindowListener.onClose();
                }
            }
        });

        fl_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOnSmallWindowListener != null) {
                    mIOnSmallWindowListener.onClick();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and passing null turns off both callbacks.
     */
    public void setIOnSmallWindowListener(IOnSmallWindowListener listener) {
        mIOnSmallWindowListener = listener;
    }

    public interface IOnSmallWindowListener {

        void onClick();

        void onClose();
    }

    /**
     * dp转px
     */
    public int dip2px(Context context, float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 35 dp gives
        // 52.5 + 0.5 = 53 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
