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
 * The row views are stored on the adapter rather than on each holder, so every holder created
 * overwrites them.
 */
public class InvitedFriendsListAdapter extends RecyclerView.Adapter<InvitedFriendsListAdapter.ContentViewHolder>{

    private ArrayList<InvitedFriendsModel> invitedFriendsArrayList;
    private Context context;

    ImageView ivFriendProfileImage;
    TextView tvFriendName,tvFriendJoinDate;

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
        if(!invitedFriendsArrayList.get(position).getUserImage().trim().isEmpty()) {
            // Binding writes to the fields from the holder created last, not to the holder being
            // bound, so the data can land in the wrong row.
            Glide.with(context).load("" + invitedFriendsArrayList.get(position).getUserImage()).centerCrop().into(ivFriendProfileImage);
        } else {
            // A blank image URL falls back to the bundled man128px picture; a null URL throws on
            // trim.
            Glide.with(context).load(R.drawable.man128px).centerCrop().into(ivFriendProfileImage);
        }

        tvFriendName.setText(""+invitedFriendsArrayList.get(position).getFullname());
        tvFriendJoinDate.setText(""+invitedFriendsArrayList.get(position).getJoiningDate());

    }

    @Override
    public int getItemCount() {
        return invitedFriendsArrayList.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        public ContentViewHolder(View itemView) {
            super(itemView);
            ivFriendProfileImage=itemView.findViewById(R.id.ivFriendProfileImage);
            tvFriendName=itemView.findViewById(R.id.tvFriendName);
            tvFriendJoinDate=itemView.findViewById(R.id.tvFriendJoinDate);
        }
    }
}
