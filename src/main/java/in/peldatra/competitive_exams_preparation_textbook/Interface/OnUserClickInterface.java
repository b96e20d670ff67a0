/*
 * Callback for a tap on a retriveFromFirebaseDatabase list item, passing the tapped view, its
 * position and the whole list.
 */
package in.peldatra.competitive_exams_preparation_textbook.Interface;

import android.view.View;

import in.peldatra.competitive_exams_preparation_textbook.retriveFromFirebaseDatabase;

import java.util.ArrayList;

public interface OnUserClickInterface {
    void onClickContent(View view, int position, ArrayList<retriveFromFirebaseDatabase> infoList);
}
