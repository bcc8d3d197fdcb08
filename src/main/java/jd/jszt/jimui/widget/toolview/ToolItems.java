/*
 * Builds the fixed list of entries for the chat tool panel: album, camera and evaluation, each
 * with an icon, a title string and the action run on click. The camera slot depends on the API
 * level. Lollipop and up get CaptureAction, which opens the in-app capture screen, and older
 * versions get CameraAction, which uses the system camera app. Both variants share TYPE_CAMERA,
 * the icon and the title, so only the behaviour differs.
 */
package jd.jszt.jimui.widget.toolview;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;
import java.util.List;

import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.tool.ToolIcon;
import jd.jszt.cservice.tool.ToolItem;

/**
 * <p>Description: 拓展入口</p>
 */
public final class ToolItems {
    /**
     * Type ids passed to ToolItem.builder. The camera id is shared by both camera variants.
     */
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_CAMERA = 2;
    private static final int TYPE_EVALUATE = 3;

    private static final String PATH_KEY = "path";

    private ToolItems() {
    }

    /**
     * Returns a fixed-size list from Arrays.asList, so callers cannot add or remove entries. Each
     * call creates new action objects, so a CameraAction's photoPath is not shared between lists.
     */
    public static List<ToolItem<ToolItem.Action>> buildItems(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Arrays.asList(
                    albumItem(context),
                    captureItem(context),
                    evaluateItem(context)
                    );
        } else {
            return Arrays.asList(
                    albumItem(context),
                    cameraItem(context),
                    evaluateItem(context)
            );
        }
    }

    private static ToolItem<ToolItem.Action> captureItem(Context context) {
        return ToolItem.builder(TYPE_CAMERA)
                .icon(ToolIcon.ofResource(R.drawable.jim_ui_chat_plus_camera_selector))
                .title(context.getString(R.string.jim_ui_camera_entry))
                .action(new CaptureAction())
                .build();
    }

    private static ToolItem<ToolItem.Action> cameraItem(Context context) {
        return ToolItem.builder(TYPE_CAMERA)
                .icon(ToolIcon.ofResource(R.drawable.jim_ui_chat_plus_camera_selector))
                .title(context.getString(R.string.jim_ui_camera_entry))
                .action(new CameraAction())
                .build();
    }

    private static ToolItem<ToolItem.Action> albumItem(Context context) {
        return ToolItem.builder(TYPE_ALBUM)
                .icon(ToolIcon.ofResource(R.drawable.jim_ui_chat_plus_pic_selector))
                .title(context.getString(R.string.jim_ui_album_entry))
                .action(new AlbumAction())
                .build();
    }

    private static ToolItem<ToolItem.Action> evaluateItem(Context context) {
        return ToolItem.builder(TYPE_EVALUATE)
                .icon(ToolIcon.ofResource(R.drawable.jim_ui_chat_plus_evaluate_selector))
                .title(context.getString(R.string.jim_ui_evaluate_entry))
                .action(new EvaluateAction())
                .build();
    }

}
