/*
 * Lists FAQ entries, each shown as a numbered question above its answer. Rows reuse recycled views
 * through a ViewHolder kept in the view's tag. The count and the items come from questionsList,
 * which setQuestionsList can replace.
 */
package com.renbevia.fantasysports.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renbevia.fantasysports.R;
import com.renbevia.fantasysports.entities.QuestionItem;

import java.util.List;

public class QuestionListAdapter extends ArrayAdapter<QuestionItem> {

    private List<QuestionItem> questionsList;
    private LayoutInflater inflater;

    public QuestionListAdapter(List<QuestionItem> questionsList, Context context) {
        // activity_faq_main isn't used for rows; getView inflates questions_list_item_view itself.
        super(context, R.layout.activity_faq_main, questionsList);
        this.questionsList = questionsList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setQuestionsList(List<QuestionItem> questionsList) {
        // getCount and getItem read this field, not the superclass's list, so call
        // notifyDataSetChanged after replacing it.
        this.questionsList = questionsList;
    }

    @Override
    public int getCount() {
        return questionsList.size();
    }

    @Override
    public QuestionItem getItem(int position) {
        return questionsList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        QuestionItem currentQuestionItem = getItem(position);

        View view = convertView;

        if (null == view) {
            viewHolder = new ViewHolder();

            view = inflater.inflate(R.layout.questions_list_item_view, null);

            viewHolder.questionTextView = (TextView) view.findViewById(R.id.question_text_view);
            viewHolder.mAnswerTextView = (TextView) view.findViewById(R.id.answer_text_view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (null != currentQuestionItem) {
            // Since + runs left to right, position+1 is added as two ints before it is joined with
            // text: position 0 shows "1. " followed by the question.
            viewHolder.questionTextView.setText(position+1 + ". " + currentQuestionItem.getQuestion());
            viewHolder.mAnswerTextView.setText(currentQuestionItem.getAnswer());

        }

        return view;
    }

    class ViewHolder {

        private TextView questionTextView;
        private TextView mAnswerTextView;
    }
}
