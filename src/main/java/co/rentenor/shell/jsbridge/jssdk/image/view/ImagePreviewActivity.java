package co.rentenor.shell.jsbridge.jssdk.image.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.rentenor.shell.jsbridge.DrawableIds;
import co.rentenor.shell.jsbridge.Id;
import co.rentenor.shell.jsbridge.Strings;
import co.rentenor.shell.jsbridge.jssdk.image.b.ImageItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片: pages through the images (URLs or local paths), starting at the given index.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    List<ImageItem> images;//预览的图片
    ViewPager viewPager;//翻页

    /**
     * 打开预览
     * @param activity     当前界面
     * @param images       图片
     * @param currentIndex 先显示的位置
     */
    public static void start(Activity activity, List<ImageItem> images, int currentIndex) {
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("previewList", new ArrayList<>(images));
        intent.putExtra("position", currentIndex);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (List<ImageItem>) getIntent().getSerializableExtra("previewList");

        viewPager = new ViewPager(this);
        viewPager.setId(Id.preview_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(ImagePreviewActivity.this).load(images.get(position).path)
                        .placeholder(DrawableIds.image_placeholder).error(DrawableIds.image_placeholder).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(getString(Strings.image_preview_num, position + 1, images.size()));
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        setTitle(getString(Strings.image_preview_num, position + 1, images.size()));
        setContentView(viewPager);
    }
}
