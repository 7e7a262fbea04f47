/*
 * Shows one selectable answer option as an image plus a title, where the image follows a
 * QuestionItemState. NONE and CHECKED use images the caller supplies, while RIGHT and ERROR use
 * fixed mipmaps. Attributes given in XML can set the initial image and title.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;

/**
 * 考试试题选择选项
 */
public class ExamQuestionSelectItem extends LinearLayout {
    ImageView itemImage;
    TextView itemTitle;
    private int defaultImageRes;
    private int defaultCheckedImageRes;
    /**
     * Null until setState is first called, so getState can return null.
     */
    private QuestionItemState state;

    public enum QuestionItemState {
        NONE, CHECKED, RIGHT, ERROR
    }

    /**
     * This constructor reads no attributes, so defaultImageRes stays 0 until setItemImage is
     * called.
     */
    public ExamQuestionSelectItem(Context context) {
        super(context);
        initUI(context);
    }

    public ExamQuestionSelectItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initUI(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_exam_question_select_item, this);
        itemImage = (ImageView) findViewById(R.id.item_image);
        itemTitle = (TextView) findViewById(R.id.item_title);
    }

    public ExamQuestionSelectItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initUI(context);

        // Index 0 is read as the default image resource, falling back to
        // btn_error_question_select_a, and index 1 as the title; the TypedArray is recycled right
        // after.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExamQuestionSelectItem, defStyleAttr, 0);

        defaultImageRes = a.getResourceId(0, R.drawable.btn_error_question_select_a);
        String title = a.getString(1);

        a.recycle();

        itemImage.setImageResource(defaultImageRes);
        itemTitle.setText(title);
    }

    /**
     * The checked image is stored only here, so defaultCheckedImageRes is 0 for CHECKED unless
     * this was called first.
     */
    public void setItemImage(int imageRes, int checkedImageRes)
    {
        defaultImageRes = imageRes;
        defaultCheckedImageRes = checkedImageRes;
        itemImage.setImageResource(imageRes);
    }

    public void setText(String text)
    {
        itemTitle.setText(text);
    }

    public void setState(QuestionItemState state)
    {
        this.state = state;

        // A null state throws NullPointerException here, after the field has already been
        // assigned.
        switch (state)
        {
            case NONE:
                itemImage.setImageResource(defaultImageRes);
                break;
            case CHECKED:
                itemImage.setImageResource(defaultCheckedImageRes);
                break;
            case RIGHT:
                itemImage.setImageResource(R.mipmap.ic_error_question_select_right);
                break;
            case ERROR:
                itemImage.setImageResource(R.mipmap.ic_error_question_select_wrong);
                break;

        }

        itemImage.invalidate();
    }

    public QuestionItemState getState()
    {
        return this.state;
    }
}
