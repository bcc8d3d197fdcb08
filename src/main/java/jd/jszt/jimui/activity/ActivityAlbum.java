/*
 * Shows device media in a four-column grid, with a folder list that slides over it, and returns
 * the picks to the caller. showFolder reads folders by position from recordList, copies the chosen
 * folder's records into albumAdapter and sets the title. Picks live on the records themselves, and
 * collectSelected reads them back in pick order. The select screen's result can replace them or
 * end the album with a send. The SyncController started in onCreate is released in onDestroy.
 */
package jd.jszt.jimui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jd.jszt.albumservice.model.BaseRecord;
import jd.jszt.albumservice.model.RecordList;
import jd.jszt.cservice.thlib.R;
import jd.jszt.cservice.toolbar.ToolbarActionHolder;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimui.adapter.album.AlbumAdapter;
import jd.jszt.jimui.adapter.album.AlbumPopMenuAdapter;
import jd.jszt.jimui.util.ImagePreviewUtils;
import jd.jszt.jimui.widget.IMBaseToolbar;
import jd.jszt.servicelocator.ServiceLocator;
import jd.jszt.sync.SyncController;

/**
 * The album: the device's images, GIFs and videos by folder, up to nine picked in order, the
 * "original" choice, a full-screen preview, and send, which returns the picks to the chat.
 */
public final class ActivityAlbum extends IMBaseActivity {
    View maskView;
    CheckBox originalCheckBox;
    /**
     * Folders in menu order. A menu position indexes straight into this list, so it must match the
     * order folderAdapter shows.
     */
    final ArrayList<RecordList> recordList = new ArrayList<>();
    AlbumPopMenuAdapter folderAdapter;
    AlbumAdapter albumAdapter;
    TextView titleView;
    TextView sendButton;
    /** The folder list, which slides up over the grid. */
    View bottomBar;
    /**
     * Half the screen height, set once in onCreate as the folder list's fixed height.
     */
    int bottomBarHeight;
    ThemeConfig config;
    /**
     * Used by sendSelected. The toolbar button has its own AlbumConfirmListener.
     */
    private final ToolbarActionHolder.OnConfirmListener confirmAction = new AlbumConfirmCallback(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.jim_ui_album_entry));
        inflateLayout(R.layout.jim_ui_activity_album);
        config = getThemeConfig();

        Toolbar toolbar = ((IMBaseToolbar) findViewById(R.id.jim_toolbar)).getToolbar();
        sendButton = (TextView) getLayoutInflater().inflate(R.layout.jim_ui_album_toolbar_send, toolbar, false);
        // Starts disabled, since nothing is picked yet.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new AlbumConfirmListener(this));
        toolbar.addView(sendButton, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));

        albumAdapter = new AlbumAdapter(this, config);
        albumAdapter.addSelectListener(new AlbumSelectionListener(this));
        albumAdapter.setPickListener(new AlbumItemClickListener(this));
        RecyclerView albumList = findViewById(R.id.album_list);
        albumList.setLayoutManager(new GridLayoutManager(this, 4));
        albumList.setAdapter(albumAdapter);

        folderAdapter = new AlbumPopMenuAdapter(this);
        folderAdapter.setClickListener(new AlbumPopMenuAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(int position) {
                showFolder(position);
                hideFolders();
            }
        });
        RecyclerView menuList = findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(folderAdapter);
        bottomBar = menuList;
        // The height is fixed before the first layout, so the slide-in always covers half the
        // screen.
        bottomBarHeight = getResources().getDisplayMetrics().heightPixels / 2;
        bottomBar.getLayoutParams().height = bottomBarHeight;

        maskView = findViewById(R.id.shadow_dialog);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFolders();
            }
        });
        titleView = findViewById(R.id.folder_title);
        findViewById(R.id.folder_switch_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch toggles the list. An open list closes through hideFolders; a closed
                // one is made visible and its slide-in is posted to run after this click handler
                // returns.
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    hideFolders();
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    bottomBar.post(new AlbumSlideInRunnable(ActivityAlbum.this));
                }
            }
        });
        originalCheckBox = findViewById(R.id.original_cb);

        SyncController controller = ServiceLocator.get(SyncController.class);
        // Clears earlier picks, then delivers the folders (again on every media change).
        controller.start();
        controller.setCallback(new AlbumFolderListener(this));
    }

    private void showFolder(int position) {
        // A position past the end of recordList throws. The adapter gets its own list copy of the
        // folder's records.
        RecordList folder = recordList.get(position);
        albumAdapter.setItems(new ArrayList<>(folder.getRecords()));
        albumAdapter.notifyDataSetChanged();
        titleView.setText(folder.getName());
    }

    private void hideFolders() {
        // Animates from 255 down to 0 over 200 ms through AlbumAlphaUpdateListener, and
        // AlbumHideListener is told when it ends. The list itself is hidden at once, below.
        ValueAnimator animator = ValueAnimator.ofInt(255, 0);
        animator.addUpdateListener(new AlbumAlphaUpdateListener(this));
        animator.addListener(new AlbumHideListener(this));
        animator.setDuration(200);
        animator.start();
        bottomBar.clearAnimation();
        bottomBar.setVisibility(View.GONE);
    }

    /** The picked records in pick order. */
    ArrayList<BaseRecord> collectSelected() {
        ArrayList<BaseRecord> selected = new ArrayList<>();
        // A record counts as picked when isEnabled is true, across every record in the adapter.
        for (BaseRecord record : albumAdapter.getAlbumItems()) {
            if (record.isEnabled()) {
                selected.add(record);
            }
        }
        // Sorting by getStatus ascending gives pick order, so statuses 3, 1, 2 come back as 1, 2,
        // 3. Collections.sort is stable, so equal statuses keep adapter order.
        Collections.sort(selected, new Comparator<BaseRecord>() {
            @Override
            public int compare(BaseRecord a, BaseRecord b) {
                return a.getStatus() - b.getStatus();
            }
        });
        return selected;
    }

    void sendSelected() {
        // Runs the shared confirm action with a null argument.
        confirmAction.onConfirm(null);
    }

    /**
     * The select screen's answer: sent picks end the album with them; otherwise its picks and
     * "original" replace the album's.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancellations and empty results leave the album unchanged.
        if (requestCode != ImagePreviewUtils.REQUEST_SELECT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (data.getBooleanExtra("send", false)) {
            // The select screen's Intent is passed on unchanged as this activity's result.
            setResult(Activity.RESULT_OK, data);
            finish();
            return;
        }
        // The records arrive as a serializable list under "data", and the adapter gets a copy of
        // it.
        List<BaseRecord> picks = (List<BaseRecord>) data.getSerializableExtra("data");
        albumAdapter.syncSelection(new ArrayList<>(picks));
        albumAdapter.notifyDataSetChanged();
        originalCheckBox.setChecked(data.getBooleanExtra("original", false));
        // The same selection callback the adapter uses is given whether any pick remains.
        new AlbumSelectionListener(this).onSelectionChanged(!picks.isEmpty());
    }

    @Override
    protected void onDestroy() {
        // Releases the SyncController started in onCreate, before the base teardown runs.
        ServiceLocator.get(SyncController.class).release();
        super.onDestroy();
    }
}
