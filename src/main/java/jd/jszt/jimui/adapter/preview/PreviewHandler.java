/*
 * Runs the delayed full-scale reload that setPrimaryItem posts, on the looper it is given, which
 * the adapter sets to the main one. A message is acted on only if its position is still the
 * adapter's current position, the item's local file exists, and the PhotoView's scale tag is set
 * and below its maximum scale. The file is then loaded at maximum scale through
 * BitmapLoadCallback, which checks the current message again before showing it.
 */
package jd.jszt.jimui.adapter.preview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import jd.jszt.chatmodel.bean.FileContent;
import jd.jszt.common.image.ImageLoader;
import jd.jszt.common.image.ImageOptions;
import jd.jszt.net.FileUtils;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimtraffic.util.ImageUtils;

import uk.co.senab.photoview.PhotoView;

final class PreviewHandler extends Handler {
    final ImagePreviewAdapter adapter;

    PreviewHandler(ImagePreviewAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0){
            int position=msg.arg1;
            if(position == adapter.currentPosition){
                FileContent item = (FileContent)msg.obj;
                View v= adapter.getCurrentView();
                String localKey = item.localPath;
                if (!FileUtils.exists(localKey)) {
                    return;
                }
                PhotoView imageView = v.findViewById(R.id.image_preview);
                // A null tag means no load has recorded a scale for this view, so there is nothing
                // to raise.
                if(imageView.getTag()==null)return;
                float vScale = (Float) imageView.getTag();
                if(vScale<imageView.getMaximumScale()){
                    float scale=imageView.getMaximumScale();
                    String url=item.localPath;
                    if(FileUtils.exists(url)){
                        ImageOptions options = new ImageOptions();
                        int wh[] = ImageUtils.calculateSize(
                                (int) item.width,
                                (int) item.height,
                                scale
                        );
                        options.setWidth(wh[0]).setHeight(wh[1]);
                        // Storing the maximum scale first makes later messages for this page skip,
                        // since the tag is no longer below maximum.
                        imageView.setTag(scale);
                        ImageLoader.getInstance().load(adapter.context, url,new BitmapLoadCallback(adapter, item.info.msgId, url, item, imageView),options);
                    }

                }
            }
        }
    }
}
