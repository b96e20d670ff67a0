/*
 * Shows registered users in a RecyclerView and, when a row is tapped, acts according to a mode
 * string set through setFormType. onCreateViewHolder inflates one row layout, and the holder
 * caches its views. onBindViewHolder fills those views from the model at that position and
 * installs the click handler. The mode is read when the row is tapped, not when it is bound, so
 * setFormType also affects rows already on screen. In "ASSIGN" mode a tap opens the course
 * subscription screen for that user, in "WHATSAPP" mode it opens a wa.me chat link, and any other
 * mode does nothing.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.peldatra.competitive_exams_preparation_textbook.Model.AllRegisteredUserModel;
import in.peldatra.competitive_exams_preparation_textbook.R;
import in.peldatra.competitive_exams_preparation_textbook.getCourseSubscriptionActivity;

import java.util.ArrayList;

public class AllRegisteredUserListAdapter  extends RecyclerView.Adapter<AllRegisteredUserListAdapter.ContentViewHolder> {

    /**
     * Row-tap mode; the empty default matches neither branch, so taps are ignored until
     * setFormType is called. It must not be null, since the click handler calls equals on it.
     */
    private String formType="";
    private Context context;
    /**
     * Kept by reference as passed in, so binding and getItemCount always read the caller's current
     * list.
     */
    ArrayList<AllRegisteredUserModel> allRegisteredUserModels;

    public AllRegisteredUserListAdapter(Context applicationContext, ArrayList<AllRegisteredUserModel> allRegisteredUserModels) {
        this.allRegisteredUserModels = allRegisteredUserModels;
        this.context = applicationContext;
    }

    public void setFormType(String formType){
        this.formType=formType;
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding a recycled row skips the
     * findViewById calls.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView tvUserName;
        public TextView tvUserEmail;
        public TextView tvUserJoinDate;
        public TextView tvUserPhone;
        public TextView tvUserReferal;
        public ImageView ivProfileImage;

        public ContentViewHolder(View view) {
            super(view);
            tvUserName=itemView.findViewById(R.id.tvUserName);
            tvUserEmail=itemView.findViewById(R.id.tvUserEmail);
            tvUserJoinDate=itemView.findViewById(R.id.tvUserJoinDate);
            tvUserPhone=itemView.findViewById(R.id.tvUserPhone);
            tvUserReferal=itemView.findViewById(R.id.tvUserReferal);
            ivProfileImage=itemView.findViewById(R.id.ivUserProfileImage);
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_registered_user,parent, false);
        return new AllRegisteredUserListAdapter.ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, final int position) {
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        holder.tvUserName.setText(""+allRegisteredUserModels.get(position).getFullname());
        holder.tvUserEmail.setText("Email : "+allRegisteredUserModels.get(position).getEmail());
        holder.tvUserJoinDate.setText("Joining Date : "+(allRegisteredUserModels.get(position).getJoiningDate()));
        holder.tvUserPhone.setText("Phone : "+allRegisteredUserModels.get(position).getPhone());
        holder.tvUserReferal.setText("Referal Code : "+allRegisteredUserModels.get(position).getReferalCode());
        // Both branches set an image, so a recycled row never keeps the previous user's photo;
        // only a real image URL is center-cropped.
        if (allRegisteredUserModels.get(position).getUserImage()!=null) {
            Glide.with(context).load(allRegisteredUserModels.get(position).getUserImage()).centerCrop()
                    .into(holder.ivProfileImage);
        }else{
            Glide.with(context).load(R.drawable.man128px).into(holder.ivProfileImage);
        }

        // The listener keeps the position given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (formType.equals("ASSIGN")) {
                    Intent courseEnrollIntent = new Intent(context, getCourseSubscriptionActivity.class);
                    courseEnrollIntent.putExtra("userEmail", "" + allRegisteredUserModels.get(position).getEmail());
                    courseEnrollIntent.putExtra("userName", "" + allRegisteredUserModels.get(position).getFullname());
                    courseEnrollIntent.putExtra("formType", formType);

                    // The course extras are sent empty because only the user is known here; the
                    // message asks for the course to be chosen on the next screen.
                    courseEnrollIntent.putExtra("courseId","");
                    courseEnrollIntent.putExtra("courseSubscription","");
                    courseEnrollIntent.putExtra("courseName","");
                    courseEnrollIntent.putExtra("message", "Please choose the course you want to assign!");
                    // NEW_TASK is required because the context may be an application context,
                    // which cannot start an activity without it; the WhatsApp links set it too.
                    courseEnrollIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(courseEnrollIntent);
                }
                if (formType.equals("WHATSAPP")) {

                    try {
                        // 10-digit numbers get the +91 country code prefix
                        if(allRegisteredUserModels.get(position).getPhone().trim().length() == 10) {
                            final String text="Hello%20"+allRegisteredUserModels.get(position).getFullname()+",\n";
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://wa.me/+91" + allRegisteredUserModels.get(position).getPhone()+"?text="+text) ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }else{
                            final String text="Hello%20"+allRegisteredUserModels.get(position).getFullname()+",\n";
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://wa.me/+" + allRegisteredUserModels.get(position).getPhone()+"?text="+text) ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    } catch (ActivityNotFoundException e) {
                        // startActivity throws this when no installed app handles the wa.me link,
                        // and the tap then ends with this toast.
                        Toast.makeText(context, "Sorry! Unable to Connect.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allRegisteredUserModels.size();
    }
}
