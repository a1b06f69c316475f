/*
 * Shows the images of one event review as a swipeable, zoomable gallery with a position counter.
 * initView reads the NID extra and an optional 1-based INDEX extra, builds a loading dialog, and
 * requests the detail JSON for that NID. bindView parses the response and, on the UI thread,
 * installs a PagerAdapter that creates a PhotoView per page and loads it with Glide, then jumps to
 * INDEX. Page changes keep the "n/total" label current. The dialog is cancelled on failure, once
 * the body is read, or when handling the response throws.
 */
package app.wisdom.school.host.activity.image;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wisdom.school.common.entity.AppImageEntity;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.elvishew.xlog.XLog;
import com.github.chrisbanes.photoview.PhotoView;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.ZLoadingView;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 图片浏览页面
 */
public class ShowImageAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;

    @BindView(R.id.app_common_loading)
    ZLoadingView app_common_loading;
    @BindView(R.id.app_common_photo_tv_size)
    TextView app_common_photo_tv_size;

    /**
     * Built by showLoad, which must run before updateListData because that method calls show() on
     * it.
     */
    private ZLoadingDialog dialog;
    private PagerAdapter pagerAdapter = null;
    private List<View> listPage = null;
    private AppImageEntity appImageEntity;
    /**
     * Taken from the "NID" extra and substituted into the detail URL. An absent extra becomes null
     * and is formatted as the text "null".
     */
    String WEB_NID = "";
    /**
     * A 1-based page number as a string that must parse as an integer. The default "1" opens page
     * index 0.
     */
    private String WEB_INDEX = "1";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_common_photo_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        WEB_NID = intent.getStringExtra("NID");
        if (intent.getStringExtra("INDEX") != null) {
            WEB_INDEX = intent.getStringExtra("INDEX");
        }
        // The dialog has to exist before updateListData shows it, so this order is required.
        showLoad();
        updateListData();
    }

    private void bindView(final String json) {
        // Parsed on the OkHttp callback thread; only the view work below is moved to the UI
        // thread.
        appImageEntity = JSONHelper.getObject(json, AppImageEntity.class);

        ShowImageAcitvity.this.runOnUiThread(new Runnable() {
            public void run() {
                // The label starts at 1 whatever INDEX is. The later jump corrects it through the
                // page listener.
                app_common_photo_tv_size.setText("1/" + appImageEntity.getResult().getImages().size());
                pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // The count is read from the parsed entity on every call, so it always
                        // matches the image list the pages load from.
                        return appImageEntity.getResult().getImages().size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // instantiateItem returns the page view itself as the key, so identity
                        // comparison is enough.
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        //创建一个PhotoView对象
                        PhotoView photoView = new PhotoView(container.getContext());
                        //使用Glide加载指定索引位置的一张图片到PhotoView上
                        // 占位图
                        RequestOptions defaultOptions = new RequestOptions().centerInside()
                                .placeholder(R.mipmap.app_default_bg)
                                .error(R.mipmap.app_default_bg)
                                .priority(Priority.HIGH);


                        // Glide.with(activity) ties the load to the activity's lifecycle. The same
                        // default image is shown while loading and on error, with the image
                        // centered inside the view.
                        Glide.with(ShowImageAcitvity.this)
                                .load(appImageEntity.getResult().getImages().get(position).getSrc())
                                .apply(defaultOptions)
                                .into(photoView);
                        // Each page fills the pager's width and wraps its height.
                        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        return photoView;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Pages that leave the pager's retained range are removed here.
                        container.removeView((View) object);
                    }
                };
                app_home_content_viewpager.setScanScroll(true);
                app_home_content_viewpager.setAdapter(pagerAdapter);
                // The listener is added before setCurrentItem, so jumping to INDEX updates the
                // counter. For example, INDEX "3" selects position 2 and sets the label to
                // "3/total".
                app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
                app_home_content_viewpager.setCurrentItem(Integer.parseInt(WEB_INDEX) - 1);
            }
        });
    }

    /**
     * Inflates one item layout with no parent and loads the image at the given index into its
     * PhotoView through ImageLoaderUtil. The size argument is not read.
     */
    private View showPicView(int index, int size) {
        View v = this.getLayoutInflater().inflate(R.layout.app_common_photo_items_layout, null);
        PhotoView iv_prview_photo = v.findViewById(R.id.app_common_image_preview_photo_photoview);
        ImageLoaderUtil.loadNetworkImg(ShowImageAcitvity.this, appImageEntity.getResult().getImages().get(index).getSrc(), iv_prview_photo, 0);
        return v;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Positions are 0-based, so one is added: position 2 of 5 images shows "3/5".
            app_common_photo_tv_size.setText((position + 1) + "/" + appImageEntity.getResult().getImages().size());
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    private void showLoad() {
        // Configures the dialog without showing it; updateListData calls show().
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);
    }

    private void updateListData() {
        dialog.show();
        String url = "http://203.0.113.10:8088/api/event_review/%s/detail";
        // The %s placeholder is replaced by the NID. For example, NID "42" yields a URL ending in
        // "/42/detail".
        url = String.format(url, WEB_NID);

        XLog.e("url:" + url);

        new OkHttp3Utlis().getOkHttp(url, null, new Callback() {
            public void onFailure(Call call, IOException ex) {
                // After a failure nothing is bound and the pager stays empty.
                dialog.cancel();
                XLog.e(ex.toString());
            }

            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseJson = response.body().string();
                    XLog.e(responseJson);
                    // The dialog is cancelled before binding. The catch cancels it again if
                    // reading the body throws.
                    dialog.cancel();
                    bindView(responseJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }
}
