/*
 * Shows one sticker tab as a five-column grid, or a download panel while its stickers are not
 * available. onCreate reads the tab, and initViews binds the widgets and the adapter. initViews
 * then subscribes both observers to the activity-scoped EmojiViewModel and selects the tab. The
 * observers write straight into the package-private widget fields, and the download button starts
 * a download through the same view model. A skin may arrive before or after the views exist.
 */
package jd.jszt.jimsmiley.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.chatmodel.bean.record.EmojiTab;
import jd.jszt.cservice.thlib.R;
import jd.jszt.im.theme.ThemeConfig;
import jd.jszt.jimsmiley.adapter.GifEmojiAdapter;
import jd.jszt.jimsmiley.viewmodel.EmojiCategory;
import jd.jszt.jimsmiley.viewmodel.EmojiDownloadState;
import jd.jszt.jimsmiley.viewmodel.EmojiViewModel;

/**
 * 大表情
 *
 */
public final class GifEmojiFragment extends BaseEmojiFragment implements View.OnClickListener {


    /**
     * Package-private so the observers in this package can show, hide and fill these views; they
     * stay null until initViews runs.
     */
    View downloadContent;
    RecyclerView emojiList;
    GifEmojiAdapter gifAdapter;
    ImageView icon;
    TextView title;
    ProgressBar progressBar;
    TextView progressText;
    TextView downloadButton;
    /**
     * Kept so that a skin set before initViews can still be applied once the button exists.
     */
    private @Nullable ThemeConfig skin;

    EmojiViewModel viewModel;
    EmojiTab tab;

    /**
     * Both observers keep this fragment as owner and are registered against its lifecycle in
     * initViews, which runs once however often the view is recreated.
     */
    private Observer<EmojiCategory> listObserver = new EmojiListObserver(this);

    private Observer<EmojiDownloadState> progressObserver = new DownloadProgressObserver(this);

    @NonNull
    @Override
    protected final View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.jim_smiley_gif_emoji_page, container, false);
    }

    public final int getTabId() {
        // -1 means no tab; the observers compare each state's tab id against this value.
        return tab == null ? -1 : tab.id;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments must carry an EmojiTab under "tab"; initViews reads tab.id and onClick
        // passes tab on without a null check.
        tab = (EmojiTab) arguments.getSerializable("tab");
    }

    @Override
    protected final void initViews(@NonNull View rootView) {
        emojiList = rootView.findViewById(R.id.smiley_list);

        gifAdapter = new GifEmojiAdapter(getContext());
        gifAdapter.setSelectCallback(new EmojiSelectListener(this));
        emojiList.setAdapter(gifAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        emojiList.setLayoutManager(manager);

        downloadContent = rootView.findViewById(R.id.smiley_download_content);
        icon = rootView.findViewById(R.id.smiley_icon);
        title = rootView.findViewById(R.id.smiley_title);
        progressBar = rootView.findViewById(R.id.download_progressbar);
        progressText = rootView.findViewById(R.id.download_progress);
        downloadButton = rootView.findViewById(R.id.smiley_download);
        downloadButton.setOnClickListener(this);

        applyBackground(skin);

        // Scoped to the activity, so every emoji page in that activity shares this view model and
        // its LiveData.
        viewModel = ViewModelProviders.of(getActivity()).get(EmojiViewModel.class);
        // With the fragment as lifecycle owner, updates arrive only while it is at least started,
        // and the observers are removed when it is destroyed.
        viewModel.getTabData().observe(this, listObserver);
        viewModel.getDownloadState().observe(this, progressObserver);

        viewModel.selectTab(tab.id);

    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(getActivity()).get(EmojiViewModel.class);
        viewModel.getTabData().observe(this, listObserver);
        viewModel.getDownloadState().observe(this, progressObserver);
    }

    private void bindViews(View rootView) {
        emojiList = rootView.findViewById(R.id.smiley_list);

        gifAdapter = new GifEmojiAdapter(getContext());
        gifAdapter.setSelectCallback(new EmojiSelectListener(this));
        emojiList.setAdapter(gifAdapter);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        emojiList.setLayoutManager(manager);

        downloadContent = rootView.findViewById(R.id.smiley_download_content);
        icon = rootView.findViewById(R.id.smiley_icon);
        title = rootView.findViewById(R.id.smiley_title);
        progressBar = rootView.findViewById(R.id.download_progressbar);
        progressText = rootView.findViewById(R.id.download_progress);
        downloadButton = rootView.findViewById(R.id.smiley_download);
        downloadButton.setOnClickListener(this);

        applyBackground(skin);
    }

    public final void setSkin(@Nullable ThemeConfig skin) {
        this.skin = skin;
        // This applies the skin at once if the button is bound. Otherwise applyBackground returns
        // early, and initViews applies the stored skin later.
        applyBackground(skin);
    }

    private void applyBackground(@Nullable ThemeConfig skin) {
        if (skin == null) {
            return;
        }
        // The button is null until initViews has bound it.
        if (downloadButton != null) {
            ViewCompat.setBackground(downloadButton, skin.getButtonBackground());
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.smiley_download) {
            // Progress then comes back through progressObserver, which hides this button and shows
            // the bar.
            viewModel.startDownload(tab);
        }
    }

}
