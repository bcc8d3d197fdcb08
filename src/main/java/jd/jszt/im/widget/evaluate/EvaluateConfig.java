/*
 * Plain mutable data for the evaluation view, filled field by field by its caller; lists left
 * unset stay null and numbers 0.
 */
package jd.jszt.im.widget.evaluate;

import java.util.List;

/**
 * What the evaluation view shows: the stars and the tags per star, whether "solved" is asked, what
 * is required, and an earlier answer.
 */
public class EvaluateConfig {
    public String evaluateId;
    public String title;
    public boolean evaluated;
    public boolean readOnly;
    /**
     * score and defaultScore are separate fields, and nothing here keeps either within starCount.
     */
    public int score;
    public int defaultScore;
    public int starCount;
    public List<String> tips;
    public List<List<String>> labels;
    public List<String> selectedLabels;
    public boolean showSolved;
    public int solvedState;
    public boolean solvedRequired;
    public boolean labelRequired;
}
