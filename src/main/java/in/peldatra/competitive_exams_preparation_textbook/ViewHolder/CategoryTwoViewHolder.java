/*
 * Holds the views of one course card in a list and forwards a tap on the whole card to a listener
 * supplied from outside. The constructor looks up the name, language, level and image views and
 * registers this holder as the card's click listener. SubCategoryInterfaceClick must be called
 * before the first tap, because onClick calls the stored listener directly.
 */
package in.peldatra.competitive_exams_preparation_textbook.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.competitive_exams_preparation_textbook.Interface.SubCategoryOnClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.R;

public class CategoryTwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public RelativeLayout rlCard_view;
    public TextView dataCourseName, dataCourseLanguage, dataCourseLevel;
    public ImageView dataCourseImage;
    public CategoryTwoViewHolder(final View itemView)
    {
        super(itemView);
        rlCard_view = itemView.findViewById(R.id.card_view);
        dataCourseName = itemView.findViewById(R.id.courseName);
        dataCourseLanguage = itemView.findViewById(R.id.courseLanguage);
        dataCourseLevel = itemView.findViewById(R.id.courseLevel);
        dataCourseImage = itemView.findViewById(R.id.courseImageTwo);

        itemView.setOnClickListener(this);
    }

    public SubCategoryOnClickInterface subCategoryOnClickInterface;
    @Override
    public void onClick(View view)
    {
        // This holder always passes false as the second argument.
        subCategoryOnClickInterface.onClick(view, false);
    }

    public void SubCategoryInterfaceClick(SubCategoryOnClickInterface subCategoryInterface)
    {
        this.subCategoryOnClickInterface = subCategoryInterface;
    }
}
