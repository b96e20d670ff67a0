/*
 * Lists course fee cards in a RecyclerView and turns each card's button into a navigation action.
 * onBindViewHolder copies the course's text fields into the row and attaches a click handler. The
 * handler first checks the adapter-wide mode from setFormType, and outside "ASSIGN" mode it
 * switches on the course's own button type. In "ASSIGN" mode the button passes the course, plus
 * the user set through setEmail and setUserName, to the next assignment step. Otherwise it opens a
 * payment screen, a video player, a PDF viewer, an external view of a URL, a quiz or an in-app web
 * view. Every launch adds FLAG_ACTIVITY_NEW_TASK so it can start from a non-activity context.
 */
package in.peldatra.competitive_exams_preparation_textbook.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.peldatra.competitive_exams_preparation_textbook.AssignCourseActivityNextStep;
import in.peldatra.competitive_exams_preparation_textbook.Model.courseFees;
import in.peldatra.competitive_exams_preparation_textbook.NewQuizActivity;
import in.peldatra.competitive_exams_preparation_textbook.OnlinePdfViewerActivity;
import in.peldatra.competitive_exams_preparation_textbook.R;
import in.peldatra.competitive_exams_preparation_textbook.ShowPaymentDetailsActivity;
import in.peldatra.competitive_exams_preparation_textbook.VideoPlayerActivity;
import in.peldatra.competitive_exams_preparation_textbook.WebViewActivity;

import java.util.ArrayList;

public class CourseFeesAdapter  extends RecyclerView.Adapter<CourseFeesAdapter.ContentViewHolder> {

    /**
     * Empty by default, which sends every tap to the button-type dispatch. It must not be null,
     * because the handler calls equals on it.
     */
    private String formType="";
    /**
     * Email and name of the user a course is being assigned to. They are sent only in "ASSIGN"
     * mode and are read at tap time, so they can be set after the rows are bound.
     */
    private String email="";
    private String userName="";
    private Context context;
    private ArrayList<courseFees> courseFeesArrayList;

    public CourseFeesAdapter(Context applicationContext, ArrayList<courseFees> courseFeesArrayList) {
        this.context = applicationContext;
        this.courseFeesArrayList = courseFeesArrayList;
    }

    public void setFormType(String formType){
        this.formType=formType;
    }

    public void setEmail(String email){
        this.email=email;
    }
    public void setUserName(String userName){
        this.userName=userName;
    }

    /**
     * Caches the seven text views and the button of one card, so rebinding a recycled row avoids
     * repeated lookups.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView tvCourseFeesTitle;
        TextView tvCourseDescription;
        TextView tvCourseInstructor;
        TextView tvNoOfVideos;
        TextView tvCourseFeesLanguage;
        TextView tvCourseFeesPrice;
        TextView tvCourseFeesValidity;
        Button btnEnroll;

        public ContentViewHolder(View view) {
            super(view);
            tvCourseFeesTitle=itemView.findViewById(R.id.tvCourseFeesTitle);
            tvCourseDescription=itemView.findViewById(R.id.tvCourseDescription);
            tvCourseInstructor=itemView.findViewById(R.id.tvCourseInstructor);
            tvNoOfVideos=itemView.findViewById(R.id.tvNoOfVideos);
            tvCourseFeesLanguage=itemView.findViewById(R.id.tvCourseFeesLanguage);
            tvCourseFeesPrice=itemView.findViewById(R.id.tvCourseFeesPrice);
            tvCourseFeesValidity=itemView.findViewById(R.id.tvCourseFeesValidity);
            btnEnroll=itemView.findViewById(R.id.btnEnroll);
        }
    }

    @Override
    public CourseFeesAdapter.ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course_fees_item,parent, false);
        return new CourseFeesAdapter.ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CourseFeesAdapter.ContentViewHolder holder, final int position) {

        // Each value is concatenated with "" so setText always gets a String, and a null value
        // shows as the text "null".
        holder.tvCourseFeesTitle.setText("" + courseFeesArrayList.get(position).getCourseName());
        holder.tvCourseDescription.setText("" + courseFeesArrayList.get(position).getRemark());
        holder.tvCourseInstructor.setText("" + courseFeesArrayList.get(position).getInstructor());
        holder.tvNoOfVideos.setText("" + courseFeesArrayList.get(position).getNoOfVideos());
        holder.tvCourseFeesLanguage.setText("" + courseFeesArrayList.get(position).getLanguage());
        holder.tvCourseFeesPrice.setText("" + courseFeesArrayList.get(position).getPrice());
        holder.tvCourseFeesValidity.setText("" + courseFeesArrayList.get(position).getPeriod());
        // The label comes from the record, not from the branch chosen below, so the data supplies
        // both the label and the button type.
        holder.btnEnroll.setText("" + courseFeesArrayList.get(position).getBtnText());

        holder.btnEnroll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked first, so in "ASSIGN" mode the course's own button type is ignored.
                if (formType.equals("ASSIGN")) {
                    Intent courseEnrollIntent = new Intent(context, AssignCourseActivityNextStep.class);
                    // Every field read here is trimmed, so these getters must not return null in
                    // this mode.
                    courseEnrollIntent.putExtra("courseId", "" + courseFeesArrayList.get(position).getCourseId().trim());
                    courseEnrollIntent.putExtra("courseName", "" + courseFeesArrayList.get(position).getCourseName().trim());
                    courseEnrollIntent.putExtra("coursePeriod", "" + courseFeesArrayList.get(position).getPeriod().trim());
                    // courseFees takes getPrice1, while actualFees takes getPrice, the value the
                    // card shows as its price.
                    courseEnrollIntent.putExtra("courseFees", "" + courseFeesArrayList.get(position).getPrice1().trim());
                    courseEnrollIntent.putExtra("actualFees", "" + courseFeesArrayList.get(position).getPrice().trim());
                    courseEnrollIntent.putExtra("userEmail", email );
                    courseEnrollIntent.putExtra("userName", userName);
                    courseEnrollIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(courseEnrollIntent);
                }else{
                    // The button type is trimmed before each comparison, so a stored "video "
                    // still matches "video". Matching is case-sensitive, and any unmatched value
                    // falls through to the web view at the end.
                    if (courseFeesArrayList.get(position).getBtnType().trim().equals("default")) {
                        Intent showPaymentDetailsIntent = new Intent(context, ShowPaymentDetailsActivity.class);
                        showPaymentDetailsIntent.putExtra("price", "" + courseFeesArrayList.get(position).getPrice().trim());
                        showPaymentDetailsIntent.putExtra("courseName", "" + courseFeesArrayList.get(position).getCourseName().trim());
                        showPaymentDetailsIntent.putExtra("courseId", "" + courseFeesArrayList.get(position).getCourseId().trim());
                        showPaymentDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(showPaymentDetailsIntent);
                    } else {
                        if (courseFeesArrayList.get(position).getBtnType().trim().equals("video")) {
                            Intent showVideoIntent = new Intent(context, VideoPlayerActivity.class);
                            showVideoIntent.putExtra("videolink", "" + courseFeesArrayList.get(position).getBtnUrl().trim());
                            showVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(showVideoIntent);
                        } else if (courseFeesArrayList.get(position).getBtnType().trim().equals("newpdf")) {
                            Intent pdfIntent = new Intent(context, OnlinePdfViewerActivity.class);
                            pdfIntent.putExtra("pdflink", "" + courseFeesArrayList.get(position).getBtnUrl().trim());
                            pdfIntent.putExtra("playType", "online");
                            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(pdfIntent);
                        } else if (courseFeesArrayList.get(position).getBtnType().trim().equals("ytb")) {
                            // "ytb" and "chr" are handled identically: the URL goes out as
                            // ACTION_VIEW and the system picks an app that handles that URI.
                            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(courseFeesArrayList.get(position).getBtnUrl().trim()));
                            youtubeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(youtubeIntent);
                        } else if (courseFeesArrayList.get(position).getBtnType().trim().equals("chr")) {
                            Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(courseFeesArrayList.get(position).getBtnUrl().trim()));
                            chromeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(chromeIntent);
                        } else if (courseFeesArrayList.get(position).getBtnType().trim().equals("quiz")) {
                            Intent quizActivity = new Intent(context, NewQuizActivity.class);
                            // For quizzes the button URL field carries the quiz id and the course
                            // name is reused as the quiz name; both question counts are the fixed
                            // string "5".
                            quizActivity.putExtra("quizId", courseFeesArrayList.get(position).getBtnUrl().trim());
                            quizActivity.putExtra("quizName", courseFeesArrayList.get(position).getCourseName().trim());
                            quizActivity.putExtra("maxQuestions", "5");
                            quizActivity.putExtra("totQuestions", "5");
                            quizActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(quizActivity);
                        } else {
                            // Any other button type, including an empty one, opens the button URL
                            // in the in-app web view under the "Link" extra.
                            Intent webViewIntent = new Intent(context, WebViewActivity.class);
                            webViewIntent.putExtra("Link", courseFeesArrayList.get(position).getBtnUrl().trim());
                            webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(webViewIntent);
                        }
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list kept by reference from the constructor.
        return courseFeesArrayList.size();
    }
}
