/*
 * Binds a list of course records to RecyclerView rows. Each row is inflated from single_course and
 * filled with name, level, language and course id text, plus an image loaded by Glide. Taps on a
 * row are reported back through the listener interface. The adapter keeps the caller's list itself
 * rather than a copy, and reads it on every bind, so the row count and contents follow that list.
 */
package in.peldatra.competitive_exams_preparation_textbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ComputerCoursesAdapter extends RecyclerView.Adapter<ComputerCoursesAdapter.CourseViewHolder> {

    private static final String Tag = "RecyclerView";

    /**
     * Shared with the caller, not copied. getItemCount and onBindViewHolder both read it directly,
     * so a bound position must be below its current size.
     */
    private ArrayList<retriveComputerCourses> retriveComputerCoursesArrayList;
    private ComputerCoursesAdapter.RecyclerViewClickListener listener;
    private  Context mContext;

    public ComputerCoursesAdapter(Context mContext, ArrayList<retriveComputerCourses> retriveComputerCoursesArrayList, RecyclerViewClickListener listener) {
        this.mContext = mContext;
        this.retriveComputerCoursesArrayList = retriveComputerCoursesArrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_course, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
        // Concatenating with an empty string hands setText a CharSequence. For any getter that
        // returns a number, this keeps setText from reading the value as a string resource id.
        holder.courseName.setText(""+retriveComputerCoursesArrayList.get(position).getName());
        holder.courseLevel.setText(""+retriveComputerCoursesArrayList.get(position).getLevel());
        holder.courseLanguage.setText(""+retriveComputerCoursesArrayList.get(position).getLanguage());
        holder.courseId.setText(""+retriveComputerCoursesArrayList.get(position).getCourseId());
        // Glide loads the image asynchronously into the reused ImageView, using the adapter's
        // stored Context rather than the parent's.
        Glide.with(mContext)
                .load(""+retriveComputerCoursesArrayList.get(position).getImage())
                .into(holder.courseImage);
    }

    @Override
    public int getItemCount() {
        return retriveComputerCoursesArrayList.size();
    }

    public  interface RecyclerViewClickListener{
        void onCourseClick(View view, int position);
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView courseName, courseLanguage, courseLevel, courseId;
        ImageView courseImage;
        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            courseImage = itemView.findViewById(R.id.ivLessonImage);
            courseName = itemView.findViewById(R.id.tvLessonName);
            courseLanguage = itemView.findViewById(R.id.courseLanguage);
            courseLevel = itemView.findViewById(R.id.courseLevel);
            courseId = itemView.findViewById(R.id.tvCourseId);
            //initialize onClickListener using "itemView"
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed or the data is refreshing, so the listener must check the position before
            // indexing the list.
            listener.onCourseClick(view, getAdapterPosition());
        }
    }
}
