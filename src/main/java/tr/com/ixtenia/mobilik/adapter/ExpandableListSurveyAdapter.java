/*
 * Renders survey questions as group rows and each question's options as child rows of an
 * ExpandableListView. It reads questionModelList afresh on every count and view request, so a
 * change to an option's selection shows on the next redraw. Child rows show the option text, with
 * a tick image visible only for selected options. Each group expands itself while its header is
 * drawn. Group and child ids are simply their positions.
 */
package tr.com.ixtenia.mobilik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import tr.com.ixtenia.mobilik.MobilIkApplication;
import tr.com.ixtenia.mobilik.R;
import tr.com.ixtenia.mobilik.model.survey.QuestionModel;
import tr.com.ixtenia.mobilik.model.survey.QuestionModelList;

public class ExpandableListSurveyAdapter extends BaseExpandableListAdapter {
    /**
     * Used only to reach the layout inflater service when no recycled row is handed in.
     */
    public Activity context;
    public QuestionModelList questionModelList;
    public ExpandableListSurveyAdapter(Activity context, QuestionModelList questionModelList) {
        this.context = context;
        this.questionModelList = questionModelList;
    }

    public Object getChild(int groupPosition, int childPosition) {
        QuestionModel temp = questionModelList.get(groupPosition);
        return temp.getOptions().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }
    public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        String text = questionModelList.get(groupPosition).getOptions().get(childPosition).getText();
        // If isSelected yields a null Boolean, the unboxing in the if below throws.
        Boolean selected = questionModelList.get(groupPosition).getOptions().get(childPosition).isSelected();
        View rowView = convertView;
        // Reuse views

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent means any layout parameters on the root of
            // item_survey_option are not applied.
            rowView = inflater.inflate(R.layout.item_survey_option, null);
        }
        TextView txtChild = rowView.findViewById(R.id.tv_survey_option);
        ImageView img = rowView.findViewById(R.id.img_survey_tick);
        // Both branches are needed because a recycled row keeps the tick visibility of the option
        // it showed before. INVISIBLE, unlike GONE, keeps the image's space, so option texts stay
        // aligned.
        if(selected){
            img.setVisibility(View.VISIBLE);
        }else{
            img.setVisibility(View.INVISIBLE);
        }
        txtChild.setText(text);
        return rowView;
    }

    public int getChildrenCount(int groupPosition) {
        // With no list there are no groups, and zero is returned here too instead of reading from
        // null.
        if (questionModelList != null) {
            return questionModelList.get(groupPosition).getOptions().size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        if (questionModelList != null){
            return questionModelList.get(groupPosition);
        }
        return 0;
    }

    public int getGroupCount() {
        if (questionModelList != null) {
            return questionModelList.size();
        }
        return 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String text = questionModelList.get(groupPosition).getText();
        View rowView = convertView;
        // Reuse views

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_survey_question, null);
        }
        TextView txtParent = rowView.findViewById(R.id.tv_survey_question);
        txtParent.setText(text);
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        // Expanding here, on every draw, opens every group. It also reopens any group the user
        // collapsed once its header is drawn again.
        mExpandableListView.expandGroup(groupPosition);
        // The colour string is read from a resource through the application instance.
        // Color.parseColor throws IllegalArgumentException if it is not a recognised colour
        // format.
        rowView.setBackgroundColor(Color.parseColor(MobilIkApplication.getInstance().getString(R.string.survey_question_bg_color)));

        return rowView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}
