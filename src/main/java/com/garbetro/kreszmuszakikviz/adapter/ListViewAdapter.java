/*
 * Builds the result list rows of a quiz: each row shows a question's picture, the question text,
 * an answer text and a mark for right or wrong. The arrays passed to the constructor are all read
 * at the same position, and ArrayAdapter takes the row count from questions, so iconIds, answers
 * and isCorrectAnswer must be at least as long as questions. getView inflates a new row for every
 * call and loads the picture as a drawable whose name is built from the icon id.
 */
package com.garbetro.kreszmuszakikviz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetro.kreszmuszakikviz.R;
import com.garbetro.kreszmuszakikviz.loader.ImageLoader;

public class ListViewAdapter extends ArrayAdapter<String> {
    Context context;

    int[] iconIds;
    String[] questions;
    String[] answers;
    boolean[] isCorrectAnswer;
    private ImageLoader imageLoader;

    public ListViewAdapter(Context context, int[] iconIds, String[] questions,
                           String[] answers, boolean[] isCorrectAnswer) {

        // Passing questions to ArrayAdapter makes its length the row count that the list asks for.
        super(context, R.layout.activity_finish_list_row, R.id.tv_activity_finish_row_question,
                questions);

        this.context = context;
        this.iconIds = iconIds;
        this.questions = questions;
        this.answers = answers;
        this.isCorrectAnswer = isCorrectAnswer;

        imageLoader = new ImageLoader();

    }

    // here we must override the getView function that is responsible for how the
    // cells are created
    public View getView(int position, View convertView, ViewGroup parent) {

        // Pass your row layout to the inflater
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.activity_finish_list_row, parent, false);

        // Get the row's two icons and two TextViews
        ImageView imageViewIcon = rowView.findViewById(R.id.iv_activity_finish_row_icon);
        TextView textViewQuestion = rowView.findViewById(R.id.tv_activity_finish_row_question);
        TextView textViewAnswer = rowView.findViewById(R.id.tv_activity_finish_row_answer);
        ImageView imageViewIconCorrect = rowView.findViewById(R.id
                .iv_activity_finish_row_icon_correct);

        // The done icon is set first and swapped for the clear icon only when the answer at this
        // position was wrong, so every row ends with exactly one of the two.
        imageViewIconCorrect.setImageResource(R.drawable.ic_done_black_36dp_2);
        if (!isCorrectAnswer[position]) {
            imageViewIconCorrect.setImageResource(R.drawable.ic_clear_black_36dp_2);
        }

        // drawable names are zero-padded to three digits
        int iconId = iconIds[position];
        String text = "";
        // Pads the id to three digits so it matches the drawable names: 7 gives "a007", 42 gives
        // "a042" and 123 gives "a123".
        if(iconId >= 10 && iconId < 100) {
            text = "0";
        } else if(iconId < 10) {
            text = "00";
        }

        // Requested size passed to ImageLoader.decodeSampledBitmapFromResource for this row's
        // picture.
        int newWidth = 100;
        int newHeight = 100;

        // getIdentifier looks the padded name up among this package's drawables and returns the
        // resource id that the decoder loads.
        imageViewIcon.setImageBitmap(
                ImageLoader.decodeSampledBitmapFromResource(
                        context.getResources(),
                        getContext().getResources().getIdentifier("a" + text + iconIds[position],
                                "drawable", getContext().getPackageName()), newWidth, newHeight));

        textViewQuestion.setText(questions[position]);
        textViewAnswer.setText(answers[position]);

        return rowView;
    }

    /**
     * Returns the icon id at this position, which is also the question id used for the picture
     * name.
     */
    public int getId(int position) {
        return iconIds[position];
    }

    public String getAnswer(int position) {
        return answers[position];
    }

}
