/*
 * Shows users as rows of full names in a RecyclerView and reports row taps to a caller-supplied
 * OnUserClickInterface. Each row is inflated from single_user, and its holder registers itself as
 * the click listener of the whole row view. updateList swaps in a new list, and a click passes the
 * list held at that moment, so the caller can index it with the given position.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.competitive_exams_preparation_textbook.Interface.OnUserClickInterface;
import in.peldatra.competitive_exams_preparation_textbook.R;
import in.peldatra.competitive_exams_preparation_textbook.retriveFromFirebaseDatabase;

import java.util.ArrayList;

public class ShowAllUsersAdapter extends RecyclerView.Adapter<ShowAllUsersAdapter.ContentViewHolder>  {

    private Context context;
    private ArrayList<retriveFromFirebaseDatabase> allUsers;
    private OnUserClickInterface onUserClickInterface;

    public ShowAllUsersAdapter(Context context, ArrayList<retriveFromFirebaseDatabase> allUsers, OnUserClickInterface onUserClickInterface) {
        this.context = context;
        this.allUsers = allUsers;
        this.onUserClickInterface =  onUserClickInterface;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.single_user, parent, false);

        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // Concatenating with an empty string makes a null full name show as the text "null"
        // instead of passing null to setText.
        holder.tvUser.setText(""+ allUsers.get(position).getFullname());
    }

    @Override
    public int getItemCount() {
        return allUsers.size();
    }

    public void updateList(ArrayList<retriveFromFirebaseDatabase> list){
        // The passed list itself is kept, not a copy. notifyDataSetChanged rebinds every visible
        // row because no changed range is known.
        allUsers = list;
        notifyDataSetChanged();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvUser;

        public ContentViewHolder(View itemView) {
            super(itemView);
            tvUser =itemView.findViewById(R.id.tvOponentName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place in the adapter, which can differ
            // from the position it was bound with if the list changed since.
            onUserClickInterface.onClickContent(view,getAdapterPosition(),allUsers);
        }
    }
}
