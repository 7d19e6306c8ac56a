/*
 * Builds one question's views in code from an ExamBean and reports what the user answers.
 * setExamQuestion removes all children, then adds the material, the stem, and the input for the
 * given type. SINGLE and JUDGE report on each tap; MULTI, FILL_BLANK and QUESTION_ANSWER report
 * only through the submit button. setMyAnswer later restores a stored answer into those same views
 * and can colour options right or wrong. The options, optionViews and checked lists share indexes,
 * so they must be rebuilt together.
 */
package com.garrotec.lyjy.ui.mian.question.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.mian.question.model.ExamOption;
import com.garrotec.lyjy.ui.mian.question.model.QuestionType;

import java.util.ArrayList;
import java.util.List;

/**
 * One question: material, stem and the input its type asks for (option rows, blanks or a text
 * box). Reports an answer through OnClickOptionListener: choices as options, a free answer as
 * content, blanks joined by "###" as answers; nothing chosen or typed is reported as null.
 */
public class ExamQuestionView extends LinearLayout {

    public interface OnClickOptionListener {
        void onClickOption(List<ExamOption> options, String content, String answers);
    }

    /**
     * NORMAL and CHECKED show the current selection; RIGHT and WRONG are used only by the
     * three-argument setMyAnswer.
     */
    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_CHECKED = Color.parseColor("#D6E9FF");
    private static final int COLOR_RIGHT = Color.parseColor("#C8F0D0");
    private static final int COLOR_WRONG = Color.parseColor("#FFD0D0");

    private QuestionType type;
    /**
     * Replaced for each question. Index i here matches optionViews.get(i) and checked.get(i).
     */
    private List<ExamOption> options = new ArrayList<>();
    private final List<TextView> optionViews = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * One EditText per blank for FILL_BLANK, exactly one for QUESTION_ANSWER, and none for choice
     * types.
     */
    private final List<EditText> edits = new ArrayList<>();
    /**
     * Set by addSubmit; stays null until a type with a submit button has been shown.
     */
    private Button btnSubmit;
    /**
     * Set false by disable. While false, option taps and submits do nothing.
     */
    private boolean enabled = true;
    private OnClickOptionListener listener;

    public ExamQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnClickOptionListener(OnClickOptionListener listener) {
        this.listener = listener;
    }

    public void setExamQuestion(QuestionType type, ExamBean bean) {
        this.type = type;
        // Everything is cleared before rebuilding so the index-aligned lists and edits describe
        // only this question.
        removeAllViews();
        optionViews.clear();
        checked.clear();
        edits.clear();
        // A null option list becomes empty, so the loops below and in setMyAnswer simply run zero
        // times.
        options = bean.getOptions() != null ? bean.getOptions() : new ArrayList<>();
        // Material is shown only when present; the stem is always added after it.
        if (!TextUtils.isEmpty(bean.getMaterialTitle())) {
            ParseHtmlUtils.parseHtml(addText(), bean.getMaterialTitle());
        }
        ParseHtmlUtils.parseHtml(addText(), bean.getTitle());
        switch (type) {
            case SINGLE:
            case JUDGE:
            case MULTI:
                for (int i = 0; i < options.size(); i++) {
                    // A final copy is needed so each row's lambda keeps its own index.
                    final int index = i;
                    TextView row = addText();
                    row.setText(options.get(i).getLetter() + ". " + options.get(i).getText());
                    row.setBackgroundColor(COLOR_NORMAL);
                    row.setOnClickListener(v -> onOption(index));
                    optionViews.add(row);
                    checked.add(false);
                }
                // Only MULTI gets a submit button. SINGLE and JUDGE answer on the tap itself.
                if (type == QuestionType.MULTI) addSubmit();
                break;
            case FILL_BLANK:
                String ref = bean.getRefrenceAnswer() == null ? "" : bean.getRefrenceAnswer();
                // The blank count comes from the reference answer. The -1 limit keeps trailing
                // empty parts, so "a###b###" gives 3 blanks, and a null or empty reference gives
                // 1.
                int blanks = ref.split("###", -1).length;
                for (int i = 0; i < blanks; i++) addEdit(true);
                addSubmit();
                break;
            case QUESTION_ANSWER:
                addEdit(false);
                addSubmit();
                break;
        }
    }

    private TextView addText() {
        TextView tv = new TextView(getContext());
        // The 10dp padding is converted to pixels for the current screen density.
        int pad = dp(10);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextColor(Color.parseColor("#333333"));
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    private void addEdit(boolean singleLine) {
        EditText et = new EditText(getContext());
        et.setSingleLine(singleLine);
        // A free answer gets a multi-line box at least 4 lines high.
        if (!singleLine) et.setMinLines(4);
        edits.add(et);
        addView(et, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void addSubmit() {
        btnSubmit = new Button(getContext());
        btnSubmit.setText("提交");
        btnSubmit.setOnClickListener(v -> onSubmit());
        addView(btnSubmit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void onOption(int index) {
        if (!enabled) return;
        // MULTI only toggles and repaints here; the choice is reported later, by onSubmit.
        if (type == QuestionType.MULTI) {
            checked.set(index, !checked.get(index));
            paintChecked();
            return;
        }
        // SINGLE and JUDGE keep exactly one option checked, then report it straight away.
        for (int i = 0; i < checked.size(); i++) checked.set(i, i == index);
        paintChecked();
        List<ExamOption> chosen = new ArrayList<>();
        chosen.add(options.get(index));
        fire(chosen, null, null);
    }

    private void onSubmit() {
        if (!enabled) return;
        if (type == QuestionType.MULTI) {
            List<ExamOption> chosen = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (checked.get(i)) chosen.add(options.get(i));
            }
            // An empty selection is reported as null, not as an empty list.
            fire(chosen.isEmpty() ? null : chosen, null, null);
        } else if (type == QuestionType.FILL_BLANK) {
            List<String> parts = new ArrayList<>();
            boolean any = false;
            for (EditText et : edits) {
                String s = et.getText().toString().trim();
                // Empty parts stay in the list so positions are kept. For example, "x", "" and "y"
                // give "x######y". If all blanks are empty, the answer is null.
                any |= !s.isEmpty();
                parts.add(s);
            }
            fire(null, null, any ? TextUtils.join("###", parts) : null);
        } else if (type == QuestionType.QUESTION_ANSWER) {
            // QUESTION_ANSWER always has exactly one edit, added in setExamQuestion.
            String s = edits.get(0).getText().toString().trim();
            fire(null, s.isEmpty() ? null : s, null);
        }
    }

    private void fire(List<ExamOption> chosen, String content, String answers) {
        // Without a listener the answer is dropped.
        if (listener != null) listener.onClickOption(chosen, content, answers);
    }

    private void paintChecked() {
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setBackgroundColor(checked.get(i) ? COLOR_CHECKED : COLOR_NORMAL);
        }
    }

    public void hideSubmitBtn() {
        if (btnSubmit != null) btnSubmit.setVisibility(View.GONE);
    }

    /**
     * Leaves the submit button visible; onSubmit and onOption return early instead.
     */
    public void disable() {
        enabled = false;
        for (EditText et : edits) et.setEnabled(false);
    }

    /**
     * Restores an earlier answer: option letters, a judge option's text, blanks joined by "###",
     * or free text.
     */
    public void setMyAnswer(String answer) {
        // Does nothing for a null answer or before any setExamQuestion call.
        if (answer == null || type == null) return;
        switch (type) {
            case SINGLE:
            case MULTI:
            case JUDGE:
                // Sets each option's checked flag from the stored answer, then repaints, without
                // reporting to the listener.
                for (int i = 0; i < options.size(); i++) checked.set(i, isChosen(options.get(i), answer));
                paintChecked();
                break;
            case FILL_BLANK:
                // Extra parts are ignored; missing ones leave the later blanks as they were.
                String[] parts = answer.split("###", -1);
                for (int i = 0; i < edits.size() && i < parts.length; i++) edits.get(i).setText(parts[i]);
                break;
            case QUESTION_ANSWER:
                edits.get(0).setText(answer);
                break;
        }
    }

    /**
     * Restores the answer and marks the reference options right and the other chosen ones wrong.
     */
    public void setMyAnswer(String answer, String reference, boolean isWrong) {
        // Restoring first fills checked with the user's own choice, which the loop below relies
        // on.
        setMyAnswer(answer);
        if (type == QuestionType.SINGLE || type == QuestionType.MULTI || type == QuestionType.JUDGE) {
            for (int i = 0; i < options.size(); i++) {
                ExamOption option = options.get(i);
                // Green takes precedence, so a chosen reference option shows as right. Chosen
                // options that are not in the reference turn red, and the rest keep their normal
                // colour.
                if (reference != null && isChosen(option, reference)) {
                    optionViews.get(i).setBackgroundColor(COLOR_RIGHT);
                } else if (checked.get(i)) {
                    optionViews.get(i).setBackgroundColor(COLOR_WRONG);
                }
            }
        }
    }

    private boolean isChosen(ExamOption option, String answer) {
        // JUDGE answers are option texts, compared with trimmed input and exact case.
        if (type == QuestionType.JUDGE) return answer.trim().equals(option.getText());
        // Letters are matched case-insensitively by containment. For example, "ac" checks both A
        // and C.
        return option.getLetter() != null && answer.toUpperCase().contains(option.getLetter().toUpperCase());
    }

    private int dp(float v) {
        // For example, at density 3, 10dp gives 30 pixels; adding 0.5 rounds to the nearest pixel.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
