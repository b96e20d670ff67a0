/*
 * Callback for a tap on a Ver7Topic list item, given the tapped view, its position and list.
 */
package in.peldatra.competitive_exams_preparation_textbook.Interface;

import android.view.View;

import in.peldatra.competitive_exams_preparation_textbook.Model.Ver7Topic;

import java.util.ArrayList;

public interface OnClickInterface {

    void onClickContent(View v, int pos, ArrayList<Ver7Topic> verList);
}
