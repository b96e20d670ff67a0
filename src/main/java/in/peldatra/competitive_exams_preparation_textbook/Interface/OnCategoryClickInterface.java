/*
 * Callback for a tap on one item of a ver7mainscreen list, receiving the view, position and list.
 */
package in.peldatra.competitive_exams_preparation_textbook.Interface;

import android.view.View;

import in.peldatra.competitive_exams_preparation_textbook.Model.ver7mainscreen;

import java.util.ArrayList;

public interface OnCategoryClickInterface {

    void onClickContent(View v, int pos, ArrayList<ver7mainscreen> lists);
}
