/*
 * Runs once at process start. It initialises the error-message lookup, then configures the shared
 * image loader with a downloader that passes every network image url through
 * OkHttpClientManager.serverUrl. Images such as QR codes therefore follow the same szgs.server
 * redirect as the other requests.
 */
package cn.com.zennelia.szgs;

import android.app.Application;
import android.content.Context;

import cn.com.zennelia.szgs.net.OkHttpClientManager;
import cn.com.zennelia.szgs.util.ErrorcodeUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 启动时初始化错误提示和图片加载（二维码）
 */
public class SzgsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Done in Application.onCreate, so ErrorcodeUtil is ready before any activity asks it for
        // a message.
        ErrorcodeUtil.Init(this);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new ServerImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 图片下载与其它请求一样遵循 szgs.server 设置
     */
    private static class ServerImageDownloader extends BaseImageDownloader {
        ServerImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            // Only network fetches are rewritten; other uri schemes are still handled by the base
            // downloader as they are.
            return super.getStreamFromNetwork(OkHttpClientManager.serverUrl(imageUri), extra);
        }
    }
}
