/*
 * Shows assessments in a RecyclerView, one row per list entry, with a title and a line that
 * combines question count and time. Each view holder keeps the assessment last bound to it, and a
 * tap on the row passes that assessment to the listener given at construction. The list is stored
 * by reference, so the item count and rows are read from it at each call.
 */
package com.bralezo.scrumdaydutchland.eventhome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.eventhome.listener.AssessmentClickListener;
import com.bralezo.scrumdaydutchland.splash.model.Assessment;

import java.util.List;

public class AssessmentAdapter extends RecyclerView.Adapter<AssessmentAdapter.AssessmentViewHolder> {

    /**
     * Used only to look up the localized word placed between the question count and the time.
     */
    private Context context = null;
    private AssessmentClickListener listener = null;
    private List<Assessment> assessments = null;

    public AssessmentAdapter(Context context, AssessmentClickListener listener, List<Assessment> assessments) {
        this.context = context;
        this.listener = listener;
        this.assessments = assessments;
    }

    @Override
    public AssessmentAdapter.AssessmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_assessment_item, parent, false);
        return new AssessmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AssessmentViewHolder holder, int itemPosition) {
        // A null entry still takes a row; its texts are cleared and a tap reports null.
        Assessment assessment = assessments.get(itemPosition);
        if (assessment != null) {
            bindAssessment(holder, assessment);
        } else {
            holder.titleView.setText("");
            holder.questionTimeView.setText("");
            holder.assessment = null;
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return assessments.size();
    }

    private void bindAssessment(AssessmentViewHolder holder, Assessment assessment) {
        // A null or empty title is shown as an empty string.
        String title = !TextUtils.isEmpty(assessment.getTitle()) ? assessment.getTitle() : "";
        holder.titleView.setText(title);

        // The line stays empty unless both time and questions are non-empty. The parts are passed
        // in the order questions, space, localized question word, space, time; for example,
        // questions "10" and time "15 min" give "10", " ", the word, " ", "15 min".
        String qTime = "";
        if (!TextUtils.isEmpty(assessment.getTime()) &&
            !TextUtils.isEmpty(assessment.getQuestions())) {
            qTime = AppUtils.concat(
                    assessment.getQuestions(), " ",
                    context.getResources().getString(R.string.question), " ",
                    assessment.getTime()
            );
        }
        holder.questionTimeView.setText(qTime);

        // Stored so a tap reports the item currently bound, because holders are reused across
        // positions.
        holder.assessment = assessment;
    }

    class AssessmentViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView = null;
        private TextView questionTimeView = null;
        private Assessment assessment = null;

        AssessmentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_assessment_title);
            questionTimeView = itemView.findViewById(R.id.tv_assessment_question_time);
            // The lambda reads the holder's assessment field when the tap happens, not when the
            // holder is created, so it follows every rebind.
            itemView.setOnClickListener(view -> listener.onAssessmentClick(assessment));
        }
    }
}
