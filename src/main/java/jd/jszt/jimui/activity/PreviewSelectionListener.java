package jd.jszt.jimui.activity;

import jd.jszt.chatmodel.bean.ChatMessage;
import jd.jszt.jimui.adapter.preview.ImagePreviewAdapter;
import jd.jszt.jimui.adapter.preview.bean.VisibleImage;

final class PreviewSelectionListener implements ImagePreviewAdapter.PageTapListener {
    final ActivityImagePreview preview;

    PreviewSelectionListener(ActivityImagePreview preview) {
        this.preview = preview;
    }

    /**
     * selected is true when the tapped message's id matches any visible image; an empty
     * list gives false.
     */
    @Override
    public final void onPageTapped(int position) {
        ChatMessage message = preview.previewAdapter.getItem(position);
        boolean selected = false;
        // Without a break, duplicates change nothing.
        for(VisibleImage vi : preview.visibleImages) {
            if (vi.key.equals(message.info.msgId)) {
                selected = true;
            }
        }
        preview.animateExit(selected);
    }
}
