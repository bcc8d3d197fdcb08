/*
 * Shows the built-in small emojis in a seven-column grid, with a delete button. initViews gets the
 * activity-scoped EmojiViewModel, sets up the grid and adapter, and fills it from SmileyManager.
 * Every tap goes to the view model through setTabName: a picked emoji sends its text, and the
 * delete button sends the "#E-delete" marker.
 */
package jd.jszt.jimsmiley.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jd.jszt.net.DensityUtil;
import jd.jszt.cservice.thlib.R;
import jd.jszt.jimsmiley.adapter.SmallEmojiAdapter;
import jd.jszt.jimsmiley.ui.SmileyManager;
import jd.jszt.jimsmiley.viewmodel.EmojiViewModel;

public final class SmallEmojiFragment extends BaseEmojiFragment implements View.OnClickListener {

    private RecyclerView emojiList;
    private SmallEmojiAdapter emojiAdapter;
    private View deleteButton;

    /**
     * Package-private so SmallEmojiSelectListener can reach it; it is set in initViews before any
     * tap can arrive.
     */
    EmojiViewModel viewModel;

    @NonNull
    @Override
    protected final View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.jim_smiley_small_emoji_page, container, false);
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(getActivity()).get(EmojiViewModel.class);
    }

    private void bindViews(View rootView) {
        emojiList = rootView.findViewById(R.id.smiley_list);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        emojiList.setLayoutManager(manager);
        int bottom = DensityUtil.dp2px(getContext(), 56.0F);
        emojiList.setPadding(0, emojiList.getPaddingTop(), 0, emojiList.getPaddingBottom() + bottom);

        emojiAdapter = new SmallEmojiAdapter(getContext());
        emojiAdapter.setSelectCallback(new SmallEmojiSelectListener(this));
        emojiList.setAdapter(emojiAdapter);

        deleteButton = rootView.findViewById(R.id.smiley_delete);
        deleteButton.setOnClickListener(this);
    }

    private void loadEmojis() {
        emojiAdapter.setEmojis(SmileyManager.getInstance(getContext()).getSmileys());
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.smiley_delete) {
            // Deletion goes through the same setTabName call as emoji picks and is told apart only
            // by this marker string.
            viewModel.setTabName("#E-delete");
        }
    }

    @Override
    protected final void initViews(@NonNull View rootView) {
        viewModel = ViewModelProviders.of(getActivity()).get(EmojiViewModel.class);
        emojiList = rootView.findViewById(R.id.smiley_list);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
        emojiList.setLayoutManager(manager);
        int bottom = DensityUtil.dp2px(getContext(), 56.0F);
        // Adds 56dp, converted to pixels, to the layout's own bottom padding and sets left and
        // right padding to 0.
        emojiList.setPadding(0, emojiList.getPaddingTop(), 0, emojiList.getPaddingBottom() + bottom);

        emojiAdapter = new SmallEmojiAdapter(getContext());
        emojiAdapter.setSelectCallback(new SmallEmojiSelectListener(this));
        emojiList.setAdapter(emojiAdapter);

        deleteButton = rootView.findViewById(R.id.smiley_delete);
        deleteButton.setOnClickListener(this);

        // Filled once, since initViews runs once per fragment instance.
        emojiAdapter.setEmojis(SmileyManager.getInstance(getContext()).getSmileys());
    }
}
