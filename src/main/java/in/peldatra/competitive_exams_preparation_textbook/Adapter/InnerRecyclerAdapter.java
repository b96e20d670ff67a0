/*
 * Binds a list of Ver7Topic items as cards that each show a name and an image, with the card
 * layout chosen by a string key set through setLayout. A tap on a card goes to the supplied
 * OnClickInterface with the adapter position and the whole topic list. setLayout must run before
 * the first view is created, because onCreateViewHolder calls equals on the key. Binding also
 * handles a null, "null" or blank key by taking a second branch that center-crops images.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.peldatra.competitive_exams_preparation_textbook.Interface.OnClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.Model.Ver7Topic;
import in.peldatra.competitive_exams_preparation_textbook.R;

import java.util.ArrayList;

public class InnerRecyclerAdapter extends RecyclerView.Adapter<InnerRecyclerAdapter.InnerContentViewHolder> {

    /**
     * Loaded again from resources each time a view holder is created, and each load replaces the
     * previous instances.
     */
    Animation topAnim, bottomAnim, leftAnim, rightAnim;
    private Context context;
    private ArrayList<Ver7Topic> topics;
    private OnClickInterface contentClickListener;
    /**
     * One of the keys matched in onCreateViewHolder. A null, "null" or blank value selects the
     * default binding branch.
     */
    private String layout;

    public InnerRecyclerAdapter(Context context, ArrayList<Ver7Topic> topics, OnClickInterface contentClickListener) {
        this.context = context;
        this.topics = topics;
        this.contentClickListener = contentClickListener;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    @Override
    public InnerContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the key to a row layout. The three NoScroll keys reuse the layouts of their
        // scrolling counterparts, GridHorizontal uses recycler_inner_content1, and any other key
        // falls through to recycler_inner_content. Example: "LinearHorizontal1NoScroll" inflates
        // single_course_1.
        View view = layout.equals("LinearHorizontal") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course, parent, false) :
                layout.equals("LinearHorizontal1") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course_1, parent, false) :
                        layout.equals("LinearHorizontal2") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course_2, parent, false) :
                                layout.equals("LinearHorizontalNoScroll") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course, parent, false) :
                                        layout.equals("LinearHorizontal1NoScroll") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course_1, parent, false) :
                                                layout.equals("LinearHorizontal2NoScroll") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course_2, parent, false) :
                                                        layout.equals("GridHorizontal") ? LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_inner_content1, parent, false) :
                                                                LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_inner_content, parent, false);
        topAnim = AnimationUtils.loadAnimation(context, R.anim.top_animation);
        bottomAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_animation);
        rightAnim = AnimationUtils.loadAnimation(context, R.anim.right_animation);
        leftAnim = AnimationUtils.loadAnimation(context, R.anim.left_animation);
        return new InnerContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InnerContentViewHolder holder, int position) {
        // A usable layout key selects this branch, and the literal string "null" counts as
        // missing.
        if (layout != null && !layout.equals("null") && layout.trim().length() != 0) {
            // The name is shown only when it is non-null, not "null" after trimming and not blank.
            // Otherwise the text view is hidden, so a recycled row does not keep the previous
            // name.
            if (topics.get(position).getTopicName() != null && !topics.get(position).getTopicName().trim().equals("null") && topics.get(position).getTopicName().trim().length() != 0) {
                holder.tvLessonName.setText("" + topics.get(position).getTopicName());
                holder.tvLessonName.setVisibility(View.VISIBLE);
            } else {
                holder.tvLessonName.setVisibility(View.GONE);
            }
            // getTopicImage().trim() is called, so each topic needs a non-null image field. Only
            // the literal "null" hides the image; any other value, including an empty one, is
            // passed to Glide.
            if (topics.get(position).getTopicImage().trim().equals("null")) {
                holder.ivLessonImage.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(topics.get(position).getTopicImage()).into(holder.ivLessonImage);
                holder.ivLessonImage.setVisibility(View.VISIBLE);
            }

        } else {
            // Unlike the branch above, this "null" test runs on the untrimmed name. So " null "
            // passes every check and is displayed.
            if (topics.get(position).getTopicName() != null && !topics.get(position).getTopicName().equals("null") && topics.get(position).getTopicName().trim().length() != 0) {
                holder.tvLessonName.setText("" + topics.get(position).getTopicName());
                holder.tvLessonName.setVisibility(View.VISIBLE);
            } else {
                holder.tvLessonName.setVisibility(View.GONE);
            }
            if (topics.get(position).getTopicImage().trim().equals("null")) {
                holder.ivLessonImage.setVisibility(View.GONE);
            } else {
                // optionalCenterCrop crops only when Glide can apply that transformation to the
                // loaded resource type.
                Glide.with(context).load(topics.get(position).getTopicImage()).optionalCenterCrop().into(holder.ivLessonImage);
                holder.ivLessonImage.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    /**
     * Registers itself as the click listener for the whole card view.
     */
    public class InnerContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvLessonName;
        ImageView ivLessonImage;

        public InnerContentViewHolder(View itemView) {
            super(itemView);
            tvLessonName = itemView.findViewById(R.id.tvLessonName);
            ivLessonImage = itemView.findViewById(R.id.ivLessonImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can differ from the
            // position at bind time after list changes, and is RecyclerView.NO_POSITION once the
            // item is removed.
            contentClickListener.onClickContent(v, getAdapterPosition(), topics);
        }
    }
}
