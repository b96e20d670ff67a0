/*
 * Holds one category row: a title, a card, and a nested list whose items are laid out in a
 * vertical grid of three columns.
 */
package in.peldatra.competitive_exams_preparation_textbook.ViewHolder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.competitive_exams_preparation_textbook.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder
{
    public RecyclerView category_recyclerView;
    public RelativeLayout rlCardViewOne;
    public TextView categoryName;
    public GridLayoutManager manager;
    public CategoryViewHolder(View itemView)
    {
        super(itemView);
        // Each holder builds its own layout manager because one manager can serve only one
        // RecyclerView. The false argument keeps items in normal top-to-bottom order.
        manager = new GridLayoutManager(itemView.getContext(), 3, GridLayoutManager.VERTICAL, false);
        rlCardViewOne = itemView.findViewById(R.id.card_view_one);
        categoryName = itemView.findViewById(R.id.category_name);
        category_recyclerView = itemView.findViewById(R.id.recyclerView);
        category_recyclerView.setLayoutManager(manager);
    }
}
