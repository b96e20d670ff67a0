package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import in.peldatra.competitive_exams_preparation_textbook.Model.NotificationModel;
import in.peldatra.competitive_exams_preparation_textbook.R;
import in.peldatra.competitive_exams_preparation_textbook.SendNotificationActivity;
import in.peldatra.competitive_exams_preparation_textbook.ViewHolder.AdViewHolder;

import java.util.ArrayList;

/**
 * Lists notifications (title, body, date) with native ads mixed in once setObject hands over the
 * mixed list; the runtime class of each entry chooses its row. Admins get a button per row that
 * opens SendNotificationActivity filled with that notification, to send it again.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int IS_AD = 0;
    private static final int NOT_Ad = 1;
    private final ArrayList<Object> objects = new ArrayList<>();
    private Context context;
    private String adminStatus;
    private String databaseroot;

    /**
     * The notifications are copied, so the list starts without ads; they come in through setObject.
     */
    public NotificationsAdapter(Context context, ArrayList<NotificationModel> notifications) {
        this.context = context;
        objects.addAll(notifications);
    }

    public void setAdminStatus(String adminStatus) {
        this.adminStatus = adminStatus;
    }

    /**
     * Keeps the database root the notifications were read from.
     */
    public void setDatabaseroot(String databaseroot) {
        this.databaseroot = databaseroot;
    }

    /**
     * Replaces the rows with a list of NotificationModel and NativeAd entries and redraws.
     */
    public void setObject(ArrayList<Object> object) {
        objects.clear();
        objects.addAll(object);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (objects.get(position) instanceof NativeAd) {
            return IS_AD;
        }
        return NOT_Ad;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == IS_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ad_card_view, parent, false);
            return new AdViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_notification, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == IS_AD) {
            ((AdViewHolder) holder).setNativeAd((NativeAd) objects.get(position));
            return;
        }
        final NotificationModel notification = (NotificationModel) objects.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        contentViewHolder.tvNotificationTitle.setText(notification.getNotificationTitle());
        contentViewHolder.tvNotificationBody.setText(notification.getNotificationBody());
        contentViewHolder.tvNotificationDate.setText(notification.getNotificationDate());
        // Set on every bind, because recycled holders keep the previous row's visibility.
        if ("Yes".equals(adminStatus)) {
            contentViewHolder.btnSendAgain.setVisibility(View.VISIBLE);
        } else {
            contentViewHolder.btnSendAgain.setVisibility(View.GONE);
        }
        contentViewHolder.btnSendAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SendNotificationActivity.class);
                intent.putExtra("notificationTitle", notification.getNotificationTitle());
                intent.putExtra("notificationBody", notification.getNotificationBody());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tvNotificationTitle;
        TextView tvNotificationBody;
        TextView tvNotificationDate;
        Button btnSendAgain;

        public ContentViewHolder(View view) {
            super(view);
            tvNotificationTitle = view.findViewById(R.id.tvNotificationTitle);
            tvNotificationBody = view.findViewById(R.id.tvNotificationBody);
            tvNotificationDate = view.findViewById(R.id.tvNotificationDate);
            btnSendAgain = view.findViewById(R.id.btnSendAgain);
        }
    }
}
