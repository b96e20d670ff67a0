/*
 * Feeds a RecyclerView from one list that mixes native ads with discussion topics, and picks each
 * row's layout from the element's runtime type. Topic rows show the summary, date, author and
 * counts. Taps on a topic row go back to the hosting dashboard activity, or open the discussion
 * editor for a repost. setAdminStatus must be called before the first topic row binds, because
 * binding calls trim on that value.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import in.peldatra.competitive_exams_preparation_textbook.CreateDiscussionActivity;
import in.peldatra.competitive_exams_preparation_textbook.DiscussionsDashboardActivity;
import in.peldatra.competitive_exams_preparation_textbook.Model.DiscussionTopics;
import in.peldatra.competitive_exams_preparation_textbook.R;
import in.peldatra.competitive_exams_preparation_textbook.ViewHolder.AdViewHolder;

import java.util.ArrayList;

public class DiscussionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String Tag = "RecyclerView";
    private String adminStatus;
    private String firestore_root;
    private Context context ;
    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int IS_AD = 0;
    private static final int NOT_Ad = 1;

    /**
     * Elements are either NativeAd or DiscussionTopics. The constructor swaps this empty list for
     * the caller's list by reference, so later edits to that list appear after a notify call.
     */
    private ArrayList<Object> discussions = new ArrayList<>();

    public  DiscussionsAdapter (Context context, ArrayList<Object> discussions ){
        this.discussions = discussions;
        this.context = context;
    }

    public void setFirestoreRoot(String firestore_root) {
        this.firestore_root = firestore_root;
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }
    @Override
    public int getItemViewType(int position) {
        // Any element that is not a NativeAd counts as a topic, and onBindViewHolder casts it to
        // DiscussionTopics.
        if(discussions.get(position) instanceof NativeAd){
            return IS_AD;
        }
        return NOT_Ad;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == IS_AD){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_ad_card_view, parent, false);
            return new AdViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_discussion_topic, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) == IS_AD){
            ((AdViewHolder)holder).setNativeAd((NativeAd) discussions.get(position));
        }
        else {
            final DiscussionTopics tempTopic = ((DiscussionTopics) discussions.get(position));
            final ContentViewHolder holder1 = (ContentViewHolder) holder;
            holder1.tvDiscussionSummary.setText(tempTopic.getTopicSummary());
            holder1.tvDiscussionDate.setText("Date : " + tempTopic.getCreationDate());
            holder1.tvDiscussionBy.setText("By : " + tempTopic.getUserName());
            holder1.tvViews.setText(tempTopic.getTopicViews() + " Views");
            holder1.tvLikes.setText(tempTopic.getLikes() + " Likes");
            holder1.tvAnswers.setText(tempTopic.getReplies() + " Replies");

            // Both branches set both buttons, because a recycled holder would otherwise keep the
            // visibility of the row it last showed. Example: on a non-owner row, an adminStatus of
            // " Yes " passes after trim, but "yes" does not, because equals is case-sensitive.
            if (tempTopic.isTopicOwner() || adminStatus.trim().equals("Yes")) {
                holder1.btnDelete.setVisibility(View.VISIBLE);
                holder1.btnRepost.setVisibility(View.VISIBLE);
            } else {
                holder1.btnRepost.setVisibility(View.GONE);
                holder1.btnDelete.setVisibility(View.GONE);
            }

            // Listeners are attached again on every bind so that each one captures this row's
            // tempTopic. The context must be a DiscussionsDashboardActivity, or the cast in each
            // handler fails.
            holder1.tvDiscussionSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DiscussionsDashboardActivity) context).setSingleTopicId(tempTopic.getTopicId());
                }
            });

            holder1.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DiscussionsDashboardActivity) context).deleteTopic(tempTopic.getTopicId());
                }
            });

            // Opens CreateDiscussionActivity in edit mode for this topic, passing its id, author
            // name and the admin flag as extras.
            holder1.btnRepost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CreateDiscussionActivity.class);
                    // NEW_TASK lets startActivity work when context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("topicId", tempTopic.getTopicId());
                    intent.putExtra("userName", tempTopic.getUserName());
                    intent.putExtra("taskType", "edit");
                    intent.putExtra("adminStatus", adminStatus);
                    context.startActivity(intent);
                }
            });

            // Tapping the likes count asks the dashboard to update the like for this topic, and
            // the second argument is always empty.
            holder1.tvLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DiscussionsDashboardActivity) context).updateLike(tempTopic.getTopicId(), "");
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return this.discussions.size();
    }

    /**
     * Looks up the topic row's views once for each inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvDiscussionSummary;
        TextView tvDiscussionDate;
        TextView tvDiscussionBy;
        TextView tvLikes;
        TextView tvViews;
        TextView tvAnswers;
        Button btnDelete;
        Button btnRepost;

        public ContentViewHolder(View view) {
            super(view);
            tvDiscussionSummary = view.findViewById(R.id.tvDiscussionSummary);
            tvDiscussionDate = view.findViewById(R.id.tvDiscussionDate);
            tvDiscussionBy = view.findViewById(R.id.tvDiscussionBy);
            tvLikes = view.findViewById(R.id.tvLikes);
            // The views and replies fields map to ids with different names in
            // single_discussion_topic.
            tvViews = view.findViewById(R.id.tvTopicViews);
            tvAnswers = view.findViewById(R.id.tvTopicReplies);
            btnDelete = view.findViewById(R.id.btnDelete);
            btnRepost = view.findViewById(R.id.btnRepost);
        }
    }
}
