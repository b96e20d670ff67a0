/*
 * Callback for a tap on an AllQuizPerformances list item, passing the view, its position and the
 * list.
 */
package in.peldatra.competitive_exams_preparation_textbook.Interface;

import android.view.View;

import in.peldatra.competitive_exams_preparation_textbook.Model.AllQuizPerformances;

import java.util.ArrayList;

public interface OnQuizPerformanceClick {
    void onClickContent(View v, int pos, ArrayList<AllQuizPerformances> lists);
}
