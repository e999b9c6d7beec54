/*
 * Robolectric tests of SmallWindow at 440dpi, which is density 2.75. They check the view sizes,
 * strip background and caption that initView sets, that taps and close taps are passed to a
 * listener, and that a loaded image is shown round with a pink ring. Each test calls initView
 * before it looks up any views.
 */
package com.hi.chat.uniplugin_tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "440dpi")
public class SmallWindowTest {

    /**
     * JUnit makes a new instance of the test class for each test, so every test gets a new window
     * on a fully set-up Activity.
     */
    private final SmallWindow window = new SmallWindow(Robolectric.buildActivity(Activity.class).setup().get());

    @Test
    public void initViewSizesTheViewsAndSetsTheCaption() {
        window.initView(JSONObject.parseObject("{\"text\":\"Live\"}"), 81, 90);
        ViewGroup.LayoutParams fl = window.findViewById(R.id.fl_view).getLayoutParams();
        ViewGroup.LayoutParams bg = window.findViewById(R.id.iv_bg).getLayoutParams();
        View strip = window.findViewById(R.id.rl_bottom);
        ViewGroup.MarginLayoutParams bottom = (ViewGroup.MarginLayoutParams) strip.getLayoutParams();
        // density 2.75: 81 dp -> 223 px, 90 -> 248, image 71 -> 195, strip 35 -> 96, margin 6 -> 17
        assertArrayEquals(new int[]{223, 248, 195, 195, 195, 96, 17}, new int[]{fl.width, fl.height,
                bg.width, bg.height, bottom.width, bottom.height, bottom.bottomMargin});
        GradientDrawable drawable = (GradientDrawable) strip.getBackground();
        // The strip background must be a gradient that runs from transparent to black.
        assertArrayEquals(new int[]{0, Color.BLACK}, drawable.getColors());
        // The radii are x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so
        // only the bottom corners are rounded, with a radius equal to the strip height of 96.
        assertArrayEquals(new float[]{0, 0, 0, 0, 96, 96, 96, 96}, drawable.getCornerRadii(), 0);
        TextView text = window.findViewById(R.id.tv_text);
        assertEquals("Live", text.getText().toString());

        // A second call with no "text" key must clear the old caption to empty rather than keep
        // "Live".
        window.initView(new JSONObject(), 81, 90);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void tapsReachTheListenerOnlyWhenSet() {
        window.initView(new JSONObject(), 80, 90);
        View view = window.findViewById(R.id.fl_view);
        View close = window.findViewById(R.id.rl_close);
        // Taps made before a listener is set must not throw and must not be counted; the final
        // count of one each proves that only the later taps arrive.
        view.performClick();
        close.performClick();
        // An array lets the anonymous listener change the counts, because a captured local has to
        // be effectively final.
        final int[] taps = new int[2];
        window.setIOnSmallWindowListener(new SmallWindow.IOnSmallWindowListener() {
            @Override
            public void onClick() {
                taps[0]++;
            }

            @Override
            public void onClose() {
                taps[1]++;
            }
        });
        view.performClick();
        close.performClick();
        assertArrayEquals(new int[]{1, 1}, taps);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageIsCroppedRoundWithARing() throws Exception {
        File file = File.createTempFile("img", ".png");
        // A 1x1 blue PNG is saved to a temp file, and its path is passed as img_url.
        Bitmap source = Bitmap.createBitmap(new int[]{Color.BLUE}, 1, 1, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject jo = new JSONObject();
        jo.put("img_url", file.getPath());
        window.initView(jo, 80, 90);
        ImageView image = window.findViewById(R.id.iv_bg);
        // The image loads asynchronously, so the test polls up to 200 times at 50 ms each, about
        // 10 s, idling the main looper so that posted results are delivered.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int middle = shown.getWidth() / 2;
        assertEquals(Color.BLUE, shown.getPixel(middle, middle));
        // The corner lies outside the circle, so it must be transparent.
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        // One pixel below the top on the centre line falls inside the ring.
        assertEquals(Color.parseColor("#FF4477"), shown.getPixel(middle, 1));
    }
}
