/*
 * Click callback that passes the clicked view together with one boolean status flag.
 */
package in.peldatra.competitive_exams_preparation_textbook.Interface;

import android.view.View;

public interface SubCategoryOnClickInterface {
    void onClick(View v, boolean status);
}
