/*
 * Shows one card per invited friend. The friend's picture is loaded with Glide, and the name and
 * joining date are written as text. The list is held by reference, and each row is rebuilt from
 * its entry on bind.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.peldatra.competitive_exams_preparation_textbook.Model.InvitedFriendsModel;
import in.peldatra.competitive_exams_preparation_textbook.R;

import java.util.ArrayList;

/**
 * Lists the friends who joined with the user's referral code: picture, name and joining date.
 */
public class InvitedFriendsListAdapter extends RecyclerView.Adapter<InvitedFriendsListAdapter.ContentViewHolder>{

    private ArrayList<InvitedFriendsModel> invitedFriendsArrayList;
    private Context context;

    public  InvitedFriendsListAdapter (Context context,ArrayList<InvitedFriendsModel> invitedFriendsArrayList){
        this.context=context;
        this.invitedFriendsArrayList=invitedFriendsArrayList;
    }

    @Override
    public InvitedFriendsListAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.invited_single_friend, parent, false);
        return new InvitedFriendsListAdapter.ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvitedFriendsListAdapter.ContentViewHolder holder, int position) {
        // After trimming, a blank image URL falls back to the bundled man128px drawable, and both
        // paths center-crop so the rows match. getUserImage must not return null, since trim is
        // called on it. Example: "  " trims to empty and gets the drawable.
        if(!invitedFriendsArrayList.get(position).getUserImage().trim().isEmpty()) {
            Glide.with(context).load("" + invitedFriendsArrayList.get(position).getUserImage()).centerCrop().into(holder.ivFriendProfileImage);
        } else {
            Glide.with(context).load(R.drawable.man128px).centerCrop().into(holder.ivFriendProfileImage);
        }

        // Concatenating with "" prints a null name or date as the text "null" rather than passing
        // null to setText.
        holder.tvFriendName.setText(""+invitedFriendsArrayList.get(position).getFullname());
        holder.tvFriendJoinDate.setText(""+invitedFriendsArrayList.get(position).getJoiningDate());

    }

    @Override
    public int getItemCount() {
        return invitedFriendsArrayList.size();
    }

    /**
     * Holds the three views, looked up once for each inflated invited_single_friend row.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFriendProfileImage;
        TextView tvFriendName,tvFriendJoinDate;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ivFriendProfileImage=itemView.findViewById(R.id.ivFriendProfileImage);
            tvFriendName=itemView.findViewById(R.id.tvFriendName);
            tvFriendJoinDate=itemView.findViewById(R.id.tvFriendJoinDate);
        }
    }
}
