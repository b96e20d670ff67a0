/*
 * Lists outgoing wallet transactions, one row per walletTranOutModel, showing the user name,
 * course name, date, amount and the admin who assigned it. Rows are inflated from
 * single_subscription_transaction and filled in onBindViewHolder with fixed label prefixes; the
 * holder only caches the five TextViews and takes no clicks.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.competitive_exams_preparation_textbook.Model.walletTranOutModel;
import in.peldatra.competitive_exams_preparation_textbook.R;

import java.util.ArrayList;

public class WalletTranOutAdapter extends RecyclerView.Adapter<WalletTranOutAdapter.ContentViewHolder> {

    Context context;
    ArrayList<walletTranOutModel> myArrayList;

    public WalletTranOutAdapter(Context context, ArrayList<walletTranOutModel> myArrayList) {
        this.context = context;
        this.myArrayList = myArrayList;

    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_subscription_transaction, parent, false);
        return new ContentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {

        // String concatenation turns a null field into the text "null"; e.g. a missing date shows
        // "Date : null". The course name has no prefix and goes straight to setText.
        holder.tvUserName.setText("Name : "+myArrayList.get(position).getUserName());
        holder.tvCourseName.setText(myArrayList.get(position).getCourseName());
        holder.tvVcrDate.setText("Date : "+myArrayList.get(position).getVcrDate());
        holder.tvAmount.setText("Amount : "+myArrayList.get(position).getAmount());
        holder.tvAdmin.setText("Assigned By : "+myArrayList.get(position).getAdmin());

    }

    @Override
    public int getItemCount() {
        return myArrayList.size();
    }



    public void setData(ArrayList<walletTranOutModel> tempVchr)
    {
        // Copies the new items into the list the adapter already holds rather than swapping the
        // reference, so any other holder of that list sees the change too. No notify call is made
        // here, so rows redraw only when the caller notifies the adapter.
        myArrayList.clear();
        myArrayList.addAll(tempVchr);

    }




    public class ContentViewHolder extends RecyclerView.ViewHolder{

        TextView tvUserName;
        TextView tvCourseName;
        TextView tvVcrDate;
        TextView tvAmount;
        TextView tvAdmin;
        public ContentViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvVcrDate = itemView.findViewById(R.id.tvVcrDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvAdmin = itemView.findViewById(R.id.tvAdmin);


        }

    }
}
