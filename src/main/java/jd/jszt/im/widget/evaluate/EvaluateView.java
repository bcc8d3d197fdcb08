/*
 * Shows a rating panel: a title, a row of stars, a tip line, tag chips for the chosen star count,
 * an optional solved/not-solved radio pair and a submit button. setConfig picks one of four
 * bindings (default, completed, read-only or editable) from the EvaluateConfig. In editable mode,
 * tag toggles and radio changes call updateSubmitState, which works out from the current stars,
 * selected tags and solved state whether submit is enabled and reports those values to the
 * OnSubmitListener. notifyCompleteListener reports the same values to the OnCompleteListener.
 * applyTheme supplies colours and drawables and picks the tag container, and tags built before it
 * keep their old container and styles, so it should run before setConfig.
 */
package jd.jszt.im.widget.evaluate;

import jd.jszt.net.DensityUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jd.jszt.cservice.thlib.R;

/**
 * 评价布局
 */
public class EvaluateView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    /**
     * 多行
     */
    private boolean multiLine = false;
    /**
     * Text and stroke colours for unchecked and checked tags and radios; both stay 0 (transparent)
     * until applyTheme sets them.
     */
    private int normalColor;
    private int selectedColor;
    /**
     * Tag backgrounds built in applyTheme; tags styled before that get a null background.
     */
    private GradientDrawable normalBackground;
    private GradientDrawable selectedBackground;
    /**
     * Unchecked and checked button drawables for the yes and no radios, assigned in applyTheme.
     */
    private Drawable yesDrawable;
    private Drawable yesCheckedDrawable;
    private Drawable noDrawable;
    private Drawable noCheckedDrawable;
    private final TextView titleView;
    private final TextView tipsView;
    private final TextView submitView;
    private final ViewGroup columnOneLayout;
    private final ViewGroup labelLayout;
    /**
     * Container that every tag method renders into and reads selection from; it starts as
     * labelLayout and applyTheme can switch it.
     */
    private ViewGroup currentLabelContainer;
    final EvaluateStarLayout starLayout;
    private final LinearLayout solvedLayout;
    private final RadioGroup solvedRadioGroup;
    private final RadioButton solveYesButton;
    private final RadioButton solveNoButton;
    private final TextView solvedText;
    private OnTitleChangeListener titleCallback;
    private OnSubmitListener submitListener;
    /**
     * Config from the last setConfig call; when null, updateSubmitState needs only a star to
     * enable submit and reports a null id.
     */
    @Nullable
    EvaluateConfig evaluateData;
    OnCompleteListener completeListener;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        // Inflates the panel into this view; the finds below cast to the expected widget types.
        View.inflate(context, R.layout.jim_eva_view_evaluate, this);
        titleView = (TextView) findViewById(R.id.evaluate_title);
        tipsView = (TextView) findViewById(R.id.eva_tips);
        submitView = (TextView) findViewById(R.id.eva_summit);
        submitView.setOnClickListener(new EvaluateViewClickListener(this));
        columnOneLayout = (ViewGroup) findViewById(R.id.evaluate_label_column_one_layout);
        labelLayout = (ViewGroup) findViewById(R.id.evaluate_label_layout);
        currentLabelContainer = labelLayout;
        starLayout = (EvaluateStarLayout) findViewById(R.id.eva_star_layout);
        solvedLayout = (LinearLayout) findViewById(R.id.show_solved_lin);
        solvedRadioGroup = (RadioGroup) findViewById(R.id.show_solved_radio_group);
        solveYesButton = (RadioButton) findViewById(R.id.comment_attitude_solve);
        solveNoButton = (RadioButton) findViewById(R.id.comment_attitude_solve_not);
        // Enlarges the touch area of both radios inside their group by the given dimension.
        TouchDelegateHelper.expandTouchArea(solvedRadioGroup, Arrays.asList(new View[]{solveYesButton, solveNoButton}), R.dimen.jim_evaluate_radio_expand_size);
        solvedText = (TextView) findViewById(R.id.solved_tv);
    }

    /**
     * 设置标题变更回调
     */
    public final void setTitleCallback(OnTitleChangeListener callback) {
        titleCallback = callback;
    }

    /**
     * 设置提交回调，用于外部监听当前提交的内容
     */
    public final void setSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    /**
     * 设置评价完成回调
     */
    public final void setCompleteListener(OnCompleteListener listener) {
        completeListener = listener;
    }

    /**
     * 设置评价布局数据
     */
    public final void setConfig(@Nullable EvaluateConfig data) {
        // Stored before binding because updateSubmitState reads it during bindEditable. The checks
        // run in order, so evaluated wins over readOnly, which wins over editable.
        evaluateData = data;
        if (data == null) {
            //兜底展示
            bindDefault();
            return;
        }
        if (data.evaluated) {
            //是否已评价，则显示评价完成信息
            bindCompleted(data);
            return;
        }
        if (data.readOnly) {
            //是否只读，显示真实结果，不可操作
            bindReadOnly(data);
            return;
        }
        bindEditable(data);
    }

    private void bindDefault() {
        Context context = getContext();
        // Tips come from a resource array here, and the star listener receives them to show one
        // per star count.
        List<String> tipList = Arrays.asList(context.getResources().getStringArray(R.array.jim_eva_tips_default));
        setTitle(context.getString(R.string.jim_eva_title));
        starLayout.setEnabled(true);
        // Five empty stars, rating 0.
        starLayout.setStars(0, 5);
        starLayout.setOnStarSelectListener(new StarSelectListener(this, tipList));
        // Score 0 hides the tip line.
        setTipText(0, null);
        currentLabelContainer.setVisibility(GONE);
        solvedLayout.setVisibility(GONE);
        solvedRadioGroup.setOnCheckedChangeListener(null);
        solvedText.setVisibility(GONE);
        submitView.setVisibility(VISIBLE);
        // Submit starts disabled because no star is chosen yet.
        submitView.setEnabled(false);
    }

    private void bindCompleted(EvaluateConfig data) {
        Context context = getContext();
        setTitle(context.getString(R.string.jim_eva_tips));
        starLayout.setEnabled(false);
        // Passing the score as the count draws only filled stars: score 4 gives four filled stars
        // and no empty ones.
        starLayout.setStars(data.score, data.score);
        starLayout.setOnStarSelectListener(null);
        setTipText(0, null);
        List<String> labelList = data.selectedLabels;
        // Every stored label is shown checked and disabled, and not only those offered for the
        // score.
        currentLabelContainer.removeAllViews();
        if (labelList != null && !labelList.isEmpty()) {
            currentLabelContainer.setVisibility(VISIBLE);
            for (String label : labelList) {
                currentLabelContainer.addView(createTagView(label, false, true));
            }
        } else {
            currentLabelContainer.setVisibility(GONE);
        }
        solvedLayout.setVisibility(GONE);
        solvedRadioGroup.setOnCheckedChangeListener(null);
        // A solvedState of 1 reads as solved and any other non-zero value as not solved; 0 or a
        // hidden solved section shows no text.
        if (!data.showSolved || data.solvedState == 0) {
            solvedText.setVisibility(GONE);
        } else {
            solvedText.setVisibility(VISIBLE);
            int resId = data.solvedState == 1 ? R.string.jim_eva_solved : R.string.jim_eva_not_solved;
            solvedText.setText(context.getString(R.string.jim_eva_solved_text, context.getString(resId)));
        }
        submitView.setVisibility(GONE);
    }

    private void bindReadOnly(EvaluateConfig data) {
        String title;
        if (TextUtils.isEmpty(data.title)) {
            title = getContext().getString(R.string.jim_eva_title);
        } else {
            title = data.title;
        }
        setTitle(title);
        starLayout.setEnabled(false);
        int score;
        // A score of 0 or below falls back to defaultScore, both for the stars and for which tips
        // and tags are shown.
        if (data.score > 0) {
            score = data.score;
        } else {
            score = data.defaultScore;
        }
        starLayout.setStars(score, data.starCount);
        starLayout.setOnStarSelectListener(null);
        setTipText(score, data.tips);
        renderTags(score, data.labels, data.selectedLabels, false);
        if (data.showSolved) {
            solvedLayout.setVisibility(VISIBLE);
            // The listener is removed before setChecked so these programmatic checks do not fire
            // onCheckedChanged.
            solvedRadioGroup.setOnCheckedChangeListener(null);
            // solvedState 1 checks yes, 2 checks no, and 0 leaves both unchecked.
            setSolveYesState(data.solvedState == 1, false);
            setSolveNoState(data.solvedState == 2, false);
        } else {
            solvedLayout.setVisibility(GONE);
        }
        solvedText.setVisibility(GONE);
        submitView.setVisibility(VISIBLE);
        submitView.setEnabled(false);
    }

    private void bindEditable(EvaluateConfig data) {
        Context context = getContext();
        setTitle(TextUtils.isEmpty(data.title) ? context.getString(R.string.jim_eva_title) : data.title);
        List<String> tipList = data.tips;
        List<List<String>> labelList = data.labels;
        starLayout.setEnabled(true);
        int score;
        if (data.score > 0) {
            score = data.score;
        } else {
            score = data.defaultScore;
        }
        starLayout.setStars(score, data.starCount);
        // The listener receives the tips and tag lists so it can redraw them when the star count
        // changes.
        starLayout.setOnStarSelectListener(new StarSelectWithStatusListener(this, tipList, labelList));
        setTipText(score, tipList);
        renderTags(score, labelList, data.selectedLabels, true);
        if (data.showSolved) {
            solvedLayout.setVisibility(VISIBLE);
            // The listener is detached while the initial state is applied and attached afterwards,
            // so setting up does not call the submit listener.
            solvedRadioGroup.setOnCheckedChangeListener(null);
            setSolveYesState(data.solvedState == 1, true);
            setSolveNoState(data.solvedState == 2, true);
            solvedRadioGroup.setOnCheckedChangeListener(this);
        } else {
            solvedLayout.setVisibility(GONE);
        }
        solvedText.setVisibility(GONE);
        submitView.setVisibility(VISIBLE);
        // Passing false only sets whether submit is enabled, without reporting to submitListener.
        updateSubmitState(false);
    }

    private void setTitle(CharSequence title) {
        // When a callback is set it takes the title and the built-in title view is hidden.
        if (titleCallback != null) {
            titleView.setVisibility(GONE);
            titleCallback.onTitleChanged(title);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    private void setTipText(int score, @Nullable List<String> tipList) {
        // Tips are indexed by score - 1, so score 3 reads tipList.get(2) and needs at least three
        // entries; a missing or empty tip hides the line.
        if (score > 0
            && (tipList != null ? tipList.size() : 0) > score - 1) {
            String tip = tipList.get(score - 1);
            if (!TextUtils.isEmpty(tip)) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(tip);
                // Scores 4 and above use orange text; lower scores use grey.
                if (score > 3) {
                    tipsView.setTextColor(Color.parseColor("#F79C00"));
                } else {
                    tipsView.setTextColor(Color.parseColor("#999999"));
                }
                return;
            }
        }
        tipsView.setVisibility(View.GONE);
    }

    final void renderTags(int score, @Nullable List<List<String>> labelList, @Nullable List<String> selected, boolean enable) {
        currentLabelContainer.removeAllViews();
        // Tag lists are indexed by score - 1 in the same way as tips; a missing or empty list
        // hides the container.
        if (score > 0
            && (labelList != null ? labelList.size() : 0) > score - 1) {
            List<String> tagList = labelList.get(score - 1);
            if (tagList == null || tagList.isEmpty()) {
                currentLabelContainer.setVisibility(GONE);
            } else {
                currentLabelContainer.setVisibility(VISIBLE);
                for (String tag : tagList) {
                    // Matching uses equals on the tag text, so a tag listed twice is checked
                    // twice.
                    boolean match = selected != null && selected.contains(tag);
                    currentLabelContainer.addView(createTagView(tag, enable, match));
                }
            }
        } else {
            currentLabelContainer.setVisibility(GONE);
        }
    }

    /**
     * Shows every label as checked and disabled, without regard to a score.
     */
    private void renderSimpleTags(List<String> labelList) {
        currentLabelContainer.removeAllViews();
        if (labelList != null && !labelList.isEmpty()) {
            currentLabelContainer.setVisibility(VISIBLE);
            for (String label : labelList) {
                currentLabelContainer.addView(createTagView(label, false, true));
            }
        } else {
            currentLabelContainer.setVisibility(GONE);
        }
    }

    private void setSolveYesState(boolean checked, boolean enable) {
        solveYesButton.setChecked(checked);
        solveYesButton.setEnabled(enable);
        // The style is applied by hand because the radio listener may be detached at this point.
        applySolveYesStyle(checked);
    }

    private void setSolveNoState(boolean checked, boolean enable) {
        solveNoButton.setChecked(checked);
        solveNoButton.setEnabled(enable);
        applySolveNoStyle(checked);
    }

    private EvaluateTagView createTagView(String tag, boolean enable, boolean checked) {
        Context context = getContext();
        EvaluateTagView tagView = new EvaluateTagView(context);
        tagView.setEnabled(enable);
        tagView.setText(tag);
        // Two lines when multiLine is set, otherwise one; EvaluateTagView ellipsizes the overflow
        // at the end.
        tagView.setMaxLines(multiLine ? 2 : 1);
        tagView.setTagSelected(checked);
        applyTagStyle(tagView, checked);
        // Only editable tags get a listener, which restyles the tag and refreshes the submit
        // state.
        if (enable) {
            tagView.setOnTagCheckedListener(new EvaluateTagView.OnTagCheckedListener() {
                @Override
                public void onTagChecked(EvaluateTagView view, boolean checked) {
                    applyTagStyle(view, checked);
                    refreshSubmit();
                }
            });
        }
        return tagView;
    }

    private void applyTagStyle(EvaluateTagView view, boolean checked) {
        if (checked) {
            ViewCompat.setBackground(view, selectedBackground);
            view.setTextColor(selectedColor);
        } else {
            ViewCompat.setBackground(view, normalBackground);
            view.setTextColor(normalColor);
        }
    }

    private void applySolveYesStyle(boolean checked) {
        if (checked) {
            solveYesButton.setButtonDrawable(yesCheckedDrawable);
            solveYesButton.setTextColor(selectedColor);
        } else {
            solveYesButton.setButtonDrawable(yesDrawable);
            solveYesButton.setTextColor(normalColor);
        }
    }

    private void applySolveNoStyle(boolean checked) {
        if (checked) {
            solveNoButton.setButtonDrawable(noCheckedDrawable);
            solveNoButton.setTextColor(selectedColor);
        } else {
            solveNoButton.setButtonDrawable(noDrawable);
            solveNoButton.setTextColor(normalColor);
        }
    }

    /**
     * 应用外部样式
     */
    public final void applyTheme(EvaluateStyleProvider provider) {
        Context context = getContext();
        // Both colours are read from the provider and feed the tag, radio and stroke styling.
        normalColor = provider.getStarCount();
        selectedColor = provider.getMinStarCount();
        // 1dp stroke with a 3dp corner radius; the unchecked background has a transparent fill.
        int strokeWidth = DensityUtil.dp2px(context, 1);
        normalBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0});
        normalBackground.setStroke(strokeWidth, normalColor);
        normalBackground.setCornerRadius(strokeWidth * 3f);
        // The checked fill is selectedColor at alpha 12 out of 255, a faint tint behind its
        // full-strength stroke.
        int fillColor = Color.argb(12, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
        selectedBackground = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{fillColor, fillColor});
        selectedBackground.setStroke(strokeWidth, selectedColor);
        selectedBackground.setCornerRadius(strokeWidth * 3f);
        starLayout.setStarDrawables(provider.getStarOnDrawable(), provider.getStarOffDrawable());
        yesDrawable = provider.getStarHalfDrawable();
        yesCheckedDrawable = provider.getTagNormalDrawable();
        noDrawable = provider.getTagCheckedDrawable();
        noCheckedDrawable = provider.getTagDisabledDrawable();
        solveYesButton.setButtonDrawable(yesDrawable);
        solveNoButton.setButtonDrawable(noDrawable);
        submitView.setTextColor(provider.getTagSpacing());
        ViewCompat.setBackground(submitView, provider.getBackgroundDrawable());
        // From here on tags go to the single-column container; tags already in the other container
        // are not moved.
        multiLine = true;
        if (multiLine) {
            currentLabelContainer = columnOneLayout;
            columnOneLayout.setVisibility(VISIBLE);
            labelLayout.setVisibility(GONE);
        } else {
            currentLabelContainer = labelLayout;
            columnOneLayout.setVisibility(GONE);
            labelLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radios are restyled, since checking one unchecks the other in the group.
        if (checkedId == R.id.comment_attitude_solve) {
            applySolveYesStyle(true);
            applySolveNoStyle(false);
        } else if (checkedId == R.id.comment_attitude_solve_not) {
            applySolveYesStyle(false);
            applySolveNoStyle(true);
        }
        // Reports to submitListener on every radio change, whether or not submit becomes enabled.
        updateSubmitState(true);
    }

    private void refreshSubmit() {
        updateSubmitState(true);
    }

    /**
     * The enable flag decides only whether submitListener is called; the submit button's state is
     * computed either way.
     */
    private void updateSubmitState(boolean enable) {
        int newStarCount = getStarRating();
        ArrayList<String> tags = getSelectedTags();
        int solvedState = getSolveState();

        boolean canSubmit = false;
        List<String> labelList = null;
        String evaId = null;

        if (evaluateData == null) {
            //无模板数据
            canSubmit = newStarCount > 0;
        } else {
            evaId = evaluateData.evaluateId;
            // Example: 3 stars read evaluateData.labels.get(2); a star count outside the list
            // leaves labelList null.
            int starPos = newStarCount - 1;
            // evaluateData.labels must be non-null here, since size() is called on it.
            int starCount = evaluateData.labels.size();
            if (starPos >= 0
                && starPos < starCount) {
                labelList = evaluateData.labels.get(starPos);
            }
            // A tag is required only when the tags for this star count are non-empty and
            // labelRequired is set.
            boolean needLabel = labelList != null
                && labelList.size() > 0
                && evaluateData.labelRequired;
            boolean needSolved = evaluateData.showSolved
                && evaluateData.solvedRequired;
            // Example: 3 stars, labels["a","b"] for that count, labelRequired on and no tag
            // checked leaves submit disabled.
            if (newStarCount > 0
                && (!needLabel || tags.size() > 0)
                && (!needSolved || solvedState > 0)) {
                canSubmit = true;
            }
        }
        submitView.setEnabled(canSubmit);
        // The callback runs even when canSubmit is false, so listeners see every change.
        if (enable && submitListener != null) {
            submitListener.onSubmit(evaId, newStarCount, tags, solvedState);
        }
    }

    private void notifyCompleteListener() {
        if (completeListener != null) {
            // Gathers the same values as updateSubmitState, with a null id when no config is set.
            int starCount = getStarRating();
            ArrayList<String> tags = getSelectedTags();
            int solvedState = getSolveState();
            String evaId = null;
            if (evaluateData != null) {
                evaId = evaluateData.evaluateId;
            }
            completeListener.onComplete(evaId, starCount, tags, solvedState);
        }
    }

    private int getStarRating() {
        return starLayout.getRating();
    }

    final ArrayList<String> getSelectedTags() {
        ArrayList<String> result = new ArrayList<>();
        int count = currentLabelContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is cast to EvaluateTagView, so the container must hold only tags;
            // results follow child order.
            EvaluateTagView tagView = (EvaluateTagView) currentLabelContainer.getChildAt(i);
            if (tagView.isTagSelected()) {
                result.add(tagView.getText().toString());
            }
        }
        return result;
    }

    final int getSolveState() {
        // Yes is checked first, giving 1 for solved, 2 for not solved and 0 for no choice.
        if (solveYesButton.isChecked()) {
            return 1;
        }
        if (solveNoButton.isChecked()) {
            return 2;
        }
        return 0;
    }

    // The listeners' entry points.
    static void handleClick(EvaluateView view) {
        view.notifyCompleteListener();
    }

    static void refreshState(EvaluateView view) {
        view.refreshSubmit();
    }

    /** The tip of the chosen star count. */
    static void updateTagViews(EvaluateView view, int starCount, List<String> tipList) {
        view.setTipText(starCount, tipList);
    }

    /** The tags offered for the chosen star count. */
    static void updateStatusViews(EvaluateView view, int starCount, List<List<String>> labelList) {
        // Selection is passed as null, so the tags for a newly chosen star count all start
        // unchecked.
        view.renderTags(starCount, labelList, null, true);
    }

    static void onTagCheckChanged(EvaluateView view, EvaluateTagView tagView, boolean checked) {
        // Only restyles the tag; it does not refresh the submit state.
        view.applyTagStyle(tagView, checked);
    }

    /**
     * 标题改变回调
     */
    public interface OnTitleChangeListener {

        void onTitleChanged(CharSequence title);
    }

    /**
     * 提交回调
     */
    public interface OnSubmitListener {

        /**
         * @param evaId      ID
         * @param starCount  选中星星个数
         * @param tags       选中的标签
         * @param solveState 已解决按钮状态，1-已解决，2-未解决，0-未作选择
         */
        void onSubmit(String evaId, int starCount, ArrayList<String> tags, int solveState);
    }

    /**
     * 评价完成回调
     */
    public interface OnCompleteListener {

        /**
         * @param evaId      ID
         * @param starCount  选中星星个数
         * @param tags       选中的标签
         * @param solveState 已解决按钮状态，1-已解决，2-未解决，0-未作选择
         */
        void onComplete(String evaId, int starCount, ArrayList<String> tags, int solveState);
    }
}
