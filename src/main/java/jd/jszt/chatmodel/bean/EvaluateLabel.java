package jd.jszt.chatmodel.bean;

import java.util.ArrayList;

/**
 * The tags offered for one star count of an evaluation.
 */
public class EvaluateLabel extends ArrayList<String> {
}
